/*
 * Gives the binding the column adapter and a horizontal, non-reversed LinearLayoutManager.
 * requireContext throws if the fragment is not attached.
 */
package com.velrifen.helper.hierarchy.expanded

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Feeds fragment_slidable_hierarchy: the columns side by side, left to right.
 */
class SlideHierarchyFragmentPresenter(
    private val fragment: SlideHierarchyFragment,
    val adapter: SlideHierarchyItemAdapter
) {
    fun layoutManager() = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
}
