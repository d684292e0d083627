/*
 * Builds a fullscreen editor for a custom category: a title field, a scrolling list of word rows,
 * back and save buttons, and a word counter. createScrollView fills the LinearLayout layout from
 * mStrings, and createScrollViewItem builds each row. The last row is an add row with no text
 * field: pressing it removes that row and appends a word row followed by a new add row, so it
 * always stays last. Saving counts the rows, asks for confirmation, then collects every row's
 * EditText text and passes the title and the words to SplashScreenActivity.database.add_category.
 * Back reopens PlayviewActivity with the new_category_added flag and finishes this screen.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryActivity  extends Activity
{
	private Tracker mTracker;
	/**
	 * Set true when the user confirms a save, and sent to PlayviewActivity by the back button.
	 */
	boolean new_category_added = false;
	/**
	 * Seed rows: every entry but the last becomes an editable word row, and the last one only
	 * marks the add row, whose text is never shown.
	 */
	List<String> mStrings= new ArrayList<String>();
	/**
	 * Refilled on every confirmed save from the EditTexts that are on screen at that moment.
	 */
	List<String> addedString= new ArrayList<String>();
	TextView words_count;
	
	LinearLayout layout ;
	String [] deckWord_List;
	ScrollView sw;
	
	/**
	 * Captured once in onCreate before any view is sized, because this class's sizeHelper relies
	 * on them instead of reading the display again.
	 */
	int screen_height;
	int screen_width;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.activity_new_category );

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );
		screen_height = displaymetrics.heightPixels;
		screen_width = displaymetrics.widthPixels;
		
		mStrings.add( "Palabra 1" );
		mStrings.add( "Palabra 2" );
		mStrings.add( "Palabra 3" );
		mStrings.add( "Presiona + para a\u00f1adir mas palabras" );
		

		final RelativeLayout pageLayout = (RelativeLayout) findViewById( R.id.newPageLayout );

		MyApp application = (MyApp) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName( "Results" );
		mTracker.send( new HitBuilders.ScreenViewBuilder().build() );

		Typeface marker_typeface = Typeface.createFromAsset( getAssets(),
				"MarkerFeltWide_Regular.ttf" );


		// ////////// Title View /////////////
		ImageView title_v = new ImageView( this );
		title_v.setImageResource( R.drawable.card );
		title_v.setScaleType(ScaleType.FIT_XY);
		sizeHelper( title_v, 0.19595449f, 0.0f, 0.6131479f, 0.16629213f );
		pageLayout.addView( title_v );

		
		TextView t = new TextView( this );
		t.setText( "Titulo:" );
		t.setTypeface( marker_typeface );
		t.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.add_category_font ) );
		t.setTextColor( Color.BLACK );
		sizeHelper( t, 0.21491782f, 0.033707865f, 0.12642226f, 0.121348314f );
		pageLayout.addView( t );

		final EditText title_text = new EditText( this );
		sizeHelper( title_text, 0.31605563f, 0.02247191f, 0.3603034f, 0.121348314f);
		title_text.setText( "Nombre de Categoria" );
		title_text.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );

		title_text.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.add_category_font ));
		title_text.setTypeface( marker_typeface );
		title_text.setTextColor( Color.RED );
		title_text.setBackgroundColor( Color.TRANSPARENT );
		pageLayout.addView( title_text );
		
		ImageView back = new ImageView( this );
		back.setBackgroundResource( R.drawable.regresar );
		sizeHelper( back, 0.06321113F, 0.83370787f, 0.1352718F, 0.1505618F );
		back.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// A new PlayviewActivity is started instead of returning to the previous one, so
				// the flag can travel as an extra.
				Intent nextIntent = new Intent( getApplicationContext(), PlayviewActivity.class );
				nextIntent.putExtra( "new_category_added", new_category_added );
				startActivity( nextIntent );
				finish();
			}
		} );
		pageLayout.addView( back );
		
		
		ImageView save = new ImageView( this );
		save.setBackgroundResource( R.drawable.anadir );
		sizeHelper( save, 0.41340077F, 0.83370787f, 0.1352718F, 0.1505618F );
		save.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Counts rows including the add row, so four rows means three words. The screen
				// starts with exactly four; deleting any word row drops the count to three and
				// shows the error dialog.
				int children = layout.getChildCount();
				if( children < 4 )
				{
					String message = "Necesitas por lo menos 3 palabras para guardar esta categoria";
					AlertDialog.Builder builder = new AlertDialog.Builder( NewCategoryActivity.this );

					TextView title = new TextView( NewCategoryActivity.this );
					title.setText( "Error" );
					title.setPadding( 10, 10, 10, 10 );
					title.setGravity( Gravity.CENTER );
					title.setTextColor( Color.BLACK );
					title.setTextSize( 20 );
					builder.setCustomTitle( title );
					builder.setMessage( message ).setCancelable( false ).setPositiveButton( "Close",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();
								}
							} );

					Dialog dialog = builder.create();
					dialog.show();
					TextView messageText = (TextView) dialog.findViewById( android.R.id.message );
					// The message view can only be found after show, once the dialog's layout has
					// been inflated; this centres its text.
					messageText.setGravity( Gravity.CENTER );
				}
				else
				{

					String message = "Quieres guardar esta categoria ?";
					AlertDialog.Builder builder = new AlertDialog.Builder( NewCategoryActivity.this );

					TextView title = new TextView( NewCategoryActivity.this );
					title.setText( "Confirmar" );
					title.setPadding( 10, 10, 10, 10 );
					title.setGravity( Gravity.CENTER );
					title.setTextColor( Color.BLACK );
					title.setTextSize( 20 );
					builder.setCustomTitle( title );
					// The positive button is labelled "NO" and only cancels; the negative button,
					// labelled "YES", performs the save.
					builder.setMessage( message ).setCancelable( false ).setPositiveButton( "NO",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{

									dialog.cancel();
								}
							} ).setNegativeButton( "YES", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{

							dialog.cancel();
							new_category_added = true;
							// collect only the words currently on screen
							addedString.clear();

							// Uses the row count taken when save was pressed. The add row holds no
							// EditText, so a screen with five rows yields four words, each with
							// the text exactly as typed.
							for( int i = 0; i < children; i++ )
							{
								RelativeLayout child = (RelativeLayout) layout.getChildAt( i );
								int subchild = child.getChildCount();

								for( int k = 0; k < subchild; k++ )
								{
									View sChild = child.getChildAt( k );
									if( sChild instanceof EditText )
									{

										EditText etext = (EditText) sChild;

										addedString.add( etext.getText().toString() );
										Log.d( "****", etext.getText().toString() );
									}
								}
							}

							// The flag is set just above, so add_category runs on every YES; the
							// title is taken from title_text as currently typed.
							if( new_category_added )
							{

								SplashScreenActivity.database.add_category( title_text.getText().toString(),
										addedString.toArray( new String[addedString.size()] ) );

							}
						}

					} );

					Dialog dialog = builder.create();

					dialog.show();
					TextView messageText = (TextView) dialog.findViewById( android.R.id.message );
					messageText.setGravity( Gravity.CENTER );
				}

			}
		} );
		pageLayout.addView( save );
		
		ImageView count = new ImageView( this );
		count.setBackgroundResource( R.drawable.card );
		sizeHelper( count, 0.7863464F, 0.83370787f, 0.1352718F, 0.1505618F );
		pageLayout.addView( count );
		
		words_count=new TextView( this );
		words_count.setTypeface( marker_typeface );
		words_count.setText( "Palabras: 3" );
		words_count.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.font_time ) );
		words_count.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );
		words_count.setTextColor( Color.RED );
		sizeHelper( words_count, 0.7863464F, 0.86067414f, 0.1352718F, 0.1505618F );
		pageLayout.addView( words_count );
		
		sw = new ScrollView( this );
		sw.setBackgroundColor( Color.TRANSPARENT );
		
		sizeHelper( sw, 0.0f, 0.17977528f, 1.0f, 0.60674155F );
		
		
		pageLayout.addView( sw );
		createScrollView();
	}
	


	/**
	 * Replaces layout with a new vertical LinearLayout and adds it to the ScrollView. It assumes
	 * mStrings has at least one entry, because the last entry is always turned into the add row.
	 */
	public void createScrollView()
	{
		layout = new LinearLayout( this );
		LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		layout.setLayoutParams( LLParams );
		layout.setOrientation( LinearLayout.VERTICAL );
		String[] _words = mStrings.toArray( new String[mStrings.size()] );
		for( int i = 0; i < _words.length-1; i++ )
		{

				createScrollViewItem( _words[i], true, i );
		}
		createScrollViewItem( _words[_words.length-1], false, _words.length-1 );

		
		sw.addView( layout );
		Log.d( "******linear", Integer.toString( layout.getHeight() ) );
	
	}
	/**
	 * Each row gets button id id+1000 and row id id+2000, so the button can find its own row. With
	 * the add row at id 3, for example, the button is 1003 and the row 2003.
	 */
	public void createScrollViewItem( String word,boolean is_word, int id )
	{

		final ImageView b_item = new ImageView( this );
		final EditText t_item = new EditText( this );
		final ImageView btn_item = new ImageView( this );
		btn_item.setId(  id+1000 );
		
		RelativeLayout rlayout=new RelativeLayout(this);
		rlayout.setId(btn_item.getId()+1000);
		t_item.setText( word );
		t_item.setBackgroundColor( Color.TRANSPARENT );
		t_item.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );
		t_item.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.add_word_font));
	
		Typeface marker_typeface = Typeface.createFromAsset( getAssets(),
				"MarkerFeltWide_Regular.ttf" );
		t_item.setTypeface( marker_typeface  );
		t_item.addTextChangedListener( new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Warns when the text goes over 15 characters and cuts it back to 15, which
				// changes it once more without a warning.
				if(s.length()> 15)
				{
				String message = "La palabra no puede ser tan larga !";
				AlertDialog.Builder builder = new AlertDialog.Builder( NewCategoryActivity.this );
	
				builder.setMessage( message ).setCancelable( false ).setPositiveButton( "Close",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						} );
	
				Dialog dialog = builder.create();
				dialog.show();
				TextView messageText = (TextView) dialog.findViewById( android.R.id.message );
				messageText.setGravity( Gravity.CENTER );
				t_item.setText( s.subSequence( 0, 15 ) );
				// Moves the cursor after the 15 kept characters, since replacing the text resets
				// the cursor.
				t_item.setSelection( 15 );
				}
				Log.d("text**", Integer.toString(s.length()));
				
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				 
			}
			
		} );

		// The add row reuses the card image at 30% opacity, and its button shows the add icon
		// instead of the delete icon.
		if(is_word)
		{
			b_item.setImageResource( R.drawable.card );
			btn_item.setImageResource( R.drawable.deletedeckword );
		}
		else
		{
			b_item.setAlpha( 0.3F );
			b_item.setImageResource( R.drawable.card );
			btn_item.setImageResource( R.drawable.adddeckword );
		}
		btn_item.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Turns the button id back into its row id. Pressing the first add button gives
				// 1003+1000=2003, removes that row, then adds a word row with id 4003 (row id
				// 6003) and a new add row with id 4004 (row id 6004).
				int id = view.getId()+1000;
				 View v = findViewById(id);
				layout.removeView( v );
				if(!is_word)
				{
					createScrollViewItem( "", true, id+2000 );
					createScrollViewItem( "", false, id+2001 );
				}
				int childCount = layout.getChildCount();
				// Subtracts the add row. Four rows minus a deleted one shows 3-1=2, and pressing
				// add turns four rows into five, which shows 4.
				words_count.setText( "Words: "+(childCount-1) );
			}
		} );
		sizeHelper( b_item, 0.06321113F, 0.033707865f, 0.8735778F, 0.1505618F );
		sizeHelper( btn_item, 0.8659924F, 0.056179777f, 0.0505689F, 0.08988764F );
		// Only word rows get a sized text field; the add row's EditText is built but never
		// attached, so its text is not shown.
		if(is_word)sizeHelper( t_item, 0.06321113F, 0.0494382f, 0.8735778F, 0.11235955F );

		
		 b_item.setScaleType( ScaleType.FIT_XY );
		 btn_item.setScaleType( ScaleType.FIT_XY );
		
		RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) ( screen_height * 0.20224719F ) );
		rlayout.setLayoutParams( imageparams );
		rlayout.addView( b_item );
		if(is_word)rlayout.addView( t_item );
		rlayout.addView( btn_item );
		layout.addView( rlayout );

	}
	
	/**
	 * Uses the dimensions stored in onCreate, so it must not run before they are set.
	 */
	public void sizeHelper(View view, float x_rate, float y_rate, float w_rate, float h_rate)
	{		
		view.setX( screen_width * x_rate );
		view.setY( screen_height * y_rate );
		view.setLayoutParams( new RelativeLayout.LayoutParams( (int)(screen_width * w_rate ),(int)( screen_height * h_rate )));	
	}

	/**
	 * Builds a detached ImageView with the given id, using the given image as background only when
	 * bDefault is true and R.drawable.window otherwise; the caller has to add it to a layout.
	 */
	public ImageView create_custom_category(int id, int image, boolean bDefault)
	{
		ImageView custom_view = new ImageView( this );

		if( bDefault )
			custom_view.setBackgroundResource( image );
		else
			custom_view.setBackgroundResource( R.drawable.window );
		custom_view.setId( id );

		return custom_view;
	}
}
