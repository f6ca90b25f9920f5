/*
 * Holds an index shared by both variants, plus either a list of content files or a list of content
 * categories.
 */
package com.velrifen.helper.products.slide

import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile

sealed class SlidingProductItemData(val index: Int) {

    class ContentFileItems(index: Int, val contentFiles: List<ContentFile>) : SlidingProductItemData(index)

    class ContentCategoryItems(index: Int, val contentCategories: List<ContentCategory>) : SlidingProductItemData(index)
}
