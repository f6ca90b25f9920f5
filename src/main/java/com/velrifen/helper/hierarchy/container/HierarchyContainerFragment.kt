/*
 * Hosts a child area that shows a hierarchy list or a product container, chosen from the
 * HierarchyContainerData that newInstance parcels into the arguments. onCreateView either adds a
 * list for an explicit product-id list or starts a coroutine that tries a hierarchy id, then a
 * room, then a product. Each step either adds a list through addListFragment or calls openProduct.
 * The fields hierarchyId and isBackgroundSet carry state between those steps: once a step sets a
 * non-blank background image, the later steps are skipped. isLandscapeTablet decides both which
 * list fragment is used and how deep the back stack must be before onBackPress stops consuming
 * presses.
 */
package com.velrifen.helper.hierarchy.container

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velrifen.helper.R
import com.velrifen.helper.customConfigs.ViewOverride
import com.velrifen.helper.databinding.FragmentHierarchyContainerBinding
import com.velrifen.helper.dbagents.HierarchyDAO
import com.velrifen.helper.dbagents.HierarchyProductDAO
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.dbagents.RoomDAO
import com.velrifen.helper.fragment.BackPressAwareFragment
import com.velrifen.helper.hierarchy.expanded.SlideHierarchyFragment
import com.velrifen.helper.hierarchy.list.HierarchyListFragment
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.HierarchyProduct
import com.velrifen.helper.models.Product
import com.velrifen.helper.products.container.ProductContainerFragment
import com.velrifen.helper.utilities.EventReporter
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent
import com.velrifen.helper.utilities.S3Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Children are swapped under R.id.fragment_container and found again through the two tags in the
 * companion, which is how onBackPress tells a product screen from a list.
 */
class HierarchyContainerFragment : Fragment(), BackPressAwareFragment {

    private lateinit var binding: FragmentHierarchyContainerBinding

    /**
     * Set to true only by setBackgroundImage, when a non-blank image is bound in landscape without
     * overlay; each lookup branch in onCreateView checks it.
     */
    private var isBackgroundSet = false

    /**
     * Copied from the arguments; when true the root gets the overlay color, a tap on it goes back,
     * and setBackgroundImage does not change the image.
     */
    private var isOverlay = false

    /**
     * "-1" means no hierarchy is chosen yet; getHierarchyId falls back to a database lookup while
     * it holds this value.
     */
    private var hierarchyId: String = "-1"

    /**
     * Stays true until a non-blank image is bound, and while true setBackgroundImage draws the
     * default bitmap.
     */
    private var failedChecks: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHierarchyContainerBinding.inflate(inflater, container, false)

        // Arguments are required, so a fragment built without newInstance fails here.
        val data: HierarchyContainerData = (arguments
            ?.getParcelable(HIERARCHY_DATA)
            ?: throw IllegalStateException("Required value was null."))

        // toString turns a null id into the text "null", which is why the hierarchy branch also
        // compares against "null".
        val localHierarchyId = data.hierarchyId.toString()
        val productId = data.productId
        val productIds = data.productIds
        val application = ApplicationModel.getCurrentApplication()
        isOverlay = data.isOverlay
        isHierarchyOnlyApp = data.isHierarchyOnlyApp

        // The tenant's stored color wins; getListBackgroundColor only gives the default, and
        // Color.parseColor throws on a string it cannot parse.
        val tenantPrefs = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE)
        binding.contstraintLayout.setBackgroundColor(Color.parseColor(
            tenantPrefs.getString("left_drawer_background_color", getListBackgroundColor(application))))

        // An explicit product-id list skips every lookup below and sets no background image.
        if (productIds != null) {
            addListFragment {
                getListFragmentWithProducts(productIds)
            }
        } else {
            // DAO work runs on IO and each fragment transaction hops to Main; the three branches
            // below run in order: hierarchy id, room, product.
            lifecycleScope.launch(Dispatchers.IO) {
                // Fetched up front but used only by the product branch further down.
                val product = if (productId != null)
                    withContext(Dispatchers.Main) {
                        ProductDAO.getProductForId(context, productId)
                    }
                else null


                // With a usable id this shows the list for that hierarchy, with the product id or
                // "0" as parent, and then applies the hierarchy's image.
                if (localHierarchyId != null && localHierarchyId != "-1" && localHierarchyId != "null" && !isBackgroundSet) {
                    hierarchyId = localHierarchyId
                    val hierarchyItem = HierarchyDAO.getHierarchyByID(requireContext(), hierarchyId)
                    hierarchyItem.imageUrl
                    withContext(Dispatchers.Main) { addListFragment {
                        getListFragmentWithHierarchyId(localHierarchyId,
                            data.productId ?: "0")
                    } }
                    val hierarchy = HierarchyDAO.getHierarchyByID(requireContext(), localHierarchyId)
                    // A non-blank image here in landscape sets isBackgroundSet, so the room and
                    // product branches are skipped.
                    setBackgroundImage(hierarchy?.imageUrl)
                }

                if (data.roomId != null && !isBackgroundSet) {
                    //
                    // Check whether there is only one product in the Room.
                    // If so, open its midpoint HierarchyProduct.
                    // If does not have a Hierarchy Product, open the Product details.
                    //
                    val product = withContext(Dispatchers.IO) {
                        RoomDAO.getProductForRoom(context, data.roomId)
                    }
                    // Only a room with exactly one product navigates; with zero or several
                    // products this branch leaves the screen unchanged.
                    if (product.size == 1) {
                        val roomProduct = product.first()

                        val hp = withContext(Dispatchers.Main) {
                            HierarchyProductDAO.getMidPointHierachyProductForProductID(
                                context,
                                roomProduct.id
                            )
                        }

                        // The room product's background is applied before navigating, whichever
                        // way the branch goes below.
                        setBackgroundImage(roomProduct.productBackground)

                        // A midpoint record opens its hierarchy list; without one, the full
                        // product is loaded again and its details open with animation.
                        if (hp != null) {
                            hierarchyId = hp.hierarchyId
                            withContext(Dispatchers.Main) { addListFragment {
                                getListFragmentWithHierarchyId(hp.hierarchyId, hp.id)
                            } }
                        } else {
                            val product = withContext(Dispatchers.Main) {
                                ProductDAO.getProductForId(context, roomProduct.id)
                            }
                            withContext(Dispatchers.Main) { openProduct(product) }
                        }
                    }
                }

                // Example: newInstance(productId = "p1", findMidpoint = false) opens the product
                // container for p1 even when a midpoint record exists; with the default true, a
                // midpoint opens its list instead.
                if (product != null && !isBackgroundSet) {
                    val hp =
                        HierarchyProductDAO.getMidPointHierachyProductForProductID(requireContext(),
                            product.id)

                    if (hp != null && data.findMidpoint) {
                        hierarchyId = hp.hierarchyId
                        withContext(Dispatchers.Main) { addListFragment {
                            getListFragmentWithHierarchyId(hp.hierarchyId, hp.id)
                        } }
                    } else {
                        // No animation here, as this opens the first screen of the container.
                        withContext(Dispatchers.Main) { openProduct(product, false) }
                    }
                    // Unlike the room branch, the background is applied after navigation.
                    setBackgroundImage(product.productBackground)
                }
            }
        }
        // In overlay mode a tap that reaches the root is treated as a back press by the activity.
        if (isOverlay) {
            binding.imgBackground.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.hierarchy_overlay)
            )
            binding.root.setOnClickListener {
                requireActivity().onBackPressed()
            }
        }
        return binding.root
    }

    private var isHierarchyOnlyApp = false

    /**
     * Always runs on Main. Example: a first call with a blank image draws the default bitmap; a
     * later call with a real key binds its S3 URL; a call after that with null leaves that image,
     * since failedChecks is already false.
     */
    suspend fun setBackgroundImage(image: String?) {
        withContext(Dispatchers.Main) {
            try {
                if (!HelperUtil.appContext
                        .resources
                        .getBoolean(R.bool.portrait_mode)
                    && !isOverlay) {
                    if (image != null && !image.isBlank()) {
                        isBackgroundSet = true
                        failedChecks = false
                        Timber.d(image)
                        // The layout renders the image from this binding variable.
                        binding.backgroundImage = S3Item.S3URL(image)
                    }

                    if (failedChecks) {
                        Timber.d("Setting default Background")
                        binding.imgBackground.setImageBitmap(HelperUtil.getDefaultBackground())
                    }
                }

            } catch (error: Error) {
                // Only Error subclasses reach here; in landscape the default drawable is then
                // shown whatever isOverlay is.
                error.printStackTrace()
                if (!HelperUtil.appContext
                        .resources
                        .getBoolean(R.bool.portrait_mode)) {
                    val defaultBG = ContextCompat.getDrawable(HelperUtil.appContext, R.drawable.default_background)
                    binding.imgBackground.setImageDrawable(defaultBG)
                }
            }
        }
    }

    /**
     * Depends on current orientation, so rotating a tablet changes both the list fragment type and
     * the back-stack depth used by onBackPress.
     */
    private fun isLandscapeTablet() = resources.getBoolean(R.bool.is_tablet)
            && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * The delegate is invoked once, inside the transaction, so the fragment is built only when it
     * is committed.
     */
    private fun addListFragment(fragmentDelegate: () -> Fragment) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Landscape tablets replace the list without adding a back-stack entry.
        if (isLandscapeTablet()) {
            fragmentTransaction.replace(
                R.id.fragment_container,
                fragmentDelegate(),
                SLIDE_CONTAINER_TAG
            ).commit()
        } else {
            // Animations are set only when an entry already exists, so the first list appears
            // without a slide.
            if (childFragmentManager.backStackEntryCount > 0) {
                fragmentTransaction.setCustomAnimations(
                    R.anim.hierarchy_slide_in_right_to_left, // enter
                    R.anim.hierarchy_slide_out_to_left, // exit
                    R.anim.hierarchy_slide_in_left_to_right, // popEnter
                    R.anim.hierarchy_slide_out_to_right // popExit
                )
            }
            fragmentTransaction.replace(
                R.id.fragment_container,
                fragmentDelegate(),
                SLIDE_CONTAINER_TAG
            ).addToBackStack(SLIDE_CONTAINER_TAG).commit()
        }
    }

    /**
     * Landscape tablets get SlideHierarchyFragment, everything else HierarchyListFragment, for
     * both lookup forms.
     */
    private fun getListFragmentWithHierarchyId(hierarchyId: String, parentId: String): Fragment {
        return when {
            isLandscapeTablet() -> SlideHierarchyFragment.newInstance(hierarchyId, parentId)
            else -> HierarchyListFragment.newInstance(hierarchyId, parentId)
        }
    }

    private fun getListFragmentWithProducts(productIds: List<String>): Fragment {
        return when {
            isLandscapeTablet() -> SlideHierarchyFragment.newInstance(productIds)
            else -> HierarchyListFragment.newInstance(productIds)
        }
    }

    /**
     * Both touch reports are sent before navigation, so they fire even when an override activity
     * is launched instead.
     */
    fun openProduct(product: Product, hasAnimation: Boolean = true) {
        //    Check for View Overrides:
        val vor = ViewOverride.getProductVORforID((product.id))

        // Throws if the fragment is detached from its context.
        val isPortrait = context!!.resources.getBoolean(R.bool.portrait_mode)

        EventReporter.reportProductTouch(product.productName)
        HomebrewAnalyticsAgent.reportProductTouch(product.id)


        // An override applies only when its device flag matches: the phone flag in portrait mode,
        // the tablet flag otherwise.
        if (vor != null
            && ( (isPortrait && vor.isPhone)
                    || (!isPortrait && vor.isTablet) ) ) {

            Log.d(HelperUtil::class.java.simpleName, "Found eligible view override record for Product ID: ${product.id}")

            try {
                // targetClass must be a fully qualified class name; if no such class exists, the
                // catch below falls through to the in-fragment product container.
                val kClassActivity = Class.forName(vor.targetClass)
                val intent = Intent(context, kClassActivity)
                intent.putExtra(ViewOverride.EXTRA_PRODUCT_ID, product.id)
                context!!.startActivity(intent)

                return
            } catch (error: ClassNotFoundException) {
                Log.d(HelperUtil::class.java.simpleName, "No screen implementation found for view override...")
                //  ignore, just proceed with the product container
            }
        }


        val fragmentTransaction = childFragmentManager.beginTransaction()

        if (hasAnimation) {
            fragmentTransaction.setCustomAnimations(
                R.anim.hierarchy_slide_in_right_to_left, // enter
                R.anim.hierarchy_slide_out_to_left, // exit
                R.anim.hierarchy_slide_in_left_to_right, // popEnter
                R.anim.hierarchy_slide_out_to_right // popExit
            )
        }
        // The product tag is what onBackPress looks up first.
        fragmentTransaction.replace(
            R.id.fragment_container,
            ProductContainerFragment.newInstance(product.id),
            PRODUCT_CONTAINER_TAG
        )
            .addToBackStack(PRODUCT_CONTAINER_TAG).commit()
    }

    /**
     * Returns true when the press was consumed. Example on a phone: list then product gives two
     * entries; the first back press pops the product and returns true while a list is tagged; the
     * next sees one entry and returns false so the host handles it.
     */
    override fun onBackPress(): Boolean {
        val productContainerFragment =
            childFragmentManager.findFragmentByTag(PRODUCT_CONTAINER_TAG)
        if (productContainerFragment != null) {
            // A product container that handles the press itself is left in place; otherwise it is
            // popped.
            return if (productContainerFragment is BackPressAwareFragment &&
                !productContainerFragment.onBackPress()
            ) {
                childFragmentManager.popBackStack()
                childFragmentManager.findFragmentByTag(SLIDE_CONTAINER_TAG) != null
            } else true
        }
        val slidableContainerFragment =
            childFragmentManager.findFragmentByTag(SLIDE_CONTAINER_TAG)
        // A slide fragment gets the next chance to consume the press.
        if (slidableContainerFragment is SlideHierarchyFragment && slidableContainerFragment.onBackPress()) {
            return true
        }
        // At the minimum depth (two on landscape tablets, one elsewhere) the press is not
        // consumed, so the host leaves this screen.
        if (isLandscapeTablet() && childFragmentManager.backStackEntryCount == 2) {
            return false
        } else if (!isLandscapeTablet() && childFragmentManager.backStackEntryCount == 1) {
            return false
        }
        return if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * Pushes a new list for the given parent through the same layout rules as the first list.
     */
    fun openNewParent(parentId: String) {
        addListFragment {
            getListFragmentWithHierarchyId(getHierarchyId(parentId), parentId)
        }
    }

    /**
     * Uses the stored hierarchy once set; otherwise it reads it from the HierarchyProduct with
     * this id, and the cast fails with an exception when the lookup gives no HierarchyProduct.
     */
    private fun getHierarchyId(parentId: String): String {
        return if (hierarchyId == "-1" || hierarchyId.isNullOrEmpty())
            (HierarchyProductDAO.getHierarchyProductForId(context, parentId) as HierarchyProduct).hierarchyId.toString()
        else hierarchyId
    }

    /**
     * Uses the resource color string, or the application's card color when that string is empty.
     */
    private fun getListBackgroundColor(app: ApplicationModel): String {
        var color = getString(R.color.applist_background)
        if (color.isEmpty()) {
            color = app.appCardBackgroundColor
        }
        return color
    }

    /**
     * Carried in the fragment arguments; the write order in writeToParcel must match the read
     * order in the Parcel constructor.
     */
    internal data class HierarchyContainerData(
        val hierarchyId: String?,
        val productId: String?,
        val roomId: String?,
        val productIds: List<String>?,
        val findMidpoint: Boolean = true,
        val isOverlay: Boolean = false,
        val isHierarchyOnlyApp: Boolean = false
    ) : Parcelable {
        /**
         * Booleans are stored as ints, with any non-zero value read as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(hierarchyId)
            parcel.writeString(productId)
            parcel.writeString(roomId)
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // a missing list stays null.
            parcel.writeStringList(productIds)
            parcel.writeInt(if (findMidpoint) 1 else 0)
            parcel.writeInt(if (isOverlay) 1 else 0)
            parcel.writeInt(if (isHierarchyOnlyApp) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static field that Parcelable reading needs.
         */
        companion object CREATOR : Parcelable.Creator<HierarchyContainerData> {
            override fun createFromParcel(parcel: Parcel): HierarchyContainerData {
                return HierarchyContainerData(parcel)
            }

            override fun newArray(size: Int): Array<HierarchyContainerData?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val HIERARCHY_DATA = "hierarchy_data"
        private const val SLIDE_CONTAINER_TAG = "slidable_container"
        private const val PRODUCT_CONTAINER_TAG = "product_container"

        /**
         * Every id defaults to null: called with no ids, the coroutine runs, but each branch is
         * skipped and the container stays empty.
         */
        fun newInstance(
            hierarchyId: String? = null,
            productId: String? = null,
            roomId: String? = null,
            productIds: List<String>? = null,
            findMidpoint: Boolean = true,
            overlay: Boolean = false,
            isHierarchyOnlyApp: Boolean = false
        ): HierarchyContainerFragment {
            val fragment = HierarchyContainerFragment()
            val bundle = Bundle()
            bundle.putParcelable(
                HIERARCHY_DATA, HierarchyContainerData(
                    hierarchyId,
                    productId,
                    roomId,
                    productIds,
                    findMidpoint,
                    overlay,
                    isHierarchyOnlyApp)
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
