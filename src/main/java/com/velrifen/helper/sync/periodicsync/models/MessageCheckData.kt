package com.velrifen.helper.sync.periodicsync.models

import com.velrifen.helper.models.MobileMessage

/**
 * Each message arrives wrapped as {"MobileMessage":{...}} (MobileMessageTypeAdapter).
 */
data class MessageCheckData(val hasMessages: Boolean, val messages: List<MobileMessage>)
