/*
 * Builds the end-of-game screen: a scrolling list of the words answered correctly (green) and the
 * words passed (red), both read from the launching Intent, plus buttons to go home, replay, share,
 * preview the recorded game video and save it. Every view is placed by sizeHelper as a fraction of
 * the screen size measured in onCreate, so the metrics must be read before any layout call. The
 * recording sits in the cache directory as output<ida>.mp4, with ida read from the "AppInfo"
 * preferences. saveTheVideo copies it to DCIM through copy and then calls deleteTheVideo, which
 * the home and restart buttons also call before leaving.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GameOverViewActivity extends Activity {

    RelativeLayout mainLayout;
    Button home_btn, restart_btn, fb_btn, preview_btn, save_btn, twitter_btn;
    EditText title;
    TextView label, saving;
    ScrollView scrollview, _scoreView;
    ImageView label_image, video_frame;
    /**
     * Filled in CreateScrollView from the "CorrectAnswer" extra; its length gives the count shown
     * in the title label.
     */
    String [] correct;
    private Tracker mTracker;
    VideoView video_view;
    MediaPlayer mediaPlayer;
    /**
     * Zero until onCreate reads the display metrics; sizeHelper multiplies by these, so a call
     * made earlier would give every view zero position and size.
     */
    int screen_width = 0, screen_height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters in the rest of onCreate: the screen metrics are read before the first
        // sizeHelper call, mainLayout is found before CreateScrollView adds views to it, and the
        // click listeners use fields (save_btn, twitter_btn, scrollview, label) that are assigned
        // later in this method. That works only because clicks cannot arrive before onCreate
        // returns.
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game_over_view);

        //Adview contorls and implement
        AdView mAdView = (AdView) findViewById(R.id.GameOveradView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.bringToFront();
        // Get tracker.
        MyApp application = (MyApp) getApplication();
        // The tracker comes from the MyApp application object and is kept in a field so onResume
        // can send screen views with it too.
        mTracker = application.getDefaultTracker();


        //Send screen view
        mTracker.setScreenName("GameOver");

// Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //device information
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screen_height = displaymetrics.heightPixels;
        screen_width = displaymetrics.widthPixels;


        //video view
        video_view = (VideoView) findViewById(R.id.videoView);
        // Width and height rates here are later overridden for the video surface by the explicit
        // minimum size and fixed surface size below, which use a height rate of 0.49213484.
        sizeHelper(video_view,0.27180785f,0.17977528f,0.4551201f,0.4494382f);
        video_view.setMinimumWidth((int)(0.4551201f*screen_width));
        video_view.setMinimumHeight((int)(0.49213484f*screen_height));
        // setFixedSize sets the pixel size of the surface buffer the video is drawn into,
        // separately from the view's layout params.
        video_view.getHolder().setFixedSize((int)(0.4551201f*screen_width),(int)(0.49213484f*screen_height));

        video_view.forceLayout();
        video_view.invalidate();
        // Places the view directly with pixel bounds. With a 1920x1080 screen the left edge is
        // (int)(0.27180785*1920) = 521 and the right edge is (int)(0.72692794*1920) = 1395. The
        // view is then hidden until the preview button shows it.
        video_view.layout((int)(0.27180785f* screen_width), (int)(0.15730338f* screen_height), (int)(0.72692794f* screen_width), (int)(0.6494382f* screen_height));
        video_view.setVisibility(View.GONE);


        //main layout
        mainLayout = (RelativeLayout) findViewById(R.id.over_layout);

        //home button
        home_btn = (Button) findViewById(R.id.home_btn);
        home_btn.setBackgroundResource(R.drawable.home_btn);
        sizeHelper(home_btn, 0.05562579f, 0.27865168f, 0.15929204f, 0.2764045f);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached recording is removed before leaving, since the next game or the home
                // screen does not use it; finish() keeps this screen off the back stack.
                deleteTheVideo();
                Intent nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(nextIntent);
                finish();
            }
        });

        //restart button
        restart_btn = (Button) findViewById(R.id.restart_btn);
        restart_btn.setBackgroundResource(R.drawable.again_btn);
        sizeHelper(restart_btn, 0.7774968f, 0.27865168f, 0.15929204f, 0.2764045f);
        restart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTheVideo();
                Intent nextIntent = new Intent(getApplicationContext(), GameViewActivity.class);
                startActivity(nextIntent);
                finish();
            }
        });



        //facebook button
        fb_btn = (Button) findViewById(R.id.fb_btn);
        fb_btn.setBackgroundResource(R.drawable.fb_btn);
        sizeHelper(fb_btn, 0.09355246f, 0.7595506f, 0.23767383f, 0.11235955f);
        fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open Graph story: the object is put on the action under the key "book", and
                // setPreviewPropertyName below must name that same key for the dialog to build its
                // preview.
                ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                        .putString("og:type", "books.book")
                        .putString("og:url", "https://play.google.com/store/apps/details?id=com.aldetix.emanuel")
                        .putString("og:title", "Aldetix")
                        .putString("og:description", "Estoy jugando Aldetix, Es Gratis, Bajalo Aqui https://play.google.com/store/apps/details?id=com.aldetix.emanuel")
                        .putString("books:isbn", "0-553-57340-3")
                        .build();

// Create an action
                ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                        .setActionType("books.reads")
                        .putObject("book", object)
                        .build();

// Create the content
                ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                        .setPreviewPropertyName("book")
                        .setAction(action)
                        .build();
                // ShareDialog.show is given the activity so the dialog opens over this screen.
                ShareDialog.show(GameOverViewActivity.this, content);
            }

        });

        //revewing button
        preview_btn = (Button) findViewById(R.id.preview_btn);
        preview_btn.setBackgroundResource(R.drawable.video_btn);
        sizeHelper(preview_btn, 0.38053098f, 0.7595506f, 0.23767383f, 0.11235955f);
        preview_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path is rebuilt the same way as in saveTheVideo and deleteTheVideo. With ida
                // 3 it becomes <cacheDir>/output3.mp4; if "ida" was never stored the default -1
                // gives output-1.mp4.
                SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
                int ida = sharedpreferences.getInt("ida",-1);
                String video_save_path = getCacheDir().getPath() + "/output" + ida + ".mp4";
                Log.d("video path",video_save_path);


                // Swaps the score view for the player: the list, title and share buttons are
                // hidden, and the frame and video view are shown and brought above the other
                // views.
                scrollview.setVisibility(View.GONE);
                video_frame.setVisibility(View.VISIBLE);
                video_view.setVisibility(View.VISIBLE);
                video_view.bringToFront();
                label.setVisibility(View.GONE);
                label_image.setVisibility(View.GONE);
                preview_btn.setVisibility(View.GONE);
                fb_btn.setVisibility(View.GONE);
                twitter_btn.setVisibility(View.GONE);



                Log.d("***video path", video_save_path);
                video_view.setVideoPath(video_save_path);
                video_view.start();
                // save_btn uses the same rates as preview_btn, so it shows up in the spot the
                // preview button just left.
                save_btn.setVisibility(View.VISIBLE);
            }
        });

        //twitter button
        twitter_btn = (Button) findViewById(R.id.twitter_btn);
        twitter_btn.setBackgroundResource(R.drawable.tw_btn);
        sizeHelper(twitter_btn, 0.6637168f, 0.7595506f, 0.23767383f, 0.11235955f);
        twitter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and url query parameters fill the tweet composer; ACTION_VIEW opens the
                // link in whatever app handles it, such as a browser.
                String tweetUrl = "https://twitter.com/intent/tweet?text=Estoy jugando Aldetix, Es Gratis, Bajalo Aqui &url=https://play.google.com/store/apps/details?id=com.aldetix.emanuel&ah=DcKl9kEPF_8lvkPhvUsKDhyTBZg";
                Uri uri = Uri.parse(tweetUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        //save button
        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setBackgroundResource(R.drawable.save_btn);
        // Same position and size as preview_btn; the two are never visible together.
        sizeHelper(save_btn, 0.38053098f, 0.7595506f, 0.23767383f, 0.11235955f);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share buttons hidden by the preview are shown again, while save_btn itself
                // stays visible.
                fb_btn.setVisibility(View.VISIBLE);
                twitter_btn.setVisibility(View.VISIBLE);
                // After a successful save the cached file is deleted, so a later preview finds no
                // file at that path.
                boolean saved = saveTheVideo();


                AlertDialog.Builder dialog = new AlertDialog.Builder(GameOverViewActivity.this);
                TextView title = new TextView(GameOverViewActivity.this);
                title.setText("Guardando el Video");

                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.BLACK);
                title.setTextSize(20);
                dialog.setCustomTitle(title);
                // The dialog message depends on the boolean from saveTheVideo;
                // setCancelable(false) means only the OK button dismisses it.
                dialog.setMessage(saved ? "El Video se guardara en la carpeta \"DCIM\"." : "No se pudo guardar el Video.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = dialog.create();
                alert.show();
                // The message view is looked up only after show(), once the dialog's views have
                // been created, so that its text can be centred.
                TextView messageText = (TextView)alert.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
            }
        });
        // Hidden at start; only the preview button makes it visible.
        save_btn.setVisibility(View.GONE);


        //background of video view
        video_frame = (ImageView)findViewById(R.id.video_frame);
        sizeHelper(video_frame, 0.26801518f, 0.07191011f, 0.46144122f, 0.66292137f);
        video_frame.setVisibility(View.GONE);


        //score scroll view
        CreateScrollView();

    }

    @Override
    public void onBackPressed() {

        // A back press pauses the player held statically by MainActivity before the default
        // handling finishes this activity.
        MainActivity.PauseMediaPlayer();
        super.onBackPressed();

    }

    /**
     * Reads the process name of the first entry returned by getRunningAppProcesses and reports
     * true only when it equals the fixed launcher package name. The context argument is used only
     * in the log line.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager mActivityManager;
        mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        String mPackageName = mActivityManager.getRunningAppProcesses().get(0).processName;
        Log.d("*****", mPackageName + " : " + context.getPackageName());
        return mPackageName.equals("com.sec.android.app.launcher");
    }

    @Override
    protected void onPause() {
        // The MainActivity player is paused only when the check above matches; any other pause
        // leaves it playing.
        if(isApplicationSentToBackground(this)){
            MainActivity.PauseMediaPlayer();
        }
        super.onPause();

    }

    protected void onResume(){

        super.onResume();
        // Runs on every return to the foreground, so each resume records a "GameOver" screen view.
        mTracker.setScreenName("GameOver");

// Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    private void CreateScrollView(){
        //creating the game view
        scrollview = new ScrollView(getApplicationContext());
        scrollview.setBackgroundColor(Color.WHITE);


        //Getting correct answers Strings List
        correct = getIntent().getStringArrayExtra("CorrectAnswer");
        // Both extras are read as String arrays; the loops below walk their full lengths, so each
        // must be present in the Intent.
        String [] passed = getIntent().getStringArrayExtra("passedItems");





        //Title Creation
        label = new TextView(this);
        label_image = new ImageView(this);

        label_image.setImageResource(R.drawable.title_1);
        sizeHelper(label_image, 0.2364096f, 0.06741573f, 0.5221239f, 0.101123594f);

        // With 7 entries in correct the label reads "7 Correct Answers".
        label.setText(String.valueOf(correct.length) + " Correct Answers");
        sizeHelper(label, 0.32364097f, 0.08988764f, 0.35145387f, 0.07865169f);
       Typeface face = Typeface.createFromAsset(getAssets(),
                "MarkerFeltWide_Regular.ttf");
        label.setTypeface(face);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_title));
        label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


        sizeHelper(scrollview, 0.2364096f, 0.06741573f, 0.5221239f, 0.6966292f);
        scrollview.setBackgroundResource(R.drawable.resultview);


        // Add order sets drawing order in the RelativeLayout: the list goes first, then the title
        // image, then the label on top of it.
        mainLayout.addView(scrollview);
        mainLayout.addView(label_image);
        mainLayout.addView(label);


        //Creating layout of scroll view
        LinearLayout s_layout = new LinearLayout(this);
        s_layout.setOrientation(LinearLayout.VERTICAL);

        TextView blank = new TextView(this);
        blank.setText("\n");

        TextView blank2 = new TextView(this);
        blank2.setText("\n");

        // A newline-only TextView at the top pushes the first word below the title area.
        s_layout.addView(blank2);

        //populating the items of scroll view <TextViews>
        for(int i=0; i<correct.length; i++){
            final String word = correct[i];
            TextView blnk = new TextView(this);
            blnk.setText("");
            final TextView item = new TextView(this);
            item.setText(word);
            item.setTypeface(face);
            item.setTextColor(Color.GREEN);
            item.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_title));

            s_layout.addView(blnk);
            s_layout.addView(item);
        }

        // Passed words follow all correct ones in the same layout, styled the same except coloured
        // red.
        for(int i=0; i<passed.length; i++) {
            final String word = passed[i];
            TextView blnk = new TextView(this);
            blnk.setText("");
            final TextView item = new TextView(this);
            item.setText(word);
            item.setTypeface(face);
            item.setTextColor(Color.RED);
            item.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_title));

            s_layout.addView(blnk);
            s_layout.addView(item);
        }

        //adding layout to scrollview
        scrollview.addView(s_layout);

    }

    // this function will move the video file from cache directory to
    // internal directory (sdcard) path /DCIM
    public boolean saveTheVideo(){

        // we will retrieve the shared preference information
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
        // ida will contains the specific id of present video
        int ida = sharedpreferences.getInt("ida",-1);

        // video_save_path contains the path of video present in the cache directory, so we need to move it
        String video_save_path = getCacheDir().getPath() + "/output" + ida +".mp4";

        // destination path of internal memory card
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/output" + ida +".mp4";

        // these are for source and destination of file
        File source = new File(video_save_path);
        File dest = new File(destination);
        try {
            copy(source, dest);
        } catch (Exception e) {
            e.printStackTrace();
            // The cached file is kept when the copy fails, so the recording is not lost.
            return false;
        }
        // Deletion runs only after copy returns without an exception, so the cached file is
        // removed only once it has been copied.
        deleteTheVideo();
        return true;
    }

    // this function will delete the video present in cache directory
    public void deleteTheVideo(){
        // we will retrieve the shared preference information
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
        // ida will contains the specific id of present video
        int ida = sharedpreferences.getInt("ida",-1);
        // video_save_path contains the path of video present in the cache directory
        String video_save_path = getCacheDir().getPath() + "/output" + ida +".mp4";

        File file = new File(video_save_path);
        // The result of delete() is ignored and existence is checked instead; if the file is still
        // there, a delete through the canonical path is tried next.
        file.delete();
        if(file.exists()){
            try {
                file.getCanonicalFile().delete();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(file.exists()){
                // Last attempt: only the bare file name is passed to Context.deleteFile, which
                // looks it up in the app's private files directory.
                getApplicationContext().deleteFile(file.getName());
            }
        }
    }

    //it will copy the file from cache directory to internal directory (sdcard)
    public void copy(File src, File dst) throws IOException {
        // The input stream is opened before the try block, so if the source is missing the
        // exception is thrown before any output file is created.
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream. A 2500-byte file
            // is written as 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed in finally, so they are released even when a read or write
            // throws; out is checked because FileOutputStream may have failed to open.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Turns screen fractions into pixels: x and y are set as floats, while width and height are
     * truncated to int. On a 1920x1080 screen, rates 0.05562579, 0.27865168, 0.15929204 and
     * 0.2764045 give x ≈ 106.8, y ≈ 300.9, width 305 and height 298.
     */
    public void sizeHelper(View view, float x_rate, float y_rate, float width_rate, float height_rate){
        view.setX(screen_width * x_rate);
        view.setY(screen_height * y_rate);
        // The params are always RelativeLayout params, so the views passed in need a
        // RelativeLayout parent for them to apply.
        RelativeLayout.LayoutParams params  =  new RelativeLayout.LayoutParams((int)(screen_width*width_rate),(int)(screen_height*height_rate));
        view.setLayoutParams(params);
    }
}
