package com.velrifen.helper.sync.periodicsync.models

/**
 * Response of VelriFenRetrofitService.getAppUpdateCheck().
 */
data class AppUpdateCheckResponse(val appUpdate: Boolean)
