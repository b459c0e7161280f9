/*
 * Implements an Android input method with Urdu, English, Husne Guftar, numeric, phone and email
 * layouts, plus word suggestions, online English-to-Urdu transliteration, voice typing, emoji and
 * a banner ad strip. The system drives it through the InputMethodService lifecycle:
 * onInitializeInterface and onCreateInputView build the UrduKeyboard objects and inflate the
 * themed view, onStartInput picks a layout from the editor's input type, and onStartInputView
 * attaches it. Every key arrives in onKey, which switches layouts, commits text or appends to
 * composingBuffer. Buffer changes flow through refreshSuggestions to SuggestionTask or
 * requestTransliteration, whose results reach showSuggestions.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.textservice.TextServicesManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import emojipanel.EmojiPopupWindow;
import emojipanel.EmojiSelection;
import emojipanel.GlobalLayoutHandler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.EnableActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.KeyboardThemesActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MikePermissionActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import emojidata.Emoji;

import com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword.WordItem;
import com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword.WordEntry;

import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;

import widgets.CandidateView;
import widgets.UrduKeyboard;

import com.ellaren.urdu.english.roman.keyboard.offline.dictionary.DictionaryHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The input method service and the listener for its own keyboard view; onKey, onPress and the
 * swipe callbacks come from UrduKeyboardView through OnKeyboardActionListener. The TextToSpeech
 * init callback is implemented but does nothing.
 */
public class SoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, TextToSpeech.OnInitListener {

    /**
     * Static and replaced on every onCreateInputView call. Nearly every method asks this view
     * which keyboard it shows, and compares that object by identity against the fields below, so a
     * layout only counts as "English" or "Urdu" if it is the very instance stored in those fields.
     */
    public static UrduKeyboardView keyboardView;

    public LinearLayout candidatesLayout;

    /**
     * Null until the first build; onInitializeInterface uses that null to tell a first build from
     * a later one.
     */
    public static UrduKeyboard urduKeyboard;
    /**
     * Husne Guftar pages: codes -9 and -95 open page 1, -10 toggles between pages 1 and 2, -94
     * opens page 3. Only pages 1 and 2 are saved as last-keyboard value 2.
     */
    public UrduKeyboard husneGuftarKeyboard1;
    public UrduKeyboard husneGuftarKeyboard2;
    public UrduKeyboard husneGuftarKeyboard3;
    /**
     * The English pair is rebuilt from font-specific XML in onCreateInputView whenever fontStyle
     * is 1 to 6, so these references change with each rebuild.
     */
    public static UrduKeyboard englishKeyboard;
    public static UrduKeyboard englishCapsKeyboard;
    public UrduKeyboard numericKeyboard;
    public UrduKeyboard numericKeyboard2;
    /**
     * While this layout is shown, onKey skips the automatic return from shift after a key press.
     */
    public UrduKeyboard phoneKeyboard;
    public UrduKeyboard numbersKeyboard;
    public UrduKeyboard emailKeyboard;
    public UrduKeyboard emailCapsKeyboard;
    public static UrduKeyboard urduShiftKeyboard;
    public UrduKeyboard numericUrduKeyboard;
    public UrduKeyboard numericUrduKeyboard2;
    public UrduKeyboard numericUrduKeyboard3;
    /**
     * Text typed but not yet committed. While suggestions are enabled it is mirrored into the
     * editor as composing text, and it is the query for dictionary and transliteration lookups. It
     * is emptied on commit, on input start and finish, and when the cursor leaves the end of the
     * composing region.
     */
    public StringBuilder composingBuffer = new StringBuilder();
    public DictionaryHelper wordDictionary;
    public RequestQueue requestQueue;

    /**
     * Updated only in onKeyUp while suggestionEnabled is true, and reset in onStartInput unless
     * the editor is restarting.
     */
    public long metaState;
    /**
     * Loaded from resources in onCreate. onKey treats any key code whose character appears in this
     * string as a separator that ends the current word.
     */
    public String wordSeparators;
    /**
     * Chosen in onStartInput from the editor's input type, then shown by onStartInputView after
     * the superclass call.
     */
    public UrduKeyboard currentKeyboard;

    /**
     * Written by onPress for every press; true for the control keys whose preview bubble is
     * suppressed.
     */
    public static Boolean specialKeyPressed = false;
    public static MediaPlayer clickPlayer;
    /**
     * toggleShift sets 1 when a shift layout is entered and 2 when shift is pressed again on it;
     * switchToLowercase only returns to the base layout when the state is 0 or 1.
     */
    public static int shiftState = 0;                //0 for no caps 1 for caps on 2 double cap

    /**
     * 1 between hideWindow and onWindowShown; refreshSuggestions does nothing while it is 1.
     */
    public int windowHidden = 0;

    /**
     * Indexed directly by themeNumber, so the valid range is 0 to 24, the same range
     * onCreateInputView enforces. Order is not numeric: index 13 is kb7_input.
     */
    public int[] layoutIdsArray = {R.layout.kb1_input,
            R.layout.kb2_input,
            R.layout.kb3_input,
            R.layout.kb4_input,
            R.layout.kb5_input,
            R.layout.kb6_input,
            R.layout.kb8_input,
            R.layout.kb9_input,
            R.layout.kb10_input,
            R.layout.kb11_input,
            R.layout.kb12_input,
            R.layout.kb13_input,
            R.layout.kb14_input,
            R.layout.kb7_input,
            R.layout.kb15_input,
            R.layout.kb16_input,
            R.layout.kb17_input,
            R.layout.kb18_input,
            R.layout.kb19_input,
            R.layout.kb20_input,
            R.layout.kb21_input,
            R.layout.kb22_input,
            R.layout.kb23_input,
            R.layout.kb24_input,
            R.layout.kb25_input
    };
    /**
     * Also used by onKey for a 24 ms pulse when the vibration preference is on.
     */
    public Vibrator vibrator;
    /**
     * voicePanel and suggestionPanel take turns: the mic button and launchVoiceTypingListener show
     * the voice panel, while a key press, end of speech or a speech error brings the suggestion
     * panel back.
     */
    public LinearLayout voicePanel, suggestionPanel, suggestionContainer;

    /**
     * Suggestion text colour for each theme, indexed by themeNumber just like layoutIdsArray, and
     * parsed with Color.parseColor in showSuggestions.
     */
    public String colorCodes[] = {"#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#fed602",
            "#0c2f4d",
            "#d8b970",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
            "#ffffff",
    };
    /**
     * Background that marks the selected font-style button, indexed by themeNumber.
     */
    public int[] buttonDrawables = {R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font10,
            R.drawable.button_selector_font11,
            R.drawable.button_selector_font12,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
            R.drawable.button_selector_font,
    };


    public TextView micInfoText;
    public TextView noInternetText, fontStyle0Text, fontStyle1Text, fontStyle2Text, fontStyle3Text, fontStyle4Text, fontStyle5Text, fontStyle6Text;

    public AppPreferences preferences;
    public com.google.android.gms.ads.AdView adView;
    public HorizontalScrollView fontScrollView;
    /**
     * A single list shared by the UI thread, SuggestionTask and TransliterationAsync. Each writer
     * replaces it with a new list instead of editing the old one, and showSuggestions shows
     * whichever list it is handed.
     */
    public ArrayList<String> suggestions;

    /**
     * Loaded from preferences; codes -7 and -400 increment it and rebuild the view.
     */
    public int themeNumber;
    public boolean speechReady = false;
    public LinearLayout adBannerLayout, fontPanel, inputView, removeAdsButton, micButton, transliterationButton, themesButton, hideFontsButton, showFontsButton;
    public ImageView transliterationIcon, showFontsIcon;
    public SpeechRecognizer speechRecognizer = null;
    public Intent speechIntent;
    /**
     * Mirrors the stored mic permission; 0 sends the user to EnableActivity instead of starting
     * recognition.
     */
    public int micPermission = 0;
    public CandidateView candidateView;
    /**
     * 1 hides the remove-ads button and stops the banner ad from loading; 0 shows the button and
     * allows the banner if its own status flag is 1.
     */
    public int billingStatus;
    /**
     * Set only when the editor asks for auto-completion; while true, updateSuggestions starts no
     * dictionary lookup.
     */
    public boolean fullscreen;
    public int maxWidth;
    /**
     * True only for ordinary text fields; passwords, email, URI, filter and auto-complete fields
     * turn it off. When false, characters are committed at once instead of composed.
     */
    public boolean suggestionEnabled;
    /**
     * Counts delete presses and is reset to 0 after ordinary character keys. Values above 1
     * silence the click and skip vibration: the first delete takes the count from 0 to 1 and
     * clicks, the second makes it 2 and is silent.
     */
    public int deletePressCount = 0;
    /**
     * Persisted under the "transliteration" preference and toggled by transliterationButton; it
     * only affects suggestions while an English layout is shown and the device is online.
     */
    public Boolean transliterationEnabled = false;
    /**
     * Cleared before each transliteration request and set to the first word of a parsed response.
     */
    public String transliterationText = "";
    public EmojiPopupWindow emojiPopup = null;
    /**
     * Posts updateSuggestions' delayed clear of the suggestion bar, pendingRunnable being the last
     * one posted; a buffer of 1 to 10 characters cancels every pending clear.
     */
    public Handler handler;
    public Runnable pendingRunnable;

    /**
     * True only when an active network exists and reports itself connected. It gates the mic
     * button, transliteration requests and the display of transliteration results.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @Override
    public void onInit(int status) {
    }

    /**
     * Creates the dictionary and preferences before any view exists; onCreateInputView and
     * onStartInputView both read preferences without a null check, so this setup must come first.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        wordDictionary = new DictionaryHelper(this);
        preferences = new AppPreferences(this);
        themeNumber = preferences.getThemeNumber();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        TextServicesManager tsm = (TextServicesManager) getSystemService(TEXT_SERVICES_MANAGER_SERVICE);
    }

    /**
     * Builds every layout on the first call. Later calls rebuild only when getMaxWidth changes.
     * maxWidth starts at 0 and is set only on the non-null path, so for example: call 1 builds,
     * call 2 sees 1080 != 0 and rebuilds while storing 1080, and call 3 with 1080 returns at once.
     */
    @Override
    public void onInitializeInterface() {
        if (urduKeyboard != null) {
            // Only rebuild the keyboards when the available width has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == maxWidth) {
                return;
            }
            maxWidth = displayWidth;
        }
        // onCreateInputView rebuilds these same layouts again and picks the English and email ones
        // by fontStyle, so the objects created here are replaced once a view exists.
        urduKeyboard = new UrduKeyboard(this, R.xml.urdu_view);
        urduShiftKeyboard = new UrduKeyboard(this, R.xml.urdu_view2);
        husneGuftarKeyboard1 = new UrduKeyboard(this, R.xml.husne_guftar_view1);
        husneGuftarKeyboard2 = new UrduKeyboard(this, R.xml.husne_guftar_view2);
        husneGuftarKeyboard3 = new UrduKeyboard(this, R.xml.husne_guftar_view3);
        englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view);
        englishKeyboard = new UrduKeyboard(this, R.xml.english_view);
        numericKeyboard = new UrduKeyboard(this, R.xml.numeric_view);
        numericKeyboard2 = new UrduKeyboard(this, R.xml.numeric_view2);
        numericUrduKeyboard = new UrduKeyboard(this, R.xml.numeric_view_urdu);
        numericUrduKeyboard2 = new UrduKeyboard(this, R.xml.numeric_view_urdu_2);
        numericUrduKeyboard3 = new UrduKeyboard(this, R.xml.numeric_view_urdu_3);
        phoneKeyboard = new UrduKeyboard(this, R.xml.phone);
        numbersKeyboard = new UrduKeyboard(this, R.xml.numbers);
        emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small);
        emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Inflates mylayout, takes its candid container and adds a CandidateView wired back to this
     * service. The returned container is what hideWindow and onWindowShown hide and show.
     */
    @Override
    public View onCreateCandidatesView() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = inflater.inflate(R.layout.mylayout, null);
        candidatesLayout = mLayout.findViewById(R.id.candid);
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight = 0.5f;
        candidatesLayout.setLayoutParams(linearLayoutParams);
        candidatesLayout.addView(candidateView);
        return candidatesLayout;
    }

    /**
     * Clears all suggestion state before the window hides. windowHidden is set to 1 before
     * refreshSuggestions, so that call skips the lookup. Any exception in this cleanup, such as
     * candidateView still being null, is swallowed so super.hideWindow always runs.
     */
    @Override
    public void hideWindow() {
        try {

            Log.i("windowKeyboard", "hide");
            if (suggestions != null)
                suggestions.clear();

            windowHidden = 1;
            candidateView.suggestions = CandidateView.EMPTY_LIST;
            candidateView.touchedIndex = -1;
            candidateView.selectedIndex = -1;
            candidateView.invalidate();
            if (candidatesLayout != null)
                candidatesLayout.setVisibility(View.GONE);
            refreshSuggestions();
        } catch (Exception e) {
        }
        super.hideWindow();
    }

    /**
     * Rebuilds the whole input view. The system calls it, and so do the theme and font handlers
     * through setInputView(onCreateInputView()). Each call makes new keyboard objects, inflates
     * the theme layout, binds views and handlers, sets up ads and finally restores the last saved
     * layout onto the new keyboard view.
     */
    @Override
    public View onCreateInputView() {
        Log.i("createInput", "createInputViewCalled" + fontStyle);
        urduKeyboard = new UrduKeyboard(this, R.xml.urdu_view);
        urduShiftKeyboard = new UrduKeyboard(this, R.xml.urdu_view2);
        husneGuftarKeyboard1 = new UrduKeyboard(this, R.xml.husne_guftar_view1);
        husneGuftarKeyboard2 = new UrduKeyboard(this, R.xml.husne_guftar_view2);
        husneGuftarKeyboard3 = new UrduKeyboard(this, R.xml.husne_guftar_view3);
        numericKeyboard = new UrduKeyboard(this, R.xml.numeric_view);
        numericKeyboard2 = new UrduKeyboard(this, R.xml.numeric_view2);
        numericUrduKeyboard = new UrduKeyboard(this, R.xml.numeric_view_urdu);
        numericUrduKeyboard2 = new UrduKeyboard(this, R.xml.numeric_view_urdu_2);
        numericUrduKeyboard3 = new UrduKeyboard(this, R.xml.numeric_view_urdu_3);
        phoneKeyboard = new UrduKeyboard(this, R.xml.phone);
        numbersKeyboard = new UrduKeyboard(this, R.xml.numbers);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        themeNumber = preferences.getThemeNumber();
        // Keeps the stored theme inside the 25 entries of layoutIdsArray: any value below 0 or
        // above 24 becomes 0, both in the field and in preferences.
        if (themeNumber < 0 || themeNumber > 24) {
            themeNumber = 0;
            preferences.setThemeNumber(themeNumber);

        }
        transliterationEnabled = AppPreferences.prefs.getBoolean("transliteration", false);
        Log.i("easyUrdu", "easy urdu : " + transliterationEnabled);
        Log.i("myThemeNUmber", "themeNumber : " + themeNumber);
        // themeNumber indexes layoutIdsArray directly.
        inputView = (LinearLayout) getLayoutInflater().inflate(layoutIdsArray[themeNumber], null);
        voicePanel = inputView.findViewById(R.id.lnVoiceToTextPanel);
        micButton = inputView.findViewById(R.id.lnMike);
        themesButton = inputView.findViewById(R.id.lnThemes);
        keyboardView = (UrduKeyboardView) inputView.findViewById(R.id.keyboard);
        micInfoText = inputView.findViewById(R.id.tvTextMikeInfo);
        noInternetText = inputView.findViewById(R.id.tvNoInternet);
        fontScrollView = inputView.findViewById(R.id.hrScrllFonts);
        fontStyle0Text = inputView.findViewById(R.id.tvFontStyle0);
        fontStyle1Text = inputView.findViewById(R.id.tvFontStyle1);
        fontStyle2Text = inputView.findViewById(R.id.tvFontStyle2);
        fontStyle3Text = inputView.findViewById(R.id.tvFontStyle3);
        fontStyle4Text = inputView.findViewById(R.id.tvFontStyle4);
        fontStyle5Text = inputView.findViewById(R.id.tvFontStyle5);
        fontStyle6Text = inputView.findViewById(R.id.tvFontStyle6);
        ImageView micIcon = inputView.findViewById(R.id.ivMike);
        transliterationIcon = inputView.findViewById(R.id.ivTranliteration);
        removeAdsButton = inputView.findViewById(R.id.lnRemoveAds);
        suggestionPanel = inputView.findViewById(R.id.lnSuggestionPanel);
        transliterationButton = inputView.findViewById(R.id.lnTransliteration);
        suggestionContainer = inputView.findViewById(R.id.lnSuggestion);
        hideFontsButton = inputView.findViewById(R.id.lnHideFonts);
        showFontsButton = inputView.findViewById(R.id.lnShowFonts);
        showFontsIcon = inputView.findViewById(R.id.ivShowFonts);

        adBannerLayout = inputView.findViewById(R.id.lnAdmobBanner);
        adView = inputView.findViewById(R.id.adView);

        // A new MediaPlayer is created on every rebuild, the previous one released; playKeyClick
        // uses whichever instance was made last.
        if (clickPlayer != null)
            clickPlayer.release();
        clickPlayer = MediaPlayer.create(this, R.raw.type3_01);
        fontPanel = inputView.findViewById(R.id.lnFontPanel);
        keyboardView.setOnKeyboardActionListener(this);

        billingStatus = preferences.getAppBilling();


        // fontStyle 1 to 6 loads the matching font XML for the English and email layouts, shows
        // the font panel and highlights that style's button. Any other value, 0 included, uses the
        // plain XML and hides the panel.
        if (fontStyle == 1) {
            fontPanel.setVisibility(View.VISIBLE);
            fontStyle1Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_font_1);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view_font_1);
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small_font_1);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email_font_1);
            // Posted so the scroll runs after layout; style 1 sits at the left end of the strip,
            // so the strip is scrolled fully left.
            fontScrollView.post(new Runnable() {
                @Override
                public void run() {
                    fontScrollView.fullScroll(View.FOCUS_LEFT);
                }
            });

        } else if (fontStyle == 2) {
            fontPanel.setVisibility(View.VISIBLE);
            fontStyle2Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_font_2);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view_font_2);
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small_font_2);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email_font_2);

        } else if (fontStyle == 3) {
            fontPanel.setVisibility(View.VISIBLE);
            fontStyle3Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_font_3);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view_font_3);
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small_font_3);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email_font_3);

        } else if (fontStyle == 4) {
            fontPanel.setVisibility(View.VISIBLE);
            fontStyle4Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_font_4);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view_font_4);
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small_font_4);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email_font_4);


        } else if (fontStyle == 5) {
            fontPanel.setVisibility(View.VISIBLE);
            fontStyle5Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_font_5);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view_font_5);
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small_font_5);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email_font_5);


        } else if (fontStyle == 6) {
            fontPanel.setVisibility(View.VISIBLE);
            fontStyle6Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_font_6);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view_font_6);
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small_font_6);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email_font_6);
            // Style 6 sits at the right end, so the strip is scrolled fully right once it has been
            // laid out.
            fontScrollView.post(new Runnable() {
                @Override
                public void run() {
                    fontScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });

        } else {

            fontPanel.setVisibility(View.GONE);
            fontStyle0Text.setBackgroundResource(buttonDrawables[themeNumber]);

            englishCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view);
            englishKeyboard = new UrduKeyboard(this, R.xml.english_view);
            //for small email keyboard width is increase
            emailKeyboard = new UrduKeyboard(this, R.xml.english_view_email_small);
            emailCapsKeyboard = new UrduKeyboard(this, R.xml.english_capital_view_email);

        }

        if (transliterationEnabled) {
            transliterationIcon.setBackgroundResource(R.drawable.transliteration_on);

        } else {
            transliterationIcon.setBackgroundResource(R.drawable.transliteration_off);

        }
        // Read again, so the remove-ads button and the ad decision below use the latest billing
        // value.
        billingStatus = preferences.getAppBilling();
        Log.i("myAppBilling", "" + billingStatus);
        if (billingStatus == 1) {

            removeAdsButton.setVisibility(View.GONE);
        } else
            removeAdsButton.setVisibility(View.VISIBLE);


        // A banner ad is requested only for unbilled users whose banner status is 1. Both the
        // loaded and failed callbacks defer to updateBannerVisibility, so whether the row shows
        // depends on the window-count rule there, not on whether the ad loaded.
        if (billingStatus == 0 && preferences.getBannerAdStatus() == 1) {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            Log.i("adRequest", "Request Loaded");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.i("adRequest", "Request adClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    updateBannerVisibility();
                    Log.i("adRequest", "Request adFailed");
                }

                @Override
                public void onAdOpened() {
                    Log.i("adRequest", "Request adOpened");
                }

                @Override
                public void onAdLoaded() {
                    Log.i("adRequest", "Request adLoaded");
                    updateBannerVisibility();
                }
            });


        } else {

            adView.setVisibility(View.GONE);
            adBannerLayout.setVisibility(View.GONE);
        }

        // The listener returns false, so every touch still reaches the keyboard view's own
        // handling.
        keyboardView.setOnTouchListener(new KeyboardTouchListener());

        // Opens MainActivity with the extra RmoveAdsKey=1. FLAG_ACTIVITY_NEW_TASK is needed
        // because the activity is started from a service context.
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), MainActivity.class);


                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("RmoveAdsKey", 1);
                startActivity(in);
            }
        });


        themesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent themeIntent = new Intent(getApplicationContext(), KeyboardThemesActivity.class);
                themeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                themeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(themeIntent);
            }
        });

        // Flips the persisted flag with a synchronous commit and swaps the icon. It then calls
        // updateSuggestions directly, not refreshSuggestions, so the list refreshes even when the
        // suggestion setting is off.
        transliterationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (transliterationEnabled) {
                    preferences.editor.putBoolean("transliteration", false);
                    preferences.editor.commit();
                    transliterationEnabled = false;
                    transliterationIcon.setBackgroundResource(R.drawable.transliteration_off);
                    updateSuggestions();

                    Log.i("easyUrdu", "easy urdu : " + transliterationEnabled);
                } else {
                    preferences.editor.putBoolean("transliteration", true);
                    preferences.editor.commit();
                    transliterationEnabled = true;
                    transliterationIcon.setBackgroundResource(R.drawable.transliteration_on);
                    updateSuggestions();
                    Log.i("easyUrdu", "easy urdu : " + transliterationEnabled);

                }

            }
        });

        // Voice typing needs a network. Without one, only the no-internet label is shown and
        // recognition never starts.
        micButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    suggestionPanel.setVisibility(View.GONE);
                    voicePanel.setVisibility(View.VISIBLE);

                    noInternetText.setVisibility(View.GONE);
                    Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                    micInfoText.startAnimation(startAnimation);
                    launchVoiceTypingListener();
                } else {
                    suggestionPanel.setVisibility(View.VISIBLE);

                    noInternetText.setVisibility(View.VISIBLE);
                }
            }
        });

        showFontsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontPanel.setVisibility(View.VISIBLE);
            }
        });


        // Hiding fonts also resets the style to 0 and rebuilds, so the English layouts return to
        // their plain XML.
        hideFontsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 0;
                setInputView(onCreateInputView());
                fontPanel.setVisibility(View.GONE);
            }
        });
        // Each style button stores its number in the static fontStyle and rebuilds the view;
        // because fontStyle is static, the choice holds through later rebuilds.
        fontStyle0Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 0;
                setInputView(onCreateInputView());
            }
        });
        fontStyle1Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 1;
                setInputView(onCreateInputView());
            }
        });
        fontStyle2Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 2;


                setInputView(onCreateInputView());
            }
        });
        fontStyle3Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 3;
                setInputView(onCreateInputView());
            }
        });
        fontStyle4Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 4;
                setInputView(onCreateInputView());
            }
        });
        fontStyle5Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 5;
                setInputView(onCreateInputView());
            }
        });
        fontStyle6Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fontStyle = 6;
                setInputView(onCreateInputView());
            }
        });
        // Puts the saved layout onto the new view; failures are ignored so the view is still
        // returned.
        try {
            restoreLastKeyboard();
        } catch (Exception e) {

        }
        return inputView;


    }

    /**
     * Picks the layout and suggestion mode from the editor's input type. For example,
     * TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_EMAIL_ADDRESS gives emailKeyboard with suggestions
     * off, while a plain text field gives the last-used English or Urdu layout with suggestions
     * on.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        // Any word composed in the previous editor is dropped, not committed, since it belongs to
        // another field.
        composingBuffer.setLength(0);


        setCandidatesViewShown(false);


        // Reset our state.
        if (!restarting) {
            // Clear shift states.
            metaState = 0;
        }


        // Both flags start false for every field; only the TEXT branch can turn suggestions on.
        suggestionEnabled = false;
        fullscreen = false;

        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            // Number fields rebuild the input view and attach the numbers keyboard at once,
            // instead of waiting for onStartInputView.
            case InputType.TYPE_CLASS_NUMBER:
                // Numbers get the numbers keyboard and a freshly built input view.
                currentKeyboard = numbersKeyboard;
                setInputView(onCreateInputView());
                super.onStartInputView(attribute, restarting);
                Log.i("subtypeCurrent", "changed : restarting");
                try {
                    setKeyboard(currentKeyboard);
                    keyboardView.closing();
                } catch (Exception e) {
                }
                break;

            case InputType.TYPE_CLASS_DATETIME:
                // Dates default to the numbers keyboard, with no extra features.
                currentKeyboard = numbersKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = phoneKeyboard;
                break;

            case InputType.TYPE_CLASS_TEXT:
                // Preference 1 means English; every other value, including Husne Guftar's 2, gives
                // Urdu. saveKeyboardPreference then records whatever keyboardView currently shows,
                // not currentKeyboard.
                currentKeyboard = preferences.getKeyboardType() == 1 ? englishKeyboard : urduKeyboard;
                saveKeyboardPreference();

                suggestionEnabled = true;

                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    suggestionEnabled = false;
                }

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    Log.i("emailCheck", "yes Email part");
                    // No predictions for e-mail addresses, URIs and filters.
                    suggestionEnabled = false;
                    currentKeyboard = emailKeyboard;

                }

                // Checked after the variation rules, so an auto-complete email field keeps
                // emailKeyboard but has suggestions off either way.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    // If the text editor is requesting auto completion predictions,
                    // don't suggest anything ourselves
                    suggestionEnabled = false;
                    fullscreen = isFullscreenMode();
                }


                break;
            case InputType.TYPE_NULL:
            default:
                // For all unknown input types, default to the alphabetic
                // keyboard with no special features.
                currentKeyboard = preferences.getKeyboardType() == 1 ? englishKeyboard : urduKeyboard;
                saveKeyboardPreference();

                break;
        }

        // Adjust the enter key to the editor's action.
        int options = attribute.imeOptions;
        // Read from UrduKeyboard; when it is null the enter key is left as the layout defines it.
        Keyboard.Key enterKey = currentKeyboard.enterKey;
        if (enterKey != null) {
            switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    Log.e("Keyboarddd1", " 1" + options);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    Log.e("Keyboarddd3", " 3" + options);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    Log.e("Keyboarddd5", " 5" + options);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    Log.e("Keyboarddd2", " 2" + options);
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    Log.e("Keyboarddd4", " 4" + options);
                    break;
                default:
                    Log.e("Keyboarddd6", " 6" + options);
                    enterKey.label = null;
                    break;
            }
        }
    }


    /**
     * Starts voice typing. Preferences are re-read first so a permission granted in another
     * activity is seen. With no permission it opens EnableActivity. Otherwise it creates a
     * recognizer with SpeechResultListener and a free-form model. Last keyboard 0 or 2 selects
     * ur-PK and 1 selects en-US, with up to 3 results. Every call destroys the previous recognizer
     * and creates a new one in speechRecognizer, and any exception is swallowed.
     */
    public void launchVoiceTypingListener() {
        try {
            voicePanel.setVisibility(View.VISIBLE);

            // Instances
            preferences = new AppPreferences(getApplicationContext());
            micPermission = preferences.getMikeCheck();

            Log.i("marshmellowPermission", " Softkeyboard :: " + micPermission);

            if (micPermission == 0) {

                Intent enableIntent = new Intent(getApplicationContext(), EnableActivity.class);
                enableIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(enableIntent);

            } else {
                if (speechRecognizer != null)
                    speechRecognizer.destroy();
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplication());
                speechRecognizer.setRecognitionListener(new SpeechResultListener());
                speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                Keyboard keyboard = keyboardView.getKeyboard();
                int lastKeyboard = preferences.getKeyboardType();
                Log.i("lastRestartKeyboard", "last keyboard : " + lastKeyboard);
                if(lastKeyboard==0||lastKeyboard==2) {
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
                }else{
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                }
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        getString(R.string.speech_prompt));
                speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
                speechRecognizer.startListening(speechIntent);
                Toast.makeText(this, "Voice is active, Please speak", Toast.LENGTH_LONG).show();
            }
        } catch (Exception es) {
        }


    }

    /**
     * Refreshes the remove-ads button, then rebuilds the view on a cycle of five starts. Starting
     * from count 0: start 1 rebuilds and sets the count to 1, starts 2 to 4 count up, start 5
     * resets it to 0, and start 6 rebuilds again.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {

        billingStatus = preferences.getAppBilling();
        Log.i("adRequest", "Request Loaded For Start Input View");
        if (billingStatus == 0) {

            removeAdsButton.setVisibility(View.VISIBLE);
        } else
            removeAdsButton.setVisibility(View.GONE);


        if (inputViewCount == 0) {
            setInputView(onCreateInputView());
            // The rebuild makes new layout objects: pick the field's layout again from them.
            onStartInput(attribute, restarting);
        }

        inputViewCount++;
        if (inputViewCount >= 5)
            inputViewCount = 0;


        // The superclass runs before setKeyboard so the layout chosen in onStartInput ends up on
        // the view; closing() dismisses any open key popups.
        super.onStartInputView(attribute, restarting);
        Log.i("subtypeCurrent", "changed : restarting" + inputViewCount);
        try {
            setKeyboard(currentKeyboard);
            keyboardView.closing();
        } catch (Exception e) {
        }


    }

    /**
     * Resets currentKeyboard to the last English or Urdu choice and drops the composing buffer
     * without committing it, since the editor has already gone.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        currentKeyboard = preferences.getKeyboardType() == 1 ? englishKeyboard : urduKeyboard;
        saveKeyboardPreference();

        // Clear current composing text.
        composingBuffer.setLength(0);
        if (keyboardView != null) {
            keyboardView.closing();
        }
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Outside fullscreen, the content inset is set to the visible top, so the app is resized to
     * clear everything visible in the window, suggestion strip included.
     */
    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Back first lets the keyboard view close its popups. Hardware delete is routed through onKey
     * while a word is being composed, so it trims composingBuffer rather than editor text. Key
     * code 66 (Enter) returns false, so the IME does not consume it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {

                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                if (composingBuffer.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                Log.i("EnterPress", "EnterPress");
                return false;

        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Meta-key state is only tracked for fields where suggestions are enabled.
        if (suggestionEnabled) {

            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each show increments OnsignalNotify.keyboardShowCount before updateBannerVisibility reads it,
     * so the banner appears on every Nth showing. It then restores the saved layout on a text
     * field and shows candidates again.
     */
    @Override
    public void onWindowShown() {
        OnsignalNotify.keyboardShowCount++;
        updateBannerVisibility();
        try {
            // Only a text field's layout follows the last choice; email, number and phone keep theirs.
            if (currentKeyboard == urduKeyboard || currentKeyboard == englishKeyboard)
                restoreLastKeyboard();
            windowHidden = 0;
            if (candidatesLayout != null)
                candidatesLayout.setVisibility(View.VISIBLE);
            Log.i("windowKeyboard", "shown");
        } catch (Exception e) {
        }
        super.onWindowShown();
    }

    /**
     * Central key handler. Any running voice session is cancelled first and the suggestion panel
     * comes back. Negative codes switch layouts or panels, separators end the word, and every
     * other code goes to commitCharacter. Afterwards a one-shot shift may be undone, and click and
     * vibration feedback run. All exceptions are swallowed.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        Log.i("pressKey", "The Key Pressed");

        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            suggestionPanel.setVisibility(View.VISIBLE);
            voicePanel.setVisibility(View.GONE);
        }

        try {


            // A separator ends the current word. With transliteration on, an English layout and a
            // candidate, the buffer is first replaced by the first candidate plus a space, so that
            // candidate is committed in place of the typed letters; without one it is committed as
            // typed.
            if (wordSeparators.contains(String.valueOf((char) primaryCode))) {
                // Handle separator
                if (composingBuffer.length() > 0) {
                    if (suggestions != null && !suggestions.isEmpty()) {
                        if (transliterationEnabled) {
                            Keyboard keyboard = keyboardView.getKeyboard();

                            if (keyboard == englishKeyboard || keyboard == englishCapsKeyboard) {
                                composingBuffer = new StringBuilder(suggestions.get(0) + " ");

                            }
                        }

                    }
                    commitComposing(getCurrentInputConnection());

                }
                Log.i("keycode", "separator key pressed");
                // Newline becomes an Enter key event. Digits map to Android key codes by offset,
                // for example '5' (53) gives 53 - 48 + 7 = 12, which is KEYCODE_5. Any other
                // separator character is committed as text.
                if (primaryCode == 10) {
                    sendKeyCode(KeyEvent.KEYCODE_ENTER);//sends Enter Key

                } else if (primaryCode >= 48 && primaryCode <= 57) {
                    sendKeyCode(primaryCode - 48 + KeyEvent.KEYCODE_0);  //sends Numeric Keys
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Counted so playKeyClick and the vibration check stay quiet after the first
                // repeated delete.
                handleBackspace();
                deletePressCount++;
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                Log.i("shifClicked", "Shift Clicked");
                toggleShift();
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // Returns early, so a cancel press gives no click or vibration.
                closeKeyboard();
                return;

            } else if (primaryCode == -7) {
                // Next theme: the number is saved before the rebuild because onCreateInputView
                // reads it from preferences.
                themeNumber += 1;

                Log.i("elseIfThemeInfo", "theme number  : " + themeNumber);
                preferences.setThemeNumber(themeNumber);
                setInputView(onCreateInputView());

            } else if (primaryCode == -8) {

                showEmojiPicker();


            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // The numeric page resets shift and hides the candidates view;
                // saveKeyboardPreference stores nothing for numeric layouts, so the saved choice
                // stays as it was.
                shiftState = 0;
                restoreFontPanel();
                setKeyboard(numericKeyboard);
                //saving last keyboard prefarance
                saveKeyboardPreference();
                setCandidatesViewShown(false);
                refreshSuggestions();

            } else if (primaryCode == -12) {
                setKeyboard(englishKeyboard);
                restoreFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();

            } else if (primaryCode == -16) {
                setKeyboard(englishKeyboard);
                restoreFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();

            } else if (primaryCode == -9) {
                setKeyboard(husneGuftarKeyboard1);
                hideFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();

            } else if (primaryCode == -222) {
                // Email layouts are never saved as the last keyboard.
                setKeyboard(emailKeyboard);
                restoreFontPanel();
                refreshSuggestions();
            } else if (primaryCode == -223) {
                setKeyboard(emailCapsKeyboard);
                restoreFontPanel();
                refreshSuggestions();
            } else if (primaryCode == -11) {
                setKeyboard(urduKeyboard);
                hideFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();

            } else if (primaryCode == -10) {
                // -10 alternates Husne Guftar pages: from page 1 it goes to page 2, and from any
                // other layout it goes to page 1.
                Keyboard keyboard = keyboardView.getKeyboard();
                if (keyboard == husneGuftarKeyboard1) {
                    setKeyboard(husneGuftarKeyboard2);
                } else {
                    setKeyboard(husneGuftarKeyboard1);

                }
                hideFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();
            } else if (primaryCode == -6) {

                // -6 and -14 both switch between the Urdu family and English, with any non-Urdu
                // layout going to Urdu. -6 hides the font panel while -14 restores it according to
                // fontStyle.
                if (keyboardView == null) {

                    hideFontPanel();

                } else {

                    Keyboard keyboard = keyboardView.getKeyboard();

                    if (keyboard == urduKeyboard || keyboard == urduShiftKeyboard) {
                        setKeyboard(englishKeyboard);
                    } else {
                        setKeyboard(urduKeyboard);
                    }
                    //saving last keyboard prefarance
                    saveKeyboardPreference();
                    hideFontPanel();
                    shiftState = 0;
                }

            } else if (primaryCode == -14)

            {

                if (keyboardView != null) {
                    Keyboard keyboard = keyboardView.getKeyboard();

                    if (keyboard == urduKeyboard || keyboard == urduShiftKeyboard) {
                        setKeyboard(englishKeyboard);
                    } else {
                        setKeyboard(urduKeyboard);
                    }
                    //saving last keyboard prefarance
                    saveKeyboardPreference();
                    shiftState = 0;
                }
                restoreFontPanel();

            } else if (primaryCode == -91)

            {
                // -91 and -92 move between the two English numeric pages.
                Log.i("numeric", "91 clicked");
                setKeyboard(numericKeyboard2);
                refreshSuggestions();
                restoreFontPanel();

            } else if (primaryCode == -92)

            {
                Log.i("numeric", "92 clicked");
                setKeyboard(numericKeyboard);
                refreshSuggestions();
                restoreFontPanel();

            } else if (primaryCode == -93)

            {

                // -93 and -934 open the first Urdu numeric page, -932 and -933 the second and
                // third; fonts do not apply to them, so the panel is hidden.
                setKeyboard(numericUrduKeyboard);

                refreshSuggestions();
                hideFontPanel();

            } else if (primaryCode == -932)

            {
                setKeyboard(numericUrduKeyboard2);

                refreshSuggestions();
                hideFontPanel();

            } else if (primaryCode == -933)

            {
                setKeyboard(numericUrduKeyboard3);

                refreshSuggestions();
                hideFontPanel();

            } else if (primaryCode == -934)

            {
                setKeyboard(numericUrduKeyboard);

                refreshSuggestions();
                hideFontPanel();

            } else if (primaryCode == -94) {
                setKeyboard(husneGuftarKeyboard3);
                hideFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();

            } else if (primaryCode == -95) {
                setKeyboard(husneGuftarKeyboard1);
                hideFontPanel();
                //saving last keyboard prefarance
                saveKeyboardPreference();
                refreshSuggestions();

            } else if (primaryCode == -400) {
                // Same behaviour as -7.
                themeNumber += 1;
                Log.i("elseIfThemeInfo", "theme number -400 clicked : " + themeNumber);
                preferences.setThemeNumber(themeNumber);
                setInputView(onCreateInputView());

            } else {
                commitCharacter(primaryCode);
            }


            // After any key not listed here, including separators and most layout-switch codes, an
            // active one-shot shift is dropped and the delete counter resets. The phone layout is
            // left as it is.
            if (primaryCode != Keyboard.KEYCODE_SHIFT
                    && primaryCode != Keyboard.KEYCODE_DELETE
                    && primaryCode != Keyboard.KEYCODE_CANCEL
                    && primaryCode != Keyboard.KEYCODE_ALT
                    && primaryCode != Keyboard.KEYCODE_MODE_CHANGE
                    && primaryCode != -7
                    && primaryCode != -8
                    && primaryCode != -9
                    && primaryCode != -10
                    && primaryCode != -11
                    && primaryCode != -16
                    && primaryCode != -12
                    && primaryCode != 32) {


                Keyboard keyboard = keyboardView.getKeyboard();
                if (primaryCode != 32 && keyboard != phoneKeyboard) {
                    switchToLowercase();
                    deletePressCount = 0;
                }

            }
            // Feedback runs for every key that reaches this point; the vibration preference and
            // the delete counter decide whether the 24 ms pulse fires.
            playKeyClick();

            int vibration = preferences.getVibrate();
            Log.i("vibration", "vibrate : " + vibration);
            if (vibration != 0) {
                if (deletePressCount <= 1)
                    vibrator.vibrate(24);


            }
        } catch (Exception ee) {
        }


    }

    /**
     * Inserts a whole string, as the keyboard's text keys and speech results do. Any composing
     * word is committed first so it lands before the new text, and the batch edit makes the editor
     * see both changes as one update.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ic.beginBatchEdit();
        if (composingBuffer.length() > 0) {
            Log.i("dataInsideIf", "inside if : " + text);
            commitComposing(ic);
        }

        Log.i("dataInsideIf", "outside if : " + text);
        ic.commitText(text, 1);
        ic.endBatchEdit();
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeLeft() {
        Log.d("SoftKeyboard", "Swipe left");
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    @Override
    public void swipeRight() {
        Log.d("SoftKeyboard", "Swipe right");
        // Swipe right commits the composing word in fullscreen or suggestion mode; in other fields
        // the buffer is normally empty, so nothing is committed.
        if (fullscreen) {
            commitIfComposing();
        } else if (suggestionEnabled) {
            commitIfComposing();
        }
    }

    /**
     * Enables the key preview for ordinary keys and disables it for shift, delete, layout-switch
     * codes, space (32), newline (10) and 320. Whether the key was one of these is published in
     * the static specialKeyPressed.
     */
    @Override
    public void onPress(int primaryCode) {


        Log.i("primarycode", "primary code pressed");
        keyboardView.setPreviewEnabled(true);
        if (primaryCode == Keyboard.KEYCODE_SHIFT
                || primaryCode == -222
                || primaryCode == -223
                || primaryCode == Keyboard.KEYCODE_DELETE
                || primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                || primaryCode == -93
                || primaryCode == -91
                || primaryCode == -92
                || primaryCode == -94
                || primaryCode == -95
                || primaryCode == -10
                || primaryCode == -11
                || primaryCode == -12
                || primaryCode == -16
                || primaryCode == -8
                || primaryCode == -14
                || primaryCode == -6
                || primaryCode == 320
                || primaryCode == 10
                || primaryCode == 32
                || primaryCode == -9) {
            specialKeyPressed = true;
            keyboardView.setPreviewEnabled(false);
        } else {
            specialKeyPressed = false;
        }
    }


    @Override
    public void onRelease(int primaryCode) {
        Log.i("primarycode", "primary code released");


    }


    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
    }

    /**
     * Exceptions are swallowed, so calls made before the first keyboard view exists simply do
     * nothing.
     */
    public void setKeyboard(UrduKeyboard keyboard) {
        try {
            keyboardView.setKeyboard(keyboard);
        } catch (Exception e) {
        }
    }

    /**
     * Plays nothing when the key-sound preference is 0. While the delete counter is above 1 the
     * player is paused and the call returns. Otherwise a sound still playing is paused and
     * rewound before start, so rapid typing cuts the previous click off and plays a fresh one.
     */
    public void playKeyClick() {
        if (preferences.getSound() != 0) {
            if (deletePressCount > 1) {
                clickPlayer.pause();
                return;
            }
            if (clickPlayer.isPlaying()) {
                clickPlayer.pause();
                clickPlayer.seekTo(0);
                Log.i("clickedButton", "stop");
            }

            Log.i("clickedButton", "start");
            clickPlayer.start();
        }


    }


    /**
     * Static counter cycling 0 to 4 that decides when onStartInputView rebuilds the view.
     */
    public static int inputViewCount = 0;
    /**
     * Static font choice, 0 for plain or 1 to 6, kept across view rebuilds.
     */
    public static int fontStyle = 0;
    /**
     * Read by UrduKeyboardView and set by nothing: while false, pressing a function key closes
     * open popups; keyHintMode 0 to 4 shows the corner hints on letter keys.
     */
    public static boolean keepPopup = false;
    public static int keyHintMode = 0;

    /**
     * When the cursor moves anywhere other than the end of the composing region, the buffer is
     * dropped and the editor's composing span is finished. For example, composing "abc" over
     * 10..13 and tapping at 5 gives newSelStart 5 != 13, so the buffer clears and "abc" stays in
     * the editor as plain text.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        if (composingBuffer.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            composingBuffer.setLength(0);
            refreshSuggestions();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }


    public void commitIfComposing() {
        if (composingBuffer.length() > 0)
            commitComposing(getCurrentInputConnection());
    }

    /**
     * Maps the shown layout to a stored code: English pair 1, Urdu pair 0, Husne Guftar pages 1
     * and 2 give 2. Any other layout leaves the stored value unchanged. Matching is by object
     * identity, so only keyboards from the current build match.
     */
    public void saveKeyboardPreference() {
        try {
            Log.i("preferanceKeyboard", "functionOfPreferance");
            if (keyboardView == null)
                return;
            Keyboard keyboard = keyboardView.getKeyboard();
            if (keyboard == englishKeyboard || keyboard == englishCapsKeyboard) {
                preferences.setKeyboardType(1);
                Log.i("preferanceKeyboard", "functionOfPreferance : " + 1);
            } else if (keyboard == urduKeyboard || keyboard == urduShiftKeyboard) {
                preferences.setKeyboardType(0);
                Log.i("preferanceKeyboard", "functionOfPreferance : " + 0);
            } else if (keyboard == husneGuftarKeyboard1 || keyboard == husneGuftarKeyboard2) {
                preferences.setKeyboardType(2);
                Log.i("preferanceKeyboard", "functionOfPreferance : " + 2);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs updateSuggestions only when the suggestion setting is non-zero and the window is not
     * hidden, and swallows its exceptions.
     */
    public void refreshSuggestions() {
        Log.i("suggestionUpdate", "updateCalled:: and hide keyboard check : " + windowHidden);
        if (preferences.getSuggestion() != 0 && windowHidden != 1) {
            try {
                updateSuggestions();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Two paths can run one after the other. Online, with transliteration on and an English
     * layout, buffers under 11 characters are sent to the transliteration service and longer ones
     * clear its cache instead. Then, outside fullscreen with suggestions enabled, buffers of 1 to
     * 10 characters start a dictionary SuggestionTask. An empty or 11-plus buffer clears the
     * suggestion bar after 600 ms, unless a new word is looked up first. SuggestionTask does not
     * show its list in the online English transliteration case, so the transliteration result
     * wins there.
     */
    public void updateSuggestions() {
        Log.i("updateFunctionCalled", "Called Update");

        Keyboard keyboard = keyboardView.getKeyboard();

        try {
            if (isNetworkConnected()) {
                if ((transliterationEnabled && keyboard == englishKeyboard) || ((transliterationEnabled && keyboard == englishCapsKeyboard))) {
                    noInternetText.setVisibility(View.GONE);
                    voicePanel.setVisibility(View.GONE);
                    transliterationText = "";
                    Log.i("composinglength", "" + composingBuffer.length());
                    try {
                        if (composingBuffer.length() <11) {
                            String dataString = composingBuffer.toString();
                            requestTransliteration(dataString);
                        } else {
                            if(requestQueue!=null){

                                ((DiskBasedCache) requestQueue.getCache()).clear();
                            }

                            Log.i("myData", "Out Of Memory");
                    }

                    } catch (Exception e) {

                    }
                    if (handler != null) {
                        // Clear any existing callback
                        handler.removeCallbacks(pendingRunnable);
                        Log.i("myData", "Handdler Cancelled " );
                    }

                }
            }



            Log.i("updateCandidateCalled", "Update Candidate : outside");
            String dataString = composingBuffer.toString();
            Log.i("composingData", "DataString  : " + dataString);

            if (!fullscreen) {
                if (suggestionEnabled) {


                    if (composingBuffer.length() > 0 && composingBuffer.length() < 11) {

                        // A new word's suggestions cancel every clear still pending from an
                        // empty buffer; handler carries nothing else.
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        SuggestionTask task = new SuggestionTask();
                        // The typed text alone is the list until the background task replaces it.
                        suggestions = new ArrayList<>();
                        suggestions.add(composingBuffer.toString());
                        Log.i("updateCandidateCalled", "Update Candidate : Length greater than o");
                        task.execute(composingBuffer.toString());

                    } else {
                        Log.i("updateCandidateCalled", "Update Candidate : suggestion null");
                        if (candidateView != null) {
                            Log.i("updateCandidateCalled", "candidate view null");
                            if (handler == null)
                                handler = new Handler();
                            handler.postDelayed(pendingRunnable = new Runnable() {
                                public void run() {
                                    suggestionContainer.removeAllViews();
                                }
                            }, 600);

                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is shown to the user as a short toast of the exception message.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Upper-cases the code when the visible keyboard view is shifted. With suggestions on, the
     * character is added to composingBuffer, shown as composing text with the cursor after it, and
     * a suggestion refresh follows. Otherwise it is committed at once with no lookup.
     */
    public void commitCharacter(int primaryCode) {
        Log.i("stringData", "The primary code received");

        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        if (suggestionEnabled) {
            composingBuffer.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(composingBuffer, 1);
            refreshSuggestions();
        } else {
            getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
        }
    }

    /**
     * Backspace first works on the composing word. "ab" becomes "a" and stays composing. A single
     * character clears the buffer and commits an empty string, which removes the composing text.
     * With nothing composed, a real DEL key event goes to the editor and no refresh happens.
     */
    public void handleBackspace() {
        final int length = composingBuffer.length();
        if (length > 1) {
            composingBuffer.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(composingBuffer, 1);
        } else if (length > 0) {
            composingBuffer.setLength(0);
            getCurrentInputConnection().commitText("", 0);
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
            return;
        }
        refreshSuggestions();
    }

    /**
     * Commits the composing word before hiding so typed text is not lost, then asks the system to
     * hide the window and closes key popups.
     */
    public void closeKeyboard() {

        commitComposing(getCurrentInputConnection());


        requestHideSelf(0);
        Log.i("keyboardClosing", "keyboard closed");
        keyboardView.closing();


    }

    /**
     * Sends a matching down and up pair so the editor sees one complete key press.
     */
    public void sendKeyCode(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                KeyEvent.ACTION_UP, keyCode));
        Log.i("theKeyPress", "pressed key");
    }

    /**
     * Sends the trimmed buffer to a remote transliteration service through a lazily created Volley
     * queue. The response is parsed off the UI thread by TransliterationAsync, errors go to
     * TransliterationErrorListener, and a finished-listener, registered once when the queue is
     * made, clears the queue's DiskBasedCache once requests complete.
     */
    public void requestTransliteration(String text) {
        Log.i("dataString", "Transliteration String : " + text);
        // The service address is a setting: system property "transliteration.url", by default
        // the public service.
        String url = System.getProperty("transliteration.url", "https://www.google.com/transliterate/indic") + "?tlqt=1&langpair=en|ur&text=" + text.trim() + "&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";

        boolean newQueue = requestQueue == null;
        if (newQueue)
            requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest strReq = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new TransliterationAsync().execute(response, composingBuffer.toString());

                    }
                }, new TransliterationErrorListener()
        );

        // Adding request to request queue
        if (newQueue)
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    ((DiskBasedCache) requestQueue.getCache()).clear();
                    Log.i("cacheClearance", "cleared cache");
                }
            });
        requestQueue.add(strReq);
    }

    /**
     * Commits the composing buffer with the cursor after it, empties it and refreshes; with an
     * empty buffer that refresh clears the suggestion bar after 600 ms. The connection must be
     * non-null whenever the buffer holds text.
     */
    public void commitComposing(InputConnection inputConnection) {
        if (composingBuffer.length() > 0) {

            inputConnection.commitText(composingBuffer, 1);
            composingBuffer.setLength(0);
            refreshSuggestions();
        }
    }

    /**
     * Rebuilds the suggestion bar with one TextView per word, in the theme's colour. The text size
     * is the _15sdp dimension in pixels divided by screen density: 45 px on a density-3 screen
     * gives 15. A null list leaves the bar untouched.
     */
    public void showSuggestions(final List<String> suggestion) {
        if (suggestion != null) {
            try {

                suggestionContainer.removeAllViews();
                suggestionPanel.setVisibility(View.VISIBLE);
                final TextView[] myTextViews = new TextView[suggestion.size()];


                for (int i = 0; i < suggestion.size(); i++) {
                    myTextViews[i] = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(40, 10, 40, 0);
                    params.gravity = Gravity.CENTER;
                    myTextViews[i].setLayoutParams(params);
                    int textSize = (int) (getResources().getDimension(R.dimen._15sdp) /
                            getResources().getDisplayMetrics().density);
                    myTextViews[i].setTextColor(Color.parseColor(colorCodes[themeNumber]));
                    myTextViews[i].setTextSize(textSize);
                    myTextViews[i].setText(suggestion.get(i));

                    // Views take ids 0, 1, 2 and so on in list order.
                    myTextViews[i].setId(i);
                    suggestionContainer.addView(myTextViews[i]);
                    myTextViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // A tap finds its view in the array and, only if a word is being
                            // composed, replaces the buffer with that suggestion plus a space and
                            // commits it. Composing "hel" and tapping "hello" commits "hello ".
                            // With an empty buffer the tap does nothing.
                            for (int i = 0; i < suggestion.size(); i++) {
                                // Get the text view that was clicked
                                if (v == myTextViews[i]) {
                                    if (composingBuffer.length() > 0) {
                                        composingBuffer.setLength(0);
                                        composingBuffer = new StringBuilder(myTextViews[i].getText().toString() + " ");
                                        commitComposing(getCurrentInputConnection());
                                    }
                                }
                            }

                        }
                    });
                }

            } catch (Exception ee) {
            }


        }
    }

    /**
     * Returns a one-shot shift to the base Urdu or English layout and resets shiftState to 0. It
     * only acts when shiftState is 0 or 1, so state 2 leaves the current layout in place; other
     * layouts are never touched.
     */
    public void switchToLowercase() {
        Keyboard keyboard = keyboardView.getKeyboard();
        Log.i("capslockInfo", "info small : " + shiftState);

        if (keyboard == urduShiftKeyboard || keyboard == urduKeyboard) {
            if (shiftState == 1 || shiftState == 0) {
                setKeyboard(urduKeyboard);
                shiftState = 0;
                saveKeyboardPreference();

            }
        } else if (keyboard == englishKeyboard || keyboard == englishCapsKeyboard) {
            if (shiftState == 1 || shiftState == 0) {
                setKeyboard(englishKeyboard);
                shiftState = 0;
                saveKeyboardPreference();
            }

        }
    }

    /**
     * Used for layouts where fonts do not apply: the panel is hidden and the show-fonts icon
     * becomes the clickable no-font icon.
     */
    public void hideFontPanel() {
        fontPanel.setVisibility(View.GONE);
        showFontsIcon.setBackgroundResource(R.drawable.no_font_icon);
        showFontsIcon.setClickable(true);
    }

    /**
     * The panel is shown only when a font style other than 0 is chosen; the show-fonts icon is set
     * to the font icon and made non-clickable.
     */
    public void restoreFontPanel() {
        if (fontStyle == 0) {
            fontPanel.setVisibility(View.GONE);
        } else {
            fontPanel.setVisibility(View.VISIBLE);

        }
        showFontsIcon.setBackgroundResource(R.drawable.font_icon);
        showFontsIcon.setClickable(false);
    }

    //reterive last restart keyboard for consistency
    public void restoreLastKeyboard() {
        // Stored 1 gives English with the font panel set by fontStyle, 2 gives Husne Guftar page
        // 1, and anything else gives Urdu; the font panel is hidden for the last two. The closing
        // save writes back the same code, for example 2 gives husneGuftarKeyboard1 and saves 2
        // again.
        int lastKeyboard = preferences.getKeyboardType();
        Log.i("lastKeyboard", "last known prefarance : " + lastKeyboard);
        if (lastKeyboard == 1) {
            restoreFontPanel();

            setKeyboard(englishKeyboard);

        } else if (lastKeyboard == 2) {
            fontPanel.setVisibility(View.GONE);
            setKeyboard(husneGuftarKeyboard1);


            showFontsIcon.setBackgroundResource(R.drawable.no_font_icon);
            showFontsIcon.setClickable(true);
        } else {
            fontPanel.setVisibility(View.GONE);
            setKeyboard(urduKeyboard);

            showFontsIcon.setBackgroundResource(R.drawable.no_font_icon);
            showFontsIcon.setClickable(true);
        }

        saveKeyboardPreference();


    }

    /**
     * From a base Urdu or English layout, shift moves to the shift layout with state 1. Pressing
     * it again keeps the shift layout with state 2 (caps lock) and returns without saving. From
     * the shift layout with any other state it goes back to the base layout unchanged. Any non-letter
     * layout jumps to English without saving. For example, English at state 0 goes to caps with
     * state 1, then stays on caps with state 2, then goes back to English.
     */
    public void toggleShift() {
        Log.i("capslockInfo", "info shift : " + shiftState);

        if (keyboardView == null) {
            Log.i("capslockInfo", "info shift null: " + shiftState);
            return;
        }
        Keyboard keyboard = keyboardView.getKeyboard();
        if (keyboard == urduKeyboard) {
            shiftState = 1;
            setKeyboard(urduShiftKeyboard);

        } else if (keyboard == urduShiftKeyboard) {
            if (shiftState == 1) {
                shiftState = 2;
                setKeyboard(urduShiftKeyboard);
                return;
            } else {
                setKeyboard(urduKeyboard);
            }

        } else if (keyboard == englishKeyboard) {
            shiftState = 1;
            Log.i("capslockInfo", "info shift caps Keyboard: " + shiftState);

            setKeyboard(englishCapsKeyboard);
        } else if (keyboard == englishCapsKeyboard) {
            if (shiftState == 1) {
                shiftState = 2;
                setKeyboard(englishCapsKeyboard);
                return;
            } else {
                setKeyboard(englishKeyboard);
            }
        } else {
            setKeyboard(englishKeyboard);
            return;
        }
        saveKeyboardPreference();
    }


    /**
     * Shows an emoji popup sized full width by the Urdu layout's height plus 15, anchored to the
     * bottom of the keyboard's root view. A picked emoji is appended to the composing buffer and
     * committed immediately, together with any half-typed word.
     */
    public void showEmojiPicker() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {

            View inflatedEmojiDialogView =
                    inflater.inflate(R.layout.emoji_listview_layout, null);

            // Build the popup.
            emojiPopup = new EmojiPopupWindow(inflatedEmojiDialogView,
                    this,
                    themeNumber);

            Log.i("prefValue", "Showing Emotiicons : " + themeNumber);


            Log.i("prefValueee", urduKeyboard.getHeight() + "");

            emojiPopup.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(emojiPopup));
            emojiPopup.setSize(WindowManager.LayoutParams.MATCH_PARENT, urduKeyboard.getHeight() + 15);

            emojiPopup.showAtLocation(keyboardView.getRootView(), Gravity.BOTTOM, 0, 0);

            emojiPopup.emojiClickedListener = new EmojiSelection.OnEmojiClickedListener() {
                @Override
                public void onEmojiClicked(Emoji emoji) {
                    composingBuffer.append(emoji.value);

                    commitComposing(getCurrentInputConnection());
                }
            };
            emojiPopup.backspaceClickedListener = new EmojiPopupWindow.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    // Popup backspace goes through onKey, so it gets the same composing handling,
                    // sound and vibration as the keyboard's delete key.
                    onKey(Keyboard.KEYCODE_DELETE, null);
                }
            };

            emojiPopup.backspaceButtonListener = new EmojiPopupWindow.OnBackspaceButtonListener() {


                @Override
                public void onBackspaceClicked(View v) {
                    refreshSuggestions();
                }

                @Override
                public void onBackspaceLongClicked(EmojiPopupWindow popup) {

                    // Long-press commits two spaces and deletes two characters before the cursor.
                    // If a word was being composed, it also resets the buffer and clears the
                    // editor's composing text before refreshing.
                    try {

                        InputConnection ic = getCurrentInputConnection();
                        ic.commitText("  ", 0);
                        ic.deleteSurroundingText(2, 0);
                        Log.i("spaceIsThere", "You Perform Delete");
                        if (composingBuffer.length() > 0) {
                            composingBuffer = new StringBuilder();

                            if (ic != null) {
                                ic.setComposingText(composingBuffer, 1);
                                refreshSuggestions();
                            }


                        }
                    } catch (Exception ee) {

                    }

                }
            };
        }

    }


    /**
     * Shows the banner row only when OnsignalNotify.keyboardShowCount is a multiple of the stored banner
     * count. With a count of 3, the 3rd, 6th and 9th window showings show it and every other
     * showing hides it. A null layout, before any view is built, makes this a no-op.
     */
    public void updateBannerVisibility() {
        Log.i("bannerAdCount", "create : " + OnsignalNotify.keyboardShowCount + " : utilPrefBanCount : " + preferences.getBannerCount() + " : Mod : " + OnsignalNotify.keyboardShowCount % preferences.getBannerCount());

        if (OnsignalNotify.keyboardShowCount % preferences.getBannerCount() == 0) {
            if (adBannerLayout == null) {
                return;
            }
            adBannerLayout.setVisibility(View.VISIBLE);
        } else {
            if (adBannerLayout == null) {
                return;
            }
            adBannerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Recognition callbacks for launchVoiceTypingListener. End of speech and errors bring the
     * suggestion panel back. An error with RECORD_AUDIO not granted clears the stored mic
     * permission and opens MikePermissionActivity. Results insert the top guess through onText.
     */
    public class SpeechResultListener implements RecognitionListener {

        public SpeechResultListener() {
            Log.i("speech", "listener");
        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            // Set here and cleared after a result is inserted, so only one result is inserted
            // after each ready signal.
            speechReady = true;
            Log.i("speech", "ready for speech");
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.i("speech", "Begining of Speech");
        }

        @Override
        public void onRmsChanged(float v) {

        }

        @Override
        public void onBufferReceived(byte[] bytes) {
            Log.i("speech", "buffer recieved");

        }

        @Override
        public void onEndOfSpeech() {
            suggestionPanel.setVisibility(View.VISIBLE);
            voicePanel.setVisibility(View.GONE);
            Log.i("speech", "End of Speech");

        }

        @Override
        public void onError(int i) {
            suggestionPanel.setVisibility(View.VISIBLE);
            voicePanel.setVisibility(View.GONE);

            int result_code = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO);
            if (result_code != PackageManager.PERMISSION_GRANTED) {

                preferences.setMikeCheck(0);
                Intent enableIntent = new Intent(getApplicationContext(), MikePermissionActivity.class);
                enableIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(enableIntent);

            }
            Log.i("speech", "Erroe speech");
        }

        @Override
        public void onResults(Bundle bundle) {

            // get the list of guessed words
            ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Every guess is logged, but only index 0, the recognizer's top result, is inserted;
            // an empty result list would throw at that get call.
            for (int i = 0; i < results.size(); i++) {
                Log.i("speech", "" + results.get(i));
            }
            if (speechReady) {
                onText(results.get(0));
                speechReady = false;
            }

            Log.i("speech", "list size : " + results.size());
        }

        @Override
        public void onPartialResults(Bundle bundle) {
            Log.i("speech", "Partial Result");
        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }

    }


    /**
     * Looks up dictionary suggestions for the typed prefix on a worker thread. The Urdu layouts
     * use getUrduWords. English layouts use getEnglishWords when the "englishRoman" preference is
     * 0 and getRomanWords translations otherwise. Each list is cut to at most 30 words. Any other
     * layout, or an exception, returns whatever the shared suggestions list held before, which is
     * usually the one-word list seeded by updateSuggestions.
     */
    public class SuggestionTask extends AsyncTask<String, Object, Object> {

        @Override
        protected Object doInBackground(String... strings) {
            // Built here and handed to onPostExecute, which alone replaces the shared list.
            ArrayList<String> suggestions = SoftKeyboard.this.suggestions;
            try {
                Keyboard keyboard = keyboardView.getKeyboard();
                if (keyboard == urduKeyboard || keyboard == urduShiftKeyboard) {
                    Log.i("prediction", "urdu prediction");
                    ArrayList<WordItem> list = wordDictionary.getUrduWords(strings[0]);
                    String word;
                    suggestions = new ArrayList<>();
                    if (list.size() > 30) {
                        for (int i = 0; i < 30; i++) {
                            WordItem candidate = list.get(i);
                            word = candidate.word.toString();
                            suggestions.add(word);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            WordItem candidate = list.get(i);
                            word = candidate.word.toString();
                            suggestions.add(word);
                        }
                    }

                } else if (keyboard == englishKeyboard || keyboard == englishCapsKeyboard) {
                    int suggestion = AppPreferences.prefs.getInt("englishRoman", 0);
                    Log.i("prediction", "english prediction :suggestion :" + suggestion);
                    if (suggestion == 0) {
                        ArrayList<WordEntry> wordList = wordDictionary.getEnglishWords(strings[0]);
                        suggestions = new ArrayList<>();
                        Log.i("prediction", "inside english prediction :suggestion :" + suggestion + " : wordlist : " + wordList.size());
                        if (wordList.size() > 0) {
                            String word;
                            if (wordList.size() > 30) {
                                for (int i = 0; i < 30; i++) {
                                    WordEntry entry = wordList.get(i);
                                    word = entry.getWord().toString();
                                    suggestions.add(word);
                                }

                            } else {
                                for (int i = 0; i < wordList.size(); i++) {
                                    WordEntry entry = wordList.get(i);
                                    word = entry.getWord().toString();
                                    suggestions.add(word);
                                }

                            }

                        }
                    } else {
                        // if suggestion checked then predict english word by alphabet and show output in urdu
                        Log.i("prediction", "inside Roman prediction :suggestion :" + suggestion + " :alpahbet : " + strings[0]);
                        ArrayList<WordItem> wordList = wordDictionary.getRomanWords(strings[0]);
                        String word;
                        suggestions = new ArrayList<>();

                        if (wordList.size() > 30) {
                            for (int i = 0; i < 30; i++) {
                                WordItem candidate = wordList.get(i);
                                word = candidate.translation.toString();
                                suggestions.add(word);
                            }
                        } else {
                            for (int i = 0; i < wordList.size(); i++) {
                                WordItem candidate = wordList.get(i);
                                word = candidate.translation.toString();
                                suggestions.add(word);
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
            return suggestions;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result replaces the shared list. It is not shown on the phone, number and
            // numeric layouts listed below. With transliteration off it is shown on the others.
            // With it on, it is shown only when offline or on an Urdu layout, leaving online
            // English to TransliterationAsync.
            ArrayList<String> list = (ArrayList<String>) o;
            suggestions = list;
            Log.i("dataList", "listSize : " + suggestions.size());

            Keyboard keyboard = keyboardView.getKeyboard();
            if (keyboard != phoneKeyboard && keyboard != numbersKeyboard && keyboard != numericKeyboard && keyboard != numericKeyboard2 && keyboard != numericUrduKeyboard) {
                if (!transliterationEnabled) {
                    showSuggestions(list);
                    Log.i("transliterationEnabled", "Transliteration called 1");

                } else if (transliterationEnabled) {

                    if (!isNetworkConnected() || keyboard == urduKeyboard || keyboard == urduShiftKeyboard) {
                        showSuggestions(list);
                    }
                    Log.i("transliterationEnabled", "Transliteration called 2");

                }
            }

        }
    }


    /**
     * Parses the transliteration response as a JSON array whose element [0][1] is itself a JSON
     * array string of candidate words; the first candidate becomes transliterationText. If parsing
     * fails, it falls back to getRomanWords translations of the buffer as it was when the response
     * came, capped at 30. Results are shown only while the device is online.
     */
    class TransliterationAsync extends AsyncTask<String, Object, Object> {

        @Override
        protected Object doInBackground(String... strings) {
            // Built here and handed to onPostExecute, which alone replaces the shared list.
            ArrayList<String> suggestions = SoftKeyboard.this.suggestions;
            try {
                JSONArray jsonArray = new JSONArray(strings[0]);
                String candidatesJson = jsonArray.getJSONArray(0).getString(1);
                JSONArray candidates = new JSONArray(candidatesJson);
                suggestions = new ArrayList<>();
                if (candidates.length() > 0) {
                    String word;
                    for (int i = 0; i < candidates.length(); i++) {
                        word = candidates.getString(i);
                        suggestions.add(word);
                        if (i == 0) {
                            transliterationText = word;

                        }

                    }
                }

            } catch (Exception ee) {
                ArrayList<WordItem> wordList = wordDictionary.getRomanWords(strings[1]);
                try {
                    String word;
                    suggestions = new ArrayList<>();

                    if (wordList.size() > 30) {
                        for (int i = 0; i < 30; i++) {


                            WordItem candidate = wordList.get(i);
                            word = candidate.translation.toString();
                            suggestions.add(word);
                        }
                    } else {
                        for (int i = 0; i < wordList.size(); i++) {

                            WordItem candidate = wordList.get(i);
                            word = candidate.translation.toString();
                            suggestions.add(word);
                        }
                    }
                } catch (Exception e1) {

                }

            }
            return suggestions;


        }


        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);
            suggestions = (ArrayList<String>) o;
            Keyboard keyboard = keyboardView.getKeyboard();
            if (isNetworkConnected()) {
                if (keyboard == urduKeyboard || keyboard == urduShiftKeyboard) {
                    showSuggestions(suggestions);

                } else {
                    showSuggestions(suggestions);
                }
            }

        }
    }

}
