/*
 * Logs the stored user in again synchronously and returns the raw Retrofit response. It chooses
 * SSO login when the user has both an OIDC ID and a token, and basic login otherwise.
 */
package com.velrifen.helper.auth

import android.content.Context

import com.google.gson.JsonObject
import com.velrifen.helper.R
import com.velrifen.helper.api.models.LoginRequest
import com.velrifen.helper.api.models.LoginSSORequest
import com.velrifen.helper.api.models.LoginUser
import com.velrifen.helper.models.User
import com.velrifen.helper.password.LocalPasswordRetrieval
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.SSHttpHelper

import retrofit2.Response

object SimpleAuthHelper {

    /**
     * Runs the call with execute(), which blocks the calling thread. It returns null when no
     * current user exists, and the network call can throw IOException.
     */
    fun authenticateUser(): Response<JsonObject>? {
        val user = User.getLiveUser()
        val preferences = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE)
        // The app_id saved in the TenantData preferences takes priority, and the bundled app_id
        // string resource is only the fallback.
        val appid = preferences.getString("app_id", HelperUtil.appContext.getString(R.string.app_id))
        if (!User.currentUserExists()) return null
        // If either OIDC value is null or empty, the code uses basic login with the email and the
        // locally stored password.
        return if (user.authProviderOidcID.isNullOrEmpty() || user.authProviderOidcToken.isNullOrEmpty()) {
            SSHttpHelper.getInstance().retrofitService.loginBasic(
                HelperUtil.getCmsEndpoint(false),
                LoginRequest(loginUser = LoginUser(appid!!, user.email, LocalPasswordRetrieval(HelperUtil.appContext).password))
            ).execute()
        } else {
            // SSO login sends only the stored OIDC token, together with a fixed state value.
            SSHttpHelper.getInstance().retrofitService
                .loginSSO(HelperUtil.getCmsEndpoint(false), LoginSSORequest(user.authProviderOidcToken!!, "1234")).execute()
        }
    }
}
