/*
 * Runs SecureContentPromptHelper's password gate for one content file and passes the file to
 * launchFunction only when the gate allows it. The check suspends inside the activity's
 * lifecycleScope, so it is cancelled when the activity is destroyed, and launchFunction then never
 * runs.
 */
package com.velrifen.helper.fileviewer

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.password.SecureContentPromptHelper
import kotlinx.coroutines.launch

/**
 * The per-file gate before a content file opens: a password-protected file opens only once the
 * user has given the password (SecureContentPromptHelper); any other file opens at once.
 */
class ContentFilePermissionsCheck {

    fun checkContentPermissions(activity: AppCompatActivity, contentFile: ContentFile, launchFunction: (ContentFile) -> Unit) {
        activity.lifecycleScope.launch {
            // A file without a password opens at once; a wrong or no password keeps one closed.
            if (SecureContentPromptHelper.isContentFilePermissible(activity, contentFile)) {
                // lifecycleScope dispatches on the main thread, so launchFunction may touch views
                // directly.
                launchFunction(contentFile)
            }
        }
    }
}
