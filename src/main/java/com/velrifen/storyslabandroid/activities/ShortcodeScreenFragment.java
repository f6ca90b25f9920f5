package com.velrifen.storyslabandroid.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.velrifen.helper.utilities.AuthenticationManager;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;
import com.velrifen.storyslabandroid.R;

import java.util.Map;

import retrofit2.Call;
import timber.log.Timber;

/**
 * Screen fragment where the user enters an app code (subdomain); on success it stores tenant data
 * in the "TenantData" preferences and hands off to AuthenticationManager.
 */
public class ShortcodeScreenFragment extends Fragment implements View.OnClickListener, View.OnKeyListener{



    @BindView(R.id.layoutContainer)
    ConstraintLayout layoutContainer;

    @BindView(R.id.loadingLayout)
    ConstraintLayout loadingLayout;

    @BindView(R.id.helpMeButton)
    TextView helpMeButton;

    @BindView(R.id.submitButton)
    Button letsGoButton;

    @BindView(R.id.shortcode_textview)
    EditText shortcode;

    @BindView(R.id.loadingBar)
    ProgressBar loadingBar;


    private static final String STATE_IS_FREEZE = "is_freeze";

    /**
     * Static, so the value is shared by every instance; it is reset to true each time a view is
     * created.
     */
    private static boolean needsAppData = true;

    /**
     * The most recently created instance; verification callbacks report to it so a recreated
     * fragment receives the result.
     */
    private static ShortcodeScreenFragment liveInstance;

    public ShortcodeScreenFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shortcode_screen, container, false);
        // Binding must happen before any bound field is touched below; otherwise the listener
        // calls hit null fields.
        ButterKnife.bind(this, rootView);

        needsAppData = true;
        liveInstance = this;
        helpMeButton.setOnClickListener(this);
        letsGoButton.setOnClickListener(this);
        shortcode.setOnKeyListener(this);

        // restore the frozen state if one was saved
        restoreState(savedInstanceState);

        // This view can be called as a result of AuthenticationManger trying to auto login
        // and failing to verify the stored credentials.
        // This case is defined by the PromptError extra.
        if (getActivity().getIntent().getBooleanExtra(AuthenticationManager.EXTRA_PROMPT_ERROR, false))
            promptAppCodeError("");

        // set the live fragment reference in the activity that created this fragment.
        ((ShortcodeScreen) getActivity()).liveFragment = this;

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Kept across a configuration change, where the recreated fragment takes its place.
        if (liveInstance == this && !getActivity().isChangingConfigurations())
            liveInstance = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves whether the loading overlay is showing so restoreState can freeze the screen again
        // after recreation.
        savedInstanceState.putBoolean(STATE_IS_FREEZE, loadingLayout.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A null bundle means a fresh start, so nothing is restored and the overlay keeps its layout
     * default.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_IS_FREEZE)) {
                freezeScreen(true);
            }
        }
    }


    /**
     * Enter in the code field submits, the same as the submit button.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent)
    {
        if(view == shortcode)
        {
            if(i == KeyEvent.KEYCODE_ENTER)
            {
                // Enter is consumed on down and up, and submits once, on up.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    submitCodeClicked();
                return true;
            }
        }
        // Every other key is left to the field.
        return false;
    }

    /**
     * Event handler for clicks form this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpMeButton:
                helpMeButtonClicked();
                break;
            case R.id.submitButton:
                submitCodeClicked();
                break;
        }
    }

    /**
     * Open the help page in a browser.
     */
    private void helpMeButtonClicked() {
        // Needs an app that handles ACTION_VIEW for web links; startActivity throws if none is
        // installed.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.help-center.example/app-store-help/"));
        startActivity(browserIntent);
    }

    /**
     * Prompt and error message for incorrect app code.
     */
    private void promptAppCodeError(String message) {
        // Called from network callbacks too; getActivity() is null once the fragment is detached,
        // which would fail here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle("Verification Error");
        // Null or empty message falls back to the generic verification text, e.g.
        // promptAppCodeError("") from onCreateView.
        if (message == null || message.length() <= 0)
            message = "There was an error verifying the app code with the system. You may need to contact a Administrator.";

        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Click event handler for the lets go button.
     * Runs initial app code verification process.
     */
    private void submitCodeClicked() {
        // guard for internet on click
        if (!HelperUtil.isConnectedToInternet()) {
            // Checked before the entry so an offline user sees the connectivity message even with
            // an empty field.
            promptAppCodeError("Internet connectivity required for initial authentication.");
            return;
        }

        // check to see if the code has been entered
        if (!verifyEntry())
            return;

        // start initial authentication process
        initialCodeVerification(shortcode.getText().toString().toLowerCase().trim());
    }

    /**
     * Log to logcat the stored tenant data.
     */
    private void logSharedPrefs() {

        try {
            SharedPreferences SHP = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
            // The cast to String per value assumes every stored preference is a string; any other
            // type throws and is caught below.
            Map<String, ?> intentAllMap = (Map<String, ?>) SHP.getAll();
            if (intentAllMap.size() == 0) {
                Log.d("ShortcodeScreen", "No TenantData");
                return;
            }
            for (Map.Entry<String, ?> entry : intentAllMap.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                Timber.tag("SharedPrefs").d("Key - " + key + "  Value - " + value);
            }
        } catch (Exception e) {
            Log.d("ShortcodeScreen", "Exception %s", e);
        }

    }

    /**
     * Verifies the app code by subdomain in TMS and stores the app data in Shared Prefs
     */
    private void initialCodeVerification(final String subdomain) {
        // Runs the lookup asynchronously; results arrive in one of the three handler callbacks.
        Timber.d("Entered Shortcode: %s", subdomain);

        freezeScreen(true);
        // Prepare the retrofit call
        SSHttpHelper httpHelper = new SSHttpHelper(HelperUtil.appContext);

        Call<JsonObject> callResponse = SSHttpHelper.getInstance().getRetrofitService().getAppDataBySubdomain(subdomain);
        //Execute the retrofit call
        httpHelper.requestAsync(callResponse, new SSHttpHelper.SSHttpHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                // Throws if the response has no "Application" object or it is not an object.
                JsonObject appInfo = response.get("Application").getAsJsonObject();

                //Name for Shared Prefs File
                String SHP_NAME = "TenantData";

                //Opens the TenantData shared preferences file
                SharedPreferences SHP = HelperUtil.appContext.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);

                //Store information from TMS into respective variables in Tenantdata shared prefrences file.

                SHP.edit().putString
                        ("app_id", appInfo.get("id").toString().replace("\"",""))
                        .apply();

                SHP.edit().putString
                        ("app_name", appInfo.get("name").toString().replace("\"",""))
                        .apply();

                SHP.edit().putString
                        ("app_highlight_color", appInfo.get("app_tint_color").toString().replace("\"",""))
                        .apply();

                SHP.edit().putString
                        ("flurry_key", appInfo.get("flurry_api_key").toString().replace("\"",""))
                        .apply();

                SHP.edit().putString
                        ("app_background_img", appInfo.get
                                ("wv_background_image_path").toString().replace("\"",""))
                        .apply();
                //Shortcode string is stored as "subdomain".
                SHP.edit().putString
                        ("subdomain",subdomain)
                        .apply();

                // The submit was successful we can continue the app cycle
                // If we made it here the initial app code is confirmed.
                if (liveInstance != null)
                    AuthenticationManager.getInstance().autoLoginAndUpdateCheck(liveInstance.getActivity());
            }
            // Failure Callback
            @Override
            public void onFailure(String errorMessage) {
                ShortcodeScreenFragment live = liveInstance;
                // Error text for failure comes from a resource; errorMessage is not shown.
                if (live != null) {
                    live.freezeScreen(false);
                    live.promptAppCodeError(live.getString(R.string.app_code_invalid_error));
                }
                //Clear shared prefrences if any data was stored during invalid auth key.
                HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().clear().apply();
            }

            @Override
            public void onError(Throwable t) {
                if (liveInstance != null)
                    liveInstance.freezeScreen(false);
                // Log this error message
                Timber.d(t);
                // Unlike onFailure, no dialog is shown here, so the user gets no visible feedback.
                Timber.d("Error occurred in app code verification.");
                t.printStackTrace();
                //Clear shared prefrences if any data was stored during invalid auth key.
                HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().clear().apply();
            }
        });
    }


    /**
     * This will gray out the screen and display a loading layout.
     *
     * @param showLoadingLayout This is a boolean that will determine the state of the loading layout. Perfect
     *                          for toggling on and off under specific events.
     */
    private void freezeScreen(boolean showLoadingLayout) {
        // Set the state of the loading layout
        loadingLayout.setVisibility(showLoadingLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Verify the user entered something for a shortcode
     * @return Bool representing if code received has input
     */
    private boolean verifyEntry() {
        // Counts raw characters, so whitespace-only input counts as entered.
        if (shortcode.getText().length() <= 0) {
            promptAppCodeError(getString(R.string.app_code_invalid_error));
            return false;
        } else {
            return true;
        }
    }
}
