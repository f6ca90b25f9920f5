/*
 * Holds one content sync payload as Gson parses it. Each property is bound to a JSON key by
 * @SerializedName, not by its Kotlin name. Beside the plain entity lists are link lists, such as
 * content products, product rooms and content file tags, that pair entities with each other. The
 * four Translation lists share one type and differ only by the key they were read from. The object
 * is a single immutable snapshot with no behaviour of its own.
 */
package com.velrifen.helper.sync.models

import com.google.gson.annotations.SerializedName
import com.velrifen.helper.models.ApplicationLanguage
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.models.ContentFileCategory
import com.velrifen.helper.models.ContentFileLanguage
import com.velrifen.helper.models.ContentFileTag
import com.velrifen.helper.models.ContentProduct
import com.velrifen.helper.models.Hierarchy
import com.velrifen.helper.models.HierarchyProduct
import com.velrifen.helper.models.Product
import com.velrifen.helper.models.ProductRoom
import com.velrifen.helper.models.ProductTag
import com.velrifen.helper.models.Profile
import com.velrifen.helper.models.Room
import com.velrifen.helper.models.Section
import com.velrifen.helper.models.Tag
import com.velrifen.helper.models.TagGroup
import com.velrifen.helper.models.Translation

data class ContentSyncData(
    @SerializedName("Application")
    val application: ApplicationModel,
    @SerializedName("Hierarchies")
    val hierarchies: List<Hierarchy>,
    @SerializedName("Profiles")
    val profiles: List<Profile>,
    @SerializedName("ContentFiles")
    val contentFiles: List<ContentFile>,
    @SerializedName("Products")
    val products: List<Product>,
    @SerializedName("Rooms")
    val rooms: List<Room>,
    @SerializedName("Sections")
    val sections: List<Section>,
    @SerializedName("ContentCategory")
    val contentCategories: List<ContentCategory>,
    @SerializedName("ContentFileCategories")
    val contentFileCategories: List<ContentFileCategory>,
    @SerializedName("ContentProducts")
    val contentProducts: List<ContentProduct>,
    @SerializedName("HierarchyProducts")
    val hierarchyProducts: List<HierarchyProduct>,
    @SerializedName("ProductRooms")
    val productRooms: List<ProductRoom>,
    @SerializedName("Tags")
    val tags: List<Tag>,
    @SerializedName("TagGroups")
    val tagGroups: List<TagGroup>,
    @SerializedName("ContentFileTags")
    val contentFileTags: List<ContentFileTag>,
    @SerializedName("ApplicationLanguages")
    val applicationLanguages: List<ApplicationLanguage>,
    @SerializedName("ContentCategoryTranslations")
    val contentCategoryTranslations: List<Translation>,
    @SerializedName("RoomTranslations")
    val roomTranslations: List<Translation>,
    @SerializedName("ProductTranslations")
    val productTranslations: List<Translation>,
    @SerializedName("TagTranslations")
    val tagTranslations: List<Translation>,
    @SerializedName("ContentFileLanguages")
    val contentFileLanguages: List<ContentFileLanguage>,
    @SerializedName("ProductTags")
    val productTags: List<ProductTag>
)
