/*
 * Both public checks share one gate and one flag. An unprotected target or an earlier success
 * passes at once. Otherwise a password dialog opens on the main thread, and the coroutine waits
 * for its answer. The answer is compared with the locally stored login password, and the outcome
 * becomes the new flag.
 */
package com.velrifen.helper.password

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.velrifen.helper.R
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.models.Section

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

/**
 * Guards password-protected sections: the user types their own login password once, and it holds
 * until clearVerification (every launch).
 */
object SecureContentPromptHelper {

    private const val TAG = "SecureContentPrompt"

    /**
     * Marked volatile because it is read on the caller's thread but written on the main thread.
     */
    @Volatile
    private var verified = false

    fun clearVerification() {
        verified = false
    }

    /** Prompts on the main thread when the section needs it; a wrong or no password keeps it closed. */
    suspend fun isSectionPermissible(activity: AppCompatActivity, section: Section): Boolean =
        isPermissible(activity, section.isPasswordProtected)

    /** The same gate, and the same verification, for a password-protected content file. */
    suspend fun isContentFilePermissible(activity: AppCompatActivity, contentFile: ContentFile): Boolean =
        isPermissible(activity, contentFile.passwordProtected)

    private suspend fun isPermissible(activity: AppCompatActivity, passwordProtected: Boolean): Boolean {
        if (!passwordProtected || verified) {
            return true
        }
        return withContext(Dispatchers.Main) {
            val typed = suspendCancellableCoroutine<String?> { continuation ->
                val dialog = SecureContentPromptDialogFragment()
                // The dialog's single-shot callback resumes this call with the typed text, or with
                // null on cancel.
                dialog.onResult = { continuation.resume(it) }
                dialog.show(activity.supportFragmentManager, TAG)
            }
            val stored = LocalPasswordRetrieval(activity).password
            // A cancel (null) or an empty entry always fails, whatever is stored.
            verified = !typed.isNullOrEmpty() && typed == stored
            // A cancel stays silent; a wrong entry shows the toast, and so does an empty OK.
            if (typed != null && !verified) {
                Toast.makeText(activity, R.string.secure_content_wrong_password, Toast.LENGTH_SHORT).show()
            }
            verified
        }
    }
}
