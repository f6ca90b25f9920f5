/*
 * Drives LoginActivity on a device with a stored tenant. methodsListed waits until the server's
 * two login methods appear. basicLogin picks the first method and fills in the email, the password
 * and the terms box. The single sign-on test plays the browser's part of the AppAuth flow and
 * fetches the provider page without following redirects. It feeds the redirect back through
 * AuthorizationManagementActivity. Outcomes are read from the next started activity, the live
 * User, the stored password and the latest dialog.
 */
package com.velrifen.storyslabandroid;

import static com.velrifen.storyslabandroid.AppTestSupport.device;
import static com.velrifen.storyslabandroid.AppTestSupport.nextStarted;
import static com.velrifen.storyslabandroid.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.velrifen.helper.models.User;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.storyslabandroid.activities.LoginActivity;
import com.velrifen.storyslabandroid.activities.update.UpdateActivity;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Login with a stored tenant: the stand-in lists the basic method and one single sign-on provider. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The method list is filled from the server asynchronously.
     */
    private static LoginActivity methodsListed() throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ListView methods = login.findViewById(R.id.listView_loginMethod);
        waitUntil(() -> methods.getCount() == 2);
        // Repeated after the wait, because waitUntil ends without failing when the count never
        // reaches 2.
        assertEquals(2, methods.getCount());
        return login;
    }

    private static void basicLogin(LoginActivity login, String email, String password) {
        ListView methods = login.findViewById(R.id.listView_loginMethod);
        // Position 0 is the basic method; the click is made without a row view.
        methods.performItemClick(null, 0, 0);
        ((EditText) login.findViewById(R.id.editText_email)).setText(email);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        // No submit button is pressed; the tests expect the login to go ahead once the terms box
        // is ticked.
        login.findViewById(R.id.termsCheckbox).performClick();
    }

    @Test
    public void aBasicLoginStoresTheLiveUserAndOpensTheUpdateScreen() throws Exception {
        device(true);
        basicLogin(methodsListed(), "user@stand-in.example", "pump-A100");

        // On success the update screen opens, and the live user carries the server's id 42 and
        // display name.
        assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("42", User.getLiveUser().getId());
        assertEquals("Dana Demo", User.getLiveUser().getDisplayName());
        // The password typed is stored for the signed-in user.
        assertEquals("pump-A100", new LocalPasswordRetrieval(org.robolectric.RuntimeEnvironment.getApplication()).getPassword());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndStays() throws Exception {
        Application app = device(true);
        LoginActivity login = methodsListed();
        basicLogin(login, "user@stand-in.example", "wrong");

        // The error dialog appears only after the server answers, so the test waits for it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your login failed. Please check your username and password", shadowOf(error).getMessage().toString());
        // After the failure nothing is started and no user is stored.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(User.currentUserExists());
    }

    @Test
    public void theSidePagesOpenInTheScreenAndTheSignInPageClosesThem() throws Exception {
        device(true);
        LoginActivity login = methodsListed();
        // The terms page opens in the screen's own web view rather than in a new activity.
        login.findViewById(R.id.termsButton).performClick();
        WebView page = login.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, login.findViewById(R.id.webviewLayout).getVisibility());
        assertEquals(AppTestSupport.serverUrl() + "pages/terms", shadowOf(page).getLastLoadedUrl());

        // The web view starting to load the sign-in page makes the screen hide the web view
        // layout.
        shadowOf(page).getWebViewClient().onPageStarted(page, AppTestSupport.serverUrl() + "users/login", null);
        assertEquals(View.GONE, login.findViewById(R.id.webviewLayout).getVisibility());
    }

    @Test
    public void aSingleSignOnLoginCompletesWhenTheBrowserHandsBack() throws Exception {
        Application app = device(true);
        // A browser is installed first, because AppAuth's flow needs one to open the provider's
        // page.
        StartApp.installBrowser(app);
        LoginActivity login = methodsListed();
        ((ListView) login.findViewById(R.id.listView_loginMethod)).performItemClick(null, 1, 1);

        // The browser's part: AppAuth opens the provider's page, which signs the user in and
        // redirects to the app's ssocallback address.
        Intent authorization = nextStarted();
        // Running this activity with the authorization intent makes it start the browser intent
        // that is read next.
        ActivityController<AuthorizationManagementActivity> browserStep = Robolectric.buildActivity(AuthorizationManagementActivity.class, authorization).setup();
        // The browser intent's data is the provider's page. With redirects off, its Location
        // header is the address the provider sends the user back to.
        HttpURLConnection page = (HttpURLConnection) new URL(nextStarted().getData().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(page.getHeaderField("Location"));
        // The redirect must use the app's own scheme and the ssocallback host for the app to take
        // it.
        assertEquals("com.velrifen.storyslabandroid://ssocallback", redirect.getScheme() + "://" + redirect.getHost());
        // Delivering the response intent and resuming lets the activity finish with a result. That
        // result is passed to the login screen as if the browser step had returned it.
        browserStep.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).resume();
        shadowOf(login).receiveResult(authorization, shadowOf(browserStep.get()).getResultCode(), shadowOf(browserStep.get()).getResultIntent());

        // The single sign-on user gets id 45, provider id "1" and a non-empty token.
        assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
        User user = User.getLiveUser();
        assertEquals("45", user.getId());
        assertEquals("1", user.getAuthProviderOidcID());
        assertTrue(user.getAuthProviderOidcToken().length() > 0);
    }
}
