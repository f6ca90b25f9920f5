/*
 * Groups a product's content files under their categories on the IO dispatcher. Each file's
 * category ids are looked up, and each category is fetched once and collects every file that names
 * it. The result is sorted by the category's order value.
 */
package com.velrifen.helper.contentcategories

import android.content.Context
import com.velrifen.helper.dbagents.ContentCategoryDAO
import com.velrifen.helper.dbagents.ContentFileCategoryDAO
import com.velrifen.helper.dbagents.ContentProductDAO
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentCategoryRetriever(
    private val context: Context
) {
    suspend fun getContentCategoriesForProduct(product: Product):
            List<ContentCategory> {
        return withContext(Dispatchers.IO) {
            val arrangedCategories = mutableListOf<ContentCategory>()
            val productContentFiles = ContentProductDAO.getContentFilesForProductID(context, product.id)
            productContentFiles.map {
                it to ContentFileCategoryDAO.getFileCategoryIds(context, it.id)
            }.forEach { (contentFile, categoryIds) ->
                categoryIds.forEach { categoryId ->
                    var category = arrangedCategories.find { it.id == categoryId }
                    if (category == null) {
                        // An id with no stored category is skipped; the label leaves the inner
                        // lambda, so the file's other ids are still handled.
                        category = ContentCategoryDAO.getCategoryForId(context, categoryId) ?: return@forEach
                        arrangedCategories.add(category)
                    }
                    category.childFiles.add(contentFile)
                }
            }
            // sortedBy is stable, so categories with equal order keep first-seen order.
            arrangedCategories.sortedBy { it.order }
        }
    }
}
