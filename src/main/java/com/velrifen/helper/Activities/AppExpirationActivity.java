/*
 * Shows a blocking expiry screen that the back button cannot close until the user either spends
 * one of a stored number of "remind later" dismissals or a connection is reported through
 * onNetConnected. The screen text depends on a resource flag, and a help link opens an email
 * chooser that carries the shown error code. A static reference to the live instance is kept
 * between onCreate and onDestroy so that other code can reach the screen and call onNetConnected.
 */
package com.velrifen.helper.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrifen.helper.R;
import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.HelperUtil;

public class AppExpirationActivity extends VelriFenBaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so getCurrentActivity returns null whenever no
     * expiry screen is alive.
     */
    private static AppExpirationActivity currentActivity;

    private TextView textBody;
    private TextView textRemindLater;
    private TextView textCount;
    private TextView textNeedHelp;
    private TextView textErrorCode;

    private boolean isBackClickAllowed = false; //to prevent user from skipping dialog using back button

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_expiration);
        currentActivity = this;
        bindViews();
        setScreen();
    }

    private void setScreen() {

        final User user = User.getLiveUser();
        // The allowance is stored on the user as a string and parsed here. For example, "3" shows
        // the remind-later link with "3 remaining", while "0" hides both views.
        final int dismissalsAllowed = Integer.parseInt(user.getExpirationDismissalsAllowed());

        if(dismissalsAllowed > 0) {
            textRemindLater.setVisibility(View.VISIBLE);
            textCount.setVisibility(View.VISIBLE);
            textRemindLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decremented count is stored back on the live user before the screen
                    // closes. A stored "1" becomes "0", so the next time the screen opens,
                    // remind-later is hidden.
                    user.setExpirationDismissalsAllowed("" + (dismissalsAllowed - 1));
                    User.storeAsLiveUser(user);
                    // The flag must be set before onBackPressed, because the override below
                    // ignores back presses while it is false.
                    isBackClickAllowed = true;
                    onBackPressed();
                }
            });
            textCount.setText(dismissalsAllowed + " remaining");
        } else {
            textRemindLater.setVisibility(View.GONE);
            textCount.setVisibility(View.GONE);
        }

        // A boolean resource picks which connection instruction fills the body text.
        boolean useCellular = this.getResources().getBoolean(R.bool.useCellularInternet);
        if(useCellular) {
            textBody.setText(R.string.connectDevice);
        } else {
            textBody.setText(R.string.connectDeviceToWiFi);
        }
        textErrorCode.setText("Error Code: " + "1");

        textNeedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String emailAddress = ApplicationModel.getCurrentApplication().getContactEmail();
                String emailSubject = "VelriFen App Expired";

                // A SENDTO intent with a mailto URI limits the chooser to email apps. The body
                // ends with the current error code text, so support sees the same code as the
                // screen.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "My VelriFen Android app has expired and I need help fixing it. \n\n\n\n " +  textErrorCode.getText());
                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"support@vendor.example"});
                startActivity(Intent.createChooser(emailIntent, "Send using...."));
            }
        });
    }

    private void bindViews() {
        textBody = (TextView) findViewById(R.id.textBody);
        textRemindLater = (TextView) findViewById(R.id.textViewRemindLater);
        textCount = (TextView) findViewById(R.id.textViewRemainingCount);
        textNeedHelp = (TextView) findViewById(R.id.textView_needHelp);
        textErrorCode = (TextView) findViewById(R.id.textView_errorCode);
    }

    @Override
    public void onBackPressed() {
        // Without the flag, back presses are swallowed, so the only exits are remind-later and
        // onNetConnected.
        if(isBackClickAllowed) super.onBackPressed();
    }

    /**
     * Meant to be reached through getCurrentActivity. When connected, it closes the screen the
     * same way remind-later does, but without spending a dismissal; otherwise it keeps the screen
     * open and shows a toast.
     */
    public void onNetConnected() {
        if(HelperUtil.isConnectedToInternet(null)) {
            isBackClickAllowed = true;
            onBackPressed();
        } else {
            Toast.makeText(this, "Mobile data can not be used, please connect to the internet via WiFi.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
    }

    public static AppExpirationActivity getCurrentActivity() {
        return currentActivity;
    }
}
