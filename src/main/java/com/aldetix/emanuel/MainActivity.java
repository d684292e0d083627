/*
 * Shows a fullscreen menu with an ad banner, a title image and four buttons, each placed as a
 * fraction of the screen size by sizeHelper. The buttons open the play, buy and tutorial screens
 * or toggle sound. The sound setting is stored under "sound_state" in the private "AppInfo"
 * preferences and mirrored in the static sound_state, which is read as on when the key is missing.
 * A single static MediaPlayer loops the background track. It is started from onCreate and onResume
 * when sound is on, and paused on back or pause; the static helpers let other code pause it or
 * release it.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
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

public class MainActivity extends Activity
{
	static final String AUDIO_FILE = "background.wav";
	/**
	 * Shared by every instance and by the static helpers; null means no player has been built yet
	 * or killMediaPlayer has released it.
	 */
	static MediaPlayer mediaPlayer = null;
	/**
	 * Static copy of the stored sound setting. Every read takes a missing key as on.
	 */
	static boolean sound_state ;
	private Tracker mTracker;
	public String [] category_name=
		{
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
			"mexico",
			"venezuela",
			"usa",
			"chile",
			"colombia",
			"pr"
		};
	/**
	 * Opened in onCreate and reopened in onResume; the sound button's handler reads and commits
	 * the setting through it.
	 */
	SharedPreferences prefs = null;

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.activity_main );

		AdView mAdView = (AdView) findViewById( R.id.adView );
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd( adRequest );
		mAdView.bringToFront();

		// Obtain the shared Tracker instance.
		MyApp application = (MyApp) getApplication();
		mTracker = application.getDefaultTracker();

		mTracker.setScreenName( "Main" );
		mTracker.send( new HitBuilders.ScreenViewBuilder().build() );

		prefs = getApplicationContext().getSharedPreferences( "AppInfo", Context.MODE_PRIVATE );
		sound_state = prefs.getBoolean( "sound_state", true );

		RelativeLayout mainLayout = (RelativeLayout) findViewById( R.id.mainLayout );
		ImageView title = new ImageView( this );

		title.setImageResource( R.drawable.title );
		// Each rate scales one screen dimension, so on a 1920x1080 screen the play button lands at
		// x 788.9, and its width 0.17699115*1920 and height 0.31460676*1080 both truncate to 339,
		// giving a square button.
		sizeHelper( title, 0.19595449f, 0.101123594f, 0.6131479f, 0.17977528f );
		mainLayout.addView( title );

		Button bt_play = new Button( this );
		bt_play.setBackgroundResource( R.drawable.playnormalxml );
		sizeHelper( bt_play, 0.4108723f, 0.31460676F, 0.17699115F, 0.31460676F );

		bt_play.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent nextIntent = new Intent( getApplicationContext(), PlayviewActivity.class );

				MainActivity.this.startActivity( nextIntent );

			}
		} );

		mainLayout.addView( bt_play );

		Button bt_buy = new Button( this );
		bt_buy.setBackgroundResource( R.drawable.buybutton );
		sizeHelper( bt_buy, 0.1453856f, 0.6651685F, 0.17699115F, 0.31460676F );

		bt_buy.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent nextIntent = new Intent( getApplicationContext(), BuyActivity.class );
				MainActivity.this.startActivity( nextIntent );

			}
		} );

		mainLayout.addView( bt_buy );

		final Button bt_sound = new Button( this );
		if( sound_state )
		{
			bt_sound.setBackgroundResource( R.drawable.soundon );
		}
		else
		{
			bt_sound.setBackgroundResource( R.drawable.soundoff );
		}
		Log.d( "****", "MainActivity On Create" );
		try
		{
			if( sound_state )
			{
				playAudio( AUDIO_FILE );
			}
		}
		catch( Exception e1 )
		{
			e1.printStackTrace();
		}

		sizeHelper( bt_sound, 0.4108723f, 0.6651685F, 0.17699115F, 0.31460676F );

		bt_sound.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Reads the stored value rather than the static copy, then writes back the
				// opposite. When sound is turned back on, a paused player already exists, so
				// playAudio takes its second branch and rebuilds the player from the start of the
				// track.
				sound_state = prefs.getBoolean( "sound_state", true );
				if( !sound_state )
				{
					bt_sound.setBackgroundResource( R.drawable.soundon );
					sound_state = true;
					try
					{
						playAudio( AUDIO_FILE );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}
				else
				{
					bt_sound.setBackgroundResource( R.drawable.soundoff );
					sound_state = false;
					PauseMediaPlayer();
				}
				// commit writes synchronously, so onResume on any later screen sees the new value.
				prefs.edit().putBoolean( "sound_state", sound_state ).commit();
			}
		} );
		mainLayout.addView( bt_sound );

		Button bt_help = new Button( this );
		bt_help.setBackgroundResource( R.drawable.helpxml );
		sizeHelper( bt_help, 0.67509484F, 0.6651685F, 0.17699115F, 0.31460676F );
		bt_help.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent nextIntent = new Intent( getApplicationContext(), Tutorial1.class );

				MainActivity.this.startActivity( nextIntent );
			}
		} );
		mainLayout.addView( bt_help );
	}

	/**
	 * Takes one of two paths. With no player and sound on, a looping player is prepared
	 * synchronously from the asset. Otherwise any existing player is released and replaced by one
	 * built from R.raw.background, so playback restarts from the beginning. Errors from opening or
	 * preparing reach the caller.
	 */
	public void playAudio( String url) throws Exception
	{
		if( ( mediaPlayer == null ) && sound_state )
		{
			mediaPlayer = new MediaPlayer();

			AssetFileDescriptor afd = getAssets().openFd( url );
			
			mediaPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
			afd.close();
			mediaPlayer.setLooping( true );
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
		else
		{
			if( mediaPlayer != null )
			{
				mediaPlayer.release();
			}
			// MediaPlayer.create returns an already prepared player, which is why start can follow
			// directly without prepare.
			mediaPlayer = MediaPlayer.create( getApplicationContext(), R.raw.background );
			mediaPlayer.setLooping( true );
			mediaPlayer.start();

		}
	}

	/**
	 * Looks only at the first entry of the running process list and returns true when its name
	 * matches one fixed launcher process name; the context argument is used only in the log line.
	 */
	public boolean isApplicationSentToBackground(final Context context)
	{
		ActivityManager mActivityManager = (ActivityManager) getSystemService( Context.ACTIVITY_SERVICE );

		String mPackageName = mActivityManager.getRunningAppProcesses().get( 0 ).processName;
		Log.d( "*****", mPackageName + " : " + context.getPackageName() );
		if( mPackageName.equals( "com.sec.android.app.launcher" ) ) return true;
		return false;
	}

	public void onBackPressed()
	{
		// Pauses rather than releases, so the shared player stays allocated after leaving this
		// screen.
		PauseMediaPlayer();
		super.onBackPressed();
	}

	protected void onPause()
	{
		PauseMediaPlayer();
		super.onPause();
	}

	protected void onResume()
	{
		mTracker.setScreenName( "Main" );
		mTracker.send( new HitBuilders.ScreenViewBuilder().build() );
		// onResume also runs right after onCreate, so with sound on a fresh launch calls playAudio
		// twice, and the second call replaces the asset-backed player with one built from the raw
		// resource.
		prefs = getApplicationContext().getSharedPreferences( "AppInfo", Context.MODE_PRIVATE );
		sound_state = prefs.getBoolean( "sound_state", true );
		
		try
		{
			if( sound_state )
			{
				playAudio( AUDIO_FILE );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Leaves the player allocated, so a later playAudio call discards it and restarts playback
	 * instead of resuming.
	 */
	public static void PauseMediaPlayer()
	{
		if( mediaPlayer != null )
		{
			mediaPlayer.pause();
		}

	}

	/**
	 * Stops, releases and clears the field so the next playAudio takes its first branch; if stop
	 * or release throws, the exception is printed and the field keeps the old player.
	 */
	public static void killMediaPlayer()
	{
		if( mediaPlayer != null )
		{
			try
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the display metrics again on each call; the width and height casts truncate toward
	 * zero.
	 */
	public void sizeHelper( View view, float x_rate, float y_rate, float w_rate, float h_rate )
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );
		int screen_height = displaymetrics.heightPixels;
		int screen_width = displaymetrics.widthPixels;

		view.setX( screen_width * x_rate );
		view.setY( screen_height * y_rate );
		view.setLayoutParams( new RelativeLayout.LayoutParams( (int) ( screen_width * w_rate ),
				(int) ( screen_height * h_rate ) ) );
	}

	protected void onStop()
	{
		super.onStop();
	}

}
