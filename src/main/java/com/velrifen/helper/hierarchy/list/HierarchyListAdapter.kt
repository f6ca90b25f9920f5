/*
 * Lists products and marks the last accepted click with a chevron: when the click callback returns
 * true, the adapter stores that product's position, rebinds the old and new rows, and binding
 * shows the chevron only at that position.
 */
package com.velrifen.helper.hierarchy.list

import android.view.View
import com.velrifen.helper.contentitem.ContentItemRecyclerAdapter
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewContentItemBinding
import com.velrifen.helper.models.Product

/**
 * Displays an adaptable list of [com.velrifen.helper.models.Product] items. Will extend [com.velrifen.helper.contentitem.ContentItemRecyclerAdapter].
 */
class HierarchyListAdapter(private val itemClicked: (Product) -> Boolean) : ContentItemRecyclerAdapter<Product, HierarchyItemPresenter>(delegateCreator = { HierarchyItemPresenter(itemClicked) }) {
    // -1 means no item is selected
    private var selectedIndex = -1

    init {
        // Overrides the superclass creator so each presenter's click also updates the selection.
        this.delegateCreator = {
            HierarchyItemPresenter { product ->
                val clicked = itemClicked(product)
                if (clicked) {
                    // remember last
                    val lastSelected = selectedIndex
                    // For example, moving from row 2 to row 5 sets selectedIndex to 5 and rebinds
                    // rows 2 and 5, which moves the chevron.
                    selectedIndex = contentItems.indexOf(product)
                    // notify last
                    notifyItemChanged(lastSelected)
                    // notify new
                    notifyItemChanged(selectedIndex)
                }
                clicked
            }
        }
    }

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewContentItemBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        // show arrow
        val chev = holder.binding.imgChevron
        // Visibility is set on every bind because recycled holders would otherwise keep a chevron
        // from an earlier row.
        chev.visibility = when(position) {
            selectedIndex -> View.VISIBLE
            else -> View.GONE
        }
    }

}
