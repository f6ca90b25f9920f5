/*
 * Each sync state carries the string resource for its line of text, so the view only has to
 * resolve textResource.
 */
package com.velrifen.helper.myfiles.bookmarks

import androidx.annotation.StringRes
import com.velrifen.helper.R

/** What the sync line of My Files says. */
enum class MyFileSyncStatus(@StringRes val textResource: Int) {
    IDLE(R.string.my_files_sync_idle),
    CHECKING_UPDATES(R.string.my_files_sync_checking_updates),
    SYNC(R.string.my_files_sync_syncing)
}
