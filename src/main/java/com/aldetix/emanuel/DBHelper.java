/*
 * Opens the SQLite database "Aldetix.db" and manages two tables: category names in category_list
 * and the words of each category in item_info, with words tied to a category by its name in
 * c_name. onCreate only creates the tables. create_default_category and create_category_item fill
 * them from the 18 built-in names in category_name, reading each category's words from the asset
 * "<name>.txt" through getWords. add_category stores a user category with its words, and
 * getCategory_list and get_item_info read the data back as string arrays.
 */
package com.aldetix.emanuel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper{
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Aldetix.db";
    public static final String CATEGORY_TABLE_NAME = "category_list";
    public static final String CATEGORY_COLUMN_ID = "id";
    public static final String CATEGORY_COLUMN_NAME = "name";
    public static final String CATEGORY_COLUMN_IMAGE = "image";
    public static final String CATEGORY_COLUMN_ITEMS = "itmes";
    public static final String CATEGORY_COLUMN_ISDEFAULT = "isdefault";

    public static final String ITEM_TABLE_NAME = "item_info";
    public static final String ITEM_COLUMN_ID = "category_index";
    public static final String ITEM_COLUMN_NAME = "c_name";
    public static final String ITEM_COLUMN_WORD = "item_word";

    /**
     * Each name is both a category row and the base name of its asset word file.
     */
    String [] category_name = {"animal","paises","deportes","superheroes","profesiones","celebridades","objetos","actuacion","peliculas","programas","juegos","ninos","pr","mexico","venezuela","usa","chile","colombia"};

    private Context mCtx;

    public DBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mCtx = context;
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The ISDEFAULT column is an INTEGER, so Boolean values put into it are stored as 1 or 0.
        String CREATE_CATEGORY = "CREATE TABLE IF NOT EXISTS "+CATEGORY_TABLE_NAME+" ( "+CATEGORY_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CATEGORY_COLUMN_NAME+" TEXT, "+CATEGORY_COLUMN_IMAGE+" TEXT, "+CATEGORY_COLUMN_ISDEFAULT+" INTEGER )";
        sqLiteDatabase.execSQL(CREATE_CATEGORY);
        String CREATE_CATEGORY_INFO = "CREATE TABLE IF NOT EXISTS "+ITEM_TABLE_NAME+" ( id INTEGER PRIMARY KEY AUTOINCREMENT, "+ITEM_COLUMN_ID+" INTEGER, "+ITEM_COLUMN_WORD+" TEXT, "+ITEM_COLUMN_NAME+" TEXT )";
        sqLiteDatabase.execSQL(CREATE_CATEGORY_INFO);
    }

    public void create_default_category() {

        // No uniqueness constraint exists on name, so every call inserts all 18 rows again.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i =0;i < category_name.length;i++){
            ContentValues values = new ContentValues();
            values.put(CATEGORY_COLUMN_NAME, category_name[i]);
            values.put(CATEGORY_COLUMN_IMAGE, category_name[i]);
            values.put(CATEGORY_COLUMN_ISDEFAULT, true);
            Log.d("*****", category_name[i]);
            db.insert(CATEGORY_TABLE_NAME, null, values);
        }

    }

    public void create_category(String _c_name, String _c_img,Integer _c_isdefault) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CATEGORY_COLUMN_NAME, _c_name);
        values.put(CATEGORY_COLUMN_IMAGE, _c_img);
        values.put(CATEGORY_COLUMN_ISDEFAULT, _c_isdefault);
        db.insert(CATEGORY_TABLE_NAME, null, values);
        db.close();
    }

    public void create_category_item() {
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i=0;i<category_name.length;i++){
            // One ContentValues is reused per category; every put in the inner loop overwrites the
            // same three keys, so each insert carries the current word.
            ContentValues values = new ContentValues();
            String[] words = getWords(category_name[i]);
            for (int j = 0; j < words.length; j++) {
                // category_index receives the array position, so "animal" gets 0 and "colombia"
                // gets 17.
                values.put(ITEM_COLUMN_ID,i);
                values.put(ITEM_COLUMN_NAME,category_name[i]);
                values.put(ITEM_COLUMN_WORD,words[j]);
                db.insert(ITEM_TABLE_NAME,null,values);
            }
        }
        db.close();
    }

    /**
     * The new category row has isdefault 0, and its words are written with the category's name in
     * c_name, the column get_item_info filters on.
     */
    public void add_category(String category_name, String[] category_words) {
        SQLiteDatabase db = this.getWritableDatabase();
        // adding define category
        ContentValues values = new ContentValues();
        ContentValues value = new ContentValues();
        value.put(CATEGORY_COLUMN_NAME,category_name);
        value.put(CATEGORY_COLUMN_IMAGE,category_name);
        value.put(CATEGORY_COLUMN_ISDEFAULT,false);
        db.insert(CATEGORY_TABLE_NAME, null, value);

        // adding category item words

        for(int i=0;i<category_words.length;i++){
            values.put(ITEM_COLUMN_ID,i);
            values.put(ITEM_COLUMN_NAME,category_name);
            values.put(ITEM_COLUMN_WORD,category_words[i]);
            db.insert(ITEM_TABLE_NAME,null,values);
        }
    }

    /**
     * While DATABASE_VERSION stays 1 this is never called; raising the version would run this
     * empty body and leave the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    public SQLiteDatabase getDB() {
        return this.getWritableDatabase();
    }

    public String[] getCategory_list() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT "+CATEGORY_COLUMN_NAME+" FROM "+ CATEGORY_TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int c_count = cursor.getCount();
        String cur_category[] = new String[c_count];
        int i = 0;
        // The post-increment compares before incrementing, so the body runs with i = 1..c_count
        // and fills index i-1. With three rows, i takes 1, 2 and 3 and fills slots 0, 1 and 2.
        while (i++ < c_count) {
            cursor.moveToNext();
            if (cursor != null) {
                // A NULL name leaves its slot null in the returned array.
                if(cursor.getString(0)!=null) {
                    cur_category[i - 1] = cursor.getString(0);
                    Log.d("***** get", cur_category[i - 1]);
                }
            }
        }
        cursor.close();
        return cur_category;
    }

    public String[] get_item_info(Integer _c_id,String _c_name){
        SQLiteDatabase db = this.getWritableDatabase();
        // Words are matched by category name through a bound parameter; the integer argument is
        // not used in the query.
        String selectQuery = "SELECT "+ITEM_COLUMN_WORD+" FROM "+ITEM_TABLE_NAME+" WHERE "+ITEM_COLUMN_NAME+" = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{_c_name});
        int c_count = cursor.getCount();
        Log.d("***********count = ", String.valueOf(c_count));
        String[] c_info = new String[c_count];
        for (int i =0;i < c_count; i++){
            cursor.moveToNext();

            if(cursor!=null){
                if(cursor.getString(0)!=null){
                    c_info[i] = cursor.getString(0);
                    try{
                        Log.d("************** item = ", c_info[i]);
                    }catch (Exception e){
                        Log.d("************* ", "----------null");
                        e.printStackTrace();
                    }
                }
            }
        }
        cursor.close();
        return c_info;
    }

    /**
     * Reads the asset "<name>.txt" one word per line and returns exactly as many entries as lines
     * read. A missing file is caught and yields an empty array. A 101st line overflows the
     * 100-slot buffer, and the exception is absorbed by the catch, so the first 100 words are
     * returned.
     */
    public String[] getWords(String _name){
        String line;
        String[] words = new String[100];
        int count = 0;
        try {
            InputStream in = mCtx.getAssets().open(_name+".txt");
            if (in != null) {
                InputStreamReader input = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(input);
                while (( line = buffreader.readLine()) != null) {
                    words[count] = line;
                    count ++;
                }
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] result_word = new String[count];
        // Trims the fixed buffer down to the count actually filled.
        System.arraycopy(words,0,result_word,0,count);
        return result_word;
    }

}
