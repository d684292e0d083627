/*
 * Shows a full-screen purchase page with a banner ad, an image and three buttons, and unlocks the
 * app through the Play Store in-app billing service. onCreate sends an analytics screen view and
 * places each view by fractions of the display size. It also starts an asynchronous bind whose
 * connection callback stores the billing interface in mService, which the buy and restore handlers
 * both use. Buying launches the store's purchase screen under REQUEST_CODE_BUY, and
 * onActivityResult handles the reply. A successful purchase or a restore that finds any owned item
 * writes isPurchased=true into the "AppInfo" preferences, and onDestroy releases the binding.
 */
package com.aldetix.emanuel;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aldetix.emanuel.util.IabHelper;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuyActivity extends Activity implements ServiceConnection {
    private static final String TAG = "com.aldetix.emanuel";

    /**
     * Assigned in onCreate; the buy result and restore handlers write the isPurchased flag through
     * it.
     */
    SharedPreferences prefs = null;
    static final String ITEM_SKU = "aldetix_version_completa";
    boolean inapp_purchase = false;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; the click handlers
     * call through it directly.
     */
    IInAppBillingService mService;
    IabHelper mHelper;
    /**
     * Passed to startIntentSenderForResult so onActivityResult can recognise the purchase reply.
     */
    private static final int REQUEST_CODE_BUY = 1001;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_buy);

        // Mode 0 is private mode, so the "AppInfo" file is shared only within this app's context.
        prefs = this.getApplicationContext().getSharedPreferences(
                "AppInfo", 0);

        // Look up the AdView as a resource and load a request.
        AdView mAdView = (AdView) findViewById(R.id.BuyadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.bringToFront();

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getApplication();
        // Each screen-view hit is tagged "Buy"; onResume sends another whenever the activity
        // returns to the foreground.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Buy");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //setting screen size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Every size and position below is derived from these two pixel counts, so the layout
        // scales with the device.
        int screen_height = displaymetrics.heightPixels;
        int screen_width = displaymetrics.widthPixels;
        int width, height, x, y;

        RelativeLayout rl = (RelativeLayout) BuyActivity.this.findViewById(R.id.buy_layout);
        //setting words
        ImageView buy_title = new ImageView(this);
        buy_title.setImageResource(R.drawable.list);
        // Integer division runs before the multiply. On a 1080x1920 display the image is 720x1280
        // at (180, 240): 1080/3=360, 360*2=720, and 1920/8=240.
        width = screen_width / 3 * 2;
        height = screen_height / 3 * 2;
        x = screen_width / 6;
        y = screen_height / 8;

        buy_title.setX(x);
        buy_title.setY(y);
        buy_title.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        rl.addView(buy_title);

        //setting back_button

        Button back_button = new Button(this);
        back_button.setBackgroundResource(R.drawable.regresar);

        // Same size as the other two buttons. On 1080x1920 this gives width 1080/11=98, 98*2=196,
        // and height 240.
        width = screen_width / 11 * 2;
        height = screen_height / 8;
        // On 1080x1920, x = 180 + 196/6 = 212, which puts the back button just inside the image's
        // left edge.
        x = screen_width / 6 + width / 6;
        // Puts the button's bottom edge at five sixths of the screen height: 1920/6*5 = 1600, so y
        // = 1600-240 = 1360.
        y = screen_height / 6 * 5 - height;

        back_button.setX(x);
        back_button.setY(y);
        back_button.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyActivity.this.finish();
            }
        });
        rl.addView(back_button);


        //setting buy button
        Button buy_button = new Button(this);
        buy_button.setBackgroundResource(R.drawable.buy_comprar);

        width = screen_width / 11 * 2;
        height = screen_height / 8;
        // Truncating division makes this a rough 84/198 of the width: on 1080 px, 1080/198=5, so
        // x=420.
        x = screen_width / 198 * 84;
        y = screen_height / 6 * 5 - height;


        buy_button.setX(x);
        buy_button.setY(y);
        buy_button.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        buy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener already runs on the UI thread, so runOnUiThread executes this
                // body immediately, and the billing calls block that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<String> skuList = new ArrayList<>();
                            skuList.add("my_item");
                            Bundle querySkus = new Bundle();
                            querySkus.putStringArrayList(ITEM_SKU, skuList);
                            Bundle skuDetails = mService.getSkuDetails(3, "com.aldetix.emanuel", "inapp", querySkus);
                            skuDetails.getInt("RESPONSE_CODE");
                            // Uses billing API version 3 with the "inapp" item type; the returned
                            // bundle carries a PendingIntent under "BUY_INTENT".
                            Bundle buyIntentBundle = mService.getBuyIntent(3, "com.aldetix.emanuel", ITEM_SKU, "inapp", "additional_arguments1111");
                            skuDetails.getInt("RESPONSE_CODE");
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            // The store's purchase screen replies through onActivityResult with
                            // REQUEST_CODE_BUY. Until the service has connected, mService is null,
                            // and the resulting exception lands in the catch below and is only
                            // logged.
                            startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                        } catch (Exception e) {
                            Log.d("111111", "in app billing error");
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The explicit package targets the Play Store's billing service, since implicit service
        // intents are rejected on newer Android. Binding completes later in onServiceConnected.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        rl.addView(buy_button);

        //setting restore button

        Button restore_button = new Button(this);
        restore_button.setBackgroundResource(R.drawable.buy_restore);

        width = screen_width / 11 * 2;
        height = screen_height / 8;
        x = screen_width / 99 * 64;
        y = screen_height / 6 * 5 - height;

        restore_button.setX(x);
        restore_button.setY(y);
        restore_button.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        restore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Passing a null continuation token asks for the first page of owned
                            // in-app items.
                            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                            int response = ownedItems.getInt("RESPONSE_CODE");
                            // Zero is the billing OK code. Any other code leaves the handler
                            // without showing a message.
                            if (response == 0) {
                                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                                // Any owned in-app item counts as a restore; the SKU list is not
                                // checked against ITEM_SKU.
                                if (purchaseDataList.size() > 0) {
                                    // commit writes synchronously, so the flag is on disk before
                                    // the toast appears.
                                    prefs.edit().putBoolean("isPurchased", true).commit();
                                    Toast.makeText(BuyActivity.this.getApplicationContext(),"Restore purchase is successed.", Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(BuyActivity.this.getApplicationContext(), "Restore purchase failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(BuyActivity.this.getApplicationContext(), "Restore purchase failed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        rl.addView(restore_button);

    }

    @Override
    public void onBackPressed() {
        // Pauses the media player through MainActivity's static method before the default handling
        // finishes the activity.
        MainActivity.PauseMediaPlayer();
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        Log.d("******", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        mTracker.setScreenName("Buy");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unbinds only while a connection is recorded in mService.
        if(mService != null) unbindService(this);
    }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_CODE_BUY){
            int responseCode = data.getIntExtra("RESPONSE_CODE",0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // On RESULT_OK, the JSON parse only feeds the log, and isPurchased is set even when
            // parsing throws, because the write comes after the try/catch.
            if(resultCode == RESULT_OK){
                // handle a successful purchase
                 try{
                    JSONObject Jo = new JSONObject(purchaseData);
                    String sku = Jo.getString("productId");
                    Log.d("******","You have bought the " + sku + ". Excellent choice, adventurer!");

                }catch(Exception e){
                    e.printStackTrace();
                }
                prefs.edit().putBoolean("isPurchased", true).commit();

                // The toast shows the raw purchase JSON and its signature after the success text.
                Toast.makeText(BuyActivity.this.getApplicationContext(),"Purchase is successed.\n "+purchaseData+"\n"+dataSignature, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(BuyActivity.this.getApplicationContext(), "Purchase failed", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Wraps the binder in the AIDL proxy that the buy and restore handlers call.
        mService = IInAppBillingService.Stub.asInterface(iBinder);

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mService = null;
    }
}
