/*
 * Shows product hierarchy levels as side-by-side columns in a RecyclerView, started either from a
 * hierarchy and parent id pair or from a list of product ids passed in the arguments. onCreate
 * turns whichever argument parcel is present into one starting item and builds the adapter, and
 * onCreateView inflates the binding once and gives that adapter to the presenter. A product click
 * either adds a child column, raising productCount and pushing an id onto hierarchyStack, or hands
 * the product to the parent HierarchyContainerFragment. onBackPress lowers productCount and, while
 * it stays above zero, shrinks the last column to zero width before removing it.
 */
package com.velrifen.helper.hierarchy.expanded

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velrifen.helper.R
import com.velrifen.helper.databinding.FragmentSlidableHierarchyBinding
import com.velrifen.helper.dbagents.HierarchyProductDAO
import com.velrifen.helper.hierarchy.container.HierarchyContainerFragment
import com.velrifen.helper.models.Product

import java.util.concurrent.Executors

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

class SlideHierarchyFragment: Fragment() {
    companion object {
        private const val KEY_LIST_DATA = "list_data"
        private const val KEY_PRODUCT_LIST_DATA = "product_list_data"

        /**
         * Added to the clicked column index to get productCount: clicking in column 0 sets it to
         * 2, so the next back press collapses one column (count 1) and the one after returns false
         * (count 0).
         */
        private const val PRODUCT_INDEX_TO_BACKSTACK_CONVERSTION = 2

        /**
         * Starts in hierarchy mode; onCreate throws if neither factory's parcel is in the
         * arguments.
         */
        fun newInstance(hierarchyId: String, parentId: String) =
            SlideHierarchyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_LIST_DATA, HierarchyListData(hierarchyId, parentId))
                }
            }

        fun newInstance(productIds: List<String>) =
            SlideHierarchyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PRODUCT_LIST_DATA, HierarchyProductListData(productIds))
                }
            }
    }

    /**
     * Runs the collapse in onBackPress; its single thread is held by runBlocking until each
     * animation finishes, so queued collapses run one after another.
     */
    private val singleThread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private lateinit var adapter: SlideHierarchyItemAdapter

    private lateinit var binding: FragmentSlidableHierarchyBinding

    /**
     * Drives onBackPress: at 1 only the starting column is shown and the next back press returns
     * false.
     */
    private var productCount = 1

    /**
     * Gets the root parent id in hierarchy mode and the id of each expanded hierarchy product.
     */
    private val hierarchyStack = mutableListOf<String>()

    /**
     * Sets the same adapter on the recycler again when the language broadcast arrives, so the
     * recycler drops its rows and binds them again.
     */
    val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("LanguageCode")
            val recycler = binding.recycler
            recycler.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val listData = arguments?.getParcelable<HierarchyListData>(KEY_LIST_DATA)
        val productListData = arguments?.getParcelable<HierarchyProductListData>(KEY_PRODUCT_LIST_DATA)

        // If both parcels are present, the hierarchy parcel wins; product mode uses "0" for both
        // ids and carries the product ids instead.
        val data = when {
            listData != null -> SlideHierarchyItemData(0, listData.hierarchyId, listData.parentId)
            productListData != null -> SlideHierarchyItemData(0,
                "0",
                "0",
                productListData.productIds)
            else -> throw IllegalStateException("Unknown data")
        }

        val itemDataList = listOf(data)

        listData?.let {
            hierarchyStack.add(it.parentId)
        }

        adapter = SlideHierarchyItemAdapter(
            lifecycleScope,
            requireActivity() as AppCompatActivity,
            this::productClicked,
            itemDataList)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returns the existing view instead of inflating a second one.
        if (view != null) {
            return getView()
        }

        // The binding is kept in a field, so the presenter and click listener are created only on
        // the first call.
        if (!::binding.isInitialized) {
            binding = FragmentSlidableHierarchyBinding.inflate(
                inflater,
                container,
                false
            )

            binding.presenter = SlideHierarchyFragmentPresenter(this, adapter)

            binding.recycler.setOnClickListener {
                Timber.d("Test")
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroy; context!! throws if the fragment has no context
        // at that point.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            mMessageReceiver,
            IntentFilter("InterfaceLanguageChanged")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Finds the product's hierarchy entry whose parent matches the clicked column. If that entry
     * has children, it adds a column after indexClicked, scrolls to the end and returns true.
     * Otherwise it opens the product through the parent fragment and returns false. The cast
     * throws if the parent is not a HierarchyContainerFragment.
     */
    private fun productClicked(indexClicked: Int, product: Product, parentHierarchyProductId: String): Boolean {
        val hierarchyProducts = HierarchyProductDAO.getSortedHierarchyProductsProductID(context, product.id)
        val parentHierarchyProduct = hierarchyProducts.firstOrNull {
            it.parentHierarchyProductId == parentHierarchyProductId }

        var handled = false
        if (parentHierarchyProduct != null) {
            val childHierarchyProduct = HierarchyProductDAO
                .getSortedHierarchyProductsForParent(context, parentHierarchyProduct.hierarchyId, parentHierarchyProduct.id)

                if (childHierarchyProduct.isNotEmpty()) {
                    adapter.addProduct(indexClicked, parentHierarchyProduct)
                    binding.recycler.smoothScrollToPosition(adapter.itemCount)
                    productCount = indexClicked + PRODUCT_INDEX_TO_BACKSTACK_CONVERSTION
                    hierarchyStack.add(parentHierarchyProduct.id)
                    handled = true
                } else {
                    (requireParentFragment() as HierarchyContainerFragment).openProduct(product)
                }
        } else {
            (requireParentFragment() as HierarchyContainerFragment).openProduct(product)
        }

        return handled
    }

    fun onBackPress(): Boolean {
        // Never lets productCount go below zero, so extra back presses keep returning false.
        val count = if (productCount > 0) --productCount else 0

        if (count == 0) {
            return false
        } else {
            // Returns true at once, while the collapse runs on the single-thread dispatcher.
            lifecycleScope.launch(singleThread) {
                runBlocking {
                    // The last attached child is taken as the right-most column to shrink.
                    val view = binding.recycler.run {
                        getChildAt(childCount - 1)
                    }

                    // Animates from one column width in pixels down to 0, over 300 ms with
                    // deceleration, set below.
                    val animator = ObjectAnimator.ofInt(
                        requireContext().resources.getDimensionPixelSize(R.dimen.hierachy_column_width), 0
                    )
                    // Collapse the last column, then drop it from the adapter once the animation ends
                    suspendCoroutine<Boolean> { cont ->
                        animator.addUpdateListener {
                            // Each frame is posted to the main thread because the view's layout is
                            // changed there; assigning layoutParams back to itself requests a new
                            // layout with the new width.
                            lifecycleScope.launch(Dispatchers.Main) {
                                val animatedValue = it.animatedValue as Int
                                view.layoutParams.width = animatedValue
                                view.layoutParams = view.layoutParams
                            }
                        }

                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Removes the column from the adapter only after the width reaches
                                // 0, then waits 100 ms before resuming, which ends runBlocking and
                                // frees the single thread.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    adapter.removeLastItem()
                                    delay(100)
                                    cont.resume(true)
                                }
                            }
                        })

                        animator.setDuration(300)
                        animator.interpolator = DecelerateInterpolator()

                        // Started on the main thread because animators need a Looper thread and
                        // the executor thread has none.
                        lifecycleScope.launch(Dispatchers.Main) {
                            animator.start()
                        }
                    }
                }
            }

            return true
        }
    }

    /**
     * Both strings are written and read in the same order; the parcel constructor throws if either
     * read returns null.
     */
    private data class HierarchyListData(val hierarchyId: String, val parentId: String): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(hierarchyId)
            parcel.writeString(parentId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HierarchyListData> {
            override fun createFromParcel(parcel: Parcel): HierarchyListData {
                return HierarchyListData(parcel)
            }

            override fun newArray(size: Int): Array<HierarchyListData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The parcel constructor throws if the list read back is null.
     */
    private data class HierarchyProductListData(val productIds: List<String>): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.createStringArrayList()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(productIds)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HierarchyProductListData> {
            override fun createFromParcel(parcel: Parcel): HierarchyProductListData {
                return HierarchyProductListData(parcel)
            }

            override fun newArray(size: Int): Array<HierarchyProductListData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
