/*
 * Runs one content sync as an RxJava Single that WorkManager consumes. It authenticates, clears
 * pending personal-file deletions, and asks whether new files exist. If they do, it fetches
 * content data and S3 credentials, stores the database models, then downloads files and loads
 * story smarts while search terms download in parallel. Progress goes out through the caller's
 * status delegate. The chain's lambdas share the local vars `authenticated` and `app`; each is
 * written in an earlier step before a later step reads it.
 */
package com.velrifen.helper.sync.sync

import android.content.Context
import androidx.work.ListenableWorker
import com.velrifen.helper.dbagents.ContentCategoryDAO
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.HierarchyDAO
import com.velrifen.helper.dbagents.ProductDAO
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter
import com.velrifen.helper.storysmarts.StorySmartsLoader
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.sync.models.ContentSync
import com.velrifen.helper.sync.models.SearchTermsResponse
import com.velrifen.helper.sync.sync.download.SyncFileDownloader
import com.velrifen.helper.sync.sync.error.SyncErrorBus
import com.velrifen.helper.sync.sync.modelstore.SyncModelStoreHelper
import com.velrifen.helper.sync.sync.searchterms.SearchTermsSyncHelper
import com.velrifen.helper.sync.sync.utils.SyncUtils
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.S3Item
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The resolver lambdas are called only when the returned Single is subscribed, and they run on the
 * io scheduler, so each may block on network work.
 */
class VelriFenSync(private val context: Context,
                    private val syncModelStoreHelper: SyncModelStoreHelper,
                    private val syncFileDownloader: SyncFileDownloader,
                    private val fileDeleter: PersonalFileDeleter,
                    private val searchTermsSyncHelper: SearchTermsSyncHelper,
                    private val contentDataResolver: () -> ContentSync?,
                    private val s3CredentialsResolver: () -> AmazonS3Credentials?,
                    private val newFilesCheckResolver: () -> Boolean,
                    private val searchTermsResolver: (Int) -> SearchTermsResponse,
                    private val authenticateResolver: () -> Boolean) {

    /**
     * Every status call in this file passes -1, -1, -1 and 0f for the trailing counters. A
     * completed run emits success; a failure in credential, model, download or search-term work
     * reaches the subscriber as an error.
     */
    fun startSync(statusUpdateDelegate: (VelriFenSyncState, Boolean, Int, Int, Long, Float) -> Unit): Single<ListenableWorker.Result> {
        Timber.d("Starting sync...")

        // Clears an error left by an earlier run so subscribers don't see it during this one.
        SyncErrorBus.publishClearError()

        // Read once before the chain starts, so it keeps its value after
        // setFreshInstallationCompleted runs later; a first-ever sync reports false in every
        // status update.
        val isInstalled = !HelperUtil.isFreshInstallation()
        var authenticated = false

        // Single.create defers authentication until subscription, and the subscribeOn below moves
        // it off the caller's thread.
        return Single.create<Boolean> { emitter ->
            val authResult = authenticateResolver.invoke()
            if (!emitter.isDisposed) {
                emitter.onSuccess(authResult)
            }
        }
            .flatMap { authResult ->
                authenticated = authResult
                if (authResult) {
                    // Pending personal-file deletions finish before the new-files check runs. If
                    // authentication fails, false passes through, so a failed login takes the
                    // "nothing to sync" branch below without recording a completed sync.
                    fileDeleter.removeAllPendingDeletions().toSingle { newFilesCheckResolver.invoke() }
                } else {
                    Single.just(authResult)
                }
            }
            .subscribeOn(Schedulers.io())
            .flatMap { filesExist: Boolean ->
                if (filesExist) {
                    // Set after the data is validated and before onSuccess, so the app!! read
                    // downstream only runs once it holds a value.
                    var app: ApplicationModel? = null
                    Single.create<Pair<AmazonS3Credentials, ContentSync>> { emitter: SingleEmitter<Pair<AmazonS3Credentials, ContentSync>> ->
                        statusUpdateDelegate(VelriFenSyncState.SYNC, isInstalled, -1, -1, -1, 0f)

                        //fetch content data and S3 creds
                        val (contentData, amazonCredentials) = try {
                            // Both resolvers share one try, so an exception from either yields a
                            // null pair and takes the FAILURE branch.
                            contentDataResolver.invoke() to s3CredentialsResolver.invoke()
                        }
                        catch (e: Exception) {
                            Timber.e(e, "Error getting creds")
                            null to null
                        }

                        if (contentData != null && amazonCredentials != null) {
                            app = contentData.data?.application

                            // An exception thrown inside Single.create becomes onError; unlike the
                            // null branch, it sends no FAILURE status.
                            if(contentData.success && contentData.data != null) {
                                // Models are stored before the completion markers, so if storing
                                // throws, the install is not marked complete.
                                syncModelStoreHelper.storeDatabaseModels(contentData.data)

                                HelperUtil.setFreshInstallationCompleted()
                                SyncUtils.storeSyncCompleted(context)

                                statusUpdateDelegate(VelriFenSyncState.DOWNLOADING, isInstalled, -1, -1, -1, 0f)

                                if (!emitter.isDisposed) {
                                    emitter.onSuccess( amazonCredentials to contentData )
                                }

                            } else {
                                throw IllegalStateException("Sync Data Call was not successful")
                            }

                        }
                        else {
                            statusUpdateDelegate(VelriFenSyncState.FAILURE, isInstalled, -1, -1, -1, 0f)
                            if (!emitter.isDisposed) {
                                emitter.onError( IllegalStateException("Unable to retrieve data or s3 credentials") )
                            }
                        }
                    }.subscribeOn(Schedulers.io())
                        .flatMapCompletable { amazonS3CredentialsAndContentData ->
                            val (creds, contentData) = amazonS3CredentialsAndContentData

                            // Merge subscribes to both sources at once and completes only when
                            // both do; the first error fails the whole merge.
                            Completable.merge(
                                listOf(
                                    downloadFiles(creds, statusUpdateDelegate, requireNotNull(contentData.data?.application))
                                        .doOnComplete { statusUpdateDelegate.invoke(VelriFenSyncState.SEARCH_SYNC, true, -1, -1, -1, 0f) }
                                        .andThen(
                                            StorySmartsLoader(context)
                                                .loadStorySmartToDatabase(app!!)
                                                .doOnSubscribe { Timber.d("Starting Smarts Sync") }
                                                .subscribeOn(Schedulers.io())
                                        ),
                                    searchTermsSyncHelper.downloadSearchTerms(searchTermsResolver)
                                )
                            )
                        }
                        .andThen(Single.just(ListenableWorker.Result.success()))


                } else {
                    // No new files records a completed sync; both this and a failed authentication
                    // report success to WorkManager.
                    if (authenticated) SyncUtils.storeSyncCompleted(context)
                    Single.just(ListenableWorker.Result.success())
                }

            }
    }

    /**
     * Collects every downloadable item from the DAOs plus the story smarts file and hands them to
     * the downloader in sorted order.
     */
    private fun downloadFiles(amazonS3Credentials: AmazonS3Credentials,
                              statusUpdateDelegate: (VelriFenSyncState, Boolean, Int, Int, Long, Float) -> Unit,
                              applicationModel: ApplicationModel): Completable {

        // The story smarts entry is null when its URL is null, and filterNotNull drops it.
        // sorted() uses S3Item's natural ordering, so the order of these source lists does not
        // affect download order.
        val items = listOf(ContentCategoryDAO.getDownloadableItems(context),
                           ContentFileDAO.getDownloadableItems(context),
                           ProductDAO.getDownloadableItems(context),
                           HierarchyDAO.getDownloadableItems(context),
                           listOf(applicationModel.storysmartsUrl?.let { S3Item(null, null, applicationModel.storysmartsUrl, null, null, -1L) })
        ).flatten()
            .filterNotNull()
            .sorted()

        return syncFileDownloader.downloadFiles(items, amazonS3Credentials, statusUpdateDelegate)
            .doOnComplete {
                // Stored in seconds; for example, 12_345 ms since the epoch becomes 12.
                HelperUtil.setLastUpdatedToken(TimeUnit.MILLISECONDS.toSeconds(Date().time))

                // COMPLETED goes out once downloads finish, before story smarts and search terms
                // are done.
                statusUpdateDelegate(VelriFenSyncState.COMPLETED, true, -1, -1, -1, 0f)
            }
            .delay(DELAY_SHUTDOWN_SECONDS, TimeUnit.SECONDS)
    }


    companion object {
        /**
         * Length of the pause after downloads complete.
         */
        private const val DELAY_SHUTDOWN_SECONDS = 2L

        private const val NO_DOWNLOAD_ITEM_INFO = -1

        const val NO_DOWNLOAD_ETA_AVAILABLE: Long = -1
    }
}
