/*
 * Base RecyclerView adapter that shows items in a shared data-bound row layout. Each row gets its
 * own presenter from delegateCreator when it is created. On bind, the presenter receives the item
 * at that position, and the row is colored from the current application's colors or the default
 * color resources.
 */
package com.velrifen.helper.contentitem

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewContentItemBinding
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.utilities.HelperUtil

abstract class ContentItemRecyclerAdapter<T, W : ContentItemPresenterDelegate<T>>(
    var delegateCreator: () -> (ContentItemPresenterDelegate<T>)
) : RecyclerView.Adapter<DataboundViewHolder<ViewContentItemBinding>>() {

    /**
     * Any reassignment redraws all rows without diffing, and changing the list's contents without
     * reassigning it does not refresh the rows.
     */
    var contentItems: List<T> = emptyList()
        set(value) {
            // An empty list clears the rows too, e.g. when filtering leaves nothing.
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DataboundViewHolder<ViewContentItemBinding> {
        val itemBinding =
            ViewContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each view holder gets one presenter, kept on the binding, so recycled rows reuse it and
        // only bind swaps its item.
        itemBinding.presenter = delegateCreator.invoke()
        return DataboundViewHolder(itemBinding)
    }

    override fun getItemCount() = contentItems.size

    override fun onBindViewHolder(
        holder: DataboundViewHolder<ViewContentItemBinding>,
        position: Int
    ) {
        holder.binding.presenter?.bind(contentItems[position])

        // The colors are read on every bind, so rows pick up the current application's colors as
        // they scroll into view.
        val appItemTitleColor = ApplicationModel.getCurrentApplication().appItemTitleColor
        val appItemSubtitleColor = ApplicationModel.getCurrentApplication().appItemSubtitleColor
        val appCardBackgroundColor = ApplicationModel.getCurrentApplication().appCardBackgroundColor
        // A null or empty value falls back to the resource color; otherwise Color.parseColor reads
        // a string such as "#FF0000".
        if (appItemTitleColor.isNullOrEmpty()) {
            holder.binding.tvTitle.setTextColor(
                ContextCompat.getColor(HelperUtil.appContext, R.color.table_cell_title)
            )
        } else {
            holder.binding.tvTitle.setTextColor(Color.parseColor(appItemTitleColor))
        }
        if (appItemSubtitleColor.isNullOrEmpty()) {
            holder.binding.tvSubTitle.setTextColor(
                ContextCompat.getColor(HelperUtil.appContext, R.color.table_cell_subtitle)
            )
        } else {
            holder.binding.tvSubTitle.setTextColor(Color.parseColor(appItemSubtitleColor))
        }

        if (appCardBackgroundColor.isNullOrEmpty()) {
            holder.binding.constraintLayout.setBackgroundColor(
                ContextCompat.getColor(HelperUtil.appContext, R.color.table_cell_background)
            )
        } else {
            holder.binding.constraintLayout.setBackgroundColor(Color.parseColor(appCardBackgroundColor))
        }

        // Marks every binding expression dirty so the layout re-reads the presenter that bind just
        // updated.
        holder.binding.invalidateAll()
    }

}
