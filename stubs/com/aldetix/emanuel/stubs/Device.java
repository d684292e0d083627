package com.aldetix.emanuel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;

/**
 * Plays the device's part under Robolectric, for the start and the tests: media info for the
 * app's sounds and videos, an accelerometer, the recorder's file, a DCIM folder, the network
 * permission, Facebook's ad-id bind kept off, the store's billing service answered by
 * BillingService, and the launcher that starts the app and each screen that a screen starts.
 */
public final class Device {
    public static BillingService store;

    private Device() {
    }

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        shadow.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadow.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app.getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        store = new BillingService();
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadow.setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /**
     * The recorder's part: writes what it recorded to the file that the app gave it.
     */
    public static void record(MediaRecorder recorder) throws Exception {
        try (FileOutputStream video = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            video.write("recorded round".getBytes("UTF-8"));
        }
    }

    /**
     * Starts the activity that the manifest's launcher intent names, and returns the screen that
     * it hands over to.
     */
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup();
        return next();
    }

    /**
     * Waits up to ten seconds for a screen to start another one, then creates, starts and resumes
     * that one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next() throws Exception {
        Intent started = null;
        for (int i = 0; i < 1000 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        }
        if (started == null) {
            throw new AssertionError("no screen was started");
        }
        return (ActivityController<T>) Robolectric.buildActivity(Class.forName(started.getComponent()
                .getClassName()).asSubclass(Activity.class), started).setup();
    }
}
