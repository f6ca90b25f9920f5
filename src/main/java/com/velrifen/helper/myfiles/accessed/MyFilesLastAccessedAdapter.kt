/*
 * Lists last-accessed files in a RecyclerView through data-binding rows. bind replaces the list
 * and dispatches a diff keyed on contentId. Each holder gets its own presenter sharing
 * openContentAction, and onBindViewHolder repoints that presenter at the row's item, so a click
 * passes that item's contentId.
 */
package com.velrifen.helper.myfiles.accessed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewMyFilesLastAccessedItemBinding
import com.velrifen.helper.myfiles.AlternateBackgroundHelper
import com.velrifen.helper.recyclerview.recyclerview.RecyclerViewDiffHelper

class MyFilesLastAccessedAdapter(private val openContentAction: (String) -> Unit) :
    RecyclerView.Adapter<DataboundViewHolder<ViewMyFilesLastAccessedItemBinding>>() {

    private var items: List<LastAccessedFileItem> = emptyList()

    fun bind(items: List<LastAccessedFileItem>) {
        val diffResult = RecyclerViewDiffHelper.simpleDiffUtil(this.items, items) { oldItem, newItem ->
            oldItem.contentId == newItem.contentId
        }
        this.items = items
        // Dispatch comes after the assignment because the resulting notifications make
        // RecyclerView read the new list.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DataboundViewHolder<ViewMyFilesLastAccessedItemBinding> {
        val binding = ViewMyFilesLastAccessedItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.presenter =
            MyFilesLastAccessedItemPresenter(openContentAction)
        return DataboundViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: DataboundViewHolder<ViewMyFilesLastAccessedItemBinding>,
        position: Int
    ) {
        // The row's background is chosen from its position, so it is reset on every rebind,
        // including rebinds after items move.
        AlternateBackgroundHelper.setBackground(holder.binding.root, position)
        holder.binding.presenter?.run {
            bind(
                items.get(position)
            )
        }
        // Presenter getters are not observable, so all binding expressions are invalidated to pick
        // up the newly bound item.
        holder.binding.invalidateAll()
    }
}
