/*
 * Helpers shared by the app-level tests. There is one StandInServer for the whole JVM, started on
 * first use, and a freshly reset app for each test, optionally with tenant preferences. Other
 * helpers store a live user together with a password and launch the launcher activity. waitUntil
 * polls the main looper until a condition holds or about five seconds pass, and the tests build
 * their asynchronous checks on it.
 */
package com.velrifen.storyslabandroid;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.models.User;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The app against the stand-in server, on a device that may hold a tenant and a user. */
final class AppTestSupport {

    /**
     * The server's base URL. It is static, so later tests reuse the server that the first call
     * started.
     */
    private static String server;

    /** The stand-in (started once) as the app's server, and a fresh device; a stored tenant when asked. */
    static Application device(boolean withTenant) throws IOException {
        // Only the first call starts a server; later calls reuse it.
        if (server == null) {
            server = new StandInServer(0).start();
        }
        // Set again on every call, because other tests clear this property when they finish.
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, server);
        Application app = (Application) DataTestSupport.freshApp();
        if (withTenant) {
            // The app id "7" and subdomain "demo" are written the same way the tests expect the
            // tenant code screen to store them.
            app.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().putString("app_id", "7").putString("subdomain", "demo").apply();
        }
        // The request headers (device id, tenant) are read when a client is made, as the screens do.
        new SSHttpHelper(app);
        return app;
    }

    static String serverUrl() {
        return server;
    }

    static void storeUser(String id, String email, String password) {
        User user = new User();
        user.setId(id);
        user.setEmail(email);
        // The password is kept through LocalPasswordRetrieval rather than on the user;
        // SecureSectionTest relies on it to open a protected section.
        User.storeAsLiveUser(user);
        new LocalPasswordRetrieval(HelperUtil.appContext).setPassword(password);
    }

    /** Opens the launcher activity as a user does and lets the splash run. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, and the activity class is resolved by name,
        // so this works whichever activity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper by 1.5 seconds of simulated time, so the splash's delayed steps
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    /** Runs the main thread while the app waits on the network, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. The loop returns quietly if the condition
        // never holds, so callers assert afterwards. Each sleep gives background network threads
        // time to run, and idle then runs what they posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app starts. */
    static Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda hand the intent it found back out.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // waitUntil returns even when nothing started, so the null case fails here with a message.
        assertNotNull("no activity started", started[0]);
        return started[0];
    }
}
