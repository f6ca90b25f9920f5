package com.velrifen.storyslabandroid.app;

import android.provider.Settings;

/**
 * Robolectric, the app's host here, starts this in place of the manifest's StorySlabApplication:
 * the device's part, an ANDROID_ID (which a device always has), is set before the app starts.
 */
public class TestStorySlabApplication extends StorySlabApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
