/*
 * Downloads all search terms page by page through a caller-supplied resolver that takes an offset.
 * Each page is stored in SearchTermDAO, and the next page is requested only while the response
 * reports more data. When the whole chain completes, the current time is saved in shared
 * preferences. getLastSuccessfulSearchSync reads that time back in seconds.
 */
package com.velrifen.helper.sync.sync.searchterms

import android.content.Context

import com.velrifen.helper.dbagents.SearchTermDAO
import com.velrifen.helper.sync.models.SearchTermsResponse
import com.velrifen.helper.utilities.AppStorageAgent

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

class SearchTermsSyncHelper(
        private val context: Context
) {

    fun downloadSearchTerms(searchTermsResolver: ((Int) -> SearchTermsResponse)): Completable {

        val start = Date().time

        Timber.d("Downloading Search Terms")

        val getSearchResultsRecursively = object {
            // The next offset is the current one plus the batch size. For example, at offset 0
            // with 500 terms and hasMoreData true, the next page is requested at offset 500. An
            // exception thrown by the resolver inside create reaches the subscriber as an error.
            private fun getSearchResults(offset: Int) = Single.create<Pair<Boolean, Int>> {
                val response = searchTermsResolver.invoke(offset)
                val data = response.data

                // Stored before emitting, so pages already fetched stay saved even if a later page
                // fails.
                SearchTermDAO.storeBatch(context, data.contentFileSearchTerms)

                if (!it.isDisposed)
                    it.onSuccess(Pair(response.data.hasMoreData, offset + data.contentFileSearchTerms.size))
            }.subscribeOn(Schedulers.io())

            // Each next page is subscribed only after the previous one succeeds, so the pages run
            // one after another.
            fun get(offset: Int): Completable {
                return getSearchResults(offset).flatMapCompletable { result ->
                    if (result.first) {
                        get(result.second)
                    } else {
                        Completable.complete()
                    }
                }
            }
        }

        // Nothing is fetched until the returned Completable is subscribed.
        return getSearchResultsRecursively.get(0)
                .doOnSubscribe {
                    Timber.d("Search step begun")
                }
                .doOnComplete {
                    Timber.d("Took ${Date().time - start} to finish syncing search terms")
                    // Runs only after every page succeeded; any error skips it, leaving the old
                    // time in place.
                    storeSyncSuccessful()
                }
    }

    private fun storeSyncSuccessful() {
        AppStorageAgent.getSharedPreference(context).edit().putLong(SYNC_SUCCESSFUL_TIME, Date().time).apply()
    }

    fun getLastSuccessfulSearchSync() : Int {
        // Milliseconds are divided into whole seconds, so 90,500 ms becomes 90. It returns 0 if no
        // sync was ever recorded.
        return (AppStorageAgent.getSharedPreference(context).getLong(SYNC_SUCCESSFUL_TIME, 0) / 1000).toInt()
    }

    companion object {
        private const val SYNC_SUCCESSFUL_TIME = "search_sync_time"
    }
}
