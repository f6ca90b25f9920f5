package com.velrifen.helper.products.contentcategory

import com.velrifen.helper.contentitem.ContentItemRecyclerAdapter
import com.velrifen.helper.models.ContentCategory

/**
 * Shows a product's content categories as content item rows.
 */
class ContentCategoryAdapter(itemClicked: (ContentCategory) -> Unit) :
    ContentItemRecyclerAdapter<ContentCategory, ContentCategoryItemPresenter>(
        delegateCreator = { ContentCategoryItemPresenter(itemClicked) })
