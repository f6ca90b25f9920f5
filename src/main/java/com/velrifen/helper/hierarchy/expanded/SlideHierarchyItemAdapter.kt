/*
 * Keeps the open columns of the slidable hierarchy in a mutable list and builds a list presenter
 * for each column when it is bound. A product tap hands productClicked the column's hierarchy
 * level, the product and the column's parent product id. addProduct and removeLastItem change
 * which columns are open.
 */
package com.velrifen.helper.hierarchy.expanded

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewSlidableHierarchyItemBinding
import com.velrifen.helper.hierarchy.list.HierarchyListAdapter
import com.velrifen.helper.hierarchy.list.HierarchyListFragmentPresenter
import com.velrifen.helper.models.HierarchyProduct
import com.velrifen.helper.models.Product

/**
 * The columns of the slidable hierarchy: each column lists the products of one hierarchy level
 * (or a fixed product list), and a tap in column i may open column i + 1.
 */
class SlideHierarchyItemAdapter(
    private val scope: LifecycleCoroutineScope,
    private val activity: AppCompatActivity,
    private val productClicked: (index: Int, product: Product, parentHierarchyProductId: String) -> Boolean,
    items: List<SlideHierarchyItemData>
) : RecyclerView.Adapter<DataboundViewHolder<ViewSlidableHierarchyItemBinding>>() {

    private val items = items.toMutableList()

    /**
     * Shows the children of [parent] in the column after [index], closing the columns beyond it.
     */
    fun addProduct(index: Int, parent: HierarchyProduct) {
        // Example: with columns 0 to 3 open and a tap in column 1, columns 3 and 2 are removed,
        // and the new column opens at position 2 with hierarchy level 2.
        while (items.size > index + 1) removeLastItem()
        items.add(SlideHierarchyItemData(index + 1, parent.hierarchyId, parent.id))
        notifyItemInserted(items.lastIndex)
    }

    fun removeLastItem() {
        if (items.isEmpty()) return
        items.removeAt(items.lastIndex)
        // After removeAt, the size equals the removed column's old position, e.g. 3 columns become
        // 2 and position 2 is reported as removed.
        notifyItemRemoved(items.size)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DataboundViewHolder(
        ViewSlidableHierarchyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewSlidableHierarchyItemBinding>, position: Int) {
        val item = items[position]
        // A new list adapter is made on every bind, so a recycled holder never keeps the previous
        // column's click target.
        val adapter = HierarchyListAdapter { productClicked(item.hierarchyIndex, it, item.parentHierarchyProductId) }
        // A fixed product list takes precedence; only a column without one is loaded by hierarchy
        // id and parent product id.
        holder.binding.presenter = if (item.productList != null)
            HierarchyListFragmentPresenter.productListPresenter(scope, activity, adapter, productIds = item.productList)
        else
            HierarchyListFragmentPresenter.hierarchyByIdPresenter(
                scope, activity, item.hierarchyId, item.parentHierarchyProductId, adapter)
    }
}
