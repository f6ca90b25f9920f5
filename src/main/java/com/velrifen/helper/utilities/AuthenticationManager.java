/*
 * Routes a launching activity to its next screen, each route replacing the whole task. Checks run
 * in order and stop at the first hit: a dynamic tenant with no stored subdomain, then no stored
 * user, then no connection. Otherwise an asynchronous relogin runs, and its callbacks decide
 * between logging out and opening the app. Login state and the login screen class are static, so
 * they are shared by every caller in the process.
 */
package com.velrifen.helper.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrifen.helper.Activities.AppExpirationActivity;
import com.velrifen.helper.dbagents.ApplicationAuthProviderOidcDAO;
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager;
import com.velrifen.helper.models.ApplicationAuthProvider;
import com.velrifen.helper.models.ApplicationAuthProviderBasic;
import com.velrifen.helper.models.User;

/**
 * Decides at every launch where the user goes: the app-code screen without a tenant, login without
 * a user, else a relogin with the stored provider and then the update screen (fresh install) or the
 * home diagram, with the expiration screen on top when the user's access has expired.
 */
public class AuthenticationManager {

    /** Boolean extra: the login (or app-code) screen shows an error because stored credentials failed. */
    public static final String EXTRA_PROMPT_ERROR = "prompt_error";

    /**
     * NOT_CHECKED covers both never checked and opened offline or after an error; only a
     * successful relogin sets LOGIN_CHECKED.
     */
    public enum LOGIN_STATE { NOT_CHECKED, LOGIN_CHECKED }

    private static AuthenticationManager instance;
    private static LOGIN_STATE loginState = LOGIN_STATE.NOT_CHECKED;
    /**
     * Must be set through registerLoginClass before logOut runs, since logOut builds its intent
     * from it.
     */
    private static Class<? extends Activity> loginClass;

    public static AuthenticationManager getInstance() {
        if (instance == null) {
            instance = new AuthenticationManager();
        }
        return instance;
    }

    /** The screen a user is sent to when the server no longer accepts them. */
    public static void registerLoginClass(Class<? extends Activity> loginActivityClass) {
        loginClass = loginActivityClass;
    }

    /** LOGIN_CHECKED once the server has accepted the stored user in this run. */
    public static LOGIN_STATE getLoginState() {
        return loginState;
    }

    public void autoLoginAndUpdateCheck(final Activity activity) {
        // Read straight from the TenantData preferences with an empty default, so a missing key
        // counts as no subdomain. Only dynamic-tenant builds require one; other builds go on to
        // the user check.
        String subdomain = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("subdomain", "");
        if (HelperUtil.isAppDynamicTenant() && subdomain.isEmpty()) {
            startAndFinish(activity, ActivityLauncherDelegateManager.INSTANCE.getShortcodeScreenIntent(activity));
            return;
        }
        if (!User.currentUserExists()) {
            startAndFinish(activity, ActivityLauncherDelegateManager.INSTANCE.getLoginIntent(activity));
            return;
        }
        // Offline the stored user goes on, still behind the expiry gate.
        if (!HelperUtil.isConnectedToInternet()) {
            openApp(activity, User.getLiveUser());
            return;
        }
        getStoredProvider().relogin(activity, new AuthenticationResponseHandler() {
            @Override
            public void onSuccess(User user) {
                // The user returned by the server replaces the stored one, so the expiry test in
                // openApp sees the refreshed expiration.
                User.storeAsLiveUser(user);
                loginState = LOGIN_STATE.LOGIN_CHECKED;
                openApp(activity, user);
            }

            @Override
            public void onFailure(String message) {
                // The server rejected the stored credentials, so the user is erased and sent to
                // the login screen with its error prompt.
                logOut(activity);
            }

            @Override
            public void onError(Throwable error) {
                // A thrown error is not a rejection: the app opens with the stored user and
                // loginState stays NOT_CHECKED.
                openApp(activity, User.getLiveUser());
            }
        });
    }

    /** Erases the live user and opens the registered login screen with its error prompt. */
    public void logOut(Activity activity) {
        User.eraseLiveUser();
        loginState = LOGIN_STATE.NOT_CHECKED;
        startAndFinish(activity, new Intent(activity, loginClass).putExtra(EXTRA_PROMPT_ERROR, true));
    }

    /** True when the user's current_expiration (seconds since 1970) has passed or is unknown. */
    private static boolean isExpired(User user) {
        String expiration = user.getCurrentExpiration();
        // With now at 200 seconds, "100" is expired and "300" is not. Null, "" or "12a" fail
        // isNumeric and count as expired, and parseLong only runs on strings that passed.
        return !HelperUtil.isNumeric(expiration) || Long.parseLong(expiration) < HelperUtil.getSecSince1970();
    }

    private static ApplicationAuthProvider getStoredProvider() {
        String oidcId = User.getLiveUser().getAuthProviderOidcID();
        // A null or empty OIDC id, or an id with no stored provider, falls back to basic
        // authentication.
        ApplicationAuthProvider provider = (oidcId == null || oidcId.isEmpty()) ? null : ApplicationAuthProviderOidcDAO.getWithID(oidcId);
        return provider != null ? provider : new ApplicationAuthProviderBasic();
    }

    private static void openApp(Activity activity, User user) {
        Intent next = HelperUtil.isFreshInstallation()
                ? ActivityLauncherDelegateManager.INSTANCE.getUpdateIntent(activity)
                : ActivityLauncherDelegateManager.INSTANCE.getLaunchDiagramIntent(activity);
        // The next screen is started first, so the expiration screen started afterwards sits above
        // it.
        startAndFinish(activity, next);
        if (isExpired(user)) {
            activity.startActivity(new Intent(activity, AppExpirationActivity.class));
        }
    }

    private static void startAndFinish(Activity activity, Intent intent) {
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return to
        // the launch screen.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
