package com.aldetix.emanuel;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application that every screen casts getApplication() to. It holds the one Google Analytics
 * tracker that the screens send their views through.
 */
public class MyApp extends Application {
    private Tracker mTracker;

    /**
     * Made on the first call from res/xml/global_tracker.xml, then shared.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
