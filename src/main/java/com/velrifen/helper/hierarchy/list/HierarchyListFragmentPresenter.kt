/*
 * Loads a list of products on the IO dispatcher as soon as a presenter is built, then hands the
 * list to the adapter's contentItems on the main dispatcher. The constructor takes the loading
 * step as a suspend delegate. The companion factories supply that delegate: one reads the
 * hierarchy entries under a parent and resolves each one to a product, and the other resolves a
 * given list of product ids.
 */
package com.velrifen.helper.hierarchy.list

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import com.velrifen.helper.dbagents.HierarchyProductDAO
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.models.Product
import com.velrifen.helper.recyclerview.decorations.ContentItemDividerDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The load starts during construction, so the adapter must be ready to accept items before this is
 * created.
 */
class HierarchyListFragmentPresenter(
    context: Context,
    coroutineScope: CoroutineScope,
    val adapter: HierarchyListAdapter,
    val itemDecoration: DividerItemDecoration = ContentItemDividerDecoration(context),
    val productsDelegate: suspend () -> List<Product>
) {

    companion object {
        fun hierarchyByIdPresenter(
            coroutineScope: CoroutineScope,
            context: Context,
            hierarchyId: String,
            parentHierarchyId: String,
            adapter: HierarchyListAdapter,
            itemDecoration: DividerItemDecoration = ContentItemDividerDecoration(context)
        ): HierarchyListFragmentPresenter {
            return HierarchyListFragmentPresenter(
                context = context,
                coroutineScope = coroutineScope,
                adapter = adapter,
                itemDecoration = itemDecoration,
                productsDelegate = {
                    HierarchyProductDAO
                        .getSortedHierarchyProductsForParent(
                            context,
                            hierarchyId,
                            parentHierarchyId
                        )
                        .sortedBy { it.order.toIntOrNull() ?: 0 }
                        .map { ProductDAO.getProductForId(context, it.productId) }
                }
            )
        }

        fun productListPresenter(
            coroutineScope: CoroutineScope,
            context: Context,
            adapter: HierarchyListAdapter,
            itemDecoration: DividerItemDecoration = ContentItemDividerDecoration(context),
            productIds: List<String>
        ): HierarchyListFragmentPresenter {
            // Each id maps to one product, keeping the given order and any duplicate ids.
            return HierarchyListFragmentPresenter(
                context = context,
                coroutineScope = coroutineScope,
                adapter = adapter,
                itemDecoration = itemDecoration,
                productsDelegate = {
                    productIds
                        .map { ProductDAO.getProductForId(context, it) }
                }
            )
        }
    }

    init {
        // Load products off the main thread, then hand them to the adapter on the main thread
        coroutineScope.launch(Dispatchers.IO) {

            // The delegate runs on the IO thread, so the DAO reads inside it stay off the main
            // thread.
            val products: List<Product> = productsDelegate.invoke()

            // If the scope is cancelled before this switch, the adapter is not updated.
            withContext(Dispatchers.Main) {
                adapter.contentItems = products
            }

        }
    }


}
