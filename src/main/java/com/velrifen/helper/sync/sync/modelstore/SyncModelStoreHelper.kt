/*
 * Writes one content sync result into the local database, one entity kind at a time, and removes
 * rows that the new sync no longer contains. storeDatabaseModels first persists the application
 * and records it as the current one, then passes each entity list to saveListData together with a
 * matching ContentSyncDelegate and an ID getter. For every list, saveListData reads the stored
 * IDs, stores each synced item, and deletes the stored IDs that no synced item carries. Nothing is
 * wrapped in a transaction here, so a failure partway leaves the earlier lists already written.
 */
package com.velrifen.helper.sync.sync.modelstore

import android.content.Context
import com.velrifen.helper.dbagents.ApplicationLanguageDao
import com.velrifen.helper.dbagents.ContentCategoryDAO
import com.velrifen.helper.dbagents.ContentFileCategoryDAO
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.ContentFileLanguageDao
import com.velrifen.helper.dbagents.ContentFileTagDAO
import com.velrifen.helper.dbagents.ContentProductDAO
import com.velrifen.helper.dbagents.HierarchyDAO
import com.velrifen.helper.dbagents.HierarchyProductDAO
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.dbagents.ProductRoomDAO
import com.velrifen.helper.dbagents.ProductTagDAO
import com.velrifen.helper.dbagents.ProfileDAO
import com.velrifen.helper.dbagents.RoomDAO
import com.velrifen.helper.dbagents.SectionDAO
import com.velrifen.helper.dbagents.VelriFenDAO
import com.velrifen.helper.dbagents.TagDAO
import com.velrifen.helper.dbagents.TagGroupDAO
import com.velrifen.helper.dbagents.TranslationDAO
import com.velrifen.helper.dbagents.sync.ContentSyncDelegate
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
import com.velrifen.helper.sync.models.ContentSyncData
import timber.log.Timber

/**
 * Holds only the Context, which every delegate call receives; each sync creates fresh DAO
 * instances rather than keeping any.
 */
class SyncModelStoreHelper(private val context: Context) {
    fun storeDatabaseModels(syncData: ContentSyncData) {

        syncData.application.writeToDataBase(context)
        ApplicationModel.storeAsCurrentApplication(syncData.application)

        // Every list goes through the same store-then-prune pass, so an empty list in syncData
        // deletes all stored rows of that kind.
        saveListData(context, syncData.products, ProductDAO(), Product::getId)
        saveListData(
            context,
            syncData.contentCategories,
            ContentCategoryDAO(),
            ContentCategory::getId
        )
        saveListData(context, syncData.contentFiles, ContentFileDAO(), ContentFile::getId)
        saveListData(context, syncData.hierarchies, HierarchyDAO(), Hierarchy::getId)
        saveListData(
            context,
            syncData.contentFileCategories,
            ContentFileCategoryDAO(),
            ContentFileCategory::getId
        )
        saveListData(context, syncData.profiles, ProfileDAO(), Profile::getId)
        saveListData(context, syncData.rooms, RoomDAO(), Room::getId)
        saveListData(context, syncData.sections, SectionDAO(), Section::getId)
        saveListData(
            context,
            syncData.contentProducts,
            ContentProductDAO(),
            ContentProduct::getId
        )
        saveListData(
            context,
            syncData.hierarchyProducts,
            HierarchyProductDAO(),
            HierarchyProduct::getId
        )
        saveListData(context, syncData.productRooms, ProductRoomDAO(), ProductRoom::getId)
        saveListData(context, syncData.tags, TagDAO(), Tag::getId)
        saveListData(context, syncData.tagGroups, TagGroupDAO(), TagGroup::getId)
        saveListData(
            context,
            syncData.contentFileTags,
            ContentFileTagDAO(),
            ContentFileTag::getId
        )

        val applicationLanguages = syncData.applicationLanguages

        saveListData(
            context,
            applicationLanguages,
            ApplicationLanguageDao(),
            { it.id }
        )

        // The four translation lists are joined into one list so that a single stored-ID
        // comparison covers all of them, instead of one pass per kind deleting against only its
        // own IDs.
        val translations =
            (
                    syncData.contentCategoryTranslations
                            + syncData.productTranslations
                            + syncData.roomTranslations
                            + syncData.tagTranslations
                    )

        saveListData(context, translations, TranslationDAO(), Translation::getId)
        saveListData(
            context,
            syncData.contentFileLanguages,
            ContentFileLanguageDao(),
            { it.id }
        )
        saveListData(context, syncData.productTags, ProductTagDAO(), ProductTag::getId)
    }


    /**
     * Makes the stored set of one entity kind match data. idDelegate must return the same ID the
     * delegate keeps for a stored item, or the item is deleted right after it is stored.
     */
    private fun <T> saveListData(
        context: Context,
        data: List<T>,
        contentSyncDelegate: ContentSyncDelegate<T>,
        idDelegate: (T) -> String
    ) {

        // Read before any store call, so the list reflects only what existed before this sync.
        val listOfStoredIDs = contentSyncDelegate.getListOfStoredIDs(context)
        // Storing and collecting IDs happen in one pass; the mapped result is the list of synced
        // IDs.
        val newListOfDataIDs = data.map {
            contentSyncDelegate.store(context, it)
            idDelegate(it)
        }

        // Entries stored earlier but missing from the synced data are removed
        val deletedIDs = listOfStoredIDs.subtract(newListOfDataIDs)
        // Example: stored IDs a, b, c and synced items b, d give deletedIDs a, c; b is overwritten
        // and d is added. subtract returns a set, so duplicate IDs are passed to the delete only
        // once.
        contentSyncDelegate.deleteEntriesFromList(context, deletedIDs.toList())

        // Only delegates that are VelriFenDAO have a table name to log, so other delegates sync
        // silently.
        if (contentSyncDelegate is VelriFenDAO) Timber.tag("VelriFenSync")
            .d("%s synced", contentSyncDelegate.tableName)

    }


}
