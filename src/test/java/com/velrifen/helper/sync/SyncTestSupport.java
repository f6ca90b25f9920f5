/*
 * Prepares sync tests. It offers a JUnit rule that runs a StandInServer per test, and signedIn,
 * which points a fresh app at that server, logs in user 42 and installs a synchronous test
 * WorkManager. Further helpers drive enqueued unique work, run the auto-login, reset the login
 * state and poll a condition. signedIn must come before runUniqueWork, since the test driver acts
 * on the WorkManager signedIn installs. StandIn.after clears the server URL property so it doesn't
 * carry over into the next test.
 */
package com.velrifen.helper.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.launcher.ActivityLauncherDelegate;
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager;
import com.velrifen.helper.models.User;
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.utilities.AuthenticationManager;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** A fresh app talking to a running stand-in, signed in as its user 42, on a test WorkManager. */
public final class SyncTestSupport {

    /** A stand-in server for each test: started before it, stopped after it with the app's server setting cleared. */
    public static final class StandIn extends ExternalResource {
        /**
         * Assigned in before, so tests may read it only once the rule has started.
         */
        public StandInServer server;

        @Override
        protected void before() throws Exception {
            server = new StandInServer(0);
            server.start();
        }

        @Override
        protected void after() {
            server.stop();
            // Clears the property signedIn set, so a later test in the same JVM doesn't reach this
            // stopped server.
            System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY);
        }
    }

    public static Context signedIn(StandInServer standIn) throws Exception {
        Context app = DataTestSupport.freshApp();
        // The base URL property is set before SSHttpHelper.setupInstance runs.
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, standIn.baseUrl());
        SSHttpHelper.setupInstance(app);
        // Sets PersonalFileDeleter's static INSTANCE field to null through reflection, so an
        // instance left from an earlier test's app isn't reused.
        Field deleter = PersonalFileDeleter.class.getDeclaredField("INSTANCE");
        deleter.setAccessible(true);
        deleter.set(null, null);
        User.storeAsLiveUser(DataTestSupport.fromJson("{\"id\":\"42\",\"email\":\"user@stand-in.example\"}", User.class));
        // The password the login sends; tests overwrite it with another value to force a failed
        // login.
        new LocalPasswordRetrieval(app).setPassword("pump-A100");
        // Every launcher intent targets plain Activity, so code that starts the diagram,
        // shortcode, update or login screen can build its intent here.
        ActivityLauncherDelegateManager.setDelegate(new ActivityLauncherDelegate() {
            public Intent getDiagramActivityIntent(Context c) { return new Intent(c, Activity.class); }
            public Intent getShortcodeScreenIntent(Context c) { return new Intent(c, Activity.class); }
            public Intent getUpdateActivityIntent(Context c) { return new Intent(c, Activity.class); }
            public Intent getLoginActivityIntent(Context c) { return new Intent(c, Activity.class); }
        });
        // SynchronousExecutor runs the work on the calling thread, so a worker finishes within the
        // driver call or looper idle that releases it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build());
        return app;
    }

    /** Lets the unique work's pending request pass its network constraint and waits until it has finished. */
    public static WorkInfo runUniqueWork(Context app, String name) throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        UUID id = null;
        // Picks an unfinished request under the name; when several exist, the last one in the
        // returned order wins.
        for (WorkInfo info : workManager.getWorkInfosForUniqueWork(name).get()) {
            if (!info.getState().isFinished()) {
                id = info.getId();
            }
        }
        // Marks the request's constraints met, so work held back by its network constraint can
        // run.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(id);
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = workManager.getWorkInfoById(id).get();
            // At the deadline the info is returned in whatever state it has, and the caller's
            // state assertion reports the timeout.
            if (info.getState().isFinished() || System.currentTimeMillis() > deadline) {
                return info;
            }
            Thread.sleep(50);
        }
    }

    /** Runs the app's auto-login, after which the timer's uploads are allowed. */
    public static void loginChecked(Context app) throws Exception {
        // commit writes the subdomain before returning, so it is stored before the auto-login
        // starts.
        app.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().putString("subdomain", "demo").commit();
        // The login runs on a freshly built activity; await then idles the looper until the state
        // reaches LOGIN_CHECKED.
        AuthenticationManager.getInstance().autoLoginAndUpdateCheck(Robolectric.buildActivity(Activity.class).setup().get());
        await(() -> AuthenticationManager.getLoginState() == AuthenticationManager.LOGIN_STATE.LOGIN_CHECKED);
    }

    public static void loggedOut() throws Exception {
        // Sets the private static loginState back to NOT_CHECKED through reflection, so later
        // checks see an unchecked login.
        Field state = AuthenticationManager.class.getDeclaredField("loginState");
        state.setAccessible(true);
        state.set(null, AuthenticationManager.LOGIN_STATE.NOT_CHECKED);
    }

    /** Waits (running the main looper) until the condition holds, at most 60 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Unlike the product tests' waitFor, this idles without advancing the clock, so delayed
        // posts don't run. It throws AssertionError after 60 s.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
