/*
 * Runs the login screen: an activity hosts one fragment that fetches the application's public
 * data, lists the login methods it allows, and then shows either an email and password form or
 * starts a single-sign-on login. onResume requests the app data while the static needsAppData flag
 * is set. The success handler rebuilds the method list, stores the application and provider
 * records, and picks which panel to show. Both the form and a chosen provider go through
 * doInitialLogin, whose callbacks report to the static liveInstance; a successful login stores the
 * user and opens the update screen. A web view panel over the form shows the terms,
 * request-credentials and forgot-password pages.
 */
package com.velrifen.storyslabandroid.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.adapters.LoginMethodAdapter;
import com.velrifen.helper.models.ApplicationAuthProvider;
import com.velrifen.helper.models.ApplicationAuthProviderBasic;
import com.velrifen.helper.models.ApplicationAuthProviderOIDC;
import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.AppStorageAgent;
import com.velrifen.helper.utilities.AuthenticationManager;
import com.velrifen.helper.utilities.AuthenticationResponseHandler;
import com.velrifen.helper.utilities.FontHelper;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;
import com.velrifen.storyslabandroid.R;
import com.velrifen.storyslabandroid.activities.update.UpdateActivity;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Class for UI and actions during login
 */
public class LoginActivity extends VelriFenBaseActivity {

    /**
     * Set by the fragment in its onCreateView, not here, so after recreation it points to the
     * fragment the framework restored. It stays null until that fragment's view exists.
     */
    protected LoginFragment liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation choice comes from a boolean resource, so it can differ by resource
        // configuration.
        setRequestedOrientationWithResource(getResources().getBoolean(R.bool.portrait_mode));
        setContentView(R.layout.activity_login);

        // A fragment is added only on first creation. On recreation the fragment manager restores
        // the existing one, and adding another would put a second login fragment in the container.
        if (savedInstanceState == null) {
            liveFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, liveFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the web view panel first when it is visible, and leaves the activity only
        // otherwise.
        if (liveFragment != null && liveFragment.webviewLayout.getVisibility()  == View.VISIBLE) {
            liveFragment.slideWebviewDown();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Enter submits the form through whatever login fragment sits in the container. The
            // key is reported as handled even when no login fragment is found.
            case KeyEvent.KEYCODE_ENTER:

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof LoginFragment) {
                    ((LoginFragment) fragment).loginClicked();
                }

                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Internal fragment to coordinate the UI during login
     */
    public static class LoginFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        /**
         * Saved-state key recording whether the loading overlay should be shown again after
         * recreation.
         */
        private static final String STATE_IS_FREEZE = "is_freeze";

        @BindView(R.id.modal_layout)
        ConstraintLayout modalLayout;
        @BindView(R.id.loadingLayout)
        RelativeLayout loadingLayout;
        @BindView(R.id.imgBackground)
        ImageView imgBackground;
        @BindView(R.id.layout_login)
        ConstraintLayout layout_login;
        @BindView(R.id.button_back)
        TextView button_back;
        @BindView(R.id.editText_email)
        EditText editText_email;
        @BindView(R.id.editText_password)
        EditText editText_password;
        @BindView(R.id.button_submit_card)
        CardView button_submit_cardView;
        @BindView(R.id.button_submit)
        TextView button_submit;
        @BindView(R.id.progressbar)
        ProgressBar progressBar;
        @BindView(R.id.button_request)
        TextView button_request;
        @BindView(R.id.button_forgotpassword)
        TextView buttonForgotpassword;
        @BindView(R.id.layout_selectMethod)
        ConstraintLayout layout_selectMethod;
        @BindView(R.id.textView_selectMethod)
        TextView textView_selectMethod;
        @BindView(R.id.listView_loginMethod)
        ListView listView_loginMethod;
        @BindView(R.id.termsButton)
        Button termsButton;
        @BindView(R.id.termsCheckbox)
        CheckBox termsCheckbox;
        @BindView(R.id.webview)
        WebView webview;
        @BindView(R.id.webviewLayout)
        ConstraintLayout webviewLayout;
        @BindView(R.id.dismissButton)
        TextView dismissButton;
        @BindView(R.id.webviewDismissButton)
        ImageButton webviewDismissButton;

        /**
         * Rebuilt from scratch on each successful app data response. Positions in this list match
         * the rows of listView_loginMethod, which is how an item click finds its provider.
         */
        ArrayList<ApplicationAuthProvider> loginMethods = new ArrayList<>();
        /**
         * Static, so it is shared by all instances. onCreateView sets it and only a fully handled
         * app data response clears it, so a failed fetch is retried on the next onResume.
         */
        private static boolean needsAppData = true;

        /**
         * The most recently created instance; login callbacks report to it so a recreated
         * fragment receives the result.
         */
        private static LoginFragment liveInstance;

        /**
         * Guards against starting a second login while one is in flight; it is set before the
         * request and cleared on failure or error.
         */
        public boolean ranInitialLogin = false;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);


            // A cancelled result opens a new login activity on top. An OK result is only logged,
            // and reading its data string assumes a non-null intent.
            if (resultCode == Activity.RESULT_CANCELED) {
                startActivity(LoginActivity.newIntent(getContext()));

            }
            if (resultCode == Activity.RESULT_OK) {
                Timber.d(data.getDataString());
            }
        }

        /**
         * Show a dialog asking user to retry login because of a parsing error
         */
        private void promptParsingError(JsonObject respObj) {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle("Login Error");

            String errorMessage;

            // A non-null response appends its JSON text to the message. The only call in this
            // class passes null, which gives the text ending in "or try again later."
            if (respObj != null) {
                errorMessage = "There was an error logging you in. Please contact an administrator: " + respObj.toString();
            }
            else {
                errorMessage = "There was an error logging you in. Please contact an administrator";
                errorMessage += " or try again later.";
            }

            builder.setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        private void promptLoginError(String messageString) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle("Login Error");

            String errorMessage = "There was an error logging in to the system. You may need to log in again.";

            // A null or empty message keeps the generic text; onCreateView passes "" to get
            // exactly that.
            if (messageString != null && messageString.length() > 0) {
                errorMessage = messageString;
            }

            builder.setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_login, container, false);
            // Binding must happen before any view field below is touched, since every @BindView
            // field is null until then.
            ButterKnife.bind(this, view);

            // Reset on each view creation, so every new view fetches app data on its next resume.
            needsAppData = true;

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Tint lookup order: the tenant preference app_highlight_color, else the stored
            // APPDATA_appTintColor, and if the result is empty, the app_highlight_color color
            // resource. The chosen string must be in a form Color.parseColor accepts, such as
            // #RRGGBB.
            String tint = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("app_highlight_color", AppStorageAgent.getSharedStoredString("APPDATA_appTintColor", getContext()));

            if (tint.isEmpty()) {
                tint = HelperUtil.appContext.getString(R.color.app_highlight_color);
            }

            button_submit_cardView.setCardBackgroundColor(Color.parseColor(tint));

            // Button tint on a CheckBox exists from API 21; older versions go through the compat
            // helper, which gives the same color.
            if (Build.VERSION.SDK_INT >= 21)
            {
                termsCheckbox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(tint)));
            } else {
                CompoundButtonCompat.setButtonTintList(termsCheckbox, ColorStateList.valueOf(Color.parseColor(tint)));
            }

            // Placeholder until app data arrives. getAppPublicData replaces it only when there are
            // methods to list, so it stays if the list ends up empty or the fetch fails.
            textView_selectMethod.setText("FETCHING LOGIN METHODS...");

            textView_selectMethod.setTypeface(FontHelper.getInstance().fontBold);

            button_back.setOnClickListener(this);
            button_submit.setOnClickListener(this);
            button_request.setOnClickListener(this);
            buttonForgotpassword.setOnClickListener(this);
            dismissButton.setOnClickListener(this);
            webviewDismissButton.setOnClickListener(this);
            termsCheckbox.setOnCheckedChangeListener(this);
            termsButton.setOnClickListener(this);
            // Runs after the listeners are set, so a screen saved while loading comes back with
            // the overlay showing.
            restoreState(savedInstanceState);
            // The screen always starts with the form panel visible and the web view panel gone.
            slideWebviewDown();
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.setWebChromeClient(new WebChromeClient());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // When any page whose URL ends in /login starts loading, the load is stopped
                    // and the panel closes. This sends the user back to the native form instead of
                    // showing a web login page.
                    if (url.endsWith("/login")) {
                        view.stopLoading();
                        slideWebviewDown();
                    }
                }
            });

            // if we've been told to show error dialog
            if (getActivity().getIntent().getBooleanExtra(AuthenticationManager.EXTRA_PROMPT_ERROR, false)) {
                // The empty string selects the generic error text.
                promptLoginError("");
            }

            // set self as this activity's live fragment
            ((LoginActivity) getActivity()).liveFragment = this;
            liveInstance = this;
            return view;
        }

        @Override
        public void onDestroy() {
            // Kept across a configuration change, where the recreated fragment takes its place.
            if (liveInstance == this && !getActivity().isChangingConfigurations())
                liveInstance = null;
            super.onDestroy();
        }

        @Override
        public void onResume() {
            super.onResume();

            // Fetching is skipped once a response has been fully applied, so returning to the
            // screen does not reload the method list.
            if (needsAppData) {
                getAppPublicData();
            }
        }

        public void slideWebviewUp()
        {
            // The form panel is set to INVISIBLE rather than GONE, so it keeps its layout space
            // under the web view.
            webviewLayout.setVisibility(View.VISIBLE);
            modalLayout.setVisibility(View.INVISIBLE);
        }

        public void slideWebviewDown() {
            // Only visibility changes here; the web view keeps its loaded page until the next
            // loadUrl.
            modalLayout.setVisibility(View.VISIBLE);
            webviewLayout.setVisibility(View.GONE);
        }



        @Override
        public void onSaveInstanceState(Bundle outState) {
            boolean isFreeze;
            // Records whether the progress bar is visible, so restoreState can bring the loading
            // overlay back.
            if (progressBar.getVisibility() == View.VISIBLE) {
                isFreeze = true;
            } else {
                isFreeze = false;
            }
            outState.putBoolean(STATE_IS_FREEZE, isFreeze);
            super.onSaveInstanceState(outState);
        }

        private void restoreState(Bundle savedInstanceState) {
            // A null bundle means first creation, so there is nothing to restore.
            if (savedInstanceState == null) {
                return;
            }

            boolean isFreeze = savedInstanceState.getBoolean(STATE_IS_FREEZE);
            if (isFreeze) {
                freezeScreen(true);
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back: {
                    // Returns from the form to the method list, hiding the keyboard first.
                    HelperUtil.hideKeyboard(getActivity(), null);

                    layout_selectMethod.setVisibility(View.VISIBLE);
                    layout_login.setVisibility(View.GONE);
                    button_back.setVisibility(View.GONE);
                }
                break;
                case R.id.button_submit: {
                    loginClicked();
                }
                break;
                case R.id.button_request: {
                    requestClicked();
                }
                break;
                case R.id.button_forgotpassword: {

                    forgotPasswordClicked();

                }
                break;
                case R.id.dismissButton:
                // Both dismiss buttons close the web view panel when it is open; otherwise they
                // only hide the keyboard.
                case R.id.webviewDismissButton: {
                    if (webviewLayout.getVisibility() == View.VISIBLE) {
                        slideWebviewDown();
                    }
                    else {
                        HelperUtil.hideKeyboard(getActivity(), null);
                    }

                    break;
                }


                case R.id.termsButton: {
                    termsClicked();
                }
                break;
            }
        }

        /**
         * Switch to web view with the terms of service URL
         */
        private void termsClicked()
        {
            // The panel is shown right after the load starts, so the page may still be loading
            // when it appears. The other two page links follow the same steps.
            webview.loadUrl(HelperUtil.getTermsOfServiceURL());

            slideWebviewUp();
        }

        /**
         * Switch to web view with the request credentials URL
         */
        private void requestClicked()
        {
            webview.loadUrl(HelperUtil.getRequestCredentialsURL());

            slideWebviewUp();
        }

        /**
         * Switch to web view with the forgot password URL
         */
        private void forgotPasswordClicked()
        {
            webview.loadUrl(HelperUtil.getForgotPasswordURL());

            slideWebviewUp();
        }

        /**
         * Verify user input and fire credential based login request if appropriate
         */
        private void loginClicked(){

            // Connectivity is checked before the fields, so an offline user sees this message even
            // when the fields are empty.
            if (!HelperUtil.isConnectedToInternet())
            {
                promptLoginError("Internet connectivity required for initial authentication.");
                return;
            }
            if(!verifyEntry())
                return;

            // Builds {"terms":1,"User":{"email":…,"password":…,"application_id":…}}. The email is
            // trimmed while the password is sent as typed. application_id comes from the tenant
            // preferences, else from the app_id string resource. terms is fixed at 1 because
            // verifyEntry has already required the checkbox.
            JsonObject userObject = new JsonObject();
            
            userObject.addProperty("email", editText_email.getText().toString().trim());
            userObject.addProperty("password", editText_password.getText().toString());
            userObject.addProperty("application_id", HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("app_id", HelperUtil.appContext.getString(R.string.app_id)));

            JsonObject requestObject = new JsonObject();
            
            requestObject.addProperty("terms", 1);
            requestObject.add("User", userObject);

            // While a login is in flight, a valid click is dropped without any message.
            if (!ranInitialLogin) {
                doInitialLogin(new ApplicationAuthProviderBasic(), requestObject);
            }
        }


        private void doInitialLogin(ApplicationAuthProvider method, JsonObject argumentObject) {
            // The overlay is shown and the guard set before the provider call. A provider chosen
            // from the list passes a null argument object, while the form passes the JSON body
            // from loginClicked.
            freezeScreen(true);
            ranInitialLogin = true;

            method.login(getActivity(), argumentObject, new AuthenticationResponseHandler() {
                @Override
                public void onSuccess(User user) {
                    Log.d(TAG, "Login successful, setting as fresh install and moving forward...");
                    // The flag stays set after success, so further submits start no second login
                    // while the update screen opens.
                    ranInitialLogin = true;
                    HelperUtil.setFreshInstallationRequired();
                    User.storeAsLiveUser(user);

                    // With no live fragment, the user is still stored and marked for fresh
                    // installation, but no screen is opened.
                    if (liveInstance != null)
                        liveInstance.startActivity(UpdateActivity.newIntent(liveInstance.requireActivity()));

                }

                @Override
                public void onFailure(String message) {
                    // Clearing the flag on failure or error lets the user try again.
                    ranInitialLogin = false;
                    // The failure message itself is logged as the analytics event name.
                    FlurryAgent.logEvent(message);
                    if (liveInstance != null) {
                        liveInstance.promptLoginError("Your login failed. Please check your username and password");
                        liveInstance.freezeScreen(false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Unlike onFailure, this path shows the parsing dialog with its generic text,
                    // and it hides the overlay before showing the dialog.
                    ranInitialLogin = false;
                    throwable.printStackTrace();
                    FlurryAgent.onError("Login Error", throwable.getMessage(), throwable);
                    if (liveInstance != null) {
                        liveInstance.freezeScreen(false);
                        liveInstance.promptParsingError(null);
                    }
                }
            });
        }


        private void getAppPublicData() {
            new SSHttpHelper(HelperUtil.appContext).requestAsync(SSHttpHelper.getInstance().getRetrofitService().getAppData(), new SSHttpHelper.SSHttpHandler() {
                @Override
                public void onSuccess(JsonObject returnedData) {
                    // A null response or a missing Application object leaves needsAppData set and
                    // the list unchanged, so the next onResume retries.
                    if (returnedData == null) {
                        Log.d(TAG, "empty getAppPublicData response");
                        return;
                    }

                    ApplicationModel app = ApplicationModel.getCurrentApplication();

                    JsonObject applicationObject = returnedData.getAsJsonObject("Application");

                    if (applicationObject == null) {
                        Log.d(TAG, "invalid/empty getAppPublicData response");
                        return;
                    }

                    // The current application is updated, written to the database and stored as
                    // current before the method list is built.
                    app.updateWithJson(applicationObject);

                    app.writeToDataBase(HelperUtil.appContext);

                    ApplicationModel.storeAsCurrentApplication(app);

                    // Basic login comes first when not hidden, then OIDC entries in array order.
                    // For example, basic plus two OIDC endpoints gives position 0 for basic and
                    // positions 1 and 2 for the endpoints.
                    loginMethods.clear();
                    if (!app.hidesBasicLogin()) {
                        loginMethods.add(new ApplicationAuthProviderBasic(app.getLoginBasicPrompt()));
                    }

                    JsonObject ssoEndpoints = returnedData.getAsJsonObject("SsoEndpoints");
                    // A missing or JSON-null OpenIdConnect entry adds no providers, and array
                    // elements that are not objects are skipped.
                    if (ssoEndpoints != null && ssoEndpoints.has("OpenIdConnect")&& !ssoEndpoints.get("OpenIdConnect").isJsonNull()) {
                        JsonArray oidcArray = ssoEndpoints.getAsJsonArray("OpenIdConnect");

                        if (oidcArray != null) {
                            for (JsonElement element : oidcArray) {
                                if (!element.isJsonObject()) {
                                    continue;
                                }

                                ApplicationAuthProviderOIDC method = (new Gson()).fromJson(element, ApplicationAuthProviderOIDC.class);

                                loginMethods.add(method);

                                method.writeToDataBase(HelperUtil.appContext);
                            }
                        }
                    }

                    listView_loginMethod.setAdapter(new LoginMethodAdapter(loginMethods, getActivity()));
                    listView_loginMethod.deferNotifyDataSetChanged();
                    listView_loginMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stored OIDC auth is cleared before any choice. Basic opens the form,
                            // an OIDC provider starts its login at once, and any other provider
                            // type does nothing.
                            ApplicationAuthProviderOIDC.clearCurrentAuth();
                            ApplicationAuthProvider selectedProvider = loginMethods.get(position);

                            if (selectedProvider.isBasicAuth()) {

                                layout_selectMethod.setVisibility(View.GONE);
                                layout_login.setVisibility(View.VISIBLE);
                                button_back.setVisibility(View.VISIBLE);
                            }
                            else if (selectedProvider.getClass() == ApplicationAuthProviderOIDC.class) {
                                doInitialLogin(selectedProvider, null);
                            }
                        }
                    });

                    // Example: three methods show "SELECT A LOGIN METHOD", and a single OIDC
                    // method shows "TAP BELOW TO LOGIN". A single basic method opens the form
                    // directly, while zero methods leave the fetching text in place.
                    if (loginMethods.size() > 1) {
                        textView_selectMethod.setText("SELECT A LOGIN METHOD");
                    }
                    else if (loginMethods.size() == 1 && !loginMethods.get(0).isBasicAuth()) {
                        textView_selectMethod.setText("TAP BELOW TO LOGIN");
                    }
                    else if (loginMethods.size() == 1) {
                        goToBasicLogin();
                        // goToBasicLogin makes the back button visible, so it is hidden again here
                        // because there is no list to return to.
                        button_back.setVisibility(View.GONE);
                        layout_selectMethod.setVisibility(View.GONE);
                    }

                    // The overlay is hidden and the fetch marked done only on this path.
                    freezeScreen(false);
                    needsAppData = false;
                }

                @Override
                public void onFailure(String returnedData) {
                    // Both failure paths only log. The overlay is left as it is and needsAppData
                    // stays true, so the next onResume retries.
                    Log.d(TAG, "soft getAppPublicData failure");
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG, "hard getAppPublicData failure");
                }
            });
        }

        private void goToBasicLogin() {
            // Same visibility switch as choosing the basic method from the list.
            layout_selectMethod.setVisibility(View.GONE);
            layout_login.setVisibility(View.VISIBLE);
            button_back.setVisibility(View.VISIBLE);
        }
        /**
         * Display/hide the full-screen loading indicator during login actions
         * @param hide Whether the full-screen loading indicator should be enabled or not
         */
        private void freezeScreen(boolean hide){
            // true makes loadingLayout visible, and false removes it from the layout with GONE.
            if (hide)
            {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                loadingLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Check that all needed log in fields are appropriately filled-out
         * @return If all inputs are valid and ready to be acted upon
         */
        private boolean verifyEntry()
        {
            // Both fields must be non-empty before the terms are checked, so an empty field shows
            // the missing-password message even when the terms are unchecked.
            if(editText_email.getText().length() > 0 && editText_password.getText().length() > 0 )
            {

                if (!termsCheckbox.isChecked())
                {
                    promptLoginError(getString(R.string.error_login_no_terms));
                    return false;
                }
                return true;
            }

            promptLoginError(getString(R.string.error_login_password_null));
            return false;
        }

        /**
         * When the terms checkbox is affected, fire a login request if appropriate
         * @param agreed Whether the user has seen and accepted the terms of service
         */
        private void termsCheckboxClicked(boolean agreed) {
            boolean b = agreed;

            // Checking the box starts a login attempt at once, and unchecking does nothing. With
            // both fields filled, checking sends the request without pressing submit. With a field
            // empty, checking shows the validation dialog.
            if (b)
            {
                loginClicked();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The terms checkbox is the only view that registers this listener.
            switch (buttonView.getId()) {
                case R.id.termsCheckbox: {
                    termsCheckboxClicked(isChecked);
                    Log.d("Login", "Checkbox tapped");
                }
                break;
            }

        }
    }

}
