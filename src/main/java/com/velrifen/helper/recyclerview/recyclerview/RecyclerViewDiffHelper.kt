/*
 * Builds a DiffUtil result from two plain lists, using a predicate supplied by the caller for item
 * identity and equals for item content.
 */
package com.velrifen.helper.recyclerview.recyclerview

import androidx.recyclerview.widget.DiffUtil

object RecyclerViewDiffHelper {

    fun <T> simpleDiffUtil(
        oldList: List<T>,
        newList: List<T>,
        compare: (T, T) -> Boolean
    ): DiffUtil.DiffResult =

        DiffUtil.calculateDiff(object: DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            // compare only decides identity, for example matching ids; when it holds,
            // areContentsTheSame then uses equals to decide whether the item counts as changed.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                compare(oldList[oldItemPosition], newList[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]
        })
}
