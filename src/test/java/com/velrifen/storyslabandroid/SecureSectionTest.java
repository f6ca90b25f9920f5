/*
 * Drives AppBarHierarchyLauncher on a ShortcodeScreen to show that the dealers section is gated by
 * a password prompt. device(true) prepares the app, storeUser stores a user together with a
 * password, and answer types into the prompt and presses OK. The first test answers wrongly,
 * expects a toast and no started activity, then answers with the stored password and expects
 * NewHierarchyActivity. The second recreates the screen while the prompt is open and expects the
 * prompt fragment, tagged "SecureContentPrompt", to be gone and its dialog closed.
 */
package com.velrifen.storyslabandroid;

import static com.velrifen.storyslabandroid.AppTestSupport.device;
import static com.velrifen.storyslabandroid.AppTestSupport.nextStarted;
import static com.velrifen.storyslabandroid.AppTestSupport.storeUser;
import static com.velrifen.storyslabandroid.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.velrifen.helper.appbar.AppBarHierarchyLauncher;
import com.velrifen.helper.hierarchy.NewHierarchyActivity;
import com.velrifen.helper.models.Section;
import com.velrifen.storyslabandroid.activities.ShortcodeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A password-protected section (hierarchy tab) opens only once the user has typed their own password. */
@RunWith(RobolectricTestRunner.class)
public class SecureSectionTest {

    /**
     * One section shared by both tests; each passes it to launchHierarchy together with 3.
     */
    private final Section dealers = new Section("7", "2", "", "false", "true", "false", "false", "false", true, "Dealers", "", "true", "3");

    private static void answer(String password) throws InterruptedException {
        // A one-element array lets the lambda hand back the dialog it found, since a lambda cannot
        // assign a local variable; the wait covers the prompt appearing some time after the
        // launch.
        Dialog[] prompt = new Dialog[1];
        waitUntil(() -> (prompt[0] = ShadowDialog.getLatestDialog()) != null && prompt[0].isShowing());
        ((EditText) prompt[0].findViewById(R.id.et_password)).setText(password);
        ((AlertDialog) prompt[0]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWrongPasswordKeepsTheSectionClosedAndTheUsersOwnOpensIt() throws Exception {
        Application app = device(true);
        storeUser("42", "user@stand-in.example", "pump-A100");
        AppBarHierarchyLauncher launcher = new AppBarHierarchyLauncher(Robolectric.setupActivity(ShortcodeScreen.class));

        launcher.launchHierarchy(dealers, 3);
        answer("a-guess");
        // The verdict on the password arrives after the click, so the test waits for the toast
        // before reading it.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.secure_content_wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Clearing the recorded dialogs makes answer() wait for the new prompt instead of finding
        // the old one.
        ShadowDialog.reset();
        launcher.launchHierarchy(dealers, 3);
        // The same password given to storeUser above, so this time the hierarchy opens.
        answer("pump-A100");
        assertEquals(NewHierarchyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPromptLeftOpenWhenTheScreenIsRecreatedCloses() throws Exception {
        device(true);
        storeUser("42", "user@stand-in.example", "pump-A100");
        // The controller is kept so that the same screen can be recreated below.
        ActivityController<ShortcodeScreen> screen = Robolectric.buildActivity(ShortcodeScreen.class).setup();

        new AppBarHierarchyLauncher(screen.get()).launchHierarchy(dealers, 3);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        screen.recreate();
        // Running the main looper lets the restored fragment's onCreate and its dismiss complete
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Its OK button would answer no one.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("SecureContentPrompt"));
        // The latest dialog is still the prompt shown before recreation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
