/*
 * Shows personal files in a RecyclerView with data-bound rows. Each holder gets one presenter at
 * creation holding the open and remove callbacks. onBindViewHolder points that presenter at the
 * item for the row's position and alternates the background. bind diffs old against new by
 * contentId, then swaps the list and dispatches the changes.
 */
package com.velrifen.helper.myfiles.personal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewMyPersonalFilesItemBinding
import com.velrifen.helper.myfiles.AlternateBackgroundHelper
import com.velrifen.helper.recyclerview.recyclerview.RecyclerViewDiffHelper

class MyFilesPersonalFilesAdapter(private val openContentAction: (contentId: String) -> Unit,
                                  private val removePersonalFileAction: (contentId: String) -> Unit)
    : RecyclerView.Adapter<DataboundViewHolder<ViewMyPersonalFilesItemBinding>>() {
    private var data: List<MyPersonalFileData> = listOf()

    fun bind(data: List<MyPersonalFileData>) {
        // Items are matched by contentId, so a file keeps its row across reloads.
        val diffResult = RecyclerViewDiffHelper.simpleDiffUtil(this.data, data) { oldItem, newItem ->
            oldItem.contentId == newItem.contentId
        }
        // The list must be swapped before dispatching, so that the notified positions resolve
        // against the new data.
        this.data = data
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataboundViewHolder<ViewMyPersonalFilesItemBinding> {
        val binding = ViewMyPersonalFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.presenter = MyFilesPersonalFileItemPresenter(
            openContentAction, removePersonalFileAction
        )
        return DataboundViewHolder(binding)
    }

    override fun getItemCount(): Int = this.data.size

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewMyPersonalFilesItemBinding>, position: Int) {
        AlternateBackgroundHelper.setBackground(holder.binding.root, position)
        val presenter = holder.binding.presenter
        presenter?.bind(data[position])
        // Makes the binding re-read the presenter's getters for the newly bound file.
        holder.binding.invalidateAll()
    }
}
