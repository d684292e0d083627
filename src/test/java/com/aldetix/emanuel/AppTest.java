package com.aldetix.emanuel;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldetix.emanuel.stubs.Device;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
