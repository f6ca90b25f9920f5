/*
 * Retrofit interface for the backend. Methods returning Call must be executed or enqueued by the
 * caller, while the suspend ones run in a coroutine and return the parsed body directly. Bodies
 * are parsed into JsonObject or the sync, update, message and trend models by the converter the
 * Retrofit instance is built with.
 */
package com.velrifen.helper.utilities

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velrifen.helper.api.models.LoginRequest
import com.velrifen.helper.api.models.LoginSSORequest
import com.velrifen.helper.sync.models.AmazonS3CredentialsContainer
import com.velrifen.helper.sync.models.ContentSync
import com.velrifen.helper.sync.models.ContentSyncCheckResponse
import com.velrifen.helper.sync.models.SearchTermsResponse
import com.velrifen.helper.sync.periodicsync.models.AppUpdateCheckResponse
import com.velrifen.helper.sync.periodicsync.models.MessageCheckResponse
import com.velrifen.helper.trends.models.TrendingResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The backend's API. Paths are relative to HelperUtil.getApiEndpoint(); the login calls take the
 * full URL from HelperUtil.getCmsEndpoint().
 */
interface VelriFenRetrofitService {

    @POST
    fun login(@Url url: String, @Body body: JsonObject): Call<JsonObject>

    @POST
    fun loginBasic(@Url url: String, @Body body: LoginRequest): Call<JsonObject>

    @POST
    fun loginSSO(@Url url: String, @Body body: LoginSSORequest): Call<JsonObject>

    @GET("api/app")
    fun getAppData(): Call<JsonObject>

    @GET("api/app/{subdomain}")
    fun getAppDataBySubdomain(@Path("subdomain") subdomain: String): Call<JsonObject>

    @GET("api/sync/check")
    fun getContentUpdateCheck(): Call<ContentSyncCheckResponse>

    /**
     * Same request as getContentUpdateCheck, for coroutine callers; a non-2xx answer throws
     * retrofit2.HttpException instead of returning a Response.
     */
    @GET("api/sync/check")
    suspend fun getContentUpdateCheckSuspended(): ContentSyncCheckResponse

    @GET("api/sync")
    fun getContentSync(): Call<ContentSync>

    @GET("api/sync/credentials")
    fun getS3Credentials(): Call<AmazonS3CredentialsContainer>

    /**
     * offset goes out as a query parameter, e.g. offset 100 requests
     * api/sync/searchterms?offset=100.
     */
    @GET("api/sync/searchterms")
    fun getSearchTerms(@Query("offset") offset: Int): Call<SearchTermsResponse>

    /** Throws retrofit2.HttpException unless the server answers 2xx. */
    @DELETE("api/personal-files/{id}")
    suspend fun deletePersonalFile(@Path("id") contentId: String)

    @GET("api/app/update-check")
    suspend fun getAppUpdateCheck(): AppUpdateCheckResponse

    @GET("api/messages/check")
    suspend fun getMessageCheck(): MessageCheckResponse

    @GET("api/trends")
    suspend fun getTrendingItems(): TrendingResponse

    /**
     * Both post a whole batch as one JSON array and read the reply as a JsonObject.
     */
    @POST("api/analytics")
    fun sendAnalytics(@Body entries: JsonArray): Call<JsonObject>

    @POST("api/forms")
    fun sendFormSubmissions(@Body submissions: JsonArray): Call<JsonObject>
}
