/*
 * Checks the tenant code screen on a device with no tenant stored. A known code, typed with a
 * leading space and a capital letter, must show the loading layout and open LoginActivity exactly
 * once. It must also store the tenant's app id, subdomain and highlight colour. An unknown code
 * must show the invalid-code alert, keep the screen open and store nothing in TenantData.
 */
package com.velrifen.storyslabandroid;

import static com.velrifen.storyslabandroid.AppTestSupport.device;
import static com.velrifen.storyslabandroid.AppTestSupport.nextStarted;
import static com.velrifen.storyslabandroid.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.velrifen.storyslabandroid.activities.LoginActivity;
import com.velrifen.storyslabandroid.activities.ShortcodeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tenant app code: the stand-in knows "demo". */
@RunWith(RobolectricTestRunner.class)
public class ShortcodeScreenTest {

    @Test
    public void aKnownCodeStoresTheTenantAndOpensLogin() throws Exception {
        Application app = device(false);
        ShortcodeScreen screen = Robolectric.setupActivity(ShortcodeScreen.class);
        EditText code = screen.findViewById(R.id.shortcode_textview);
        // " Demo" differs from the known "demo" only by the leading space and the capital, so the
        // screen must trim the code and ignore its case.
        code.setText(" Demo");
        // Enter submits once, on key up.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Without the up event the code is not submitted; the down event alone submits nothing.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The loading layout shows at once, before the server answers.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingLayout).getVisibility());

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After a further second of background work and main-thread tasks, no second activity may
        // have started. This catches a code sent twice.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        SharedPreferences tenant = app.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
        assertEquals("7", tenant.getString("app_id", null));
        assertEquals("demo", tenant.getString("subdomain", null));
        // The highlight colour comes from the server's answer and is stored next to the app id and
        // subdomain.
        assertEquals("#005597", tenant.getString("app_highlight_color", null));
    }

    @Test
    public void anUnknownCodeShowsTheErrorAndStays() throws Exception {
        Application app = device(false);
        ShortcodeScreen screen = Robolectric.setupActivity(ShortcodeScreen.class);
        ((EditText) screen.findViewById(R.id.shortcode_textview)).setText("nosuchcode");
        // This path submits through the button instead of the Enter key.
        screen.findViewById(R.id.submitButton).performClick();

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_code_invalid_error), shadowOf(error).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // Nothing at all was written to TenantData after the rejected code.
        assertEquals(0, app.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getAll().size());
    }
}
