/*
 * Builds the content sync and the upload sync on demand. Each gets its helpers plus lambdas that
 * make the server calls only when the sync invokes them. Every property is a getter, so each read
 * yields new objects: two reads of velriFenSync give two independent syncs with separate helpers.
 * Because api is also a getter, each lambda looks up the Retrofit service at the moment it runs,
 * not when the sync is built.
 */
package com.velrifen.helper.sync.sync

import android.content.Context
import com.velrifen.helper.auth.SimpleAuthHelper
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter
import com.velrifen.helper.sync.sync.auth.AmazonTransferUtilityHelper
import com.velrifen.helper.sync.sync.download.SyncFileDownloader
import com.velrifen.helper.sync.sync.modelstore.SyncModelStoreHelper
import com.velrifen.helper.sync.sync.searchterms.SearchTermsSyncHelper
import com.velrifen.helper.sync.sync.upload.SyncFileUploader
import com.velrifen.helper.sync.sync.upload.VelriFenUploadSync
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.SSHttpHelper

/**
 * Wires the content sync and the upload job to the app's server: every network step is a blocking
 * call on the app's Retrofit service, run on the sync's io threads.
 */
object SyncProvider {

    private val context: Context
        get() = HelperUtil.appContext

    private val api
        get() = SSHttpHelper.getInstance().retrofitService

    /**
     * The method references below bind this new helper when the sync is constructed, so one sync
     * keeps one helper for its whole run.
     */
    private val transferUtilityHelper
        get() = AmazonTransferUtilityHelper(context)

    /**
     * A missing body yields null for content and credentials and false for the update check. On a
     * fresh install the check answers true before any request is made.
     */
    val velriFenSync: VelriFenSync
        get() = VelriFenSync(
            context,
            SyncModelStoreHelper(context),
            SyncFileDownloader(context, transferUtilityHelper::getTransferUtilityWithS3Creds),
            PersonalFileDeleter.getInstance(context),
            SearchTermsSyncHelper(context),
            contentDataResolver = { api.getContentSync().execute().body() },
            s3CredentialsResolver = { api.getS3Credentials().execute().body()?.data?.credentials },
            newFilesCheckResolver = {
                HelperUtil.isFreshInstallation()
                        || api.getContentUpdateCheck().execute().body()?.haveFilesChangedSinceLastSync() == true
            },
            searchTermsResolver = { offset -> api.getSearchTerms(offset).execute().body()!! },
            authenticateResolver = { SimpleAuthHelper.authenticateUser()?.isSuccessful == true }
        )

    /**
     * This credentials lambda uses !!, so a missing body throws from the lambda instead of
     * returning null as s3CredentialsResolver does.
     */
    val velriFenUpload: VelriFenUploadSync
        get() = VelriFenUploadSync(
            context,
            SyncFileUploader(context, transferUtilityHelper::getTransferUtilityWithS3Creds),
            { api.getS3Credentials().execute().body()!!.data.credentials }
        )
}
