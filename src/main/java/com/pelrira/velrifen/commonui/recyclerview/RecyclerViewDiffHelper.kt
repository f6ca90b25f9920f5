/*
 * Computes a DiffUtil result between two lists. The caller's predicate decides whether two entries
 * are the same item, and equals() decides whether a matched item's contents changed.
 */
package com.pelrira.velrifen.commonui.recyclerview

import androidx.recyclerview.widget.DiffUtil

internal object RecyclerViewDiffHelper {
    fun <T> simpleDiffUtil(oldList: List<T>, newList: List<T>, compare: Compare<T>): DiffUtil.DiffResult =
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size

            override fun getNewListSize() = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                compare(oldList[oldItemPosition], newList[newItemPosition])

            // DiffUtil only asks this for pairs that the compare predicate matched.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]
        })
}

internal typealias Compare<T> = (first: T, second: T) -> Boolean
