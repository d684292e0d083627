/*
 * Runs one timed round of a word-guessing game: a 10-tick countdown, then a 60-tick game clock in
 * which tilting the phone marks the shown word as correct or passed, while the front camera
 * records the round to an mp4 file. onCreate builds the layout, loads the chosen category's words
 * through DBHelper and starts the countdown timer. The countdown's last tick starts the game timer
 * and start_game, which sets start_capture so onSensorChanged begins acting and startMakeMovie
 * begins recording. Both timers post their work to the main thread through handlers. When the
 * clock runs out, recording stops and the correct and passed words go to GameOverViewActivity as
 * string arrays.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameViewActivity extends Activity implements SensorEventListener{
	
	//Variable for category
	String[] category_name = {
			"animal",
			"paises",
			"deportes",
			"superheroes",
			"profesiones",
			"celebridades",
			"objetos",
			"actuacion",
			"peliculas",
			"programas",
			"juegos",
			"ninos",
			"pr",
			"mexico",
			"venezuela",
			"usa",
			"chile",
			"colombia"
	};
	
	/**
	 * Preview surface the MediaRecorder draws into; it is fixed at 1x1 pixels below, so recording
	 * shows almost nothing on screen.
	 */
	SurfaceView sview;//For Record screen
	SurfaceHolder holder;
	
	
	
	//For the check and pass page
	ImageView checkpage;

	//Screen size
	int screen_height;
	int screen_width;
	Display display;
	
	
	//For analytics
	private Tracker mTracker;

	/**
	 * startMakeMovie reassigns prefs to the "AppInfo" file, so after the game starts it points at
	 * the same file as prefs1.
	 */
	SharedPreferences prefs = null;//pref: for category
	SharedPreferences prefs1 = null;//pref: for get app additional informaiotn
	
	//For textview control
	TextView comment;
	TextView remain_time;
	
	String comment_text;
	String remainTime_text;
	
	//Text size for textViews
	float comment_txtsize;
	float time_txtsize;
	
	//Time counter
	Integer _start_count = 10;
	/**
	 * Seconds left in the round. Each game tick subtracts one, a pass subtracts 2 more and a
	 * correct answer adds 2.
	 */
	Integer _game_count = 60;
	
	
	Timer countdown_timer;
	TimerTask countdown_timerTask;
	final Handler handler = new Handler();
	
	Timer game_timer;
	TimerTask game_timerTask;
	final Handler game_handler = new Handler();
	
	/**
	 * Set by onSensorChanged after a tilt and cleared by the next game tick once it has shown a
	 * new word, so a new word can take up to a second to appear.
	 */
	boolean changed;
	
	/**
	 * Words of the current category, filled at the end of onCreate and sampled by get_random_word.
	 */
	String[] _all_items = null;
	
	/**
	 * Each tilt adds the word shown at that moment, so the same word can appear more than once if
	 * it is drawn again.
	 */
	List<String> correctitem = new ArrayList<String>();
	List<String> passeditem = new ArrayList<String>();
	
	// The following are used for the shake detection
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private float deltaXMax = 0;
    private float deltaYMax = 0;
    private float deltaZMax = 0;

    private float deltaX = 0;
    private float deltaY = 0;
    private float deltaZ = 0;

    private float vibrateThreshold = 0;

    public Vibrator v;
    private float lastX, lastY, lastZ;
    long lastUpdate = System.currentTimeMillis();
    
    
    //Sound Control
    SoundPool soundPool;
	private int soundID;
	AudioManager audioManager;
	boolean plays;
	float actVolume, maxVolume, volume;
	

	//Sound control flag
	boolean sound_state;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		  // Set before setContentView so the layout is laid out without the status bar.
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			                         WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set initial content
		setContentView(R.layout.activity_game_view);
		
		// Load sound and audio to play sound properly
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        
		actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Fraction of the maximum music volume, e.g. a current volume of 7 with a maximum of 15
		// gives about 0.47.
		volume = actVolume / maxVolume;
       
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		plays = false;
        
     	//To show a ad banner
        AdView mAdView;
        AdRequest adRequest;
        mAdView = (AdView)findViewById(R.id.GameViewadView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.bringToFront();
        
        //For analytics
        MyApp application = (MyApp) getApplication();
		mTracker = application.getDefaultTracker(); 
		mTracker.setScreenName("Play");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Keeps onSensorChanged from acting during the countdown; start_game sets it to true.
		start_capture = false;
		changed = false;
		// get category index
		prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		prefs1 = getApplicationContext().getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
		
		// Sound defaults to on when the setting has never been saved.
		sound_state = prefs1.getBoolean("sound_state", true);
        
		// get accelerometer info
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Without an accelerometer, no listener is registered here and the tilt controls never
		// fire. onResume registers again at SENSOR_DELAY_NORMAL.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_UI);
			vibrateThreshold = accelerometer.getMaximumRange() / 2;
		}

		//Camera Setting
		sview = (SurfaceView) findViewById(R.id.surfaceView);
		holder = sview.getHolder();
		// The recorder needs a preview surface, but one pixel is enough to satisfy it.
		holder.setFixedSize(1, 1);
		
		//get the screen height and screen width
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		this.screen_height = displaymetrics.heightPixels;
		this.screen_width = displaymetrics.widthPixels;
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();

		int width = 0;
		int height = 0;
		
		int real_height = 0;
		int real_width = 0;
		
		display.getSize(size);
		width = size.x;
		height = size.y;
		
		// Use the landscape-oriented size (width is the longer side)
		if(width < height)
		{
			real_width = height;
			real_height = width;
		}
		else
		{
			real_width = width;
			real_height = height;
		}
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.gameview_layout);
		
		//Make check and pass page
		checkpage = new ImageView(this);
		
		// The result sign is inset by 1/20 of the width and 1/14 of the height, and its size is
		// 9/10 by 6/7. For 1920x1080 this gives x=96, y=77 and a size of 1728x924, roughly
		// centered.
		int x = real_width/20;
		int y = real_height/14;
		
		int res_width = (real_width/10) * 9;
		int res_height = (real_height/7) * 6;

		checkpage.setX(x);
		checkpage.setY(y);
		checkpage.setLayoutParams(new RelativeLayout.LayoutParams(res_width, res_height));
		checkpage.setVisibility(View.GONE);
		mainLayout.addView(checkpage);
		
		//Make item page and show random item
		ImageView whole_cardpage = new ImageView(GameViewActivity.this);
		whole_cardpage.setImageResource(R.drawable.card);
		// sizeHelper takes fractions of screen_width and screen_height as read from the display
		// metrics, not of the landscape-corrected real_width and real_height.
		sizeHelper(whole_cardpage , 0.035398230089f , 0.0629213483146f ,0.9292035398230088f ,0.8741573033707865f );
		mainLayout.addView(whole_cardpage);

		//For text size
        float scaleFactor = getResources().getConfiguration().fontScale;
        // For example, real_width 1920 gives a comment size of 51.84. A width of 1280 gives 34.56,
        // which the check below doubles to 69.12. setTextSize treats these values as sp.
        comment_txtsize = real_width * 0.027f;
        time_txtsize = real_width * 0.012f;
        
		//Larger text on smaller screens
		if (real_width < 1300) {
			comment_txtsize = comment_txtsize * 2;
			time_txtsize = time_txtsize * 2;
		}

		Log.d("**aaa", Integer.toString(real_width) + " : " + Integer.toString(real_height));
		
		
		comment_text = "Listos para Jugar ?\ncoloca el telefono\nfrente a ti...";
		remainTime_text = "time";
		//Initialz text View
		comment = (TextView)findViewById(R.id.ready_comment);
		remain_time = (TextView)findViewById(R.id.remain_time);
		
		comment.bringToFront();
		comment.setFocusable(false);
		comment.setFocusableInTouchMode(false);
		comment.setClickable(false);
		
		remain_time.bringToFront();
		remain_time.setFocusable(false);
		remain_time.setFocusableInTouchMode(false);
		remain_time.setClickable(false);
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "MarkerFeltWide_Regular.ttf");
		comment.setTypeface(myTypeface);
		remain_time.setTypeface(myTypeface);
		
		comment.setTextColor(Color.BLACK);
		remain_time.setTextColor(Color.BLACK);
	     
		comment.setText(comment_text);
		remain_time.setText(remainTime_text);
		
		comment.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		remain_time.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		comment.setTextSize(comment_txtsize);
		remain_time.setTextSize(time_txtsize);
		
		remain_time.setVisibility(View.GONE);
		
		// The first tick is posted to the main thread, which is still busy in onCreate, so it runs
		// only after the items below have been loaded.
		countdown_startTimer();
		
		// category_index defaults to 0 and indexes the list held by SplashScreenActivity.database.
		// It must lie within that list's range.
		int category_index = prefs.getInt("category_key", 0);
		
		DBHelper db = new DBHelper(this);
		String[] all_categories = SplashScreenActivity.database.getCategory_list();
		String current_category = all_categories[category_index];//current category watchword
		_all_items = db.get_item_info(category_index, current_category);
		
		db.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//For sensor
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		
		//For tracking
		mTracker.setScreenName("Play");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}

	@Override
	protected void onPause()
	{
		// Pauses the shared menu music only when isApplicationSentToBackground reports that the
		// launcher is in front.
		if(isApplicationSentToBackground(this))
		{
			MainActivity.PauseMediaPlayer();
		}
		super.onPause();
        sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy()
	{
		// Leaving the round, by back or otherwise, stops its timers and frees the recorder, the
		// camera and the sound pool, so no results screen opens later.
		stop_countdownTask();
		stop_gameTask();
		soundPool.release();
		super.onDestroy();
	}
	/**
	 * Builds the countdown job. Every timer tick hands a Runnable to handler, so the counter and
	 * the TextView change only on the main thread.
	 */
	public void initialize_countdownTask() {

		countdown_timerTask = new TimerTask() {
			@Override
			public void run() {

				//use a handler to update the UI on the main thread
				handler.post(new Runnable() {
					public void run() {
						
						// Ticks run every 1000 ms starting at 0 ms, so the first tick shows 9. At
						// 6 the message changes. Counts 3, 2, 1 and 0 show the number itself and,
						// while sound is on, play timer.wav.
						_start_count--;
						// The new message stays on screen for counts 6, 5 and 4, until the numbers
						// take over at 3.
						if(_start_count == 6)
						{
							comment_text = "La Camara Estara\nGrabando Tu Juego !";
						}
						if(_start_count < 4)
						{
							if(sound_state)
							{
								try
								{
									// setDataSource needs an idle player, so the shared player
									// is reset first.
									MainActivity.mediaPlayer.reset();
									AssetFileDescriptor afd = getAssets().openFd("timer.wav");
									MainActivity.mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());  
									afd.close();
									MainActivity.mediaPlayer.setLooping(false);
									MainActivity.mediaPlayer.prepare();
									MainActivity.mediaPlayer.start();
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
							
							comment_text  = String.valueOf(_start_count);
						}
												
						// At count 0, comment_text is left as "0". The first game tick replaces it
						// with a word.
						comment.setText(comment_text);		

						// Cancelling the countdown before starting the game timer ensures this
						// block runs only once.
						if(_start_count <= 0)
						{
							stop_countdownTask();
							update_gameTimer();
							start_game();//Real start point
						}
			
						
					}
				});

			}
		};
	}
	
	/**
	 * Nulling the timer lets this run repeatedly, for example from a tick and again from
	 * onDestroy, without cancelling twice.
	 */
	public void stop_countdownTask() {
		
		if (countdown_timer != null) {
			countdown_timer.cancel();
			countdown_timer = null;
		}
	}
	/**
	 * Also stops recording. It is called both when the clock runs out and from onDestroy; the
	 * second call finds both fields null and does nothing.
	 */
	public void stop_gameTask()
	{
		stopMakeMovie();
		
		if (game_timer != null) {
			game_timer.cancel();
			game_timer = null;
		}
	}
	
	/**
	 * Builds the game job. The first tick fires immediately, so the label first reads "Restan:59".
	 */
	public void initialize_gameTask() {

		game_timerTask = new TimerTask() {
			@Override
			public void run() {

				//use a handler to update the UI on the main thread
				game_handler.post(new Runnable() {
					public void run() {
						
						_game_count--;
						remainTime_text = "Restan:" + _game_count;
						
						// Tilts can push the count past zero: at 1, a pass leaves -1 and the next
						// tick makes it -2, which still ends the round here. The rest of this tick
						// still runs after the results screen is started.
						if(_game_count <= 0)
						{
							stop_gameTask();
							
							start_capture = false;
							stopSound();//Stop Timer Sound	
							
							Intent gameover_intent = new Intent(getApplicationContext(), GameOverViewActivity.class);
							String[] items = getAnswer();
							String[] passitems = getPasseditems();
							
							gameover_intent.putExtra("CorrectAnswer", items); 
							gameover_intent.putExtra("passedItems",passitems);
							
							startActivity(gameover_intent);
							
						}
						
						
						// A result sign shown by a tilt stays up only until the next tick, at most
						// one second.
						if(checkpage.getVisibility() == View.VISIBLE)
							checkpage.setVisibility(View.GONE);
						

			
						// Picks the first word, replacing the countdown's leftover number.
						if(comment_text.equals("0") || comment_text.equals("-1"))
						{
							comment_text = get_random_word();
							comment.setText(comment_text);	
						}
						
						if(changed)
						{
							do{
								comment_text = get_random_word();
							}while(comment == null);
							
							comment.setText(comment_text);		
							changed = false;
						}
					
						remain_time.setText(remainTime_text);
					
					}
				});

			}
		};
	}
	/**
	 * Each call creates a fresh Timer, because a cancelled Timer cannot be scheduled again.
	 */
	public void countdown_startTimer()
	{
		countdown_timer = new Timer();
		
		//initialize the TimerTask's job
		initialize_countdownTask();
		
		//schedule the timer, after the first 0ms the TimerTask will run every 1000ms
		countdown_timer.schedule(countdown_timerTask, 0, 1000); 			
	}
	/**
	 * Started from the countdown's final tick.
	 */
	public void update_gameTimer()
	{
		game_timer = new Timer();
		
		//initialize the TimerTask's job
		initialize_gameTask();
		
		//schedule the timer, after the first 0ms the TimerTask will run every 1000ms
		game_timer.schedule(game_timerTask, 0, 1000); 			
	}
	/**
	 * Arms the tilt detection, shows the clock and starts the camera recording.
	 */
	public void start_game()
	{
		start_capture = true;
		
		remain_time.setVisibility(View.VISIBLE);
		
		startMakeMovie();
	}
	/**
	 * Draws 0..999 and folds it into range with modulo. With 30 items, indices 0 to 9 come up 34
	 * times in 1000 and the others 33 times. An empty _all_items makes the modulo throw
	 * ArithmeticException.
	 */
	public String get_random_word()
	{
		
   	 	Random rand = new Random();
   	 	int index = rand.nextInt(1000);
		index = index % _all_items.length;
		
		while(true)
		{
			if(_all_items[index] != null)
				return _all_items[index];
		}
	}
	
	
	boolean start_capture;
	/**
	 * middle arms the next gesture: a tilt counts only after the phone has come back near upright,
	 * so one tilt is recorded once.
	 */
	boolean up;
	boolean down;
	boolean middle;
	
	/**
	 * Uses the Z axis, which is perpendicular to the screen. It reads near 0 when the screen is
	 * vertical, about +9.8 face up and about -9.8 face down. For example, readings of 0.5, 8.2 and
	 * 9.0 count one pass at 8.2; the 9.0 is ignored until Z returns between -3 and 3.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		lastZ = event.values[2];
		
        if (start_capture) 
        {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {// For Accelerometer
		
				if(lastZ > -3 && lastZ < 3)
					middle = true;
				
				// Screen tipped face up means pass, which costs 2 seconds.
				if(middle && lastZ > 7) {
					
					changed = true;
					_game_count -= 2;
					
					//Save the passed item and put the passed sign
					addPassItems();
				
					middle = false;
				}
				else if(middle && lastZ < -7)
				{
					changed = true; 
					_game_count += 2;
					
					//Save the correct item and put the correct sign
					addCorrectItems();
					
					middle = false;
				}

			}
        }
	}

	/**
	 * Plays the pass sound on a freshly created shared player, shows the pass sign and records the
	 * word currently on screen.
	 */
	public void addPassItems()
	{
		if(sound_state)
		{
			if(MainActivity.mediaPlayer != null)
				MainActivity.mediaPlayer.release();
				
			// The shared player is released and replaced with the pass sound. This happens only when
			// the sound setting is on, and the setting defaults to on.
			MainActivity.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.pass);
			MainActivity.mediaPlayer.start(); 
		}	
		
		checkpage.setImageResource(R.drawable.passsign);
		checkpage.setVisibility(View.VISIBLE);
		checkpage.bringToFront();
		passeditem.add(comment_text);
	}
	
	/**
	 * Same as addPassItems but with the success sound, the correct sign and the correct list.
	 */
	public void addCorrectItems()
	{
		if(sound_state)
		{
			if(MainActivity.mediaPlayer != null)
				MainActivity.mediaPlayer.release();
			
			MainActivity.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.success);
			MainActivity.mediaPlayer.start(); 
		}
		
		checkpage.setImageResource(R.drawable.correctsign);
		checkpage.setVisibility(View.VISIBLE);
		checkpage.bringToFront();
		correctitem.add(comment_text);
	}
	
	/**
	 * Copies the list in order into a new array; an empty list gives an empty array.
	 */
	static String[] convert(List<String> from)
    {
         ArrayList<String> dest = new ArrayList<String>();
         for (String t : from)
             Collections.addAll(dest, t);
         return dest.toArray(new String[dest.size()]);
    }	
	
	public String[] getAnswer()
	{
		return convert(correctitem);
	}
	
	public String[] getPasseditems()
	{
		return convert(passeditem);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	
	
	private Camera mCamera;
    private boolean cameraFront = false;
    MediaRecorder recorder;

	/**
	 * Each round gets a new file name from the "ida" counter in AppInfo. The counter starts at -1,
	 * so the first file is output0.mp4, and commit writes it synchronously before recording.
	 */
	public void startMakeMovie() {

		// make MediaRecorder
		
		prefs = getApplicationContext().getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
		
		int ida = prefs.getInt("ida", -1);
		
		ida++;

		
		// set path to save movie.
		String path = getCacheDir().getPath() + "/"+"output" + ida + ".mp4";
		Log.d("Saved Path",path);
		
		prefs.edit().putInt("ida", ida).commit();
		
		
		try {

			// If opening the camera fails, mCamera stays null, the unlock below throws and the
			// outer catch ends setup. recorder then stays non-null, so stopMakeMovie still
			// releases it.
			if (mCamera == null) {
				// camera id 1: the front camera
				mCamera = Camera.open(1);
			}
		
			mCamera.setDisplayOrientation(90);
			
			Camera.Parameters params = mCamera.getParameters();
			if (params.isZoomSupported()) {
				params.setZoom(0);
			}
			mCamera.setParameters(params);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		int w = screen_width / 3 - 20;
		int h = screen_height / 3 - 30;

		Log.d("width, height", Integer.toString(w) + Integer.toString(h));
		try {
			
			// make new instance
			recorder = new MediaRecorder();

			// Step 1: Unlock and set camera to MediaRecorder
			
			mCamera.unlock();
			recorder.setCamera(mCamera);
			
			// Step 2: Set sources
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			recorder.setPreviewDisplay(holder.getSurface());
			
			// Step 3: Set the data format
			recorder.setOutputFile(path);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoSize(640, 480);

			// Step 4: Set audio and video encoders
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);

			// When called from start_game, this code is already on the main thread, so
			// runOnUiThread runs the start immediately.
			recorder.prepare();

			// start recorder
			runOnUiThread(new Runnable() {

				public void run() {
					try {
						
						recorder.start();

					} catch (Exception e) {
						// unsupported audio and video encoder or combination
						e.printStackTrace();

					}
				}
			});
		} catch (Exception e) {
			// in the case camera is unsupported
			e.printStackTrace();
		}
	}

	/**
	 * stop throws if nothing was recorded; the catch lets release still run. The recorder is
	 * released before the camera it was using.
	 */
	public void stopMakeMovie()
	{
	
		//Camera and MediaRecorder Deregister
		if (recorder != null) {
			
			try {
				recorder.stop();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		
		if(mCamera != null)
		{
			mCamera.release();
			mCamera = null;
		}
	}
	
	/**
	 * Positions and sizes a view as fractions of the screen. For example, 0.5 of a 1080-pixel
	 * height gives 540.
	 */
	public void sizeHelper(View adjust_view , float margin_percent_width , float margin_percent_height, float size_percent_width, float size_percent_height)
	{
		adjust_view.setX(screen_width * margin_percent_width);
		adjust_view.setY(screen_height * margin_percent_height);
		adjust_view.setLayoutParams(new RelativeLayout.LayoutParams((int)(screen_width * size_percent_width), (int)(screen_height * size_percent_height)));
	}
	@Override
    public void onBackPressed() {
		// Pauses the shared music before the activity finishes, which leads to onDestroy.
		MainActivity.PauseMediaPlayer();
        super.onBackPressed();
    }
	
    /**
     * Reads the process name of the first entry in the running-app-processes list and returns true
     * only when it equals one fixed launcher package name.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String mPackageName = am.getRunningAppProcesses().get(0).processName;
        Log.d("*****", mPackageName+ " : " + context.getPackageName());
        if (mPackageName.equals("com.sec.android.app.launcher"))
        {
            return true;
        }
        return false;
    }

    /**
     * Stops the SoundPool stream only while plays is set, then clears the flag.
     */
    public void stopSound() {
		if (plays) {
			soundPool.stop(soundID);
			plays = false;
		}

	}
}
