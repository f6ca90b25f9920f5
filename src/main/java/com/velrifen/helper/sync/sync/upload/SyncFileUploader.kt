/*
 * Uploads local files to S3 through a TransferUtility built from the given credentials. Each file
 * becomes a Single driven by the transfer listener: COMPLETED resolves true, FAILED or CANCELED
 * resolve false, and a listener error becomes an UploadException. Successful files then pass
 * through a Completable on the shared single-thread executor. Per-file errors are logged, reported
 * and turned into completion, so one failed file never ends the batch.
 */
package com.velrifen.helper.sync.sync.upload

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.flurry.android.FlurryAgent
import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.utilities.D
import com.velrifen.helper.utilities.EventReporter
import com.velrifen.helper.utilities.S3UploadItem
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * transferUtilityResolver is called once per uploadFiles call, so all files of one batch share a
 * single TransferUtility.
 */
class SyncFileUploader(
    private val context: Context,
    private val transferUtilityResolver: (AmazonS3Credentials) -> TransferUtility
) {
    companion object {
        /**
         * Passed as maxConcurrency to flatMapCompletable, so at most four file uploads are in
         * flight; the fifth starts only when one of them finishes.
         */
        private const val MAX_DOWNLOAD_CONCURRENCY = 4

        /**
         * States after which a transfer no longer changes; onStateChanged ignores every other
         * state, such as IN_PROGRESS or WAITING.
         */
        internal val FINAL_TRANSFER_STATES = listOf(
            TransferState.FAILED,
            TransferState.COMPLETED,
            TransferState.CANCELED
        )
    }

    /**
     * One thread shared by every batch on this instance, so success handling for all files runs
     * one at a time.
     */
    internal val dbInsertThread: ExecutorService = Executors.newSingleThreadExecutor()

    // Uploads all files to S3, at most MAX_DOWNLOAD_CONCURRENCY at a time, on the io scheduler.
    // Failed uploads are logged and reported, then skipped so the remaining files still upload.
    fun uploadFiles(
        filesToUpload: List<S3UploadItem>,
        amazonS3Credentials: AmazonS3Credentials
    ): Completable {
        var completedUpload = 0
        val startTime = System.currentTimeMillis()

        // Runs when uploadFiles is called, not when the returned Completable is subscribed.
        val transferUtility = transferUtilityResolver(amazonS3Credentials)
        // An empty list completes at once without creating a TransferUtility listener or starting
        // any upload.
        return Flowable.fromIterable(filesToUpload)
            .flatMapCompletable({ s3Upload ->
                Single.create<Pair<S3UploadItem, Boolean>> { emitter ->
                    val filetoUpload = File(s3Upload.filePath)

                    // The transfer starts only when this Single is subscribed, on an io thread
                    // because of the subscribeOn below, with empty metadata and a private ACL.
                    transferUtility.upload(
                        s3Upload.s3URL.bucket,
                        s3Upload.s3URL.key,
                        filetoUpload,
                        ObjectMetadata(),
                        CannedAccessControlList.Private,
                        object : TransferListener {
                            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                                D.debug( "on progress changed:" + bytesCurrent )
                            }

                            override fun onStateChanged(id: Int, state: TransferState) {
                                D.debug( "on state changed:" + state )

                                // errors while handling the state change are logged and passed on to the emitter
                                try {
                                    // The listener fires for every state change, but only a final
                                    // state resolves the Single.
                                    if (state in FINAL_TRANSFER_STATES) {
                                        if (state == TransferState.COMPLETED) {
                                            completedUpload++
                                        }
                                        // Skips emitting once the downstream is disposed, for
                                        // example after the batch subscription was cancelled.
                                        if (!emitter.isDisposed) {
                                            if (state == TransferState.COMPLETED) {
                                                emitter.onSuccess(Pair(s3Upload, true))
                                            } else {
                                                // FAILED or CANCELED give false, so the file skips
                                                // the database step and completes silently, without
                                                // the reporting that onError triggers.
                                                emitter.onSuccess(Pair(s3Upload, false))
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e, "Error while observing state changed")
                                    // This error is not an UploadException, so doOnError only logs
                                    // it.
                                    emitter.onError(e)
                                }
                            }

                            // Listener errors reach doOnError as UploadException, which carries
                            // the item for reporting.
                            override fun onError(id: Int, ex: Exception) {
                                if (!emitter.isDisposed) {
                                    // wrap the error together with the item that failed
                                    emitter.onError(UploadException(s3Upload, ex))
                                }
                            }
                        }
                    )
                }
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable({
                        // second is true only when the transfer ended COMPLETED.
                        if (it.second) {
                            // the single-thread executor serializes database work
                            Completable.create {
                                // Completes at once; the subscribeOn below makes that completion
                                // happen on dbInsertThread.
                                it.onComplete()
                            }
                                .subscribeOn(Schedulers.from(dbInsertThread))
                        } else {
                            Completable.complete()
                        }
                    })
                    .doOnError { e ->
                        Timber.e(e, "error occurred")
                        // The counter is bumped for errored files too, on top of COMPLETED
                        // transfers; false results from FAILED or CANCELED are not counted.
                        completedUpload++
                        if (e is UploadException) {
                            // Only listener errors carry the item, so only they are reported with
                            // the file name.
                            EventReporter.reportFileSyncError("FILE_FAILED_REQUEST", "Could not upload in multiple tries", e.s3Item.s3URL.fileName)
                            FlurryAgent.onError("ContentDownloadError", e.message!!, e)
                        }
                    }
                    .onErrorComplete()
            }, false, MAX_DOWNLOAD_CONCURRENCY)
            .subscribeOn(Schedulers.io())
    }
}
