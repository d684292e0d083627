package com.aldetix.emanuel.stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README: mvn test -Dtest=Start): the device
 * launches SplashScreenActivity from the manifest's launcher intent, which seeds the database and
 * opens the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Device.setUp();
        Activity shown = Device.launch().get();
        System.out.println("Aldetix started: " + shown.getClass().getSimpleName() + " is showing");
    }
}
