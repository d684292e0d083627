package com.aldetix.emanuel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.aldetix.emanuel.stubs.Device;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Each test starts as a fresh process on a device that Device plays: no shared player yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshProcess() {
        Device.setUp();
        MainActivity.mediaPlayer = null;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * From the app's start, the menu's button at that position (play, buy, sound, help) opens its
     * screen.
     */
    static <T extends Activity> ActivityController<T> openFromMenu(int button) throws Exception {
        MainActivity menu = Device.<MainActivity>launch().get();
        children(menu.findViewById(R.id.mainLayout), Button.class).get(button).performClick();
        return Device.next();
    }

    static ActivityController<PlayviewActivity> openList() throws Exception {
        return openFromMenu(0);
    }

    /**
     * From the app's start, Comenzar on the category list opens a round. Its countdown timer is
     * stopped, so that the test runs each tick.
     */
    static ActivityController<GameViewActivity> startRound() throws Exception {
        PlayviewActivity list = openList().get();
        children(list.findViewById(R.id.playViewLayout), Button.class).get(0).performClick();
        ActivityController<GameViewActivity> round = Device.next();
        round.get().stop_countdownTask();
        settle();
        return round;
    }

    static GameViewActivity openRound() throws Exception {
        return startRound().get();
    }

    /**
     * Runs the countdown to its end, which starts the game timer; that one is stopped too.
     */
    static void countdown(GameViewActivity round) {
        while (round._start_count > 0) {
            tick(round.countdown_timerTask);
        }
        round.game_timer.cancel();
        settle();
    }

    static void tick(TimerTask task) {
        task.run();
        idle();
    }

    static void tilt(float z) {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, z})
                .setTimestamp(System.nanoTime()).build());
    }

    /**
     * Lets a tick that a stopped timer had already begun reach the main thread.
     */
    private static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> List<T> children(ViewGroup layout, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                found.add(type.cast(layout.getChildAt(i)));
            }
        }
        return found;
    }

    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
