package com.velrifen.helper.utilities

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velrifen.helper.DataTestSupport
import com.velrifen.helper.api.models.LoginRequest
import com.velrifen.helper.api.models.LoginUser
import com.velrifen.helper.models.FormSubmission
import com.velrifen.helper.models.HomebrewAnalyticsEntry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/**
 * Every call of the app's Retrofit service, as SSHttpHelper builds it from the server setting,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VelriFenRetrofitServiceTest {

    private val server = StandInServer(0)
    private lateinit var baseUrl: String

    @Before
    fun startServer() {
        baseUrl = server.start()
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, baseUrl)
        DataTestSupport.freshApp()
        SSHttpHelper.setupInstance(HelperUtil.appContext)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY)
    }

    @Test
    fun eachCallIsAnsweredAndWhatIsSentIsStored() = runBlocking {
        val api = SSHttpHelper.getInstance().retrofitService
        val application = api.getAppDataBySubdomain("demo").execute().body()!!.getAsJsonObject("data").getAsJsonObject("Application")
        assertEquals("7", application["id"].asString)
        val sso = api.getAppData().execute().body()!!.getAsJsonObject("data").getAsJsonObject("SsoEndpoints")
        assertEquals(baseUrl + "oidc/token", sso.getAsJsonArray("OpenIdConnect")[0].asJsonObject["token_endpoint"].asString)

        // Before signing in the content is closed; a wrong password is refused, the right one signs in.
        assertEquals(401, api.getContentSync().execute().code())
        assertEquals(401, api.loginBasic(HelperUtil.getCmsEndpoint(false), LoginRequest(LoginUser("7", "user@stand-in.example", "wrong"))).execute().code())
        val user = api.loginBasic(HelperUtil.getCmsEndpoint(false), LoginRequest(LoginUser("7", "user@stand-in.example", "pump-A100"))).execute()
        assertEquals("42", user.body()!!.getAsJsonObject("data")["id"].asString)

        assertTrue(api.getContentUpdateCheck().execute().body()!!.haveFilesChangedSinceLastSync())
        val sync = api.getContentSync().execute().body()!!.data!!
        assertEquals(9, sync.contentFiles.size)
        assertEquals(baseUrl + "app-content/7/pump-a100-brochure.pdf", sync.contentFiles[0].fullPath)
        assertEquals("Pumpe A100", sync.productTranslations[0].content)
        assertEquals("3", sync.productTranslations[0].foreignKey)
        assertEquals("us-east-1:00000000-0000-4000-8000-000000000007", api.getS3Credentials().execute().body()!!.data.credentials.identityPoolId)
        val firstPage = api.getSearchTerms(0).execute().body()!!.data
        val lastPage = api.getSearchTerms(firstPage.contentFileSearchTerms.size).execute().body()!!.data
        assertTrue(firstPage.hasMoreData)
        assertEquals(5, firstPage.contentFileSearchTerms.size + lastPage.contentFileSearchTerms.size)
        assertFalse(lastPage.hasMoreData)

        // The "updated" header carries the last sync time, after which nothing changed.
        HelperUtil.setLastUpdatedToken(HelperUtil.getSecSince1970())
        assertFalse(api.getContentUpdateCheckSuspended().haveFilesChangedSinceLastSync())
        assertFalse(api.getAppUpdateCheck().appUpdate)
        assertEquals("Welcome", api.getMessageCheck().data.messages.single().title)

        val gson = Gson()
        val entries = JsonArray().apply {
            add(gson.toJsonTree(HomebrewAnalyticsEntry(42, 7, 102, null, 1700001000L, "content", true, false)))
        }
        val saved = api.sendAnalytics(entries).execute().body()!!.getAsJsonObject("data")
        assertEquals("1700001000", saved["maxEventTimestampSaved"].asString)
        assertEquals(102, server.analytics().single()["touchRemoteID"].asInt)
        assertEquals("1", api.getTrendingItems().data.userTrendItems.trendItems.single { it.id == "102" }.count)

        val forms = JsonArray().apply {
            add(gson.toJsonTree(FormSubmission(42, "contact", 1700000000, 1700000100, JsonObject().apply { addProperty("name", "Dana") }, true)))
        }
        assertTrue(api.sendFormSubmissions(forms).execute().body()!!["success"].asBoolean)
        assertEquals("contact", server.forms().single()["form_key"].asString)

        api.deletePersonalFile("109")
        assertEquals(listOf("109"), server.deletedPersonalFiles())
        assertEquals(8, api.getContentSync().execute().body()!!.data!!.contentFiles.size)
    }
}
