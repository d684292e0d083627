/*
 * Shows a "Loading" dialog, creates the DBHelper kept in the static database field that other
 * screens read, and runs LongOperation off the main thread to prepare stored data. The task seeds
 * the category tables only when the database file is absent and initialises the "ida" counter
 * once; its onPostExecute then calls gotoMain, which closes the dialog and this screen and opens
 * MainActivity.
 */
package com.aldetix.emanuel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class SplashScreenActivity extends AppCompatActivity{

    /**
     * Static so other screens can reach it through the class name; assigned in onCreate before the
     * task starts.
     */
    static DBHelper database;
    SharedPreferences prefs = null;
    Dialog shows;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        prefs = getApplicationContext().getSharedPreferences("AppInfo", Context.MODE_PRIVATE);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText("Loading");
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        alert.setCustomTitle(title);
        alert.setMessage("Aldetix se esta cargando. Por Favor Espere unos segundos");
        shows = alert.create();
        shows.show();
        // Looked up after show(), when the dialog's message view exists, to centre the text.
        TextView messageText = (TextView)shows.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);

        // Created before execute() so the background task already has it.
        database = new DBHelper(this);

        LongOperation newTask = new LongOperation();
        newTask.execute();
    }

    private void gotoMain(){
        shows.dismiss();
        finish();
        Intent nextIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(nextIntent);
    }
    private class LongOperation extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            File database_file = getApplicationContext().getDatabasePath(DBHelper.DATABASE_NAME);

            // On later launches the file exists and seeding is skipped, so built-in categories are
            // not added twice.
            if(!database_file.exists()) {
                database.create_category_item();
                database.create_default_category();
            }
            else{
                Log.i("Database", "Found");
            }

            // One-time initialisation of the "ida" counter
            if(!prefs.getBoolean("ida_init", false)){
                // The counter is written before the flag, so it is set to 0 only while "ida_init"
                // is still false.
                prefs.edit().putInt("ida", 0).commit();
                prefs.edit().putBoolean("ida_init", true).commit();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void s) {
            // Runs on the main thread after doInBackground returns, so the screen changes only
            // once the data work is done.
            gotoMain();
        }
    }
}
