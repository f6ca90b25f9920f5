/*
 * Uploads a list of items to S3 and turns success into a WorkManager Result. Credentials come
 * first from the supplied resolver; then SyncFileUploader sends the files with them. The returned
 * Single emits success only after the upload completes and a short delay passes. A failure while
 * fetching credentials or uploading reaches the subscriber as an error, not as a failure Result.
 */
package com.velrifen.helper.sync.sync.upload

import android.content.Context

import androidx.work.ListenableWorker

import com.velrifen.helper.sync.models.AmazonS3Credentials
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.S3UploadItem
import com.velrifen.helper.sync.sync.utils.SyncUtils

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

open class VelriFenUploadSync (
        private val context: Context,
        private val syncFileUploader: SyncFileUploader,
        private val s3CredentialsResolver: (() -> AmazonS3Credentials)
) {

    /**
     * Wraps the blocking resolver call in a Single. It succeeds with the credentials or fails with
     * IllegalStateException. Emission is skipped if the subscriber has already disposed.
     */
    private fun fetchS3Creds(): Single<AmazonS3Credentials> {
        return Single.create<AmazonS3Credentials> {

            // Resolver failures are logged and, like missing credentials, end the upload with an error.
            val s3CredentialsResponse = try {
                s3CredentialsResolver.invoke()
            } catch (e: Exception) {
                Timber.e(e, "Error getting creds")
                null
            }

            if (s3CredentialsResponse != null) {
                if (!it.isDisposed) {
                    it.onSuccess(s3CredentialsResponse)
                }
            } else {
                if (!it.isDisposed) {
                    it.onError(IllegalStateException("Unable to retrieve s3 credentials"))
                }
            }
        }
    }

    /**
     * Nothing runs until the returned Single is subscribed. All work is placed on the io
     * scheduler.
     */
    fun startSync(filesToUpload: List<S3UploadItem>): Single<ListenableWorker.Result> {
        Timber.d("Starting upload...")

        HelperUtil.isFreshInstallation()

        // The emitted true selects the credential-and-upload branch below.
        return Single.create<Boolean> {
            if (!it.isDisposed) {
                it.onSuccess(true)
            }
        }.subscribeOn(Schedulers.io())
                .flatMap { newFiles ->
                    if (newFiles) {
                        // The upload starts only once credentials have been obtained.
                        fetchS3Creds().subscribeOn(Schedulers.io())
                                .flatMapCompletable { amazonS3Credentials ->
                                    val allUpdateCalls = listOf(uploadFiles(filesToUpload, amazonS3Credentials)
                                            .doOnComplete { }
                                    )

                                    // run calls in an interleaving way
                                    Completable.merge(allUpdateCalls)
                                }
                                .andThen(Single.just(ListenableWorker.Result.success()))
                    } else {
                        SyncUtils.storeSyncCompleted(context)
                        Single.just(ListenableWorker.Result.success())
                    }
                }
    }

    /**
     * Completion is held back by DELAY_SHUTDOWN_SECONDS. Delay runs on RxJava's computation
     * scheduler by default. Errors from the uploader pass through without the delay.
     */
    private fun uploadFiles(filesToUpload : List<S3UploadItem>, amazonS3Credentials: AmazonS3Credentials) : Completable {
        // The content sync's last-updated token is left alone: it tells the server which content
        // this device already has.
        return syncFileUploader.uploadFiles(filesToUpload, amazonS3Credentials)
            .delay(DELAY_SHUTDOWN_SECONDS, TimeUnit.SECONDS)
    }

    companion object {
        /**
         * Number of seconds that uploadFiles' completion is held back.
         */
        private const val DELAY_SHUTDOWN_SECONDS = 2L
    }
}
