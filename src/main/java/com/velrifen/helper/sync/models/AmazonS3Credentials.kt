/*
 * Credentials returned by the server; Gson maps the capitalised JSON keys onto these fields.
 */
package com.velrifen.helper.sync.models

import com.google.gson.annotations.SerializedName

data class AmazonS3Credentials(@SerializedName("IdentityId") val identityId: String,
                               @SerializedName("IdentityPoolId") val identityPoolId: String,
                               @SerializedName("Token") val token: String)
