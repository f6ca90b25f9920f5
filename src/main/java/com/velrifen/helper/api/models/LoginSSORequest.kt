/*
 * Gson request body for SSO login, carrying an ID token, a state value and terms.
 */
package com.velrifen.helper.api.models

import com.google.gson.annotations.SerializedName

class LoginSSORequest(@field:SerializedName("id_token") val idToken: String, @field:SerializedName("state") val state: String, @field:SerializedName("terms") val terms: Int = 0)
