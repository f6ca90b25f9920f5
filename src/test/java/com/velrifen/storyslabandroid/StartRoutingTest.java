/*
 * Checks where AuthenticationManager sends the app from its launcher, and how it treats a stored
 * user when the app comes back to the foreground. Each test prepares the device with
 * AppTestSupport.device, optionally stores a user with storeUser, then launches or drives a
 * ShortcodeScreen and reads the intents started through nextStarted. The user id and password
 * stored decide what the server these tests reach answers; the tests assert only the resulting
 * routing, the login state and the stored user. Because the routing reads the fresh-install flag,
 * tests that need the diagram set it with HelperUtil.setFreshInstallationCompleted before
 * launching.
 */
package com.velrifen.storyslabandroid;

import static com.velrifen.storyslabandroid.AppTestSupport.device;
import static com.velrifen.storyslabandroid.AppTestSupport.launch;
import static com.velrifen.storyslabandroid.AppTestSupport.nextStarted;
import static com.velrifen.storyslabandroid.AppTestSupport.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drarara.VelriFenPublicDemo.activity.RootDiagramActivity;
import com.velrifen.helper.Activities.AppExpirationActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.AuthenticationManager;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.storyslabandroid.activities.LoginActivity;
import com.velrifen.storyslabandroid.activities.ShortcodeScreen;
import com.velrifen.storyslabandroid.activities.update.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;

/** Where the app goes from its launcher: AuthenticationManager's routing and its gates. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Test
    public void aFreshInstallGoesFromTheLauncherToTheAppCodeScreen() throws Exception {
        device(false);
        launch();
        assertEquals(ShortcodeScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aStoredUserGoesToTheUpdateScreenOnAFreshInstallElseToTheDiagram() throws Exception {
        device(true);
        storeUser("42", "user@stand-in.example", "pump-A100");
        launch();
        assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The login state is read after routing, and it shows that the server accepted the stored
        // user before the update screen was chosen.
        assertEquals(AuthenticationManager.LOGIN_STATE.LOGIN_CHECKED, AuthenticationManager.getLoginState());

        // A second launch in the same test, with the fresh-install flag now set, must take the
        // same stored user to the diagram instead.
        HelperUtil.setFreshInstallationCompleted();
        launch();
        assertEquals(RootDiagramActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aStoredPasswordTheServerRefusesLogsOutToLoginWithTheError() throws Exception {
        device(true);
        storeUser("42", "user@stand-in.example", "an-old-password");
        launch();
        // The foreground check and the splash's own check both ask the server; the first refusal logs out.
        AppTestSupport.waitUntil(() -> !User.currentUserExists());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        boolean prompted = login.getBooleanExtra(AuthenticationManager.EXTRA_PROMPT_ERROR, false);
        // Every remaining start is drained, and each must be LoginActivity. The error flag is
        // OR-ed over all of them, since only one of the two checks needs to carry it.
        while ((login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            prompted |= login.getBooleanExtra(AuthenticationManager.EXTRA_PROMPT_ERROR, false);
        }
        assertTrue(prompted);
    }

    @Test
    public void anExpiredUserIsHeldOnTheExpirationScreenUntilADismissal() throws Exception {
        device(true);
        HelperUtil.setFreshInstallationCompleted();
        storeUser("43", "expired@stand-in.example", "pump-A100");
        launch();
        // The gate is started on top of the diagram.
        Intent gate = nextStarted();
        assertEquals(AppExpirationActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(RootDiagramActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The gate is built straight from its routed intent, so its own Back and dismissal
        // handling is tested without the router.
        ActivityController<AppExpirationActivity> expiration = Robolectric.buildActivity(AppExpirationActivity.class, gate).setup();
        expiration.get().onBackPressed();
        assertFalse(expiration.get().isFinishing());
        expiration.get().findViewById(R.id.textViewRemindLater).performClick();
        assertTrue(expiration.get().isFinishing());
        // Dismissing uses up the allowance, which the stored user then shows as "0".
        assertEquals("0", User.getLiveUser().getExpirationDismissalsAllowed());

        // With no dismissal left there is no way past it.
        expiration = Robolectric.buildActivity(AppExpirationActivity.class, gate).setup();
        // Rebuilt from the same intent, the gate reads the user with no dismissals left and hides
        // its remind-later option.
        assertEquals(android.view.View.GONE, expiration.get().findViewById(R.id.textViewRemindLater).getVisibility());
        expiration.get().onBackPressed();
        assertFalse(expiration.get().isFinishing());
    }

    @Test
    public void aDeactivatedAccountIsLoggedOutWhenTheAppComesBackToTheForeground() throws Exception {
        device(true);
        // Built before any user is stored, so creating the screen has no stored user to check;
        // only the return to the foreground does.
        ActivityController<ShortcodeScreen> screen = Robolectric.buildActivity(ShortcodeScreen.class).setup();
        storeUser("44", "deactivated@stand-in.example", "pump-A100");
        // The user leaves the app and comes back to it.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().resume();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The logout must carry the error flag so that LoginActivity shows why.
        assertTrue(login.getBooleanExtra(AuthenticationManager.EXTRA_PROMPT_ERROR, false));
        assertFalse(User.currentUserExists());
    }

    @Test
    public void aServerOutOfReachWhenTheAppComesBackLeavesTheUserSignedIn() throws Exception {
        device(true);
        ActivityController<ShortcodeScreen> screen = Robolectric.buildActivity(ShortcodeScreen.class).setup();
        storeUser("42", "user@stand-in.example", "pump-A100");
        int closedPort;
        // A port is bound and released at once, so nothing listens on it and every request to it
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, "http://localhost:" + closedPort + "/");
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on a thread is recorded instead of ending the run; the previous
        // handler is restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.restart().resume();
            // Real sleep for the background check to try the server and fail.
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
        assertTrue(User.currentUserExists());
    }
}
