package com.velrifen.helper.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.launcher.ActivityLauncherDelegate;
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager;
import com.velrifen.helper.models.User;
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;

import java.lang.reflect.Field;
import java.util.List;

import standin.StandInServer;

/** A fresh app talking to a running stand-in, signed in as its user 42, on a test WorkManager. */
public final class SyncTestSupport {

    public static Context signedIn(StandInServer standIn) throws Exception {
        Context app = DataTestSupport.freshApp();
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, standIn.baseUrl());
        SSHttpHelper.setupInstance(app);
        Field deleter = PersonalFileDeleter.class.getDeclaredField("INSTANCE");
        deleter.setAccessible(true);
        deleter.set(null, null);
        User.storeAsLiveUser(DataTestSupport.fromJson("{\"id\":\"42\",\"email\":\"user@stand-in.example\"}", User.class));
        new LocalPasswordRetrieval(app).setPassword("pump-A100");
        ActivityLauncherDelegateManager.setDelegate(new ActivityLauncherDelegate() {
            public Intent getDiagramActivityIntent(Context c) { return new Intent(c, Activity.class); }
            public Intent getShortcodeScreenIntent(Context c) { return new Intent(c, Activity.class); }
            public Intent getUpdateActivityIntent(Context c) { return new Intent(c, Activity.class); }
            public Intent getLoginActivityIntent(Context c) { return new Intent(c, Activity.class); }
        });
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build());
        return app;
    }

    /** Lets the unique work's network constraint pass and waits until it has finished. */
    public static WorkInfo runUniqueWork(Context app, String name) throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(name).get();
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(infos.get(infos.size() - 1).getId());
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            infos = workManager.getWorkInfosForUniqueWork(name).get();
            WorkInfo info = infos.get(infos.size() - 1);
            if (info.getState().isFinished() || System.currentTimeMillis() > deadline) {
                return info;
            }
            Thread.sleep(50);
        }
    }
}
