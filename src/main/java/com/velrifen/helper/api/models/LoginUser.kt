package com.velrifen.helper.api.models

import com.google.gson.annotations.SerializedName

/**
 * The "User" object of a basic login, as LoginActivity builds it by hand.
 */
class LoginUser(
    @field:SerializedName("application_id") val appId: String,
    @field:SerializedName("email") val email: String?,
    @field:SerializedName("password") val password: String?
)
