/*
 * Checks the headers the app attaches to its server requests. A local JDK HttpServer records the
 * headers of the one request it gets and answers with a success body. The app is pointed at it
 * through the base URL system property, and a single app-data call is made. tearDown clears the
 * property so later tests don't reach the stopped server.
 */
package com.velrifen.helper.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.velrifen.helper.DataTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @After
    public void tearDown() {
        System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY);
    }

    @Test
    public void requestsCarryTheAppHeaders() throws Exception {
        DataTestSupport.freshApp();
        // This value is expected back as the "updated" header, as its decimal string.
        HelperUtil.setLastUpdatedToken(1700000000L);
        AtomicReference<Headers> received = new AtomicReference<>();
        // Port 0 picks a free port, and the handler on "/" catches every path.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders());
            byte[] body = "{\"success\":true,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            // The declared length must equal the body's byte count before the body is written and
            // the exchange closed.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The property is set before the client is set up, so that client sends its requests
            // to this server.
            System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
            SSHttpHelper.setupInstance(HelperUtil.appContext).getRetrofitService().getAppData().execute();
        } finally {
            // execute() is synchronous, so by the time the server stops the handler has already
            // captured the headers.
            server.stop(0);
        }

        Headers headers = received.get();
        assertEquals("StorySlab", headers.getFirst("User-Agent"));
        assertNull(headers.getFirst("LoginUser-Agent"));
        assertEquals("1700000000", headers.getFirst("updated"));
        assertEquals("7", headers.getFirst("appID"));
    }
}
