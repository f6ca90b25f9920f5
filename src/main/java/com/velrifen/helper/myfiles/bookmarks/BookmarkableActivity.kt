/*
 * Gives subclasses a bookmark toggle in the options menu for one content file. After onCreate sets
 * bookmarkActions, a subclass calls setContentFileId, which loads the file's bookmarked flag in
 * the background. The menu icon reflects isBookmarked whenever the menu is prepared or the lookup
 * finishes, and selecting the item flips the flag, updates the icon and saves the new value.
 */
package com.velrifen.helper.myfiles.bookmarks

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.velrifen.helper.R
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BookmarkableActivity : VelriFenBaseActivity() {
    private lateinit var contentFileId: String
    private var isBookmarked: Boolean = false
    private var bookmarkedMenuItem: MenuItem? = null
    private lateinit var bookmarkActions: ContentFileBookmarkActions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bookmarkActions = ContentFileDatabaseActions.getInstance(this).bookmarkActions
    }

    fun setContentFileId(contentFileId: String) {
        this.contentFileId = contentFileId
        // The lookup runs on the IO dispatcher; isBookmarked is set and the menu icon updated
        // on the main thread.
        lifecycleScope.launch {
            val contentFile = withContext(Dispatchers.IO) {
                ContentFileDAO.getContentFileForID(
                        this@BookmarkableActivity, contentFileId)
            }
            // A file not found in the database counts as not bookmarked.
            isBookmarked = contentFile?.bookmarked ?: false
            // If the menu is not prepared yet the item is still null; onPrepareOptionsMenu then
            // applies the stored flag instead.
            bookmarkedMenuItem?.let { updateBookmarkItem(it, isBookmarked) }
        }
    }

    /** Adds the bookmark item (my_files) to the base activity's menu. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_bookmark, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        bookmarkedMenuItem = menu.findItem(R.id.my_files)
        // The !! relies on menu_bookmark, inflated in onCreateOptionsMenu, supplying the my_files
        // item.
        updateBookmarkItem(bookmarkedMenuItem!!, isBookmarked)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.my_files -> {
                // The flag and icon change at once and the database write runs afterwards;
                // contentFileId must have been set through setContentFileId before this, or the
                // lateinit access throws.
                isBookmarked = !isBookmarked
                updateBookmarkItem(item, isBookmarked)
                bookmarkActions.toggleBookmark(lifecycleScope, contentFileId, isBookmarked)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateBookmarkItem(menuItem: MenuItem, isBookmarked: Boolean) {
        if (isBookmarked) {
            menuItem.setIcon(R.drawable.ic_favorite_white_24dp)
        } else {
            menuItem.setIcon(R.drawable.ic_myfiles_fav)
        }
    }
}
