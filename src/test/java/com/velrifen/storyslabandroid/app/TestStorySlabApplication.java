package com.velrifen.storyslabandroid.app;

import android.provider.Settings;

/**
 * Robolectric, the app's host here, starts this in place of the manifest's StorySlabApplication:
 * the device's part is set before the app starts: an ANDROID_ID (which a device always has) and
 * the VM name by which Retrofit knows it runs on Android.
 */
public class TestStorySlabApplication extends StorySlabApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Retrofit hands its replies to the main thread on Android, which it tells by the VM's name.
        System.setProperty("java.vm.name", "Dalvik");
        super.onCreate();
    }
}
