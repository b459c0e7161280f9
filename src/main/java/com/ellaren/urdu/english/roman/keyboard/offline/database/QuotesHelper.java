/*
 * Reads quotes and categories from an existing SQLite file in the app's database directory. It
 * opens that file directly by path instead of going through SQLiteOpenHelper's create and upgrade
 * flow, so onCreate and onUpgrade do nothing. Each public reader opens the shared handle if
 * needed, queries, builds Quote or MainCategory objects from columns by position, then closes the
 * cursor and the database; queryByUrdu instead returns its cursor still open. Rows of
 * status_detail are read as columns 0 to 4: detail id, category id, author, Urdu text and roman
 * text, and the SELECT * queries depend on that column order.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.MainCategory;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;

import java.util.ArrayList;

public class QuotesHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Quotes_Database.db";
    private static final int DATABASE_VERSION = 5;
    private SQLiteDatabase database;
    private Context context;


    /**
     * Matches distinct rows whose Urdu text contains filter anywhere, passing the filter as a
     * bound argument wrapped in %; an empty filter becomes "%%" and matches every non-null row,
     * and % or _ typed by the user still act as wildcards. The caller must close the returned
     * cursor and then call closeDatabase.
     */
    public Cursor queryByUrdu(String filter) {

        openDatabase();
        return database.query(true, "status_detail",
                new String[]{"s_detail_id", "s_foreign_c_id", "s_author_name", "s_data_urdu", "s_data_eng_rom"},
                "s_data_urdu LIKE ?"
                ,new String[]{"%" + filter + "%"}, null, null,
                null,
                null);
    }

    /**
     * Ordering by RANDOM() with the given limit picks rows at random; with limit 1 it returns a
     * single row, or none if the table is empty.
     */
    private Cursor queryRandomDetail(int limit) {

        openDatabase();
        return database.query(true, "status_detail",
                new String[]{"s_detail_id", "s_foreign_c_id", "s_author_name", "s_data_urdu", "s_data_eng_rom"},
                null,
                null, null, null,
                "RANDOM()",
                String.valueOf(limit));
    }


    public QuotesHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}


    /**
     * Keeps an already open handle; otherwise it opens the file read-write at its path, and
     * SQLiteDatabase.openDatabase throws if the file is not there because no create flag is
     * passed. Write-ahead logging is turned off on each fresh open.
     */
    public void openDatabase () {
        String dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
        if(database != null && database.isOpen()) {
            return;
        }
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        database.disableWriteAheadLogging();
    }

    public void closeDatabase() {
        if(database != null)
            database.close();
    }

   /**
    * Returns null when status_detail has no rows. The database is closed afterwards, so the next
    * call opens it again.
    */
   public Quote getRandomQuote(){

        Cursor cursor = queryRandomDetail(1);
        Quote quote = null;

        if (cursor.getCount() != 0) {

            if (cursor.moveToFirst()) {

                quote = new Quote(cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4));
            }
        }

        cursor.close();
        closeDatabase();

        return quote;
    }

    /**
     * Returns an empty list when nothing matches, and never returns null.
     */
    public ArrayList<Quote> searchQuotes(String word) {

        ArrayList<Quote> dataList = new ArrayList<Quote>();
        Cursor cursor = queryByUrdu(word);

        Log.i("myQuery",cursor.getCount()+"");
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Quote item = new Quote(cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4));

                    dataList.add(item);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        closeDatabase();
        return dataList;
    }

    /**
     * Keeps its value between calls: getMainCategory returns the last matching row, and if no row
     * matches it returns what an earlier call left here, or null on the first call.
     */
    MainCategory mainCategory;


    public MainCategory getMainCategory(int categoryId) {
        openDatabase();
        // categoryId is an int, so the text appended to the query can only be a number.
        String selectQuery = "SELECT * FROM status_main_category where status_id=" + categoryId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            mainCategory = new MainCategory();
            mainCategory.setId(cursor.getInt(0));
            mainCategory.setName(cursor.getString(1));
            // Every category read here gets type 111, whatever is stored in the table.
            mainCategory.setType(111);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return mainCategory;
    }
    public ArrayList<Quote> getDetailsByCategory(int categoryId) {
        openDatabase();
        ArrayList<Quote> dataList = new ArrayList<>();
        String selectQuery ="SELECT * FROM status_detail where s_foreign_c_id=" +categoryId;
        Log.i("myQuery","query : "+selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Log.i("dataRow", "status_info : " + cursor.getInt(0) + " : : " + cursor.getInt(1) + " : : " + cursor.getString(2) + " : : " + cursor.getString(3)+ " : : " + cursor.getString(4));
            Quote item = new Quote();
            item.setId(cursor.getInt(0));
            item.setCategoryId(cursor.getInt(1));
            item.setAuthor(cursor.getString(2));
            item.setUrdu(cursor.getString(3));
            item.setRoman(cursor.getString(4));
            dataList.add(item);

            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return dataList;
    }
    /**
     * Works like mainCategory: a detailId with no matching row returns the quote from the previous
     * call, or null on the first call.
     */
    Quote currentQuote;

    public Quote getDetailById(int detailId) {
        openDatabase();

        String selectQuery = "SELECT * FROM status_detail where s_detail_id=" + detailId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Log.i("dataRow", "status_info : " + cursor.getInt(0) + " : : " + cursor.getInt(1) +
                    " : : " + cursor.getString(2) + " : : " + cursor.getString(3)+
                    " : : " + cursor.getString(4));

            currentQuote = new Quote();
            currentQuote.setId(cursor.getInt(0));
            currentQuote.setCategoryId(cursor.getInt(1));
            currentQuote.setAuthor(cursor.getString(2));
            currentQuote.setUrdu(cursor.getString(3));
            currentQuote.setRoman(cursor.getString(4));
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return currentQuote;
    }


}
