/*
 * Runs a background heartbeat. It needs a current user and a successful re-authentication, then
 * checks the server for an app update, new messages and content changes, refreshes trends and
 * schedules a single sync. On dynamic tenants it also stores where the main screen CSV lives on
 * disk. Messages go to MobileMessage, the update response goes to AppUpdateSyncHelper, and both
 * flags are returned as output data.
 */
package com.velrifen.helper.sync.periodicsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.velrifen.helper.R
import com.velrifen.helper.auth.SimpleAuthHelper
import com.velrifen.helper.dbagents.ContentCategoryDAO
import com.velrifen.helper.dbagents.ContentFileCategoryDAO
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.models.MobileMessage
import com.velrifen.helper.models.User
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.sync.appupdate.AppUpdateSyncHelper
import com.velrifen.helper.sync.models.ContentSyncCheckResponse
import com.velrifen.helper.sync.periodicsync.models.AppUpdateCheckResponse
import com.velrifen.helper.sync.periodicsync.models.MessageCheckData
import com.velrifen.helper.sync.periodicsync.models.MessageCheckResponse
import com.velrifen.helper.trends.TrendUpdater
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.SSHttpHelper
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

class HeartbeatSyncWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Both api and trendManager use the same retrofitService from the SSHttpHelper instance.
     */
    private val api = SSHttpHelper.getInstance().retrofitService

    val trendManager = TrendUpdater(SSHttpHelper.getInstance().retrofitService)

    companion object {
        const val KEY_HAS_APP_UPDATE = "has_app_update"
        const val KEY_HAS_NEW_MESSAGES = "has_new_messages"

        // Shared by every worker instance in the process; this file only ever sets it to true,
        // right after the CSV path is stored.
        var csvHasBeenUpdated = false
    }

    override suspend fun doWork(): Result {
        return try {

            // Without a current user or a successful authentication there is nothing to check, so
            // the run fails before any server call.
            if (!User.currentUserExists()) {
                return Result.failure()
            }

            val isAuthenticated = SimpleAuthHelper.authenticateUser()

            if (isAuthenticated == null)
            {
                return Result.failure()
            }

            if (isAuthenticated.isSuccessful == false)
            {
                return Result.failure()
            }


            // 1. Call the API for lightweight apk app update check.
            val updateResponse: AppUpdateCheckResponse = api.getAppUpdateCheck()

            // 2. Call the API for lightweight app message update check.
            val responseMessageCheck: MessageCheckResponse = api.getMessageCheck()
            val messageData: MessageCheckData = responseMessageCheck.data

            // 3. Call the API for lightweight content update check.
            val responseContentAvailabilityCheckResponse: ContentSyncCheckResponse = api.getContentUpdateCheckSuspended()

            // 4. Call the API for trend updates
            runBlocking {
                // Trends are refreshed only after all three checks have succeeded; an
                // HttpException from any check skips this and every later step.
                trendManager.updateTrends()
            }

            // 5. Schedule a single sync
            VelriFenSyncHelper.scheduleSingleSync(context)


            val appContext = HelperUtil.appContext
            // Only tenants whose isDynamicTenant resource is true store the CSV path; other
            // tenants skip fetchMainCSV entirely.
            if (appContext.resources.getBoolean(R.bool.isDynamicTenant) == true)
            {
                fetchMainCSV()
            }


            // 6. And send notifications; with no messages reported the stored ones are removed
            MobileMessage.considerReceivedMessages(context, if (messageData.hasMessages) messageData.messages else emptyList())


            // Runs after the messages step, so an exception thrown while handling messages leaves
            // the update information unchanged.
            AppUpdateSyncHelper.updateAppUpdateInformation(context, updateResponse)


            // For example, an available update and no messages give has_app_update=true and
            // has_new_messages=false.
            Result.success(
                Data.Builder().apply {
                    putBoolean(KEY_HAS_APP_UPDATE, updateResponse.appUpdate)
                    putBoolean(KEY_HAS_NEW_MESSAGES, messageData.hasMessages)
                }.build()
            )

        } catch (e: HttpException) {
            // Only HttpException becomes a failure here; any other exception is not caught by
            // doWork.
            Result.failure()
        }
    }


    /**
     * Stores the local path of the first file in the "Main Screen - CSV" category under
     * "main_csv_local_file_location" in the "TenantData" preferences, then raises
     * csvHasBeenUpdated. A missing category, file or ID list is only logged.
     */
    private fun fetchMainCSV() {

        try {
            val fileCategory = ContentCategoryDAO.getCategoryForName(HelperUtil.appContext, "Main Screen - CSV")
            val contentFileIDs = ContentFileCategoryDAO.getCategoryFileIDs(HelperUtil.appContext, fileCategory.id)
            // An empty ID list throws here, and a null file fails at the !! below; both are caught
            // before csvHasBeenUpdated is set, so the flag keeps its old value.
            val csvFile = ContentFileDAO.getContentFileForID(HelperUtil.appContext, contentFileIDs[0])

            val csvFilex = csvFile?.getLocaFile(HelperUtil.appContext)

            val sharedPref = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE)

            sharedPref.edit().putString("main_csv_local_file_location", csvFilex!!.absolutePath).apply()

            csvHasBeenUpdated = true
        }
        catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
