/*
 * Shows the content categories passed in through the fragment arguments, sorted by their order
 * value. newInstance packs the list into a Bundle. onCreateView unpacks it, gives it to a
 * ContentCategoryAdapter, wraps the adapter in a ContentCategoryFragmentPresenter and binds that
 * presenter. A tap on a category is forwarded to the parent ProductContainerFragment. While the
 * view exists, a local broadcast receiver reassigns the presenter whenever the interface language
 * changes.
 */
package com.velrifen.helper.products.contentcategory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velrifen.helper.databinding.FragmentContentCategoryListBinding
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.products.container.ProductContainerFragment

class ContentCategoryListFragment : Fragment() {

    private lateinit var binding: FragmentContentCategoryListBinding
    private lateinit var presenter: ContentCategoryFragmentPresenter

    // Rebinds the presenter when the interface language changes
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("LanguageCode")
            binding.presenter = presenter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentContentCategoryListBinding.inflate(inflater, container, false)
        this.binding = binding
        val context = requireContext()
        // The cast throws if this fragment is not hosted inside a ProductContainerFragment.
        val adapter = ContentCategoryAdapter { contentCategory ->
            val parentFragment = requireParentFragment() as ProductContainerFragment
            parentFragment.contentCategoryClicked(contentCategory)
        }
        // Throws IllegalStateException when the fragment was created without newInstance and so
        // has no category list.
        val contentItems = checkNotNull(arguments?.getParcelableArrayList<ContentCategory>(KEY_CONTENT_CATEGORIES))
        // A null or non-numeric order counts as 0, and sortedBy is stable. For example, orders
        // "2", null, "x", "1" sort as null, "x", "1", "2".
        adapter.contentItems = contentItems.sortedBy { it.order?.toIntOrNull() ?: 0 }
        presenter = ContentCategoryFragmentPresenter(context, adapter)
        binding.presenter = presenter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver is registered here and unregistered in onDestroyView, so it only fires
        // while the binding exists.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mMessageReceiver,
            IntentFilter("InterfaceLanguageChanged"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
    }

    companion object {

        private const val KEY_CONTENT_CATEGORIES = "content_categories"

        fun newInstance(items: List<ContentCategory>): ContentCategoryListFragment {
            val fragment = ContentCategoryListFragment()
            val arguments = Bundle()
            // The list is copied because the Bundle needs an ArrayList, not just any List.
            arguments.putParcelableArrayList(KEY_CONTENT_CATEGORIES, ArrayList(items))
            fragment.arguments = arguments
            return fragment
        }

    }
}
