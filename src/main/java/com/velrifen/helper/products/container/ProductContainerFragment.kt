package com.velrifen.helper.products.container

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.velrifen.helper.R
import com.velrifen.helper.contentcategories.ContentCategoryRetriever
import com.velrifen.helper.databinding.FragmentProductContainerFragmentBinding
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.fragment.BackPressAwareFragment
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.contentcategory.ContentCategoryListFragment
import com.velrifen.helper.products.contentfile.ContentFileListFragment
import com.velrifen.helper.products.slide.SlideProductFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts a product's content tree in a child fragment container and routes back presses through it.
 */
class ProductContainerFragment : Fragment(), BackPressAwareFragment {

    companion object {
        private const val KEY_PRODUCT_ID = "product_id"

        private const val PRODUCT_FRAGMENT_TAG = "products"

        /**
         * Build instances only through this method so the product id argument is always present.
         */
        fun newInstance(productId: String): ProductContainerFragment {
            return ProductContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PRODUCT_ID, productId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentProductContainerFragmentBinding.inflate(inflater, container, false)

        // Database and category lookups run off the main thread; UI work switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // The id comes only from newInstance; a fragment created without it fails here instead
            // of querying with a null id.
            val productId = checkNotNull(arguments?.getString(KEY_PRODUCT_ID, null))
            val product = ProductDAO.getProductForId(requireContext(), productId)

            withContext(Dispatchers.Main) {
                // Set the title of the activity as the product name
                (requireActivity() as AppCompatActivity).supportActionBar?.title = product.productName
            }

            val parentCategories = ContentCategoryRetriever(requireContext()).getContentCategoriesForProduct(product)

            // Orientation is read when the view is created, so rotating recreates the view and
            // picks the layout again.
            val contentFragment = if (isLandscapeTablet()) {
                // If the device is a landscape-oriented tablet, load the appropriate content tree as well
                SlideProductFragment.newInstance(product.id)
            } else {
                // With exactly one category the list would hold a single row, so its files are
                // shown directly; zero or several categories use the category list.
                if (parentCategories.size == 1) {
                    // If there is only one parent category, we can skip it and display the files directly
                    val category = parentCategories.first()
                    ContentFileListFragment.newInstance(category.childFiles)
                } else {
                    ContentCategoryListFragment.newInstance(parentCategories)
                }
            }

            whenStarted {
                // Add the root content category of the product to the container
                val fragmentTransaction = childFragmentManager.beginTransaction()

                // If we have something in the back stack, do not perform the animation, and pop it
                // back past its old root so the new root replaces it
                if (childFragmentManager.backStackEntryCount == 0) {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.hierarchy_slide_in_right_to_left,
                        R.anim.hierarchy_slide_out_to_left,
                        R.anim.hierarchy_slide_in_left_to_right,
                        R.anim.hierarchy_slide_out_to_right
                    )
                } else {
                    childFragmentManager.popBackStack(PRODUCT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }

                // The root entry is added to the back stack too, so onBackPress pops only when the
                // count exceeds 1; popping the root would leave the container empty.
                fragmentTransaction.replace(binding.fragmentContainer.id, contentFragment, PRODUCT_FRAGMENT_TAG).addToBackStack(PRODUCT_FRAGMENT_TAG).commit()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Remove the product name on the title of the activity
        (requireActivity() as AppCompatActivity).supportActionBar?.title = ""
    }

    private fun isLandscapeTablet() =
        resources.getBoolean(R.bool.is_tablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onBackPress(): Boolean {
        return if (isLandscapeTablet()) {
            // On landscape-oriented tablets, always handle the back stack within the content tree.

            // If the content tree cannot go back, let the activity handle the back in normal ways
            val fragment = childFragmentManager.findFragmentByTag(PRODUCT_FRAGMENT_TAG) as? BackPressAwareFragment ?: return false

            fragment.onBackPress()
        } else {
            // If there is something in the back stack...
            if (childFragmentManager.backStackEntryCount > 1) {
                //  Transparently handle the back stack
                childFragmentManager.popBackStack()

                true
            } else {
                false
            }
        }
    }

    /**
     * Unlike the root entry, this entry has no tag, so findFragmentByTag still resolves to the
     * root content fragment.
     */
    fun contentCategoryClicked(contentCategory: ContentCategory) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.hierarchy_slide_in_right_to_left,
                R.anim.hierarchy_slide_out_to_left,
                R.anim.hierarchy_slide_in_left_to_right,
                R.anim.hierarchy_slide_out_to_right
            )
            .replace(R.id.fragment_container, ContentFileListFragment.newInstance(contentCategory.childFiles))
            .addToBackStack(null)
            .commit()
    }

    fun contentFileClicked(contentFile: ContentFile) {
        // The third argument is passed as false for every file opened from this container.
        ContentFileViewer.openFile(requireContext(), contentFile.id, false)
    }
}
