/*
 * Keeps the current trending list and diffs each new list against it, matching items by contentId,
 * so that changes are animated. Each row holder owns one presenter that is rebound per position,
 * and the row's shading follows its position.
 */
package com.velrifen.helper.myfiles.trending

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewMyFilesTrendingItemBinding
import com.velrifen.helper.myfiles.AlternateBackgroundHelper
import com.velrifen.helper.recyclerview.recyclerview.RecyclerViewDiffHelper

/** The rows of the Popular and Most accessed sections. */
class TrendingContentFileAdapter(private val openContentAction: (String) -> Unit) :
    RecyclerView.Adapter<DataboundViewHolder<ViewMyFilesTrendingItemBinding>>() {

    private var items: List<TrendingItemData> = listOf()

    fun bind(items: List<TrendingItemData>) {
        // The diff must be computed while items still holds the old list. items is replaced before
        // the updates are dispatched, so the adapter already reports the new list when they apply.
        val diffResult = RecyclerViewDiffHelper.simpleDiffUtil(this.items, items) { oldItem, newItem ->
            oldItem.contentId == newItem.contentId
        }
        this.items = items
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataboundViewHolder<ViewMyFilesTrendingItemBinding> {
        val binding = ViewMyFilesTrendingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // One presenter per holder, created once and reused whenever the holder shows another
        // item.
        binding.presenter = MyFilesTrendingItemPresenter(openContentAction)
        return DataboundViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewMyFilesTrendingItemBinding>, position: Int) {
        AlternateBackgroundHelper.setBackground(holder.binding.root, position)
        holder.binding.presenter?.bind(items[position])
        // The presenter's getters are not observable, so the binding must re-read every expression
        // after bind.
        holder.binding.invalidateAll()
    }
}
