/*
 * Looks up dictionary suggestions in an existing SQLite file opened directly by path, using the
 * same open, query, close pattern in every public method. Each getter opens the shared handle,
 * runs a prefix query capped at ten rows, maps the rows by column position, then closes the cursor
 * and the database. Roman and Urdu lookups both read the meaning table and return WordItem
 * objects, one matching on the roman column and the other on mean. The English lookup reads the
 * words table and returns WordEntry objects with only the id and the decoded word filled.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword.WordEntry;
import com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword.WordItem;

import java.util.ArrayList;

public class DictionaryHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dictionary.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database;
    private Context context;

    /**
     * Returns meanings whose text starts with filter and is at most 20 characters long. Grouping
     * by mean keeps each text once, and sorting by length puts the shortest first, so filter "ab"
     * lists "ab" before "abc", at most 10 rows.
     */
    private Cursor queryMeaningsByPrefix(String filter, String table) {

        openDatabase();
        return database.query(true, "meaning",
                new String[]{"id", "id_word", "mean", "roman", "favourite"},
                "mean LIKE ? AND LENGTH(mean) <= 20"
                ,new String[]{filter + "%"}, "mean", null,
                "LENGTH(mean) ASC",
                "10");
    }

    /**
     * Escapes underscores with '/' so an underscore in the prefix matches only a literal
     * underscore; for example "a_b" becomes the pattern "a/_b%". A % in filter is not escaped.
     * Results are ordered by word length and capped at 10.
     */
    private Cursor queryWordsByPrefix(String filter, String table) {

        openDatabase();
        return database.query(true, "words",
                new String[]{"id", "word", "definition", "synonyms", "antonyms", "near_by_words", "favourite"},
                "word LIKE ? ESCAPE '/'"
                ,new String[]{filter.replace("_", "/_") + "%"}, null, null,
                "LENGTH(word) ASC",
                "10");
    }
    /**
     * Matches on the roman column with the same 20-character and one-row-per-meaning limits, but
     * has no ORDER BY, so when more than ten rows match SQLite decides which ten come back.
     */
    private Cursor queryRomanByPrefix(String filter) {

        openDatabase();
        return database.query(true, "meaning",
                new String[]{"id", "id_word", "mean", "roman", "favourite"},
                "roman LIKE ? AND LENGTH(mean) <= 20"
                ,new String[]{filter + "%"}, "mean", null,
                null,
                "10");
    }

    public DictionaryHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}


    /**
     * Reuses an open handle, otherwise opens the existing file read-write, which throws if the
     * file is missing, and turns off write-ahead logging on each fresh open.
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
    public ArrayList<WordItem> getRomanWords(String word) {

        ArrayList<WordItem> dataList = new ArrayList<WordItem>();
        Cursor cursor = queryRomanByPrefix(word);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // The favourite column counts as true for any value above 0.
                    WordItem suggestion = new WordItem(cursor.getInt(0), cursor.getInt(1),
                            cursor.getString(2), cursor.getString(3),cursor.getInt(4)>0);
                    dataList.add(suggestion);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        closeDatabase();
        return dataList;
    }

    public ArrayList<WordItem> getUrduWords(String word) {

        ArrayList<WordItem> dataList = new ArrayList<WordItem>();
        Cursor cursor = queryMeaningsByPrefix(word, "meaning");
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    WordItem suggestion = new WordItem(cursor.getInt(0), cursor.getInt(1),
                            cursor.getString(2), cursor.getString(3),cursor.getInt(4)>0);
                    dataList.add(suggestion);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        closeDatabase();
        return dataList;
    }

    public ArrayList<WordEntry> getEnglishWords(String word) {

        ArrayList<WordEntry> dataList = new ArrayList<WordEntry>();
        // The prefix is lowercased and passed through WordCodec.encode before matching, and stored
        // words are passed through WordCodec.decode on the way out. The definition, synonyms,
        // antonyms and nearby-words fields are filled with empty strings.
        String encodedWord = WordCodec.encode(word.toLowerCase());
        Cursor cursor = queryWordsByPrefix(encodedWord, "words");
        Log.i("wordCount","cursor size : "+cursor.getCount());
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    WordEntry wordEntry = new WordEntry(cursor.getInt(0),WordCodec.decode(cursor.getString(1)),"","","","");
                    dataList.add(wordEntry);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        closeDatabase();
        return dataList;
    }


}
