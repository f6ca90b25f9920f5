/*
 * Locks the orientation from the portrait_mode bool, sets the layout and, on a fresh start only,
 * adds a ShortcodeScreenFragment to the container view. newIntent builds the intent that opens
 * this screen.
 */
package com.velrifen.storyslabandroid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.storyslabandroid.R;

/**
 * Hosts ShortcodeScreenFragment, where the user enters the app code of their tenant.
 */
public class ShortcodeScreen extends VelriFenBaseActivity {

    /** Set by the fragment when its view is created. */
    public ShortcodeScreenFragment liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientationWithResource(getResources().getBoolean(R.bool.portrait_mode));
        setContentView(R.layout.activity_shortcode_screen);

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ShortcodeScreenFragment())
                    .commit();
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ShortcodeScreen.class);
    }
}
