/*
 * The server sends hasChanges as a string, not a JSON boolean.
 */
package com.velrifen.helper.sync.models

import com.google.gson.annotations.SerializedName

data class ContentSyncCheckResponseData(@SerializedName("hasChanges") val hasChanges: String)
