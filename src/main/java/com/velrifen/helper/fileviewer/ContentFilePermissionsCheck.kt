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
        if (!contentFile.passwordProtected) {
            launchFunction(contentFile)
            return
        }
        activity.lifecycleScope.launch {
            // A wrong or no password keeps the file closed.
            if (SecureContentPromptHelper.isContentFilePermissible(activity, contentFile)) {
                launchFunction(contentFile)
            }
        }
    }
}
