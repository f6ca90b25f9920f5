/*
 * Opens a product or hierarchy browsing screen from one of four intent builders, each packing a
 * NewHierarchyData parcel under a single extra. onCreate reads that parcel back and picks the
 * container fragment: a product screen first, then a hierarchy built from a product list, and
 * otherwise one built from the hierarchy and product ids. The fragment is added under a fixed tag
 * so that back presses can be offered to it before the activity handles them. The section id goes
 * to the app bar helper.
 */
package com.velrifen.helper.hierarchy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.DataBindingUtil

import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.Activities.mainbar.MainAppBarActivityHelper
import com.velrifen.helper.R
import com.velrifen.helper.databinding.ActivityNewHierarchyBinding
import com.velrifen.helper.fragment.BackPressAwareFragment
import com.velrifen.helper.hierarchy.container.HierarchyContainerFragment
import com.velrifen.helper.products.container.ProductContainerFragment

class NewHierarchyActivity : VelriFenBaseActivity() {

    companion object {
        private const val CONTAINER_FRAGMENT_TAG = "hierarchy_container_tag"
        private const val HIERARCHY_DATA = "hierarchy_data"
        /**
         * Written in place of a hierarchy or product id by builders that have none.
         */
        private const val NO_HIERARCHY = "-1"

        @JvmStatic
        fun newIntent(
            context: Context, hierarchyId: String?,
            productId: String = "0", sectionId: Int = -1
        ): Intent {
            val destination = Intent(context, NewHierarchyActivity::class.java)
            // Omitting productId gives "0" and omitting sectionId gives -1; a null hierarchyId is
            // kept and reaches the hierarchy fragment as null.
            val data = NewHierarchyData(hierarchyId, productId, sectionId = sectionId)
            destination.putExtra(HIERARCHY_DATA, data)
            return destination
        }

        @JvmStatic
        fun newProductIntent(context: Context, productId: String, sectionId: Int = -1): Intent {
            val destination = Intent(context, NewHierarchyActivity::class.java)
            // Setting isProductScreen to true makes onCreate build the product container from
            // productId alone, ignoring the other fields.
            val data = NewHierarchyData(
                hierarchyId = NO_HIERARCHY, productId = productId,
                isProductScreen = true, sectionId = sectionId
            )
            destination.putExtra(HIERARCHY_DATA, data)
            return destination
        }

        @JvmStatic
        fun newProductList(context: Context, productIds: List<String>): Intent {
            val destination = Intent(context, NewHierarchyActivity::class.java)
            // onCreate takes the product-list branch only when the list is non-empty; an empty
            // list falls through to the id branch with both ids "-1".
            val data = NewHierarchyData(
                hierarchyId = NO_HIERARCHY, productId = NO_HIERARCHY,
                sectionId = -1, productList = productIds
            )
            destination.putExtra(HIERARCHY_DATA, data)
            return destination
        }

        @JvmStatic
        fun newHierarchyOnlyApp(
            context: Context, hierarchyId: String?,
            productId: String = "0", sectionId: Int = -1
        ): Intent {
            val destination = Intent(context, NewHierarchyActivity::class.java)
            val data = NewHierarchyData(
                hierarchyId, productId, sectionId = sectionId,
                isHierarchyOnlyApp = true
            )
            destination.putExtra(HIERARCHY_DATA, data)
            return destination
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        needsActionBar = true
        super.onCreate(savedInstanceState)
        setRequestedOrientationWithResource(resources.getBoolean(R.bool.portrait_mode))
        val binder: ActivityNewHierarchyBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_hierarchy)
        // An intent built without these factories, or without this extra, throws here and stops
        // the activity's startup.
        val hierarchyData = intent.getParcelableExtra<NewHierarchyData>(HIERARCHY_DATA)
            ?: throw IllegalStateException("Required value was null.")
        // isProductScreen is checked first, so a product screen ignores any product list;
        // otherwise a non-empty list wins over the ids.
        val fragment = if (hierarchyData.isProductScreen) {
            ProductContainerFragment.newInstance(hierarchyData.productId)
        } else {
            if (hierarchyData.productList.isEmpty()) {
                HierarchyContainerFragment.newInstance(
                    hierarchyData.hierarchyId,
                    hierarchyData.productId,
                    isHierarchyOnlyApp = hierarchyData.isHierarchyOnlyApp
                )
            } else
                HierarchyContainerFragment.newInstance(
                    productIds = hierarchyData.productList,
                    isHierarchyOnlyApp = hierarchyData.isHierarchyOnlyApp
                )
        }

        supportFragmentManager.beginTransaction()
            .replace(binder.fragmentContainer.id, fragment, CONTAINER_FRAGMENT_TAG)
            .commit()

        MainAppBarActivityHelper(this, binder.root, hierarchyData.sectionId).initializeAppBar()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(CONTAINER_FRAGMENT_TAG)
        if (fragment != null && fragment is BackPressAwareFragment) {
            // onBackPress returning true means the fragment consumed the press, so the default
            // back handling is skipped.
            if (fragment.onBackPress()) return
        }
        super.onBackPressed()
    }

    private data class NewHierarchyData(
        val hierarchyId: String?,
        val productId: String,
        val isProductScreen: Boolean = false,
        val sectionId: Int,
        val productList: List<String> = emptyList(),
        val isHierarchyOnlyApp: Boolean = false
    ) : Parcelable {
        @SuppressLint("ParcelCreator")
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(hierarchyId)
            parcel.writeString(productId)
            parcel.writeInt(if (isProductScreen) 1 else 0)
            parcel.writeInt(sectionId)
            parcel.writeStringList(productList)
            parcel.writeInt(if (isHierarchyOnlyApp) 1 else 0)
        }

        override fun describeContents(): Int {
            // Zero declares that no file descriptors are carried.
            return 0
        }

        companion object {
            /**
             * Exposed as a static field named CREATOR, which Android looks up to rebuild the class
             * from a parcel.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<NewHierarchyData> {
                override fun createFromParcel(parcel: Parcel): NewHierarchyData {
                    // The cast on productId holds because writeToParcel writes it from a non-null
                    // field; the two booleans come back true for any non-zero int.
                    return NewHierarchyData(
                        hierarchyId = parcel.readString(),
                        productId = parcel.readString() as String,
                        isProductScreen = parcel.readInt() != 0,
                        sectionId = parcel.readInt(),
                        productList = parcel.createStringArrayList() as List<String>,
                        isHierarchyOnlyApp = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<NewHierarchyData?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
}
