/*
 * Gives the binding the column adapter and a horizontal, non-reversed LinearLayoutManager.
 * requireContext throws if the fragment is not attached.
 */
package com.velrifen.helper.products.slide

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Feeds fragment_slidable_product: the category and file columns side by side, left to right.
 */
class SlideProductFragmentPresenter(
    private val fragment: SlideProductFragment,
    val adapter: SlideProductItemAdapter
) {
    fun layoutManager() = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
}
