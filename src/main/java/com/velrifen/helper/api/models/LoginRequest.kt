/*
 * Gson request body for basic login, nesting the user under "User".
 */
package com.velrifen.helper.api.models

import com.google.gson.annotations.SerializedName

class LoginRequest(@field:SerializedName("User") val loginUser: LoginUser, @field:SerializedName("terms") val terms: Int = 0)
