/*
 * Downloads a list of S3 items to app external storage and, for each one that finishes, clears its
 * download flag in the database. Each item becomes a Single that a TransferUtility listener
 * resolves once the transfer reaches a final state. A completed item with a table then gets its DB
 * update on a dedicated single thread. Progress goes to the caller's delegate after each final
 * state, through a counter that all listeners share. Failed items are retried, reported and then
 * swallowed, so the returned Completable always completes.
 */
package com.velrifen.helper.sync.sync.download

import android.content.ContentValues
import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.flurry.android.FlurryAgent
import com.velrifen.helper.dbagents.VelriFenDAO
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.sync.sync.VelriFenSyncState
import com.velrifen.helper.utilities.EventReporter
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.S3Item
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * transferUtilityResolver builds a TransferUtility from the credentials passed to downloadFiles.
 */
class SyncFileDownloader(
        internal val context: Context,
        private val transferUtilityResolver: (AmazonS3Credentials) -> TransferUtility
) {

    /**
     * A single-thread executor, so DB flag updates from concurrent downloads run one at a time, in
     * the order they are queued.
     */
    private val dbInsertThread = Executors.newSingleThreadExecutor()

    fun downloadFiles(
            filesToDownload: List<S3Item>,
            amazonS3Credentials: AmazonS3Credentials,
            statusUpdateDelegate: (
                    VelriFenSyncState,
                    isInstalled: Boolean,
                    progress: Int,
                    total: Int,
                    estRemaining: Long,
                    downloadProgress: Float
            ) -> Unit
    ): Completable {
        // The start time is taken when downloadFiles is called, not when the Completable is
        // subscribed, so the ETA includes any delay before subscription.
        val startTime = System.currentTimeMillis()
        // The TransferUtility is resolved once per call and shared by every download in the batch.
        val transferUtility = transferUtilityResolver(amazonS3Credentials)

        // Shared by all listeners and by doOnError. It is raised on COMPLETED and again when an
        // item fails for good after its retries.
        var completedDownloads = 0
        val isInstalled = !HelperUtil.isFreshInstallation()
        // flatMapCompletable keeps at most MAX_DOWNLOAD_CONCURRENCY items in flight. Errors never
        // reach it, because each inner chain ends in onErrorComplete.
        return Flowable.fromIterable(filesToDownload)
                .flatMapCompletable({ s3Download: S3Item ->
                    /* Create a Single of pair for downloading and marking the DB flag */
                    Single.create<Pair<S3Item, Boolean>> { emitter ->
                        val downloadFileLoc = "${context.getExternalFilesDir(null)}/${s3Download.s3URL.dir}"
                        // The target is the external files dir joined with the URL's dir, then
                        // fileName.
                        val file = File(downloadFileLoc, s3Download.s3URL.fileName)
                        Timber.d("Saving file to $file")
                        transferUtility.download(
                                s3Download.s3URL.bucket,
                                s3Download.s3URL.key,
                                file,
                                object : TransferListener {
                                    override fun onStateChanged(id: Int, state: TransferState) {
                                        try {
                                            // Intermediate states such as IN_PROGRESS are ignored,
                                            // so each Single resolves at most once per transfer.
                                            if (state in FINAL_TRANSFER_STATES) {
                                                if (state == TransferState.COMPLETED) {
                                                    completedDownloads++
                                                }
                                                // update progress

                                                val progressRatio =
                                                        completedDownloads.toFloat() / filesToDownload.size
                                                val estRemaining = when {
                                                    // There is no estimate (-1) until 50 items have
                                                    // finished. After that the average time per item is
                                                    // multiplied by the items left. Example: 50 done in
                                                    // 100000 ms out of 200 gives 100000 / 50 = 2000 ms,
                                                    // times 150, which is 300000 ms.
                                                    completedDownloads < MIN_COUNT_FOR_DL_ESTIMATION -> -1L
                                                    else -> {
                                                        val timeRemaining =
                                                                System.currentTimeMillis() - startTime
                                                        (timeRemaining / completedDownloads) * (filesToDownload.size - completedDownloads)
                                                    }
                                                }
                                                statusUpdateDelegate(
                                                        VelriFenSyncState.DOWNLOADING,
                                                        isInstalled,
                                                        completedDownloads,
                                                        filesToDownload.size,
                                                        estRemaining,
                                                        progressRatio
                                                )
                                                // Emitting is skipped once the Single is disposed,
                                                // for example after the outer chain is cancelled.
                                                if (!emitter.isDisposed) {
                                                    if (state == TransferState.COMPLETED) {
                                                        emitter.onSuccess(s3Download to true)
                                                    } else {
                                                        // FAILED and CANCELED resolve with false rather than
                                                        // an error, so these items get no DB update and no
                                                        // retry.
                                                        emitter.onSuccess(s3Download to false)
                                                        Timber.e("Failed to download S3 id: ${s3Download.entryId}")
                                                    }
                                                }
                                            }
                                        } catch (e: Exception) {
                                            Timber.e(e, "Error while observing state changed")
                                            // An exception from the delegate or the emitter fails
                                            // this Single, which makes retry start the download
                                            // again.
                                            emitter.onError(e)
                                        }
                                    }

                                    override fun onProgressChanged(
                                            id: Int,
                                            bytesCurrent: Long,
                                            bytesTotal: Long
                                    ) {

                                    }

                                    override fun onError(id: Int, ex: Exception) {
                                        if (!emitter.isDisposed) {
                                            // The item is wrapped so that doOnError can report
                                            // which file failed.
                                            emitter.onError(DownloadException(s3Download, ex))
                                        }
                                    }
                                }
                        )
                    }
                            .subscribeOn(Schedulers.io())
                            .flatMapCompletable { (s3item, downloaded) ->
                                if (downloaded && s3item.table != null) {
                                    Completable.create { emitter ->
                                        val updateValues = ContentValues()
                                        // The flag column is set to "FALSE" only on the row whose
                                        // ID column equals entryId.
                                        updateValues.put(s3Download.flagColumn, "FALSE")
                                        VelriFenDAO.update(
                                                context,
                                                s3Download.table!!,
                                                updateValues,
                                                s3Download.getCOL_ID(),
                                                s3Download.entryId
                                        )
                                        emitter.onComplete()
                                    }.subscribeOn(Schedulers.from(dbInsertThread))
                                } else {
                                    // Items that did not complete, or that have no table, finish
                                    // without touching the database.
                                    Completable.complete()
                                }
                            }
                            .retry(REPEAT_COUNT)
                            .doOnError { err ->
                                Timber.e(err, "error occurred")
                                // This runs only after REPEAT_COUNT resubscriptions have also
                                // failed. Each resubscription repeats both the download and the DB
                                // update.
                                completedDownloads++
                                if (err is DownloadException) {
                                    val str = err.s3Item.s3URL
                                    EventReporter.reportFileSyncError(
                                            "FILE_FAILED_REQUEST",
                                            "Could not download in multiple tries",
                                            str.fileName
                                    )
                                    // Failures that are not a DownloadException, such as a DB
                                    // error, are logged but not sent to the event reporters.
                                    FlurryAgent.onError("ContentDownloadError", err.message!!, err)
                                }
                            }.onErrorComplete()
                }, false, MAX_DOWNLOAD_CONCURRENCY)
                .subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * retry(3) means up to four attempts per item.
         */
        private const val REPEAT_COUNT = 3L

        // Minimum number of downloaded items for the following algorithm to be calculating
        // download ETA
        private const val MIN_COUNT_FOR_DL_ESTIMATION = 50

        /**
         * At most four transfers are started at the same time.
         */
        private const val MAX_DOWNLOAD_CONCURRENCY = 4

        /**
         * These states end a transfer; only COMPLETED counts as a successful download.
         */
        internal val FINAL_TRANSFER_STATES = listOf(
                TransferState.FAILED,
                TransferState.COMPLETED,
                TransferState.CANCELED
        )
    }

}
