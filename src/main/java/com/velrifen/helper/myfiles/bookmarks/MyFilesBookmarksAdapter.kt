/*
 * Shows the bookmarked files in a RecyclerView, one data-bound row per bookmark. Each view holder
 * gets one presenter when it is created, holding the remove and open callbacks and the activity.
 * On every bind, that presenter is pointed at the bookmark for the row's position. bindBookmarks
 * diffs the old and new lists by contentId, then swaps the list and dispatches the changes.
 */
package com.velrifen.helper.myfiles.bookmarks

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewMyFilesBookmarkItemBinding
import com.velrifen.helper.myfiles.AlternateBackgroundHelper
import com.velrifen.helper.recyclerview.recyclerview.RecyclerViewDiffHelper

class MyFilesBookmarksAdapter(
    private val activity: Activity,
    private val removeFavoriteAction: (contentId: String) -> Unit,
    private val openContentAction: (contentId: String) -> Unit
) :
    RecyclerView.Adapter<DataboundViewHolder<ViewMyFilesBookmarkItemBinding>>() {

    /**
     * Starts empty, so the first bindBookmarks diff reports every bookmark as an insert.
     */
    private var bookmarks: List<MyFilesBookmarkData> = listOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DataboundViewHolder<ViewMyFilesBookmarkItemBinding> {
        val binding =
            ViewMyFilesBookmarkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // One presenter per holder, reused across recycles; onBindViewHolder swaps only the
        // bookmark it reads from.
        binding.presenter = MyFilesBookmarkItemPresenter(
            removeAction = removeFavoriteAction, openContentAction = openContentAction,
            activity
        )
        return DataboundViewHolder(binding)
    }

    fun bindBookmarks(bookmarks: List<MyFilesBookmarkData>) {
        val diffResult = RecyclerViewDiffHelper.simpleDiffUtil(this.bookmarks, bookmarks) { oldItem, newItem ->
            oldItem.contentId == newItem.contentId
        }
        // The list must be replaced before dispatching, because the dispatched notifications make
        // RecyclerView call getItemCount and onBindViewHolder against the new list.
        this.bookmarks = bookmarks
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = bookmarks.size

    override fun onBindViewHolder(
        holder: DataboundViewHolder<ViewMyFilesBookmarkItemBinding>,
        position: Int
    ) {
        AlternateBackgroundHelper.setBackground(holder.binding.root, position)
        holder.binding.presenter?.bind(bookmarks[position])
        // Forces the binding to re-read the presenter's values, because rebinding the presenter
        // alone does not notify the layout.
        holder.binding.invalidateAll()
    }
}
