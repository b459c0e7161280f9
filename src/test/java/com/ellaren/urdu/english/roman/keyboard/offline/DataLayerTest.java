/*
 * Runs the app's data helpers under Robolectric against the bundled quote and dictionary databases
 * and checks their results against known rows: quote search, random pick and lookup by id, a
 * favourite being added and removed, prefix lookups in three directions capped at ten, and
 * preference values written through one instance and read through another.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.PreferenceStore;
import com.ellaren.urdu.english.roman.keyboard.offline.database.QuotesHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.ellaren.urdu.english.roman.keyboard.offline.dictionary.DictionaryHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword.WordEntry;
import com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword.WordItem;
import com.ellaren.urdu.english.roman.keyboard.offline.favourites.FavouriteDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both files are copied before every test; FileOutputStream truncates, so a copy left by
        // an earlier test is overwritten with the bundled one.
        BundledDatabase.install("Quotes_Database.db");
        BundledDatabase.install("dictionary.db");
    }

    @Test
    public void quotesAreSearchedPickedAndFoundById() {
        QuotesHelper quotes = new QuotesHelper(context);

        ArrayList<Quote> found = quotes.searchQuotes("محبت");
        // The Urdu search word matches exactly one bundled quote, in category 1; a string with no
        // match gives an empty list, not null.
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getCategoryId());
        assertTrue(quotes.searchQuotes("zzz").isEmpty());

        Quote random = quotes.getRandomQuote();
        assertNotNull(random);
        // A row may carry only one of its two texts, so either being non-empty passes; quote 2
        // below is such a row, Roman only with an empty Urdu field.
        assertTrue(!random.getUrdu().isEmpty() || !random.getRoman().isEmpty());

        Quote roman = quotes.getDetailById(2);
        assertEquals("", roman.getUrdu());
        assertEquals("Mohabbat zindagi ko roshan karti hai", roman.getRoman());

        assertEquals("دوستی", quotes.getMainCategory(27).getName());
        assertEquals(2, quotes.getDetailsByCategory(1).size());
    }

    @Test
    public void favouriteIsAddedFoundAndRemoved() {
        FavouriteDbHelper favourites = new FavouriteDbHelper(context);
        // The list must be empty again after the removal, so this test relies on there being no
        // other favourite at the start.
        assertFalse(favourites.isFavourite(3));

        favourites.insertFavourite(3, 27, "دوستی", "Ali", "سچا دوست ہر مشکل میں ساتھ دیتا ہے", "");
        assertTrue(favourites.isFavourite(3));
        assertEquals(1, favourites.getFavourites().size());
        // The first argument given to insertFavourite is what getStatusId returns.
        assertEquals(3, favourites.getFavourites().get(0).getStatusId());

        favourites.removeFavourite(3);
        assertFalse(favourites.isFavourite(3));
        assertTrue(favourites.getFavourites().isEmpty());
    }

    @Test
    public void dictionaryLooksUpByPrefixShortestFirstAndAtMostTen() {
        DictionaryHelper dictionary = new DictionaryHelper(context);

        List<String> english = new ArrayList<>();
        // A capitalised prefix still finds lower-case words; the four results come shortest first,
        // from help to helpful.
        for (WordEntry entry : dictionary.getEnglishWords("He")) english.add(entry.getWord());
        assertEquals(4, english.size());
        assertEquals("help", english.get(0));
        assertEquals("helpful", english.get(3));

        List<String> urdu = new ArrayList<>();
        for (WordItem item : dictionary.getUrduWords("سل")) urdu.add(item.word);
        // Urdu lookups are read through word and Roman lookups through translation; both fields
        // hold the Urdu meaning.
        assertEquals(List.of("سلام", "سلامت"), urdu);

        List<String> roman = new ArrayList<>();
        for (WordItem item : dictionary.getRomanWords("mad")) roman.add(item.translation);
        assertEquals(2, roman.size());
        // Only membership of the two Roman matches is checked, not their order.
        assertTrue(roman.contains("مدد") && roman.contains("مددگار"));

        // An empty prefix matches every row, so each lookup hits its limit of ten.
        assertEquals(10, dictionary.getEnglishWords("").size());
        assertEquals(10, dictionary.getUrduWords("").size());
        assertEquals(10, dictionary.getRomanWords("").size());
    }

    @Test
    public void valueWrittenByOneCallerIsReadByTheOther() {
        // The mic screen writes the flag that the splash and the enable screen read.
        new AppPreferences(context).setMikeCheck(1);
        assertEquals(1, new AppPreferences(context).getMikeCheck());
        // The settings screen writes through the editor; the keyboard reads the static preferences.
        AppPreferences settings = new AppPreferences(context);
        settings.editor.putInt("englishRoman", 1);
        settings.editor.commit();
        new AppPreferences(context);
        assertEquals(1, AppPreferences.prefs.getInt("englishRoman", 0));
        // The notification receiver stores the status of the day that the main screen shows.
        new PreferenceStore(context).setWordId(7);
        // The 0 passed to getWordId differs from the 7 written, so a pass shows the stored value
        // came back.
        assertEquals(7, new PreferenceStore(context).getWordId(0));
    }
}
