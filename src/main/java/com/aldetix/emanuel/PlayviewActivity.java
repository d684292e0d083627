/*
 * Builds the category screen at run time: three fixed buttons down the left and a scrolling column
 * of category images on the right, all placed as fractions or multiples of the screen size.
 * Category names come from SplashScreenActivity.database. Each image view gets its list position
 * as its id, and an accepted tap dims it through scale and stores that position under
 * "category_key" in "MyPrefs". The "isPurchased" flag in "AppInfo" gates both adding categories
 * and choosing any position of 3 or above; when it is unset a purchase dialog appears instead.
 * onResume rebuilds the column when the launching intent carries "new_category_added", and
 * restarts the shared music player when "sound_state" allows.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PlayviewActivity extends Activity {
    private Tracker mTracker;
    /**
     * "MyPrefs" receives the chosen category position each time a tap is accepted.
     */
    SharedPreferences prefs = null;
    /**
     * "AppInfo" supplies the "isPurchased" and "sound_state" flags read by the click handlers and
     * onResume.
     */
    SharedPreferences prefs1 = null;
    RelativeLayout playLayout;
    LinearLayout scrollLayout;
    ScrollView categories;
    /**
     * Display size in pixels, set once in onCreate; every position and size on this screen derives
     * from these, so sizeHelper and add_categorieTo_ScrollView must run only after they are read.
     */
    int screen_height, screen_width;
    int category_x,category_y, category_w, category_h;
    /**
     * True once any category has been accepted, telling the click handler that selected_id names a
     * dimmed view whose opacity must be restored.
     */
    private boolean selected = false;
    private int selected_id;
    Typeface face;
    Animation vibration;

    /**
     * Drawables for list positions 0 to 17, in the same order as the names in isDefaultCategory;
     * add_categorieTo_ScrollView indexes it only below 18, matching its length.
     */
    int id_array[] = {R.drawable.animals, R.drawable.paises, R.drawable.deportes, R.drawable.superheroes,
            R.drawable.profesiones, R.drawable.celebridades, R.drawable.objetos, R.drawable.actuacion,
            R.drawable.peliculas, R.drawable.programas, R.drawable.juegos, R.drawable.ninos, R.drawable.pr,
            R.drawable.mexico, R.drawable.venezuela, R.drawable.usa, R.drawable.chile, R.drawable.colombia };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playview);
        MyApp application = (MyApp) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Category");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        screen_height = outMetrics.heightPixels;
        screen_width = outMetrics.widthPixels;

        // Marker font used for the names drawn over user-added categories.
        face = Typeface.createFromAsset(getAssets(), "MarkerFeltWide_Regular.ttf");

        AdView mAdView = (AdView) findViewById(R.id.PlayViewadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.bringToFront();

        //Shared preferences
        prefs = getApplicationContext().getSharedPreferences("MyPrefs",MODE_PRIVATE);
        prefs1 = getApplicationContext().getSharedPreferences("AppInfo",MODE_PRIVATE);

        //*******************************************************************************************
        //**************** Layout that show the different category when onCreate*********************
        //*******************************************************************************************
        playLayout = (RelativeLayout)this.findViewById(R.id.playViewLayout);

        ImageView title = new ImageView(this);
        title.setImageResource(R.drawable.playviewtitle);
        sizeHelper(title,0.082174465f, 0.06741573f, 0.3324905f, 0.08988764f);
        playLayout.addView(title);

        Button bt_comenzar = new Button(this);
        bt_comenzar.setBackgroundResource(R.drawable.comenzar);
        // On a 1280 by 720 screen this puts the button at x 89, y 145.6, sized 453 by 177 pixels;
        // the three buttons share x and size and differ only in the y rate, stacking at 0.20, 0.47
        // and 0.74 of the height.
        sizeHelper(bt_comenzar,0.06953224f, 0.20224719f, 0.3539823f, 0.24719101f);
        bt_comenzar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Music is paused before the game screen opens.
                MainActivity.PauseMediaPlayer();
                Intent nextIntent = new Intent(getApplicationContext(), GameViewActivity.class);
                startActivity(nextIntent);
            }
        });
        playLayout.addView(bt_comenzar);

        Button bt_anadir = new Button(this);
        bt_anadir.setBackgroundResource(R.drawable.anadir);
        sizeHelper(bt_anadir,0.06953224f, 0.47191012f, 0.3539823f, 0.24719101f);
        bt_anadir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adding categories is open only when "isPurchased" is true; otherwise the
                // purchase dialog is shown and nothing is launched.
                if (prefs1.getBoolean("isPurchased", false)) {
                    Intent nextIntent = new Intent(getApplicationContext(), NewCategoryActivity.class);
                    startActivity(nextIntent);
                }
                else{

                    AlertDialog.Builder builder = new AlertDialog.Builder(PlayviewActivity.this);

                    TextView title = new TextView(PlayviewActivity.this);
                    title.setText("Version Completa");
                    title.setPadding(10, 10, 10, 10);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.BLACK);
                    title.setTextSize(20);

                    builder.setCustomTitle(title)
                            .setMessage("Necesitas tener la version completa\n" +
                                    "para jugar con esta categoria o para" +
                                    "\na\u00f1adir nuevas categorias. Preciona" +
                                    "\nComprar para obtener la version" +
                                    "\ncompleta")
                            .setCancelable(false)
                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Comprar",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // This screen is finished before BuyActivity starts, so it is
                                    // removed from the back stack rather than kept behind the
                                    // purchase screen.
                                    finish();
                                    dialog.cancel();
                                    Intent nextIntent = new Intent(getApplicationContext(),BuyActivity.class);
                                    startActivity(nextIntent);
                                }
                            });
                    Dialog dialog = builder.create();
                    dialog.show();

                    // The message view is looked up after show(), once the dialog's content
                    // exists, to centre the text.
                    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                }
            }
        });
        playLayout.addView(bt_anadir);

        Button bt_regresar = new Button(this);
        bt_regresar.setBackgroundResource(R.drawable.regresar);
        sizeHelper(bt_regresar,0.06953224f, 0.74157304f, 0.3539823f, 0.24719101f);
        bt_regresar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        playLayout.addView(bt_regresar);

        // The list starts at half the screen width, so it fills the right half beside the buttons;
        // its height is set to sixteen screen heights.
        categories = new ScrollView(getApplicationContext());
        categories.setBackgroundColor(Color.TRANSPARENT);
        int x = screen_width/2;
        int y = 0;
        int width = screen_width;
        int height = screen_height*16;
        categories.setX(x);
        categories.setY(y);
        categories.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // Vertical container with one RelativeLayout per category; add_categorieTo_ScrollView
        // fills it and onResume clears and refills it.
        scrollLayout = new LinearLayout(getBaseContext());
        scrollLayout.setOrientation(LinearLayout.VERTICAL);

        //*******************************************************************************************
        //**************** Add all the category in the list******************************************
        //*******************************************************************************************
        add_categorieTo_ScrollView();
        categories.addView(scrollLayout);
        playLayout.addView(categories);
    }

/******************************************************************************************************
 *****************************  Add the store categories to ScrollView**********************************
 *****************************************************************************************************/
public void add_categorieTo_ScrollView() {

    // Array order fixes each category's list position, which becomes its view id and the value
    // saved as "category_key".
    String[] all_categories = SplashScreenActivity.database.getCategory_list();

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    // Each item is pushed down by one fifteenth of the screen height, 48 pixels on a
    // 720-pixel-high screen.
    params.setMargins(0, screen_height / 15, 0, 0);

    for (int index = 0; index < all_categories.length; index++) {

        ImageView category;
        // Below 18 the matching drawable from id_array is passed; from 18 on 20 is passed instead.
        // The image is applied only when the name matches a default name, so any other name, at
        // any position, shows window_new.
        if (index < 18)
                category = create_custom_category(index, id_array[index], isDefaultCategory(all_categories[index]));
        else
                category = create_custom_category(index, 20, isDefaultCategory(all_categories[index]));

        int new_y = 10 + (int) (screen_height * index * 0.7);
        // On a 1280 by 720 screen each image is 581 pixels wide (1280 / 2.2) and 552 high (504
        // plus 48).
        int category_w = (int) (screen_width / 2.2);
        int category_h = (int) (screen_height * 0.7) + screen_height / 15;
        category.setLayoutParams(new RelativeLayout.LayoutParams(category_w, category_h));

        // Positions 0 to 17 are image only. From position 18 on, the category name is drawn over
        // the image in the marker font.
        if (index < 18) {
            RelativeLayout new_category = new RelativeLayout(this);
            new_category.addView(category);
            scrollLayout.addView(new_category, params);
        } else {
            RelativeLayout new_category = new RelativeLayout(this);
            new_category.addView(category);
            TextView category_title = new TextView(this);
            category_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            category_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.add_category_font));
            category_title.setTypeface(face);
            category_title.setText(all_categories[index]);
            // The title gets the same width as the image so its centred text lines up over it.
            category_title.setWidth((int) (screen_width / 2.2));
            new_category.addView(category_title);
            scrollLayout.addView(new_category, params);
        }

            category.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // The view whose id is selected_id is brought back to full opacity before the
                    // new tap is handled.
                    if (selected) {
                        ImageView previous = (ImageView)findViewById(selected_id);
                        previous.setAlpha(1f);
                    }
                    // The id equals the list position, because create_custom_category sets it from
                    // the loop index.
                    selected_id = v.getId();
                    Log.d("Selected id", Integer.toString(selected_id));
                    if (!prefs1.getBoolean("isPurchased", false)) {
                        // Without a purchase only positions 0, 1 and 2 can be chosen; any other
                        // tap opens the purchase dialog and saves nothing.
                        if (selected_id < 3) {
                            selected = true;
                            selected_id = v.getId();
                            scale((ImageView)v);
                            // commit() writes the position synchronously, so it is stored before
                            // any later screen reads it.
                            prefs.edit().putInt("category_key", selected_id).commit();
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PlayviewActivity.this);

                            TextView title = new TextView(PlayviewActivity.this);
                            title.setText("Version Completa");
                            title.setPadding(10, 10, 10, 10);
                            title.setGravity(Gravity.CENTER);
                            title.setTextColor(Color.BLACK);
                            title.setTextSize(20);

                            builder.setCustomTitle(title)
                                    .setMessage("Necesitas tener la version completa\n" +
                                            "para jugar con esta categoria o para" +
                                            "\na\u00f1adir nuevas categorias. Preciona" +
                                            "\nComprar para obtener la version" +
                                            "\ncompleta")
                                    .setCancelable(false)
                                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                                    .setNegativeButton("Comprar",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                            dialog.cancel();
                                            Intent nextIntent = new Intent(getApplicationContext(),BuyActivity.class);
                                            startActivity(nextIntent);
                                        }
                                    });

                            Dialog dialog = builder.create();
                            dialog.show();

                            TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                            messageText.setGravity(Gravity.CENTER);
                        }
                    }
                    else {
                        // With a purchase every position is accepted the same way as the free
                        // ones.
                        selected = true;
                        selected_id = v.getId();
                        scale((ImageView)v);
                        prefs.edit().putInt("category_key", selected_id).commit();
                    }
                }
            });
        }
    }


    /**
     * Plays the category_scale animation and, when it ends, leaves the view at half opacity, which
     * is the dimmed state the click handler later undoes.
     */
    private void scale(final ImageView view) {

        Animation scale = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.category_scale);
        scale.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                view.setAlpha(0.5f);
            }
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(scale);
    }

    /**
     * Same ending as scale but with the vibration_effect animation, which is also kept in the
     * vibration field.
     */
    private void vibration(final ImageView view) {

        vibration = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibration_effect);
        vibration.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                view.setAlpha(0.5f);
            }
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(vibration);
    }

    /**
     * Converts fractional rates into pixels: x and y are offsets within the screen, width and
     * height replace the view's layout params with a new RelativeLayout.LayoutParams.
     */
    public void sizeHelper(View view, float x_rate, float y_rate, float w_rate, float h_rate){

        view.setX(screen_width*x_rate);
        view.setY(screen_height*y_rate);
        view.setLayoutParams(new RelativeLayout.LayoutParams((int)(screen_width*w_rate), (int)(screen_height*h_rate)));
    }

    protected void onResume(){
        mTracker.setScreenName("Category");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // getIntent() returns the intent that started this activity, so when it carries the extra
        // the list is rebuilt on every resume.
        boolean new_category_added = this.getIntent().getBooleanExtra("new_category_added", false);
        if(new_category_added){
            // Old rows are removed first; without this each rebuild would append a second copy of
            // every category.
            scrollLayout.removeAllViews();
            add_categorieTo_ScrollView();
        }
        boolean sound_state = prefs1.getBoolean("sound_state",true);
        if (sound_state) {
            // Any exception from starting the shared player is printed and swallowed, so resuming
            // continues.
            try{
                MainActivity.mediaPlayer.start();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    /**
     * The id argument becomes the view id; bDefault chooses between the given drawable and
     * window_new.
     */
    public ImageView create_custom_category(int id, final int image, boolean bDefault)
    {
        ImageView custom_view = new ImageView(this);
        if(bDefault)
            custom_view.setBackgroundResource(image);
        else
            custom_view.setBackgroundResource(R.drawable.window_new);
        custom_view.setId(id);

        return custom_view;
    }

    /**
     * Case-sensitive exact match against the 18 built-in names; any other string counts as a
     * user-added category.
     */
    public boolean isDefaultCategory(String item){
        String[] category_name = {"animal","paises","deportes","superheroes",
                "profesiones","celebridades","objetos","actuacion","peliculas",
                "programas","juegos","ninos","pr","mexico","venezuela","usa","chile","colombia"};
        for(int index=0; index<category_name.length; index++){
            if(item.equals(category_name[index]))
                return true;
        }
        return false;
    }

    /**
     * Music is paused before the normal back handling closes this screen.
     */
    public void onBackPressed() {
        MainActivity.PauseMediaPlayer();
        super.onBackPressed();
    }

    /**
     * Takes the first entry of the running process list and returns true only when its name equals
     * a fixed launcher package name; the Context argument is used only for the log line.
     */
    public boolean isApplicationSentToBackground(Context mcontext) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String mPackageName;
        mPackageName = mActivityManager.getRunningAppProcesses().get(0).processName;
        Log.d("*****", mPackageName + " : " + mcontext.getPackageName());

        if (mPackageName.equals("com.sec.android.app.launcher")) {
            return true;
        } else {
            return false;
        }
    }

    protected void onPause() {

        // Music is paused on every pause of this screen, with no background check.
        MainActivity.PauseMediaPlayer();

        super.onPause();
    }
}
