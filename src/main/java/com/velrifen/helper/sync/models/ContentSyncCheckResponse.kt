/*
 * Wraps the change-check reply; the comparison is case-sensitive, so only the exact string "true"
 * counts as changed.
 */
package com.velrifen.helper.sync.models

data class ContentSyncCheckResponse(val data: ContentSyncCheckResponseData) {
    companion object {
        private const val FILES_CHANGED = "true"
    }

    fun haveFilesChangedSinceLastSync() = data.hasChanges == FILES_CHANGED
}
