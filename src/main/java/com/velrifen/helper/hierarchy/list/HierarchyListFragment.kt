/*
 * Displays either the children of a hierarchy node or a fixed set of products, depending on which
 * Parcelable argument one of the two newInstance factories stored. onCreateView inflates the
 * binding, reads that argument, builds the matching presenter around a shared adapter and binds it
 * to the layout. Row clicks go to the parent HierarchyContainerFragment, which either descends
 * into a nested level or opens the product. A local broadcast receiver, registered in
 * onViewCreated and removed in onDestroy, rebinds the presenter when the interface language
 * changes.
 */
package com.velrifen.helper.hierarchy.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velrifen.helper.databinding.FragmentHierarchyListBinding
import com.velrifen.helper.dbagents.HierarchyProductDAO
import com.velrifen.helper.hierarchy.container.HierarchyContainerFragment
import kotlinx.android.parcel.Parcelize

internal class HierarchyListFragment : Fragment() {

    /* Interface Language Changed Receiver */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            /* Rebind the presenter */
            intent.getStringExtra("LanguageCode")
            // Assigning the binding variable again makes the data binding re-evaluate its
            // expressions, so bound values refresh.
            binding.presenter = presenter
        }
    }

    private lateinit var binding: FragmentHierarchyListBinding
    /**
     * Set once in onCreateView to whichever factory-built presenter matches the fragment
     * arguments.
     */
    private lateinit var presenter: HierarchyListFragmentPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHierarchyListBinding.inflate(inflater, container, false)
        val listData = arguments?.getParcelable<HierarchyListData>(KEY_LIST_DATA)
        val productListData = arguments?.getParcelable<HierarchyProductListData>(KEY_PRODUCT_LIST_DATA)
        val adapter = HierarchyListAdapter {
            // Looks up a mid-point hierarchy product for the clicked item's id. A match means the
            // item leads to a further level, so the container opens that level as the new parent;
            // otherwise it opens the item itself. Both branches need this fragment to be a child
            // of HierarchyContainerFragment, or the cast throws.
            val hierarchyProduct = HierarchyProductDAO.getMidPointHierachyProductForProductID(context, it.id)

            if (hierarchyProduct != null) {
                (requireParentFragment() as HierarchyContainerFragment).openNewParent(hierarchyProduct.id)
            } else {
                (requireParentFragment() as HierarchyContainerFragment).openProduct(it)
            }
            false
        }

        // Hierarchy arguments are checked first; each factory sets only one key, so normally
        // exactly one of the two values is non-null.
        if (listData != null) {
            presenter = HierarchyListFragmentPresenter.hierarchyByIdPresenter(
                lifecycleScope, requireActivity() as AppCompatActivity,
                listData.hierarchyId, listData.parentId, adapter
            )
        } else if (productListData != null) {
            presenter = HierarchyListFragmentPresenter.productListPresenter(
                lifecycleScope, requireActivity() as AppCompatActivity, adapter,
                productIds = productListData.productIds
            )
        } else {
            // Reached when the fragment was created without either factory, for example through
            // the bare constructor.
            throw IllegalStateException("No data provided")
        }

        binding.presenter = presenter

        return binding.root
    }

    /**
     * Getters
     */
    fun getMMessageReceiver(): BroadcastReceiver {
        return mMessageReceiver
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with the unregisterReceiver call in onDestroy, which uses the same receiver
        // instance.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mMessageReceiver, IntentFilter("InterfaceLanguageChanged"))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Data Classes
     */
    @Parcelize
    private data class HierarchyListData(val hierarchyId: String, val parentId: String) : Parcelable

    @Parcelize
    private data class HierarchyProductListData(val productIds: List<String>) : Parcelable

    companion object {
        /**
         * Bundle keys; each holds one of the two private argument data classes, and their presence
         * decides the presenter type.
         */
        private const val KEY_LIST_DATA = "list_data"
        private const val KEY_PRODUCT_LIST_DATA = "product_list_data"

        fun newInstance(hierarchyId: String, parentId: String) = HierarchyListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_LIST_DATA, HierarchyListData(hierarchyId, parentId))
            }
        }

        fun newInstance(productIds: List<String>) = HierarchyListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_PRODUCT_LIST_DATA, HierarchyProductListData(productIds))
            }
        }
    }
}
