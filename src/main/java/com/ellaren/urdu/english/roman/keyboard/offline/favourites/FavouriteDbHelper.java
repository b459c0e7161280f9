/*
 * Keeps favourite status entries in a local SQLite table and turns them back into SearchResult
 * objects. The helper opens the "favouriteStatus" database at version 1, and onCreate builds its
 * one table the first time the database is opened. insertFavourite writes a row, isFavourite
 * checks whether any row holds a given status detail id, removeFavourite deletes rows by that id,
 * and getFavourites reads every row. Insert and remove report to the user with toasts through the
 * context kept at construction.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.favourites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.SearchResult;

import java.util.ArrayList;

public class FavouriteDbHelper extends SQLiteOpenHelper {
    /**
     * Used only to show the toasts in insertFavourite and removeFavourite.
     */
    Context context;

    public FavouriteDbHelper(Context context) {
        // The database file name and schema version. A higher version number here would make the
        // platform call onUpgrade, not onCreate.
        super(context,"favouriteStatus",null,1);
        this.context=context;
    }

    /**
     * Column-to-field mapping: f_status_detail_id goes to statusId, f_s_detail_foreign_id to
     * categoryId, eng_rom to roman, and title, author and urdu to the fields of those names. An empty
     * table skips the loop and returns an empty list.
     */
    public ArrayList<SearchResult> getFavourites(){
        ArrayList<SearchResult> searchResults= new ArrayList<>();

        SQLiteDatabase db= this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM FavouriteStatusTable",null);
        Log.i("cursorSize","Cursor "+cursor.getCount());
        // The cursor starts before the first row, where isAfterLast is false and the column reads
        // would fail, so it must be moved first.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            SearchResult searchResult=  new SearchResult();
           // The autoincrement key favourite_id becomes the id of the result.
           searchResult.setId(cursor.getInt(cursor.getColumnIndex("favourite_id")));
           searchResult.setStatusId(cursor.getInt(cursor.getColumnIndex("f_status_detail_id")));
           searchResult.setCategoryId(cursor.getInt(cursor.getColumnIndex("f_s_detail_foreign_id")));
           searchResult.setTitle(cursor.getString(cursor.getColumnIndex("f_status_title")));
           searchResult.setAuthor(cursor.getString(cursor.getColumnIndex("f_s_author_name")));
           searchResult.setUrdu(cursor.getString(cursor.getColumnIndex("f_s_data_urdu")));
           searchResult.setRoman(cursor.getString(cursor.getColumnIndex("f_s_data_eng_rom")));
           searchResults.add(searchResult);
            cursor.moveToNext();
        }
        cursor.close();
        return searchResults;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

       // favourite_id is assigned by SQLite and grows with each insert. No column is unique, so
       // the same f_status_detail_id can be stored more than once.
       String query="CREATE TABLE FavouriteStatusTable("+
               "favourite_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
               "f_status_detail_id INTEGER,"+
               "f_s_detail_foreign_id INTEGER,"+
               "f_status_title TEXT,"+
               "f_s_author_name TEXT,"+
               "f_s_data_urdu TEXT,"+
               "f_s_data_eng_rom TEXT"+
               ")";

        db.execSQL(query);
        Log.i("versionControl","Oncreate called");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only logs. The table and its rows are left unchanged on any version change.
        if(newVersion>oldVersion){
            Log.i("versionControl","UPDATION TRIGGERED");
        }
        Log.i("versionControl","Version Old: "+oldVersion+" : new veriosn : "+newVersion);
    }

    public long insertFavourite(int f_status_detail_id,int f_s_detail_foreign_id,String titleName, String statusAuthor, String statusUrdu, String statusEngRom){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("f_status_detail_id",f_status_detail_id);
        contentValues.put("f_s_detail_foreign_id",f_s_detail_foreign_id);
        contentValues.put("f_status_title",titleName);
        contentValues.put("f_s_author_name",statusAuthor);
        contentValues.put("f_s_data_urdu",statusUrdu);
        contentValues.put("f_s_data_eng_rom",statusEngRom);

        // insert returns the new row id, or -1 when the row could not be written. The first row in
        // an empty table gets id 1, so a result above zero means success.
        long  primaryKey=db.insert("FavouriteStatusTable",null,contentValues);

        if(primaryKey>0){
            //Data Inserted Successfully
            Log.i("insertedData","DataInserted Successfully : "+primaryKey);
            Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show();
        }else{
            //Data not inserted
            Toast.makeText(context, "Sorry Try Again", Toast.LENGTH_SHORT).show();
            Log.i("insertedData","DataInserted not inserted : "+primaryKey);
        }
        // The next call to getWritableDatabase or getReadableDatabase opens the database again.
        db.close();
        return primaryKey;
    }


    public boolean isFavourite(int f_status_detail_id) {
        // The id is an int, so the query reads, for example, "SELECT * FROM FavouriteStatusTable
        // WHERE f_status_detail_id=42".
        String selectQuery = "SELECT * FROM FavouriteStatusTable WHERE " +
                "f_status_detail_id=" + f_status_detail_id;


        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        Log.d("isExits", String.valueOf(cursor.getCount() > 0));
        // True for one or more matching rows, so duplicates also count as a favourite.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Rows are matched on f_status_detail_id, not favourite_id. Every duplicate with that id is
     * removed.
     */
    public boolean removeFavourite(int f_status_detail_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The toast is shown before the delete runs, whatever the delete returns.
        Toast.makeText(context,"Deleted Successfully",Toast.LENGTH_SHORT).show();

        // delete returns how many rows it removed. Two stored copies give 2 and true, and no match
        // gives 0 and false.
        return (db.delete("FavouriteStatusTable", "f_status_detail_id" + "=" + f_status_detail_id, null)) > 0;
    }

}
