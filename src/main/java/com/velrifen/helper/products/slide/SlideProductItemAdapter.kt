/*
 * Keeps the open columns as a list of SlidingProductItemData. Each column is either a category
 * column or a file column, with its own view type and binding. Category taps report the column's
 * index to contentCategoryClicked, and file taps go to contentFileClicked. A file column owns a
 * ContentFileListFragmentPresenter, which is destroyed before the holder is rebound and when it is
 * recycled.
 */
package com.velrifen.helper.products.slide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewSlidableProductContentCategoryItemBinding
import com.velrifen.helper.databinding.ViewSlidableProductContentFileItemBinding
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.contentcategory.ContentCategoryAdapter
import com.velrifen.helper.products.contentcategory.ContentCategoryFragmentPresenter
import com.velrifen.helper.products.contentfile.ContentFileListAdapter
import com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter

/**
 * The columns of the slidable product: the categories, then the files of a chosen category,
 * filtered by tags and content languages like the phone's file list.
 */
class SlideProductItemAdapter(
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val contentFileClicked: (ContentFile) -> Unit,
    private val contentCategoryClicked: (Int, ContentCategory) -> Boolean,
    items: List<SlidingProductItemData>
) : RecyclerView.Adapter<DataboundViewHolder<ViewDataBinding>>() {

    private val items = items.toMutableList()

    /**
     * Places the column at its index, closing the columns from there on.
     */
    fun addItem(item: SlidingProductItemData) {
        // Example: with columns 0, 1 and 2 open, adding an item with index 1 removes columns 2 and
        // 1, then appends the new column at position 1.
        while (items.size > item.index) removeLastItem()
        items.add(item)
        notifyItemInserted(items.lastIndex)
    }

    fun removeLastItem() {
        if (items.isEmpty()) return
        items.removeAt(items.lastIndex)
        // After removeAt, the size equals the removed column's old position.
        notifyItemRemoved(items.size)
    }

    override fun getItemCount() = items.size

    /**
     * Anything that is not a category column counts as a file column. onCreateViewHolder picks the
     * binding from this type, which keeps the casts in onBindViewHolder valid.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is SlidingProductItemData.ContentCategoryItems) CATEGORIES else FILES

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataboundViewHolder<ViewDataBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return DataboundViewHolder(
            if (viewType == CATEGORIES) ViewSlidableProductContentCategoryItemBinding.inflate(inflater, parent, false)
            else ViewSlidableProductContentFileItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewDataBinding>, position: Int) {
        when (val item = items[position]) {
            is SlidingProductItemData.ContentCategoryItems -> {
                // The tap reports item.index, the column's own index, rather than the adapter
                // position.
                val adapter = ContentCategoryAdapter { contentCategoryClicked(item.index, it) }
                // Categories are sorted by order parsed as an integer; null or non-numeric values
                // count as 0. sortedBy is stable, so ties keep their input order. Example: orders
                // "2", null, "1" come out as null, "1", "2".
                adapter.contentItems = item.contentCategories.sortedBy { it.order?.toIntOrNull() ?: 0 }
                (holder.binding as ViewSlidableProductContentCategoryItemBinding).presenter =
                    ContentCategoryFragmentPresenter(activity, adapter)
            }
            is SlidingProductItemData.ContentFileItems -> {
                val binding = holder.binding as ViewSlidableProductContentFileItemBinding
                // A rebound holder may still hold the presenter of the column it showed before, so
                // that presenter is destroyed before a new one replaces it.
                binding.presenter?.destroy()
                val presenter = ContentFileListFragmentPresenter(fragment, ContentFileListAdapter(activity, contentFileClicked))
                binding.presenter = presenter
                presenter.setNewContentFiles(item.contentFiles)
            }
        }
    }

    /**
     * Destroys a file column's presenter when its holder returns to the pool; category bindings
     * are left as they are.
     */
    override fun onViewRecycled(holder: DataboundViewHolder<ViewDataBinding>) {
        (holder.binding as? ViewSlidableProductContentFileItemBinding)?.presenter?.destroy()
    }

    companion object {
        private const val CATEGORIES = 0
        private const val FILES = 1
    }
}
