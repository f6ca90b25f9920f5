/*
 * Lets the content sync save models and find and remove stored rows by string id, without knowing
 * the table.
 */
package com.velrifen.helper.dbagents.sync

import android.content.Context

/**
 * What the content sync needs of a DAO: store one model, list the stored ids, delete ids.
 */
interface ContentSyncDelegate<T> {
    fun store(context: Context, model: T): Long

    fun getListOfStoredIDs(context: Context): List<String>

    fun deleteEntriesFromList(context: Context, ids: List<String>)
}
