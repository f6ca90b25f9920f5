package com.velrifen.helper.hierarchy.expanded

/**
 * Holds data on how an item should be shown in a slide hierarchy view
 * @property hierarchyIndex slide postion
 * @property hierarchyId id of content
 * @property parentHierarchyProductId provides id of a parent to fit under this item
 * @property productList list of products to show
 */
data class SlideHierarchyItemData(
        val hierarchyIndex: Int,
        val hierarchyId: String,
        val parentHierarchyProductId: String = "0",
        val productList: List<String>? = null
)
