/*
 * Pages through four tutorial images in one ImageView, driven by the index field and three buttons
 * built in code. next raises index and, once past the third image, shows the fourth, hides itself
 * and reveals home and back; back lowers index, always re-shows next, and at index 1 or below
 * hides itself and home again; home finishes the activity. Every position and size is derived from
 * the display size read in onCreate.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Tutorial1 extends Activity {
    private Tracker mTracker;
    /**
     * Current page, 0 to 3 during normal paging, mapped to tutorial1 to tutorial4.
     */
    private int index = 0;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tutorial1);

        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Help");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        AdView mAdView = (AdView) findViewById(R.id.HelpadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.bringToFront();

        final RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.tutorial_layout);
        final ImageView window = new ImageView(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dimen_y = metrics.heightPixels;
        int dimen_x = metrics.widthPixels;
        // On a 1280 by 720 screen the image sits at x 128, y 120 and is 1024 by 480 pixels.
        int window_x = dimen_x/10;
        int window_y = (dimen_y/6);
        int window_w = (dimen_x/5)*4;
        int window_h = (dimen_y/3)*2;
        window.setX(window_x);
        window.setY(window_y);
        window.setImageResource(R.drawable.tutorial1);
        window.setLayoutParams(new RelativeLayout.LayoutParams(window_w,window_h));
        layout.addView(window);

        final Button back = new Button(this);
        final Button home = new Button(this);
        final Button next = new Button(this);

        // Only next is visible at first; back and home appear after the last page is reached.
        back.setVisibility(View.GONE);
        home.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);

        next.setBackgroundResource(R.drawable.tutorial_next);
        int next_w = (dimen_x/5);
        int next_h = (dimen_y/9);
        // Dividing before multiplying truncates early: on a 1280 by 720 screen next is 256 by 80,
        // placed at x 640 + 51*4 = 844 and y 600 - 20*3 = 540, right of centre.
        int next_x = (dimen_x/2) + ((next_w/5)*4);
        int next_y = ((dimen_y/6)*5) - ((next_h/4)*3);


        next.setX(next_x);
        next.setY(next_y);
        next.setLayoutParams(new RelativeLayout.LayoutParams(next_w,next_h));
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                index++;
                if(index == 0){
                    window.setImageResource(R.drawable.tutorial1);
                }
                else if(index == 1){
                    window.setImageResource(R.drawable.tutorial2);
                }
                else if(index == 2){
                    window.setImageResource(R.drawable.tutorial3);
                }
                else{
                    window.setImageResource(R.drawable.tutorial4);
                    next.setVisibility(View.GONE);
                    home.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                }
            }
        });
        layout.addView(next);

        home.setBackgroundResource(R.drawable.comenzar);
        int home_w = (dimen_x/5);
        int home_h = (dimen_y/9);
        // Home is centred horizontally: 640 - 128 = 512 on a 1280-wide screen, at the same y as
        // next.
        int home_x = (dimen_x/2) - (home_w/2);
        int home_y = ((dimen_y/6)*5) - ((home_h/4)*3);


        home.setX(home_x);
        home.setY(home_y);
        home.setLayoutParams(new RelativeLayout.LayoutParams(home_w,home_h));
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(home);

        back.setBackgroundResource(R.drawable.tutorial_prev);
        int back_w = (dimen_x/5);
        int back_h = (dimen_y/9);
        // Back sits left of centre: 640 - 25*18 = 190 on a 1280-wide screen, sharing the row with
        // home and next.
        int back_x = (dimen_x/2) - ((back_w/10)*18);
        int back_y = ((dimen_y/6)*5) - ((back_h/4)*3);


        back.setX(back_x);
        back.setY(back_y);
        back.setLayoutParams(new RelativeLayout.LayoutParams(back_w,back_h));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every step back shows next again. Page 0 and below fall to the last branch,
                // which shows the first page and hides back and home.
                index--;
                next.setVisibility(View.VISIBLE);
                if(index == 2){
                    window.setImageResource(R.drawable.tutorial3);
                }
                else if(index == 1){
                    window.setImageResource(R.drawable.tutorial2);
                }
                else{
                    window.setImageResource(R.drawable.tutorial1);
                    back.setVisibility(View.GONE);
                    home.setVisibility(View.GONE);
                }
            }
        });
        layout.addView(back);
    }

    /**
     * The screen view is sent again on each resume, not only when the activity is created.
     */
    protected void onResume(){
        super.onResume();
        mTracker.setScreenName("Help");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void onBackPressed() {
        MainActivity.PauseMediaPlayer();
        super.onBackPressed();
    }

    /**
     * Returns true only when the first entry of the running process list is named exactly as a
     * fixed launcher package; the Context argument is used only for the log line.
     */
    public boolean isApplicationSentToBackground(Context mcontext) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String mPackageName;
        mPackageName = mActivityManager.getRunningAppProcesses().get(0).processName;
        Log.d("*****",mPackageName+" : "+mcontext.getPackageName());

        if (mPackageName.equals("com.sec.android.app.launcher")) {
            return true;
        } else {
            return false;
        }
    }

    protected void onPause() {
        Log.d("******", "onPause");
        // Music is paused only when that launcher check reports the app as sent to the background,
        // unlike onBackPressed, which always pauses.
        if(isApplicationSentToBackground(this))
            MainActivity.PauseMediaPlayer();
        super.onPause();
    }
}
