/*
 * Adapts a Product to the content-item delegate interface: bind stores the product, the title,
 * subtitle, id and image accessors then read from it, and a click forwards the product to the
 * supplied callback.
 */
package com.velrifen.helper.hierarchy.list

import com.velrifen.helper.contentitem.ContentItemPresenterDelegate
import com.velrifen.helper.models.Product
import com.velrifen.helper.utilities.S3Item

/**
 * Allows the [com.velrifen.helper.hierarchy.list.HierarchyListView] to interact with the underlying [com.velrifen.helper.models.Product]
 */
class HierarchyItemPresenter(private val productClicked: (Product) -> Boolean) : ContentItemPresenterDelegate<Product> {
    /**
     * Set only by bind, so calling any accessor before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var product: Product

    override fun bind(item: Product) {
        this.product = item
    }

    override fun title(): String {
        return this.product.productName
    }

    override fun contentId(): String {
        return this.product.id
    }

    override fun titleField() = "productName"

    override fun subtitle(): String {
        return this.product.productShortDescription
    }

    override fun itemClicked() {
        productClicked(this.product)
    }

    override fun s3Image(): S3Item.S3URL? {
        val productThumb = product.productThumb
        // A product without a thumbnail yields null rather than an S3 URL.
        return if (productThumb != null) {
            S3Item.S3URL(productThumb)
        } else {
            null
        }
    }
}
