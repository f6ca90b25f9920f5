package com.velrifen.helper.sync.periodicsync.models

/**
 * Response of VelriFenRetrofitService.getMessageCheck().
 */
data class MessageCheckResponse(val data: MessageCheckData)
