/*
 * Gives each Robolectric test's app the state a freshly started device process would have, then
 * runs the real application. onCreate stores the device values first. It then clears the
 * androidx.startup and process lifecycle singletons that an earlier test's app left in the shared
 * JVM, and creates every provider the manifest declares. Only after that does it call
 * StorySlabApplication.onCreate. A failed reflective access or package lookup stops the start with
 * an IllegalStateException.
 */
package com.velrifen.storyslabandroid.app;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import org.robolectric.android.controller.ContentProviderController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Robolectric, the app's host here, starts this in place of the manifest's StorySlabApplication:
 * the device's part is set before the app starts: an ANDROID_ID (which a device always has), the
 * VM name by which Retrofit knows it runs on Android, and the manifest's content providers, which
 * a device creates before the application's onCreate (androidx.startup's provider starts the
 * process lifecycle that follows the activities), each app in a new process.
 */
public class TestStorySlabApplication extends StorySlabApplication {

    @Override
    public void onCreate() {
        // Written through this app's own content resolver before any provider or the app reads the
        // id, so the first read already sees it.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Retrofit hands its replies to the main thread on Android, which it tells by the VM's name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Must come before the providers are created, because their onCreate reads the startup
            // and lifecycle state that this call clears.
            newProcess();
            // GET_PROVIDERS fills providers from the manifest the host loaded. Each provider is
            // built by its no-argument constructor, so a provider without one fails here.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // The controller attaches the ProviderInfo and calls the provider's onCreate, as
                // the platform does for a declared provider.
                ContentProviderController.of((ContentProvider) Class.forName(info.name).newInstance()).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A test can't run on a half-started app, so any reflective or lookup failure ends
            // startup here rather than later.
            throw new IllegalStateException(e);
        }
        // Called last, so the app's own onCreate finds every provider already created.
        super.onCreate();
    }

    /** The host runs each test's app in one JVM: the startup and process lifecycle state of an earlier app is dropped. */
    private static void newProcess() throws ReflectiveOperationException {
        // With the static instance gone, the next AppInitializer.getInstance builds a new one for
        // this context, with no initializer marked as done, so they all run again.
        field(AppInitializer.class, "sInstance").set(null, null);
        ((AtomicBoolean) field(Class.forName("androidx.lifecycle.LifecycleDispatcher"), "sInitialized").get(null)).set(false);
        // The owner is a static singleton, so it still holds the previous test's counters and
        // observers; its fields are reset in place.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // A new registry starts at INITIALIZED with no observers, which drops those the earlier
        // app added.
        field(ProcessLifecycleOwner.class, "mRegistry").set(owner, new LifecycleRegistry(owner));
        // Zero started and resumed activities, with pause and stop marked as sent, is the state of
        // a process that has shown no activity yet.
        field(ProcessLifecycleOwner.class, "mStartedCounter").set(owner, 0);
        field(ProcessLifecycleOwner.class, "mResumedCounter").set(owner, 0);
        field(ProcessLifecycleOwner.class, "mPauseSent").set(owner, true);
        field(ProcessLifecycleOwner.class, "mStopSent").set(owner, true);
    }

    /**
     * getDeclaredField sees only fields that owner itself declares, not inherited ones. A name the
     * class doesn't declare gives NoSuchFieldException, which onCreate turns into
     * IllegalStateException.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
