package com.velrifen.helper.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.api.models.LoginRequest;
import com.velrifen.helper.api.models.LoginUser;
import com.velrifen.helper.sync.models.ContentSyncData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @After
    public void tearDown() {
        System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY);
    }

    @Test
    public void everyEndpointComesFromTheOneServerSetting() {
        DataTestSupport.freshApp();
        assertEquals("http://localhost:8080/users/login", HelperUtil.getCmsEndpoint(false));

        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, "http://localhost:9/base");

        assertEquals("http://localhost:9/base/", HelperUtil.getApiEndpoint());
        assertEquals("http://localhost:9/base/pages/terms", HelperUtil.getTermsOfServiceURL());
        assertEquals("http://localhost:9/base", HelperUtil.getS3Endpoint());
    }

    @Test
    public void requestsCarryTheAppHeaders() throws Exception {
        DataTestSupport.freshApp();
        HelperUtil.setLastUpdatedToken(1700000000L);
        AtomicReference<Headers> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders());
            byte[] body = "{\"success\":true,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
            SSHttpHelper.setupInstance(HelperUtil.appContext).getRetrofitService().getAppData().execute();
        } finally {
            server.stop(0);
        }

        Headers headers = received.get();
        assertEquals("StorySlab", headers.getFirst("User-Agent"));
        assertNull(headers.getFirst("LoginUser-Agent"));
        assertEquals("1700000000", headers.getFirst("updated"));
        assertEquals("7", headers.getFirst("appID"));
    }

    @Test
    public void contentSyncFromTheStandInParsesWithTranslations() throws Exception {
        DataTestSupport.freshApp();
        StandInServer standIn = new StandInServer(0);
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, standIn.start());
        try {
            VelriFenRetrofitService api = SSHttpHelper.setupInstance(HelperUtil.appContext).getRetrofitService();
            JsonObject login = api.loginBasic(HelperUtil.getCmsEndpoint(false),
                    new LoginRequest(new LoginUser("7", "user@stand-in.example", "pump-A100"), 1)).execute().body();
            assertTrue(login.get("success").getAsBoolean());

            ContentSyncData data = api.getContentSync().execute().body().getData();

            assertEquals("Pumpe A100", data.getProductTranslations().get(0).getContent());
            assertEquals("3", data.getProductTranslations().get(0).getForeignKey());
            assertTrue(api.getContentUpdateCheck().execute().body().haveFilesChangedSinceLastSync());
            assertTrue(api.getSearchTerms(0).execute().body().getData().getContentFileSearchTerms().size() > 0);
        } finally {
            standIn.stop();
        }
    }
}
