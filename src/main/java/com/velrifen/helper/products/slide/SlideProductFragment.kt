package com.velrifen.helper.products.slide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velrifen.helper.R
import com.velrifen.helper.contentcategories.ContentCategoryRetriever
import com.velrifen.helper.databinding.FragmentSlidableProductBinding
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.fragment.BackPressAwareFragment
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.S3Item

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import java.util.concurrent.Executors

class SlideProductFragment: Fragment(),BackPressAwareFragment{
    private lateinit var binding : FragmentSlidableProductBinding
    private lateinit var adapter: SlideProductItemAdapter
    private val singleThread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private var productCount = 1
    /**
     * This part is used to catch the local broadcast that informs the language change
     */
    val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("LanguageCode")
            // Setting the same adapter again makes the recycler rebind every visible item, so the
            // text is redrawn in the new language.
            binding.recycler.adapter = adapter
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentSlidableProductBinding.inflate(inflater, container, false)
        val context = requireActivity() as AppCompatActivity

        adapter = SlideProductItemAdapter(this, context, ::contentFileClicked, ::contentCategoryClicked,
            listOf())
        ApplicationModel.getCurrentApplication()
        // The product id must be supplied through newInstance; without it the view cannot be
        // built.
        val productId = arguments?.getString(KEY_PRODUCT_ID) ?: throw IllegalStateException(
            "Required value was null."
        )
        lifecycleScope.launch {
            val dbResource = ProductDAO.getProductForId(requireContext(), productId)
            withContext(Dispatchers.Main) {
                    // An empty background key falls back to the default bitmap instead of building
                    // an S3 URL.
                    if (dbResource.productBackground.isNotEmpty()){
                        var s3Url = S3Item.S3URL(dbResource.productBackground)
                        binding.setImage(s3Url)
                    }
                    else{
                        binding.imgProduct.setImageBitmap(HelperUtil.getDefaultBackground())
                    }

                if (HelperUtil.isAppDynamicTenant() && !HelperUtil.isAppHybrid()) {
                    val pref =
                        HelperUtil.appContext
                            .getSharedPreferences("TenantData", Context.MODE_PRIVATE)
                    val drawerBgColor =
                        pref.getString("left_drawer_background_color", "#00FFFFFF")
                    binding.slidableProductBackground.setBackgroundColor(
                        Color.parseColor(
                            drawerBgColor
                        )
                    )
                }
            }
            binding.setPresenter(SlideProductFragmentPresenter(this@SlideProductFragment, adapter))
            val contentCategoryRetriever = ContentCategoryRetriever(requireContext())
            val firstHierarchy = contentCategoryRetriever.getContentCategoriesForProduct(dbResource)

            // The category column is always added at position 0. A file column is added straight
            // away only when there is exactly one category, so the user has nothing to choose
            // from.
            adapter.addItem(SlidingProductItemData.ContentCategoryItems(0,firstHierarchy))
            if (firstHierarchy.size == 1){
                val secondHierarchy = firstHierarchy.first().childFiles
                adapter.addItem(SlidingProductItemData.ContentFileItems(1, secondHierarchy))

            }

        }
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver is registered here but unregistered in onDestroy, so it stays registered
        // across view recreation.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            mMessageReceiver, IntentFilter(
                "InterfaceLanguageChanged")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
    }
    override fun onBackPress(): Boolean {
        // productCount is the number of columns that a back press can still close. When it reaches
        // zero, false is returned so the host handles the back press instead of this fragment; it
        // stays at zero for any later press.
        if (productCount > 0) productCount--
        if (productCount == 0) {
            return false
        }
        // Runs on a private single-thread dispatcher, so back presses are handled one after
        // another and one collapse finishes before the next begins. Only the animator start, its
        // width updates and the item removal go to the main thread.
        lifecycleScope.launch(singleThread) {
            // runBlocking holds the single thread until the continuation resumes, so the next
            // queued back press cannot read childCount while a column is still being removed.
            runBlocking {
                // Shrink the last column to zero width, then remove it from the adapter
                binding.recycler.apply {
                    // The rightmost visible child is taken as the column to collapse. It is read
                    // before the animation starts, so later layout changes do not alter which view
                    // shrinks.
                    val lastElement = getChildAt(childCount - 1)
                    val mAnimator = ObjectAnimator.ofInt(
                        requireContext().resources.getDimensionPixelSize(R.dimen.hierachy_column_width),
                        0
                    )
                    suspendCoroutine<Boolean> { continuation ->
                        mAnimator.addUpdateListener {
                            lifecycleScope.launch(Dispatchers.Main) {
                                val value = it.animatedValue as Int
                                lastElement.layoutParams.width=value
                                // Assigning layoutParams back to the view is what makes it request
                                // a new layout. Changing width alone would not redraw the column.
                                lastElement.layoutParams=lastElement.layoutParams
                            }
                        }
                        mAnimator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {

                                lifecycleScope.launch(Dispatchers.Main) {
                                    this@SlideProductFragment.adapter.removeLastItem()
                                    // The short pause lets the recycler settle after the removal
                                    // before the waiting back-press job is released.
                                    delay(100)
                                    continuation.resume(true)
                                }

                            }
                        })
                        mAnimator.duration = 300
                        mAnimator.interpolator = DecelerateInterpolator()
                        lifecycleScope.launch(Dispatchers.Main) { mAnimator.start() }
                    }

                }
            }
        }
        return true
    }
    private fun contentFileClicked(contentFile: ContentFile){
        ContentFileViewer.openFile(requireContext(), contentFile.id, false)
    }
    /**
     * This function defines what action to take when content category is clicked
     * @param clickedPosition The position of the content category image in recycler view
     * @param contentCategory The content category that was clicked
     * @return false if no further actions required
     */
    private fun contentCategoryClicked(clickedPosition: Int, contentCategory: ContentCategory): Boolean {
        // After a category click, two back presses are needed before the host takes over: the
        // first collapses the file column and the second returns false.
        productCount = CONTENT_CATEGORY_CLICKED_BACKSTACK_COUNT
        // Any file column already open is closed so only the category column stays.
        while (adapter.itemCount > 1) adapter.removeLastItem()
        // The new file column goes at the end, after all existing columns.
        var nextPossition = adapter.itemCount
        val secondHierarchy = contentCategory.childFiles
        adapter.addItem(SlidingProductItemData.ContentFileItems(nextPossition,secondHierarchy))
        return true
    }

    companion object {

        private const val KEY_PRODUCT_ID = "product_id"
        // 1 to inform the fragment to initiate the event of clicking on content category
        // 2 to inform the fragment to initiate the event of clicking on content file
        private const val CONTENT_CATEGORY_CLICKED_BACKSTACK_COUNT = 2

        /**
         * Creates the fragment with the specified arguments.
         *
         * @param productId The id of the product to show.
         * @return The fragment that will be used.
         */
        fun newInstance(productId: String
        ): SlideProductFragment {
            val fragment =
                SlideProductFragment()
            val args = Bundle()
            args.putString(KEY_PRODUCT_ID, productId)
            fragment.arguments = args
            return fragment
        }
    }
}
