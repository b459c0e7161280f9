/*
 * Draws a keyboard in one of 25 theme slots on top of the framework KeyboardView and adds
 * long-press shortcuts. On each draw, super.onDraw paints first. onDraw then reads the theme slot
 * from AppPreferences and walks every key. For each key it picks a background from parallel
 * drawable tables by key code, label length and pressed state, paints it through
 * setDifferentColorsOnButtonsPress, and draws the label or a tinted icon and, for letter keys, a
 * small corner hint. It shares static state with SoftKeyboard: the live keyboard view, the Urdu,
 * Urdu-shift and English-caps layouts, keyHintMode and keepPopup. onLongPress maps a Latin letter
 * to the digit or symbol its hint shows and an Urdu letter to its paired letter, sends that code
 * 500 ms later and then calls closing().
 */
package com.ellaren.urdu.english.roman.keyboard.offline;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodSubtype;

import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;

import widgets.UrduKeyboard;

// Keyboard state fields and the per-theme drawable and colour tables used for its buttons.
/**
 * Keyboard view that paints every key with the background, text colour and hint
 * characters of the selected theme.
 *
 * It also adds long-press shortcuts on top of the framework KeyboardView. Most keys
 * keep the base long-press behaviour; this class only schedules extra input for a fixed set of key
 * codes.
 */
public class UrduKeyboardView extends KeyboardView {

	/**
	 * Slot 0 in every theme table below is the kb1 entry. The slot onDraw actually indexes with is
	 * keyboardNumber, which it reloads from AppPreferences at the start of each draw, not this
	 * constant.
	 */
	public final static int DEFAULT_INDEX = 0;

	/////////// Keyboard Elements
	public Keyboard keyboard;
	/**
	 * onDraw gives its Paint the smallKeysFont field, which it loads from the roboto_bold asset on
	 * every draw, rather than this typeface.
	 */
	public Typeface typeface;
	public Resources resources;

	public int pendingKeyCode;
    public int themeIndex;


	//// ImageButton Resources
	public int[] spaceBarSelectors = {
			//kb1 => kb14
			R.drawable.kb1_selector_space_bar_button, R.drawable.kb2_selector_space_bar_button, R.drawable.kb3_selector_space_bar_button, R.drawable.kb4_selector_space_bar_button, R.drawable.kb5_selector_space_bar_button, R.drawable.kb6_selector_space_bar_button, R.drawable.kb8_selector_space_bar_button, R.drawable.kb9_selector_space_bar_button, R.drawable.kb10_selector_space_bar_button, R.drawable.kb11_selector_space_bar_button, R.drawable.kb12_selector_space_bar_button, R.drawable.kb13_selector_space_bar_button, R.drawable.kb14_selector_space_bar_button,
			// Default
			R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, };


	/**
	 * Every theme table here follows the same slot layout. Slots 0 to 12 hold the themed entries
	 * in the order kb1 to kb6, then kb8 to kb14, so kb7 is skipped in the first block. Slots 13
	 * and up repeat the kb7 entry. onDraw reads all tables with the single index keyboardNumber.
	 * The smallest tables hold 25 entries, so the theme number must be in 0..24 or a lookup throws
	 * ArrayIndexOutOfBoundsException. For example, slot 6 is kb8 and slot 20 is kb7.
	 */
	public int[] enterButtonSelectors = {
			//kb1 => kb14
			R.drawable.kb1_selector_enter_button, R.drawable.kb2_selector_enter_button, R.drawable.kb3_selector_enter_button, R.drawable.kb4_selector_enter_button, R.drawable.kb5_selector_enter_button, R.drawable.kb6_selector_enter_button, R.drawable.kb8_selector_enter_button, R.drawable.kb9_selector_enter_button, R.drawable.kb10_selector_enter_button, R.drawable.kb11_selector_enter_button, R.drawable.kb12_selector_enter_button, R.drawable.kb13_selector_enter_button, R.drawable.kb14_selector_enter_button,
			//default
			R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, };



	/**
	 * Both actionKeyBackgrounds and modeKeyBackgrounds point at this array. So an unpressed key
	 * with code 113 or 1000 and the code-320 key in either state take the same drawable for a
	 * given theme slot.
	 */
	public int[] defaultButtonSelectors = {
			//kb1 => kb14
			R.drawable.kb1_selector_default_button, R.drawable.kb2_selector_default_button, R.drawable.kb3_selector_default_button, R.drawable.kb4_selector_default_button, R.drawable.kb5_selector_default_button, R.drawable.kb6_selector_default_button, R.drawable.kb8_selector_default_button, R.drawable.kb9_selector_default_button, R.drawable.kb10_selector_default_button, R.drawable.kb11_selector_default_button, R.drawable.kb12_selector_default_button, R.drawable.kb13_selector_default_button, R.drawable.kb14_selector_default_button,
			//default
			R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, };



	/**
	 * Unlike the other tables, the default block repeats kb7 thirteen times, so this array and
	 * husneguftarPressed have 26 entries. Slot 25 exists only in these two. onDraw reaches this
	 * table through functionKeyBackgrounds, for an unpressed key with code -9.
	 */
	public int[] husneguftarUnpressed = {
			// husnguftar for kb1------>kb14
			R.drawable.kb1_btn_husneguftar_unpress, R.drawable.kb2_btn_husneguftar_unpress, R.drawable.kb3_btn_husneguftar_unpress, R.drawable.kb4_btn_husneguftar_unpress, R.drawable.kb5_btn_husneguftar_unpress, R.drawable.kb6_btn_husneguftar_unpress, R.drawable.kb8_btn_husneguftar_unpress, R.drawable.kb9_btn_husneguftar_unpress, R.drawable.kb10_btn_husneguftar_unpress, R.drawable.kb11_btn_husneguftar_unpress, R.drawable.kb12_btn_husneguftar_unpress, R.drawable.kb13_btn_husneguftar_unpress, R.drawable.kb14_btn_husneguftar_unpress,
			//default
			R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, };


	/**
	 * Reached through pressedFunctionKeyBackgrounds when a code -9 key is drawn pressed. Same
	 * 26-entry layout as husneguftarUnpressed.
	 */
	public int[] husneguftarPressed = {
			// husnguftar for kb1------>kb14
			R.drawable.kb1_btn_husneguftar_press, R.drawable.kb2_btn_husneguftar_press, R.drawable.kb3_btn_husneguftar_press, R.drawable.kb4_btn_husneguftar_press, R.drawable.kb5_btn_husneguftar_press, R.drawable.kb6_btn_husneguftar_press, R.drawable.kb8_btn_husneguftar_press, R.drawable.kb9_btn_husneguftar_press, R.drawable.kb10_btn_husneguftar_press, R.drawable.kb11_btn_husneguftar_press, R.drawable.kb12_btn_husneguftar_press, R.drawable.kb13_btn_husneguftar_press, R.drawable.kb14_btn_husneguftar_press,
			//default
			R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, };

	/**
	 * Colour strings parsed with Color.parseColor on every use. Each one is the unpressed label
	 * colour, its one-pixel shadow colour and the SRC_ATOP tint for unpressed icons. Pressed keys
	 * with codes 113, 111, 112 and 1000 also take their shadow colour from here while their text
	 * comes from pressedKeyTextColors. The 12 default entries give 25 slots in all.
	 */
	public String[] keyTextColors = {
			//kb1 => kb14
			"#3d3f41", "#7fd0ff", "#f7c6cf", "#44e161", "#00f0ff", "#3655e1", "#ffde45", "#ffced7", "#fed600", "#f4c42f", "#d8b970", "#ffffff", "#ffffff",
			// default theme
			"#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", };

	/**
	 * Parallel to keyTextColors slot for slot, with 25 entries. The default block is all "#000000".
	 */
	public String[] colorPalette = {
			//kb1 => kb14
			"#000000", "#000000", "#000000", "#04360d", "#000000", "#ffffff", "#01411d", "#04360d", "#02321a", "#443602", "#432e84", "#f1592a", "#14407e",
			// default theme
			"#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", };


	/**
	 * Reached through pressedActionKeyBackgrounds, so it paints pressed keys with code 113 and a
	 * label of three or more characters, and pressed keys with code 1000.
	 */
	public int[] defaultPressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_default_press, R.drawable.kb2_btn_default_press, R.drawable.kb3_btn_default_press, R.drawable.kb4_btn_default_press, R.drawable.kb5_btn_default_press, R.drawable.kb6_btn_default_press, R.drawable.kb8_btn_default_press, R.drawable.kb9_btn_default_press, R.drawable.kb10_btn_default_press, R.drawable.kb11_btn_default_press, R.drawable.kb12_btn_default_press, R.drawable.kb13_btn_default_press, R.drawable.kb14_btn_default_press,
			// default
			R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, };

	/**
	 * Despite the space name, this table is reached through pressedSideKeyBackgrounds, which
	 * paints pressed keys with code 111 or 112 and a label of four or more characters. The code-32
	 * key takes spaceBarSelectors instead.
	 */
	public int[] spacePressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_space_press, R.drawable.kb2_btn_space_press, R.drawable.kb3_btn_space_press, R.drawable.kb4_btn_space_press, R.drawable.kb5_btn_space_press, R.drawable.kb6_btn_space_press, R.drawable.kb8_btn_space_press, R.drawable.kb9_btn_space_press, R.drawable.kb10_btn_space_press, R.drawable.kb11_btn_space_press, R.drawable.kb12_btn_space_press, R.drawable.kb13_btn_space_press, R.drawable.kb14_btn_space_press,
			// default
			R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, };

	/**
	 * Reached through sideKeyBackgrounds for unpressed code 111 and 112 keys with labels of four
	 * or more characters. It uses the same slot layout as spacePressedDrawables so both states of
	 * one theme line up.
	 */
	public int[] spaceUnpressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_space_unpress, R.drawable.kb2_btn_space_unpress, R.drawable.kb3_btn_space_unpress, R.drawable.kb4_btn_space_unpress, R.drawable.kb5_btn_space_unpress, R.drawable.kb6_btn_space_unpress, R.drawable.kb8_btn_space_unpress, R.drawable.kb9_btn_space_unpress, R.drawable.kb10_btn_space_unpress, R.drawable.kb11_btn_space_unpress, R.drawable.kb12_btn_space_unpress, R.drawable.kb13_btn_space_unpress, R.drawable.kb14_btn_space_unpress,
			// default
			R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, };

	/**
	 * From slot 6 on, enormalUnpressedDrawables holds the same ids as this table. So for theme
	 * slots 6 to 24, the general key background comes out the same as these entries.
	 */
	public int[] normalUnpressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_normal_unpress, R.drawable.kb2_btn_normal_unpress, R.drawable.kb3_btn_normal_unpress, R.drawable.kb4_btn_normal_unpress, R.drawable.kb5_btn_normal_unpress, R.drawable.kb6_btn_normal_unpress, R.drawable.kb8_btn_normal_unpress, R.drawable.kb9_btn_normal_unpress, R.drawable.kb10_btn_normal_unpress, R.drawable.kb11_btn_normal_unpress, R.drawable.kb12_btn_normal_unpress, R.drawable.kb13_btn_normal_unpress, R.drawable.kb14_btn_normal_unpress,
			// default
			R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, };

	/**
	 * keyBackgrounds points here, so this is the general unpressed key background. Slots 0 to 5
	 * use the enormal drawables. Slot 6 onward use the normal drawables of kb8..kb14 and then kb7.
	 */
	public int[] enormalUnpressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_enormal_unpress, R.drawable.kb2_btn_enormal_unpress, R.drawable.kb3_btn_enormal_unpress, R.drawable.kb4_btn_enormal_unpress, R.drawable.kb5_btn_enormal_unpress, R.drawable.kb6_btn_enormal_unpress, R.drawable.kb8_btn_normal_unpress, R.drawable.kb9_btn_normal_unpress, R.drawable.kb10_btn_normal_unpress, R.drawable.kb11_btn_normal_unpress, R.drawable.kb12_btn_normal_unpress, R.drawable.kb13_btn_normal_unpress, R.drawable.kb14_btn_normal_unpress,
			// default
			R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, };

	/**
	 * pressedKeyBackgrounds points here. Like the unpressed table, only slots 0 to 5 use enormal
	 * drawables and the rest reuse normal press drawables, so the pressed and unpressed looks of
	 * one slot come from the same family.
	 */
	public int[] enormalPressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_enormal_press, R.drawable.kb2_btn_enormal_press, R.drawable.kb3_btn_enormal_press, R.drawable.kb4_btn_enormal_press, R.drawable.kb5_btn_enormal_press, R.drawable.kb6_btn_enormal_press, R.drawable.kb8_btn_normal_press, R.drawable.kb9_btn_normal_press, R.drawable.kb10_btn_normal_press, R.drawable.kb11_btn_normal_press, R.drawable.kb12_btn_normal_press, R.drawable.kb13_btn_normal_press, R.drawable.kb14_btn_normal_press,
			// default
			R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, };

	/**
	 * The background tables onDraw reads, in the same 25-slot theme order as the tables above.
	 */
	public int[] keyBackgrounds = enormalUnpressedDrawables;
	/**
	 * These alias fields hold references to the same arrays, not copies. Writing an element
	 * through one is seen through the other. Java initialises fields in textual order, so these
	 * lines must stay below the tables they name.
	 */
	public int[] pressedKeyBackgrounds = enormalPressedDrawables;
	/**
	 * Unpressed backgrounds for code 113 with labels of three or more characters and for code
	 * 1000. The pressed counterpart on the next line is a different table, because these are
	 * painted with an explicit pressed or unpressed choice.
	 */
	public int[] actionKeyBackgrounds = defaultButtonSelectors;
	public int[] pressedActionKeyBackgrounds = defaultPressedDrawables;
	/**
	 * Unpressed backgrounds for codes 111 and 112, but only when the label has four or more
	 * characters. A shorter label on those codes falls to the general keyBackgrounds table.
	 */
	public int[] sideKeyBackgrounds = spaceUnpressedDrawables;
	public int[] pressedSideKeyBackgrounds = spacePressedDrawables;
	/**
	 * Background for code -9 in both orientations. That key gets no text of its own from onDraw
	 * when its label is shorter than three characters. The icon step can still paint over it if
	 * the key has an icon.
	 */
	public int[] functionKeyBackgrounds = husneguftarUnpressed;
	public int[] pressedFunctionKeyBackgrounds = husneguftarPressed;
	/**
	 * The mode key with code 320 uses this one table whether pressed or not. Any visible change on
	 * press comes from the drawable reacting to the state that setDifferentColorsOnButtonsPress
	 * sets from the key.
	 */
	public int[] modeKeyBackgrounds = defaultButtonSelectors;
	/**
	 * Painted for code 32 as the last step of that key's pass. It covers whatever super.onDraw and
	 * the earlier icon step drew there.
	 */
	public int[] spaceKeyBackgrounds = spaceBarSelectors;
	/**
	 * Painted for code 10 as the last step of that key's pass. The label step can draw text for
	 * code 10 before this, and this background then covers it. The icon step skips code 10.
	 */
	public int[] enterKeyBackgrounds = enterButtonSelectors;

	/**
	 * Read by KeyboardTouchListener.
	 */
	public static int touchState;

    /**
     * Constructor used when the view is inflated from XML. Field initialisers, including prefs and
     * the alias tables, run after super returns, so getContext() already returns the passed
     * context when AppPreferences is built.
     */
    public UrduKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as the two-argument constructor, with a default style attribute passed to KeyboardView.
     * The field initialisers run after this super call too.
     */
    public UrduKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Current theme slot. It is overwritten from prefs at the top of each onDraw and used as the
     * index into every theme table and colour array.
     */
    public int keyboardNumber;
    /**
     * Loaded from the assets at the start of each onDraw. If createFromAsset throws, the exception
     * is dropped and the field keeps its last value. On a first draw that value is null, and
     * Paint.setTypeface(null) falls back to the default font.
     */
    public Typeface smallKeysFont;
    /**
     * Set to the context's Resources on each draw. The hint code uses it for the _7sdp x offset
     * and the _10sdp y offset of one hint.
     */
    public Resources keyResources;
    /**
     * The layout shown by SoftKeyboard.keyboardView, read once per draw. The hint code compares it
     * with SoftKeyboard.urduKeyboard and urduShiftKeyboard to decide which paired letter to show.
     */
    public Keyboard cuKeyboard;
    /**
     * Pressed label, icon tint and most pressed shadow colours, 25 slots long. It holds the same
     * values, slot for slot, as colorPalette.
     */
    public String[] pressedKeyTextColors = {"#000000", "#000000", "#000000", "#04360d", "#000000", "#ffffff", "#01411d", "#04360d",
            "#02321a", "#443602", "#432e84", "#f1592a", "#14407e", "#000000", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000"};
    /**
     * Built once per view instance. onDraw asks it for the theme number on every draw instead of
     * caching it, so a theme change reaches the keys on the next invalidate.
     */
    public AppPreferences prefs = new AppPreferences(getContext());

    /**
     * Reruns on every invalidate and repaints all keys over the framework's own drawing. It needs
     * SoftKeyboard.keyboardView to be set and a theme number in 0..24. Both orientation branches
     * run the same per-key steps in the same order: popup handling for pressed keys, background
     * and label, icon, corner hint, then the space or enter background. Each step paints over the
     * ones before it for the same key, so reordering them changes what stays visible.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // The framework paints its keys first. Everything after this draws on top of that output
        // in getKeys() order, so a key's custom background hides the framework's drawing of that
        // key.
        super.onDraw(canvas);

        // Offsets are read as whole pixels from the scalable dimension resources. Hint y positions
        // are key.y plus one of these, measured down from the key's top edge, because drawText
        // treats y as the text baseline.
        int hintOffsetY = getResources().getDimensionPixelSize(R.dimen._12sdp);
        // Used only for the two alef-family hints, on the p and a keys on the Urdu layout. It puts
        // those hints 2sdp lower than hintOffsetY does.
        int alefHintOffsetY = getResources().getDimensionPixelSize(R.dimen._14sdp);
        // Added to the key's horizontal centre for hints placed at the alternate x. The default
        // hint x uses the larger _7sdp offset, so the alternate x puts the hint centre closer to
        // the key centre.
        int hintOffsetX = getResources().getDimensionPixelSize(R.dimen._5sdp);
        // Offset behind lowerY. It is 2sdp smaller than hintOffsetY, so a hint placed at lowerY
        // sits about 2sdp higher on the key than one at upperY.
        int shiftHintOffsetY = getResources().getDimensionPixelSize(R.dimen._10sdp);
        // Serves two purposes. It is the baseline offset for keys whose label is one of the four
        // combining marks, and the y offset for the diacritic hints on the z, x, v and b Urdu
        // keys.
        int diacriticOffsetY = getResources().getDimensionPixelSize(R.dimen._29sdp);

        // Read fresh each draw, with no range check here. A value outside 0..24 makes the first
        // table lookup for any drawn key throw.
        keyboardNumber = prefs.getThemeNumber();
        Log.i("keyboardThemeNUmber", "" + keyboardNumber);
        try {
            // Creates a new Typeface from assets on every draw. The catch leaves smallKeysFont as
            // it was, so a failed load after a successful one keeps the older font.
            smallKeysFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_bold.ttf");
        } catch (Exception ex) {

        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Size for single letters. Combining-mark labels switch to the larger diacriticTextSize so
        // the small mark stays readable.
        int letterTextSize = getResources().getDimensionPixelSize(R.dimen._21sdp);
        int diacriticTextSize = getResources().getDimensionPixelSize(R.dimen._41sdp);
        // Long labels of four or more characters use this size. Three-character labels use
        // shortLabelTextSize except on code 113, which keeps the long-label size.
        int longLabelTextSize = getResources().getDimensionPixelSize(R.dimen._11sdp);
        int shortLabelTextSize = getResources().getDimensionPixelSize(R.dimen._12sdp);
        int hintTextSize = getResources().getDimensionPixelSize(R.dimen._10sdp);
        // Text size for the combining-mark hints on the z, x, c, v and b Urdu keys. Every other
        // hint uses hintTextSize.
        int diacriticHintTextSize = getResources().getDimensionPixelSize(R.dimen._30sdp);
        // Baseline offset for word labels. The label's y is key.height / 2 + key.y + this. For
        // example, a key at y 200 with height 120 and an offset of 6 px gets a baseline of 266.
        int labelOffsetY = getResources().getDimensionPixelSize(R.dimen._3sdp);
        int letterOffsetY = getResources().getDimensionPixelSize(R.dimen._10sdp);
        // Baseline offset for the two labels tested against narrowLetterOffsetY. It sits between
        // the plain letter offset and the tall offset.
        int narrowLetterOffsetY = getResources().getDimensionPixelSize(R.dimen._13sdp);
        // Baseline offset for the long list of letters that take tallLetterOffsetY. It is the
        // largest of the letter offsets apart from diacriticOffsetY, so it pushes those glyphs
        // furthest down within the key.
        int tallLetterOffsetY = getResources().getDimensionPixelSize(R.dimen._15sdp);

        // A new Paint per draw, shared by every key in the loop. With CENTER alignment, the x
        // passed to drawText is the text's centre, so label x is key.x + key.width / 2. Colour,
        // size and shadow carry over from one key to the next unless a step sets them.
        Paint paint = new Paint();

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setTypeface(smallKeysFont);
        // Refreshed each draw. The hint step below reads its _7sdp and _10sdp offsets through this
        // rather than through getResources().
        keyResources = getContext().getResources();
        Log.i("phoneCheckState", "phone state : 0");

        // SoftKeyboard.keyboardView must be set before this view draws, or this line throws. The
        // layout read here stays fixed for every key in the loop.
        cuKeyboard = SoftKeyboard.keyboardView.getKeyboard();

        // The landscape branch below repeats these steps with the same sizes and offsets. A change
        // to key drawing here needs the matching change there, or the two orientations draw
        // differently.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("orientation", "potrait");
            // Iterates this view's own keyboard. cuKeyboard and the shift check instead read
            // SoftKeyboard.keyboardView, so the hint and shift logic agree with the loop only
            // while both refer to the same layout.
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                // The framework sets key.pressed while a finger is on the key. That flag decides
                // whether the pressed or the unpressed tables and colours apply for the rest of
                // this key's pass.
                if (key.pressed) {
                    // Among these codes, -1 is Keyboard.KEYCODE_SHIFT, -5 KEYCODE_DELETE, -2
                    // KEYCODE_MODE_CHANGE and -6 KEYCODE_ALT. 10 and 32 are the enter and space
                    // codes this method paints. Drawing any listed key as pressed can dismiss the
                    // popup, so this check runs before that key is painted.
                    if (key.codes[0] == -1 || key.codes[0] == -5 || key.codes[0] == -8 || key.codes[0] == 10 || key.codes[0] == -94
                            || key.codes[0] == -95 || key.codes[0] == -6 || key.codes[0] == -2 || key.codes[0] == 32 || key.codes[0] == -11
                            || key.codes[0] == -12 || key.codes[0] == -16 || key.codes[0] == -93 || key.codes[0] == -14 || key.codes[0] == -10
                            || key.codes[0] == -91 || key.codes[0] == -92 || key.codes[0] == -9) {
                        Log.i("spaceAndOther", "" + SoftKeyboard.keepPopup);
                        // When keepPopup is false, closing() is called on
                        // SoftKeyboard.keyboardView, not on this view. When keepPopup is true, the
                        // popup stays open.
                        if (!SoftKeyboard.keepPopup) {
                            SoftKeyboard.keyboardView.closing();

                            SoftKeyboard.keepPopup = false;
                        }
                        Log.i("spaceAndOther", "" + SoftKeyboard.keepPopup);
                    }
                    // Code 32 never gets a label here; its look comes from the last step of the
                    // pass. Labels split by length: four or more characters, exactly three, or
                    // shorter. For shorter labels, codes -9, 1000 and 320 take special tables
                    // before the letter path.
                    if (key.label != null && key.codes[0] != 32) {
                        if (key.label.toString().length() >= 4) {
                            // On the pressed path, code 113 with a long label is the one case,
                            // besides 111 and 112, that keeps the unpressed colour as its shadow
                            // under pressed text. This gives a two-tone edge.
                            if (key.codes[0] == 113) {
                                Log.i("keyPressBig", "pressed called");
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedActionKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            } else if (key.codes[0] == 112 || key.codes[0] == 111) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedSideKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            } else {
                                Log.i("keyPressBig", "pressed called else ");
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                // On the general long-label path, the shadow uses the pressed text
                                // colour, so the text and its one-pixel halo match.
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                            }
                            // The vertical position is half the key's height plus its y and the
                            // label offset. Letters and hints use the same sum with their own
                            // offsets.
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            // Shadow is cleared after each label. Hints drawn later for this key
                            // reuse the Paint and would otherwise carry the glow. Each label step
                            // sets its own shadow before drawing.
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.label.toString().length() == 3) {
                            if (key.codes[0] == 113) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedActionKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            } else {
                                Log.i("keyPress", "pressed called");
                                paint.setTextSize(shortLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                            }
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.codes[0] == -9) {
                            setDifferentColorsOnButtonsPress(pressedFunctionKeyBackgrounds[keyboardNumber], canvas, key);
                        } else {
                            Log.i("keyPress", "pressed called");
                            // Code 1000 with a one- or two-character label still takes the
                            // long-label size, the action background and labelOffsetY, rather than
                            // the letter path below.
                            if (key.codes[0] == 1000) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedActionKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                        key.height / 2 + key.y + labelOffsetY, paint);
                                paint.setShadowLayer(0, 0, 0, 0);
                            } else if (key.codes[0] == 320) {
                                setDifferentColorsOnButtonsPress(modeKeyBackgrounds[keyboardNumber], canvas, key);
                            } else {
                                // combining marks are drawn bigger and lower, some letters higher
                                int textSize = letterTextSize;
                                int offsetY = letterOffsetY;
                                // These equals tests compare the CharSequence label with a String,
                                // so a match needs the label object itself to equal that String.
                                // The first matching test decides the size and offset. A label in
                                // none of the lists keeps letterTextSize and letterOffsetY. For
                                // example, a key at y 200 and height 120 with tallLetterOffsetY of
                                // 30 px gets a baseline of 290.
                                if (key.label.equals("\u0657") || key.label.equals("\u064b") || key.label.equals("\u0670")
                                        || key.label.equals("\u064f")) {
                                    textSize = diacriticTextSize;
                                    offsetY = diacriticOffsetY;
                                } else if (key.label.equals("\u0644") || key.label.equals("\u064d")) {
                                    offsetY = narrowLetterOffsetY;
                                } else if (key.label.equals("\u062a") || key.label.equals("\u06d2") || key.label.equals("\u0621")
                                        || key.label.equals("\u0647") || key.label.equals("\u0627") || key.label.equals("\u062f")
                                        || key.label.equals("\u0641") || key.label.equals("\u06af") || key.label.equals("\u06be")
                                        || key.label.equals("\u06a9") || key.label.equals("\u0637") || key.label.equals("\u0630")
                                        || key.label.equals("\u0688") || key.label.equals("\u062b") || key.label.equals("\u0679")
                                        || key.label.equals("\u0622") || key.label.equals("\u0647") || key.label.equals("\u06d3")
                                        || key.label.equals("\u0638") || key.label.equals("\u0623") || key.label.equals("\u0641")
                                        || key.label.equals("\u0628")) {
                                    offsetY = tallLetterOffsetY;
                                }
                                // The size is set before the background is painted. The drawable
                                // does not use the Paint, so the order of those two lines does not
                                // change the result.
                                paint.setTextSize(textSize);
                                setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                        key.height / 2 + key.y + offsetY, paint);
                                paint.setShadowLayer(0, 0, 0, 0);
                            }
                        }
                    }
                    // Any key with an icon, except code 10, gets a second background pass and a
                    // centred icon. This includes keys whose label was just drawn. Left is key.x +
                    // (key.width - iconWidth) / 2. For example, x 0, width 100 and a 40-px icon
                    // give bounds 30 to 70.
                    if (key.icon != null && key.codes[0] != 10) {
                        setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);

                        key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                                key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                        // SRC_ATOP keeps the icon's alpha and replaces its colour with the pressed
                        // text colour. Icons of any source colour therefore match the theme's
                        // pressed text.
                        key.icon.setColorFilter(
                                Color.parseColor(pressedKeyTextColors[keyboardNumber]), PorterDuff.Mode.SRC_ATOP);
                        key.icon.draw(canvas);
                    }
                } else {
                    // Unpressed counterpart of the branch above. It uses the same label-length
                    // tests and code checks, but with keyTextColors for both the text and its
                    // shadow.
                    if (key.label != null && key.codes[0] != 32) {
                        if (key.label.toString().length() >= 4) {
                            if (key.codes[0] == 113) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(actionKeyBackgrounds[keyboardNumber], canvas, key);
                            } else if (key.codes[0] == 112 || key.codes[0] == 111) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(sideKeyBackgrounds[keyboardNumber], canvas, key);
                            } else {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);
                            }
                            // Text colour and shadow are set once after the background choice, for
                            // all three long-label cases, since every unpressed case uses the same
                            // colour here.
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.label.toString().length() == 3) {
                            if (key.codes[0] == 113) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(actionKeyBackgrounds[keyboardNumber], canvas, key);
                            } else {
                                paint.setTextSize(shortLabelTextSize);
                                setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);
                            }
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.codes[0] == -9) {
                            setDifferentColorsOnButtonsPress(functionKeyBackgrounds[keyboardNumber], canvas, key);
                        } else if (key.codes[0] == 1000) {
                            paint.setTextSize(longLabelTextSize);
                            setDifferentColorsOnButtonsPress(actionKeyBackgrounds[keyboardNumber], canvas, key);
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.codes[0] == 320) {
                            setDifferentColorsOnButtonsPress(modeKeyBackgrounds[keyboardNumber], canvas, key);
                        } else {
                            // combining marks are drawn bigger and lower, some letters higher
                            int textSize = letterTextSize;
                            int offsetY = letterOffsetY;
                            // Same size and offset selection as on the pressed path. Only the
                            // background table and the text colour differ between the pressed and
                            // unpressed letter paths.
                            if (key.label.equals("\u0657") || key.label.equals("\u064b") || key.label.equals("\u0670")
                                    || key.label.equals("\u064f")) {
                                textSize = diacriticTextSize;
                                offsetY = diacriticOffsetY;
                            } else if (key.label.equals("\u0644") || key.label.equals("\u064d")) {
                                offsetY = narrowLetterOffsetY;
                            } else if (key.label.equals("\u062a") || key.label.equals("\u06d2") || key.label.equals("\u0621")
                                    || key.label.equals("\u0647") || key.label.equals("\u0627") || key.label.equals("\u062f")
                                    || key.label.equals("\u0641") || key.label.equals("\u06af") || key.label.equals("\u06be")
                                    || key.label.equals("\u06a9") || key.label.equals("\u0637") || key.label.equals("\u0630")
                                    || key.label.equals("\u0688") || key.label.equals("\u062b") || key.label.equals("\u0679")
                                    || key.label.equals("\u0622") || key.label.equals("\u0647") || key.label.equals("\u06d3")
                                    || key.label.equals("\u0638") || key.label.equals("\u0623") || key.label.equals("\u0641")
                                    || key.label.equals("\u0628")) {
                                offsetY = tallLetterOffsetY;
                            }
                            paint.setTextSize(textSize);
                            setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + offsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        }
                    }

                    // Unpressed icons are drawn over the general key background and tinted with
                    // the unpressed text colour. This applies to icon keys of any code except
                    // enter.
                    if (key.icon != null && key.codes[0] != 10) {
                        setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);

                        key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                                key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                        key.icon.setColorFilter(
                                Color.parseColor(keyTextColors[keyboardNumber]), PorterDuff.Mode.SRC_ATOP);
                        key.icon.draw(canvas);
                        // Reads the shown layout again. The comparisons below use ==, so they hold
                        // only when the very same Keyboard instance is shown, not an equal one.
                        Keyboard currentKeyboard = SoftKeyboard.keyboardView.getKeyboard();
                        // On the Urdu shift or English caps layout, the shift key with code -1 is
                        // repainted in its pressed look over the unpressed one just drawn. It
                        // therefore looks held down while that layout is up.
                        if ((key.codes[0] == -1 && SoftKeyboard.urduShiftKeyboard == currentKeyboard) || (key.codes[0] == -1 && SoftKeyboard.englishCapsKeyboard == currentKeyboard)) {
                            Log.i("capsinfo", "capsInfo : " + SoftKeyboard.shiftState);

                            setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);

                            key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                                    key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                            key.icon.setColorFilter(
                                    Color.parseColor(pressedKeyTextColors[keyboardNumber]), PorterDuff.Mode.SRC_ATOP);
                            key.icon.draw(canvas);
                        }
                    }
                }

                // hint characters in the corner of the letter keys
                int hintMode = SoftKeyboard.keyHintMode;
                // Any keyHintMode from 0 to 4 draws the same hints; these modes are not told apart
                // here. Any other value skips hints for every key.
                if (hintMode == 0 || hintMode == 1 || hintMode == 2 || hintMode == 3 || hintMode == 4) {
                    // Keys without a label, such as icon-only keys, never get a hint. Keys with a
                    // label go through the letter groups below, and a label in no group leaves
                    // message null.
                    if (key.label != null) {
                        String label = key.label.toString();
                        // Default hint centre, _7sdp right of the key's centre. For example, key.x
                        // 0 and width 100 with _7sdp at 14 px give 64. The alternate x, key centre
                        // plus hintOffsetX at 10 px, would give 60.
                        float rightX = keyResources.getDimensionPixelSize(R.dimen._7sdp) + (key.x + key.width / 2);
                        float upperY = key.y + hintOffsetY;
                        // lowerY uses the _10sdp offset and upperY the _12sdp one, so lowerY
                        // places the baseline higher on the key than upperY.
                        float lowerY = key.y + shiftHintOffsetY;
                        // A null message after the group tests means no hint for this key. An Urdu
                        // letter on the other Urdu layout therefore shows nothing.
                        String message = null;
                        float messageX = rightX;
                        float messageY = upperY;
                        int messageSize = hintTextSize;
                        // Each group matches the English letter in both cases plus two Urdu
                        // labels. On the Urdu layout the base letter shows its shifted partner,
                        // and on the shift layout the partner shows the base letter. The Latin
                        // labels show a fixed digit or symbol. These are the same characters
                        // onLongPress sends for those keys, so a hint predicts the long-press
                        // result.
                        if (label.equals("q") || label.equals("Q") || label.equals("\u0642") || label.equals("\u0635")) {
                            if (label.equals("\u0642")) {
                                // The hint shows only while the base Urdu layout is up. The
                                // shift-layout twin in the next branch needs urduShiftKeyboard
                                // instead.
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0635";
                                    // Some hints use this other x, half the key width plus key x
                                    // and hintOffsetX, instead of the default position right of
                                    // centre.
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u0635")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0642";
                                    messageY = lowerY;
                                }
                            } else if (!cuKeyboard.equals(SoftKeyboard.urduKeyboard) && !cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                message = "1";
                            }
                        } else if (key.codes[0] == 119 || key.codes[0] == 87 || label.equals("\u0648") || label.equals("\u0698")) {
                            if (label.equals("\u0648")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0698";
                                }
                            } else if (label.equals("\u0698")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0648";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "2";
                            }
                        } else if (label.equals("e") || label.equals("E") || label.equals("\u0639") || label.equals("\u0691")) {
                            if (label.equals("\u0639")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0691";
                                }
                            } else if (label.equals("\u0691")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0639";
                                }
                            } else {
                                message = "3";
                            }
                        } else if (label.equals("r") || label.equals("R") || label.equals("\u0631") || label.equals("\u0630")) {
                            if (label.equals("\u0631")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0630";
                                }
                            } else if (label.equals("\u0630")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0631";
                                }
                            } else {
                                message = "4";
                            }
                        } else if (label.equals("t") || label.equals("T") || label.equals("\u062a") || label.equals("\u0688")) {
                            if (label.equals("\u062a")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0688";
                                }
                            } else if (label.equals("\u0688")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u062a";
                                }
                            } else {
                                message = "5";
                            }
                        } else if (label.equals("y") || label.equals("Y") || label.equals("\u06d2") || label.equals("\u062e")) {
                            if (label.equals("\u06d2")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u062e";
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u062e")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06d2";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else {
                                message = "6";
                            }
                        } else if (label.equals("u") || label.equals("U") || label.equals("\u0621") || label.equals("\u062d")) {
                            if (label.equals("\u0621")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u062d";
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u062d")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0621";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "7";
                            }
                        } else if (label.equals("i") || label.equals("I") || label.equals("\u06cc") || label.equals("\u062b")) {
                            if (label.equals("\u06cc")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u062b";
                                }
                            } else if (label.equals("\u062b")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06cc";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "8";
                            }
                        } else if (label.equals("o") || label.equals("O") || label.equals("\u06c1") || label.equals("\u0679")) {
                            if (label.equals("\u06c1")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0679";
                                }
                            } else if (label.equals("\u0679")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06c1";
                                }
                            } else {
                                message = "9";
                            }
                        } else if (label.equals("p") || label.equals("P") || label.equals("\u067e") || label.equals("\u0622")) {
                            if (label.equals("\u067e")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0622";
                                    messageY = key.y + alefHintOffsetY;
                                }
                            } else if (label.equals("\u0622")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u067e";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else {
                                message = "0";
                            }
                        } else if (label.equals("a") || label.equals("A") || label.equals("\u0627") || label.equals("\u0623")) {
                            if (label.equals("\u0627")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0623";
                                    messageY = key.y + alefHintOffsetY;
                                }
                            } else if (label.equals("\u0623")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0627";
                                }
                            } else {
                                message = "@";
                            }
                        } else if (label.equals("s") || label.equals("S") || label.equals("\u0633") || label.equals("\u06ba")) {
                            if (label.equals("\u0633")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u06ba";
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u06ba")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0633";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = lowerY;
                                }
                            } else {
                                message = "#";
                            }
                        } else if (label.equals("d") || label.equals("D") || label.equals("\u062f") || label.equals("\u0629")) {
                            if (label.equals("\u062f")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0629";
                                }
                            } else if (label.equals("\u0629")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u062f";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "$";
                            }
                        } else if (label.equals("f") || label.equals("F") || label.equals("\u0641") || label.equals("\u0676")) {
                            if (label.equals("\u0641")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0676";
                                }
                            } else if (label.equals("\u0676")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0641";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else {
                                message = "%";
                            }
                        } else if (label.equals("g") || label.equals("G") || label.equals("\u06af") || label.equals("\u06d3")) {
                            if (label.equals("\u06af")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u06d3";
                                    // This reads the same _10sdp dimension that shiftHintOffsetY
                                    // holds, so the result equals lowerY for this key.
                                    messageY = keyResources.getDimensionPixelSize(R.dimen._10sdp) + key.y;
                                }
                            } else if (label.equals("\u06d3")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06af";
                                }
                            } else {
                                message = "&";
                            }
                        } else if (label.equals("h") || label.equals("H") || label.equals("\u06be") || label.equals("\u0678")) {
                            if (label.equals("\u06be")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0678";
                                }
                            } else if (label.equals("\u0678")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06be";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "*";
                            }
                        } else if (label.equals("j") || label.equals("J") || label.equals("\u062c") || label.equals("\u063a")) {
                            if (label.equals("\u062c")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u063a";
                                }
                            } else if (label.equals("\u063a")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u062c";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "-";
                            }
                        } else if (label.equals("k") || label.equals("K") || label.equals("\u06a9") || label.equals("\u0638")) {
                            if (label.equals("\u06a9")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0638";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else if (label.equals("\u0638")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06a9";
                                }
                            } else {
                                message = "(";
                            }
                        } else if (label.equals("l") || label.equals("L") || label.equals("\u0644") || label.equals("\u0636")) {
                            if (label.equals("\u0644")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0636";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else if (label.equals("\u0636")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0644";
                                }
                            } else {
                                message = ")";
                            }
                        } else if (label.equals("z") || label.equals("Z") || label.equals("\u0632") || label.equals("\u0657")) {
                            if (label.equals("\u0632")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0657";
                                    messageSize = diacriticHintTextSize;
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u0657")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0632";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "!";
                            }
                        } else if (label.equals("x") || label.equals("X") || label.equals("\u0634") || label.equals("\u064b")) {
                            if (label.equals("\u0634")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u064b";
                                    messageSize = diacriticHintTextSize;
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u064b")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0634";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = lowerY;
                                }
                            } else {
                                message = "=";
                            }
                        } else if (label.equals("c") || label.equals("C") || label.equals("\u0686") || label.equals("\u064d")) {
                            // The c-key diacritic hint gets the large size and the alternate x but
                            // keeps upperY. The z, x, v and b diacritic hints instead use
                            // diacriticOffsetY.
                            if (label.equals("\u0686")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u064d";
                                    messageSize = diacriticHintTextSize;
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else if (label.equals("\u064d")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0686";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "_";
                            }
                        } else if (label.equals("v") || label.equals("V") || label.equals("\u0637") || label.equals("\u064f")) {
                            if (label.equals("\u0637")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u064f";
                                    messageSize = diacriticHintTextSize;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u064f")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0637";
                                }
                            } else {
                                message = ":";
                            }
                        } else if (label.equals("b") || label.equals("B") || label.equals("\u0628") || label.equals("\u0670")) {
                            if (label.equals("\u0628")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0670";
                                    messageSize = diacriticHintTextSize;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u0670")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0628";
                                    messageY = lowerY;
                                }
                            } else {
                                message = ";";
                            }
                        } else if (label.equals("n") || label.equals("N") || label.equals("\u0646") || label.equals("\u0625")) {
                            if (label.equals("\u0646")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0625";
                                }
                            } else if (label.equals("\u0625")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0646";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "/";
                            }
                        } else if (label.equals("m") || label.equals("M") || label.equals("\u0645") || label.equals("|")) {
                            if (label.equals("\u0645")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "|";
                                }
                            } else if (label.equals("|")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0645";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "?";
                            }
                        }
                        // The hint reuses whatever colour and font the Paint holds. For most
                        // labelled keys that is the colour this key's label step just set. After a
                        // background-only key such as -9 or 320, the colour left by an earlier key
                        // carries over. With CENTER alignment, messageX is the hint's centre.
                        if (message != null) {
                            paint.setTextSize(messageSize);
                            canvas.drawText(message, messageX, messageY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        }
                    }
                }

                // Painted after every other step of the space key's pass, so it covers the
                // framework's drawing and any icon drawn for the key above. It is skipped for
                // every other code.
                if (key.codes[0] == 32) {
                    setDifferentColorsOnButtonsPress(spaceKeyBackgrounds[keyboardNumber], canvas, key);
                }
                // The enter background comes last in that key's pass. It covers any text the label
                // step drew for code 10, and the icon step skipped that code.
                if (key.codes[0] == 10) {
                    setDifferentColorsOnButtonsPress(enterKeyBackgrounds[keyboardNumber], canvas, key);
                }
            }
        } else {
            // Landscape branch. It runs the same steps with the same dimension resources as
            // portrait, so keys look alike in both orientations except for the sizes the framework
            // lays out.
            Log.i("orientation", "landscape");

            for (Keyboard.Key key : getKeyboard().getKeys()) {
                if (key.pressed) {
                    // The same codes as in portrait dismiss the popup when drawn pressed. Keep
                    // this list equal to the portrait list so a key behaves the same after
                    // rotation.
                    if (key.codes[0] == -1 || key.codes[0] == -5 || key.codes[0] == -8 || key.codes[0] == 10 || key.codes[0] == -94
                            || key.codes[0] == -95 || key.codes[0] == -6 || key.codes[0] == -2 || key.codes[0] == 32 || key.codes[0] == -11
                            || key.codes[0] == -12 || key.codes[0] == -16 || key.codes[0] == -93 || key.codes[0] == -14 || key.codes[0] == -10
                            || key.codes[0] == -91 || key.codes[0] == -92 || key.codes[0] == -9) {
                        Log.i("spaceAndOther", "" + SoftKeyboard.keepPopup);
                        if (!SoftKeyboard.keepPopup) {
                            SoftKeyboard.keyboardView.closing();

                            SoftKeyboard.keepPopup = false;
                        }
                        Log.i("spaceAndOther", "" + SoftKeyboard.keepPopup);
                    }
                    // Same label-length split as in portrait: four or more characters, exactly
                    // three, then the short-label special codes and the letter path.
                    if (key.label != null && key.codes[0] != 32) {
                        if (key.label.toString().length() >= 4) {
                            if (key.codes[0] == 113) {
                                Log.i("keyPressBig", "pressed called");
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedActionKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            } else if (key.codes[0] == 112 || key.codes[0] == 111) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedSideKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            } else {
                                Log.i("keyPressBig", "pressed called else ");
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                            }
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.label.toString().length() == 3) {
                            if (key.codes[0] == 113) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedActionKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            } else {
                                Log.i("keyPress", "pressed called");
                                paint.setTextSize(shortLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                            }
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.codes[0] == -9) {
                            setDifferentColorsOnButtonsPress(pressedFunctionKeyBackgrounds[keyboardNumber], canvas, key);
                        } else {
                            Log.i("keyPress", "pressed called");
                            if (key.codes[0] == 1000) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(pressedActionKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                        key.height / 2 + key.y + labelOffsetY, paint);
                                paint.setShadowLayer(0, 0, 0, 0);
                            } else if (key.codes[0] == 320) {
                                setDifferentColorsOnButtonsPress(modeKeyBackgrounds[keyboardNumber], canvas, key);
                            } else {
                                // combining marks are drawn bigger and lower, some letters higher
                                int textSize = letterTextSize;
                                int offsetY = letterOffsetY;
                                // Combining-mark labels get the large size and the deep offset
                                // here too. A tall-letter key at y 0 and height 100 with
                                // tallLetterOffsetY of 30 px gets a baseline of 80.
                                if (key.label.equals("\u0657") || key.label.equals("\u064b") || key.label.equals("\u0670")
                                        || key.label.equals("\u064f")) {
                                    textSize = diacriticTextSize;
                                    offsetY = diacriticOffsetY;
                                } else if (key.label.equals("\u0644") || key.label.equals("\u064d")) {
                                    offsetY = narrowLetterOffsetY;
                                } else if (key.label.equals("\u062a") || key.label.equals("\u06d2") || key.label.equals("\u0621")
                                        || key.label.equals("\u0647") || key.label.equals("\u0627") || key.label.equals("\u062f")
                                        || key.label.equals("\u0641") || key.label.equals("\u06af") || key.label.equals("\u06be")
                                        || key.label.equals("\u06a9") || key.label.equals("\u0637") || key.label.equals("\u0630")
                                        || key.label.equals("\u0688") || key.label.equals("\u062b") || key.label.equals("\u0679")
                                        || key.label.equals("\u0622") || key.label.equals("\u0647") || key.label.equals("\u06d3")
                                        || key.label.equals("\u0638") || key.label.equals("\u0623") || key.label.equals("\u0641")
                                        || key.label.equals("\u0628")) {
                                    offsetY = tallLetterOffsetY;
                                }
                                paint.setTextSize(textSize);
                                setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);
                                paint.setColor(Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                paint.setShadowLayer(1, 0, 0, Color.parseColor(pressedKeyTextColors[keyboardNumber]));
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                        key.height / 2 + key.y + offsetY, paint);
                                paint.setShadowLayer(0, 0, 0, 0);
                            }
                        }
                    }

                    // Pressed icons, apart from enter, are redrawn over pressedKeyBackgrounds and
                    // tinted pressed. This matches the portrait branch.
                    if (key.icon != null && key.codes[0] != 10) {
                        setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);

                        key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                                key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                        key.icon.setColorFilter(
                                Color.parseColor(pressedKeyTextColors[keyboardNumber]), PorterDuff.Mode.SRC_ATOP);
                        key.icon.draw(canvas);
                    }
                } else {
                    if (key.label != null && key.codes[0] != 32) {
                        if (key.label.toString().length() >= 4) {
                            if (key.codes[0] == 113) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(actionKeyBackgrounds[keyboardNumber], canvas, key);
                            } else if (key.codes[0] == 112 || key.codes[0] == 111) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(sideKeyBackgrounds[keyboardNumber], canvas, key);
                            } else {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);
                            }
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.label.toString().length() == 3) {
                            if (key.codes[0] == 113) {
                                paint.setTextSize(longLabelTextSize);
                                setDifferentColorsOnButtonsPress(actionKeyBackgrounds[keyboardNumber], canvas, key);
                            } else {
                                paint.setTextSize(shortLabelTextSize);
                                setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);
                            }
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.codes[0] == -9) {
                            setDifferentColorsOnButtonsPress(functionKeyBackgrounds[keyboardNumber], canvas, key);
                        } else if (key.codes[0] == 1000) {
                            paint.setTextSize(longLabelTextSize);
                            setDifferentColorsOnButtonsPress(actionKeyBackgrounds[keyboardNumber], canvas, key);
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + labelOffsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        } else if (key.codes[0] == 320) {
                            setDifferentColorsOnButtonsPress(modeKeyBackgrounds[keyboardNumber], canvas, key);
                        } else {
                            // combining marks are drawn bigger and lower, some letters higher
                            int textSize = letterTextSize;
                            int offsetY = letterOffsetY;
                            if (key.label.equals("\u0657") || key.label.equals("\u064b") || key.label.equals("\u0670")
                                    || key.label.equals("\u064f")) {
                                textSize = diacriticTextSize;
                                offsetY = diacriticOffsetY;
                            } else if (key.label.equals("\u0644") || key.label.equals("\u064d")) {
                                offsetY = narrowLetterOffsetY;
                            } else if (key.label.equals("\u062a") || key.label.equals("\u06d2") || key.label.equals("\u0621")
                                    || key.label.equals("\u0647") || key.label.equals("\u0627") || key.label.equals("\u062f")
                                    || key.label.equals("\u0641") || key.label.equals("\u06af") || key.label.equals("\u06be")
                                    || key.label.equals("\u06a9") || key.label.equals("\u0637") || key.label.equals("\u0630")
                                    || key.label.equals("\u0688") || key.label.equals("\u062b") || key.label.equals("\u0679")
                                    || key.label.equals("\u0622") || key.label.equals("\u0647") || key.label.equals("\u06d3")
                                    || key.label.equals("\u0638") || key.label.equals("\u0623") || key.label.equals("\u0641")
                                    || key.label.equals("\u0628")) {
                                offsetY = tallLetterOffsetY;
                            }
                            paint.setTextSize(textSize);
                            setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);
                            paint.setColor(Color.parseColor(keyTextColors[keyboardNumber]));
                            paint.setShadowLayer(1, 0, 0, Color.parseColor(keyTextColors[keyboardNumber]));
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2),
                                    key.height / 2 + key.y + offsetY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        }
                    }

                    // Unpressed icon step for landscape, including the extra pressed look for
                    // shift on the shift and caps layouts a few lines below.
                    if (key.icon != null && key.codes[0] != 10) {
                        setDifferentColorsOnButtonsPress(keyBackgrounds[keyboardNumber], canvas, key);

                        key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                                key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                                key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                        key.icon.setColorFilter(
                                Color.parseColor(keyTextColors[keyboardNumber]), PorterDuff.Mode.SRC_ATOP);
                        key.icon.draw(canvas);
                        Keyboard currentKeyboard = SoftKeyboard.keyboardView.getKeyboard();
                        // Reference comparison, as in portrait. The shift key looks held only
                        // while SoftKeyboard.keyboardView shows exactly the urduShiftKeyboard or
                        // englishCapsKeyboard instance.
                        if ((key.codes[0] == -1 && SoftKeyboard.urduShiftKeyboard == currentKeyboard) || (key.codes[0] == -1 && SoftKeyboard.englishCapsKeyboard == currentKeyboard)) {
                            Log.i("capsinfo", "capsInfo : " + SoftKeyboard.shiftState);

                            setDifferentColorsOnButtonsPress(pressedKeyBackgrounds[keyboardNumber], canvas, key);

                            key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2,
                                    key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
                                    key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
                            key.icon.setColorFilter(
                                    Color.parseColor(pressedKeyTextColors[keyboardNumber]), PorterDuff.Mode.SRC_ATOP);
                            key.icon.draw(canvas);
                        }
                    }
                }

                // hint characters in the corner of the letter keys
                int hintMode = SoftKeyboard.keyHintMode;
                // As in portrait, modes 0 to 4 all draw the hints and any other keyHintMode
                // disables them.
                if (hintMode == 0 || hintMode == 1 || hintMode == 2 || hintMode == 3 || hintMode == 4) {
                    if (key.label != null) {
                        String label = key.label.toString();
                        float rightX = keyResources.getDimensionPixelSize(R.dimen._7sdp) + (key.x + key.width / 2);
                        float upperY = key.y + hintOffsetY;
                        float lowerY = key.y + shiftHintOffsetY;
                        String message = null;
                        float messageX = rightX;
                        float messageY = upperY;
                        int messageSize = hintTextSize;
                        // Same letter groups as in portrait. A change to any hint character here
                        // needs the matching change in the portrait block and in onLongPress, or
                        // the hint and the long-press result disagree.
                        if (label.equals("q") || label.equals("Q") || label.equals("\u0642") || label.equals("\u0635")) {
                            if (label.equals("\u0642")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0635";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u0635")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0642";
                                    messageY = lowerY;
                                }
                            } else if (!cuKeyboard.equals(SoftKeyboard.urduKeyboard) && !cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                message = "1";
                            }
                        } else if (key.codes[0] == 119 || key.codes[0] == 87 || label.equals("\u0648") || label.equals("\u0698")) {
                            if (label.equals("\u0648")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0698";
                                }
                            } else if (label.equals("\u0698")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0648";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "2";
                            }
                        } else if (label.equals("e") || label.equals("E") || label.equals("\u0639") || label.equals("\u0691")) {
                            if (label.equals("\u0639")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0691";
                                }
                            } else if (label.equals("\u0691")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0639";
                                }
                            } else {
                                message = "3";
                            }
                        } else if (label.equals("r") || label.equals("R") || label.equals("\u0631") || label.equals("\u0630")) {
                            if (label.equals("\u0631")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0630";
                                }
                            } else if (label.equals("\u0630")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0631";
                                }
                            } else {
                                message = "4";
                            }
                        } else if (label.equals("t") || label.equals("T") || label.equals("\u062a") || label.equals("\u0688")) {
                            if (label.equals("\u062a")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0688";
                                }
                            } else if (label.equals("\u0688")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u062a";
                                }
                            } else {
                                message = "5";
                            }
                        } else if (label.equals("y") || label.equals("Y") || label.equals("\u06d2") || label.equals("\u062e")) {
                            if (label.equals("\u06d2")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u062e";
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u062e")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06d2";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else {
                                message = "6";
                            }
                        } else if (label.equals("u") || label.equals("U") || label.equals("\u0621") || label.equals("\u062d")) {
                            if (label.equals("\u0621")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u062d";
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u062d")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0621";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "7";
                            }
                        } else if (label.equals("i") || label.equals("I") || label.equals("\u06cc") || label.equals("\u062b")) {
                            if (label.equals("\u06cc")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u062b";
                                }
                            } else if (label.equals("\u062b")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06cc";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "8";
                            }
                        } else if (label.equals("o") || label.equals("O") || label.equals("\u06c1") || label.equals("\u0679")) {
                            if (label.equals("\u06c1")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0679";
                                }
                            } else if (label.equals("\u0679")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06c1";
                                }
                            } else {
                                message = "9";
                            }
                        } else if (label.equals("p") || label.equals("P") || label.equals("\u067e") || label.equals("\u0622")) {
                            if (label.equals("\u067e")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0622";
                                    messageY = key.y + alefHintOffsetY;
                                }
                            } else if (label.equals("\u0622")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u067e";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else {
                                message = "0";
                            }
                        } else if (label.equals("a") || label.equals("A") || label.equals("\u0627") || label.equals("\u0623")) {
                            if (label.equals("\u0627")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0623";
                                    messageY = key.y + alefHintOffsetY;
                                }
                            } else if (label.equals("\u0623")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0627";
                                }
                            } else {
                                message = "@";
                            }
                        } else if (label.equals("s") || label.equals("S") || label.equals("\u0633") || label.equals("\u06ba")) {
                            if (label.equals("\u0633")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u06ba";
                                    messageY = lowerY;
                                }
                            } else if (label.equals("\u06ba")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0633";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = lowerY;
                                }
                            } else {
                                message = "#";
                            }
                        } else if (label.equals("d") || label.equals("D") || label.equals("\u062f") || label.equals("\u0629")) {
                            if (label.equals("\u062f")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0629";
                                }
                            } else if (label.equals("\u0629")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u062f";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "$";
                            }
                        } else if (label.equals("f") || label.equals("F") || label.equals("\u0641") || label.equals("\u0676")) {
                            if (label.equals("\u0641")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0676";
                                }
                            } else if (label.equals("\u0676")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0641";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else {
                                message = "%";
                            }
                        } else if (label.equals("g") || label.equals("G") || label.equals("\u06af") || label.equals("\u06d3")) {
                            if (label.equals("\u06af")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u06d3";
                                    // Reads the _10sdp dimension through keyResources, the same
                                    // value as shiftHintOffsetY. The hint therefore lands at
                                    // lowerY like the other lower hints.
                                    messageY = keyResources.getDimensionPixelSize(R.dimen._10sdp) + key.y;
                                }
                            } else if (label.equals("\u06d3")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06af";
                                }
                            } else {
                                message = "&";
                            }
                        } else if (label.equals("h") || label.equals("H") || label.equals("\u06be") || label.equals("\u0678")) {
                            if (label.equals("\u06be")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0678";
                                }
                            } else if (label.equals("\u0678")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06be";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "*";
                            }
                        } else if (label.equals("j") || label.equals("J") || label.equals("\u062c") || label.equals("\u063a")) {
                            if (label.equals("\u062c")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u063a";
                                }
                            } else if (label.equals("\u063a")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u062c";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "-";
                            }
                        } else if (label.equals("k") || label.equals("K") || label.equals("\u06a9") || label.equals("\u0638")) {
                            if (label.equals("\u06a9")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0638";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else if (label.equals("\u0638")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u06a9";
                                }
                            } else {
                                message = "(";
                            }
                        } else if (label.equals("l") || label.equals("L") || label.equals("\u0644") || label.equals("\u0636")) {
                            if (label.equals("\u0644")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0636";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else if (label.equals("\u0636")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0644";
                                }
                            } else {
                                message = ")";
                            }
                        } else if (label.equals("z") || label.equals("Z") || label.equals("\u0632") || label.equals("\u0657")) {
                            if (label.equals("\u0632")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0657";
                                    // Diacritic hint on the z key, drawn large and low with the
                                    // alternate x. This matches the portrait values.
                                    messageSize = diacriticHintTextSize;
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u0657")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0632";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "!";
                            }
                        } else if (label.equals("x") || label.equals("X") || label.equals("\u0634") || label.equals("\u064b")) {
                            if (label.equals("\u0634")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u064b";
                                    messageSize = diacriticHintTextSize;
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u064b")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0634";
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                    messageY = lowerY;
                                }
                            } else {
                                message = "=";
                            }
                        } else if (label.equals("c") || label.equals("C") || label.equals("\u0686") || label.equals("\u064d")) {
                            if (label.equals("\u0686")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u064d";
                                    messageSize = diacriticHintTextSize;
                                    messageX = key.width / 2 + key.x + hintOffsetX;
                                }
                            } else if (label.equals("\u064d")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0686";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "_";
                            }
                        } else if (label.equals("v") || label.equals("V") || label.equals("\u0637") || label.equals("\u064f")) {
                            if (label.equals("\u0637")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u064f";
                                    messageSize = diacriticHintTextSize;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u064f")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0637";
                                }
                            } else {
                                message = ":";
                            }
                        } else if (label.equals("b") || label.equals("B") || label.equals("\u0628") || label.equals("\u0670")) {
                            if (label.equals("\u0628")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0670";
                                    messageSize = diacriticHintTextSize;
                                    messageY = key.y + diacriticOffsetY;
                                }
                            } else if (label.equals("\u0670")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0628";
                                    messageY = lowerY;
                                }
                            } else {
                                message = ";";
                            }
                        } else if (label.equals("n") || label.equals("N") || label.equals("\u0646") || label.equals("\u0625")) {
                            if (label.equals("\u0646")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "\u0625";
                                }
                            } else if (label.equals("\u0625")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0646";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "/";
                            }
                        } else if (label.equals("m") || label.equals("M") || label.equals("\u0645") || label.equals("|")) {
                            if (label.equals("\u0645")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduKeyboard)) {
                                    message = "|";
                                }
                            } else if (label.equals("|")) {
                                if (cuKeyboard.equals(SoftKeyboard.urduShiftKeyboard)) {
                                    message = "\u0645";
                                    messageY = lowerY;
                                }
                            } else {
                                message = "?";
                            }
                        }
                        // The hint uses the Paint's current colour and a cleared shadow.
                        // messageSize defaults to hintTextSize unless the group picked
                        // diacriticHintTextSize.
                        if (message != null) {
                            paint.setTextSize(messageSize);
                            canvas.drawText(message, messageX, messageY, paint);
                            paint.setShadowLayer(0, 0, 0, 0);
                        }
                    }
                }

                // Space background, painted last for code 32 as in portrait.
                if (key.codes[0] == 32) {
                    setDifferentColorsOnButtonsPress(spaceKeyBackgrounds[keyboardNumber], canvas, key);
                }
                // Enter background, painted last for code 10 as in portrait.
                if (key.codes[0] == 10) {
                    setDifferentColorsOnButtonsPress(enterKeyBackgrounds[keyboardNumber], canvas, key);
                }
            }
        }
    }

    // A long press on a Latin letter types the digit or symbol it carries; on an Urdu
    // letter it types the letter paired with it. The input is sent after a short delay.
    @Override
    public final boolean onLongPress(Keyboard.Key popupKey) {

        Log.i("longPressButton", "pressed");
// Keyboard.KEYCODE_CANCEL is -3. A long press on it sends -100 to the listener immediately and
// returns true without calling super, so the base class does nothing more for this press.
if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
    // The null second argument is the keyCodes array of onKey. Every send in this method passes
    // null.
    getOnKeyboardActionListener().onKey(-100, null);
    return true;
}
        // The matched branches only schedule a send. After the chain, the method still returns
        // super.onLongPress, so the base class handles the press as usual and the posted
        // runnable's closing() runs later. For example, codes 113 and 81 lead to 49, which is "1",
        // the hint drawn on the q key.
        if (popupKey.codes[0] == 113 || popupKey.codes[0] == 81) {

            // A no-argument Handler binds to the Looper of the calling thread, here the one
            // delivering the long press. The runnable runs on that thread 500 ms later. Nothing in
            // this class removes it once posted.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() { 
                    getOnKeyboardActionListener().onKey(49, null);
                    // Runs only after the code has been sent, so the input lands before closing().
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 119 || popupKey.codes[0] == 87) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 119 and 87 send 50, which is "2", matching the "2" hint of the w
                    // group, which onDraw also selects by these codes.
                    getOnKeyboardActionListener().onKey(50, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 101 || popupKey.codes[0] == 69) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 101 and 69 send 51, which is "3", matching the e group's hint.
                    getOnKeyboardActionListener().onKey(51, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 114 || popupKey.codes[0] == 82) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 114 and 82 send 52, which is "4", the r group's hint.
                    getOnKeyboardActionListener().onKey(52, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 116 || popupKey.codes[0] == 84) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(53, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 121 || popupKey.codes[0] == 89) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(54, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 117 || popupKey.codes[0] == 85) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(55, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 105 || popupKey.codes[0] == 73) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(56, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 111 || popupKey.codes[0] == 79) {

            // Codes 111 and 79 send 57, which is "9", the o group's hint. Code 111 also selects
            // the side-key backgrounds in onDraw when its label is long, and such a key still
            // lands here.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(57, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 112 || popupKey.codes[0] == 80) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 112 and 80 send 48, which is "0", the p group's hint. Code 112 is also
                    // a side-key code in onDraw.
                    getOnKeyboardActionListener().onKey(48, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 97 || popupKey.codes[0] == 65) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 97 and 65 send 64, which is "@", the a group's hint.
                    getOnKeyboardActionListener().onKey(64, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 115 || popupKey.codes[0] == 83) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 115 and 83 send 35, which is "#", the s group's hint.
                    getOnKeyboardActionListener().onKey(35, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 100 || popupKey.codes[0] == 68) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(36, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 102 || popupKey.codes[0] == 70) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(37, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 103 || popupKey.codes[0] == 71) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(38, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 104 || popupKey.codes[0] == 72) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 104 and 72 send 42, which is "*", the h group's hint.
                    getOnKeyboardActionListener().onKey(42, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 106 || popupKey.codes[0] == 74) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(45, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 107 || popupKey.codes[0] == 75) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(40, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 108 || popupKey.codes[0] == 76) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(41, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 122 || popupKey.codes[0] == 90) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(33, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 120 || popupKey.codes[0] == 88) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(61, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 99 || popupKey.codes[0] == 67) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 99 and 67 send 95, which is "_", the c group's hint.
                    getOnKeyboardActionListener().onKey(95, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 118 || popupKey.codes[0] == 86) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(58, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 98 || popupKey.codes[0] == 66) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(59, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 110 || popupKey.codes[0] == 78) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(47, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 109 || popupKey.codes[0] == 77) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Codes 109 and 77 send 63, which is "?", the last Latin case.
                    getOnKeyboardActionListener().onKey(63, null);
                    closing();

                }
            }, 500);

        } else if (popupKey.codes[0] == 1602) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1589, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1589) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // Reverse of the pair above. Pressing 1589 sends 1602, so the shifted letter
                    // gives back the base letter.
                    getOnKeyboardActionListener().onKey(1602, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1608) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1608 is 0x0648 and 1688 is 0x0698, the w-group pair in onDraw's hints.
                    getOnKeyboardActionListener().onKey(1688, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1688) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1608, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1593) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1681, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1681) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1593, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1585) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1584, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1584) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1585, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1578) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1578 is 0x062A and 1672 is 0x0688, the t-group pair. The partner case just
                    // below sends 1578 back.
                    getOnKeyboardActionListener().onKey(1672, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1672) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1578, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1746) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1582, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1582) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1746, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1569) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1581, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1581) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1569, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1740) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1579, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1579) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1740, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1729) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1657, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1657) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1729, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1662) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1662 is 0x067E and 1570 is 0x0622, the p-key pair whose hint uses
                    // alefHintOffsetY.
                    getOnKeyboardActionListener().onKey(1570, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1570) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1662, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1575) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1571, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1571) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1575, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1587) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1722, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1722) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1587, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1583) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1577, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1577) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1583, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1601) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1601 is 0x0641 and 1654 is 0x0676, the f-group pair.
                    getOnKeyboardActionListener().onKey(1654, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1654) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1601, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1711) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1747, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1747) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1711, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1726) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1656, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1656) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1726, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1580) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1594, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1594) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1580, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1705) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1705 is 0x06A9 and 1592 is 0x0638, the k-group pair.
                    getOnKeyboardActionListener().onKey(1592, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1592) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1705, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1604) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1590, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1590) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1604, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1586) {

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1586 is 0x0632 and 1623 is 0x0657, the z-group pair whose hint is drawn as a
                    // large combining mark.
                    getOnKeyboardActionListener().onKey(1623, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1623) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1586, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1588) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1611, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1611) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1588, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1670) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1613, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1613) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1670, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1591) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1591 is 0x0637 and 1615 is 0x064F, the v-group pair.
                    getOnKeyboardActionListener().onKey(1615, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1615) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1591, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1576) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1648, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1648) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1576, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1606) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1573, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1573) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1606, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 1605) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // 1605 is 0x0645 and 124 is "|", the m-group pair. Code 124 in the next case
                    // sends 1605 back.
                    getOnKeyboardActionListener().onKey(124, null);
                    closing();
                }
            }, 500);

        } else if (popupKey.codes[0] == 124) {


            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getOnKeyboardActionListener().onKey(1605, null);
                    closing();
                }
            }, 500);

        }
        // Reached for every code except KEYCODE_CANCEL, matched or not. The result is the base
        // class's answer, so a scheduled send does not by itself make this method report the press
        // as handled.
        return super.onLongPress(popupKey);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        // Forwards to View's setOnKeyListener unchanged, so hardware key events reach the given
        // listener exactly as they would without this override.
        super.setOnKeyListener(listener);
    }

    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        // Throws ClassCastException if the current keyboard is not an UrduKeyboard. That happens
        // before invalidateAllKeys, so a wrong keyboard type means no redraw.
        final UrduKeyboard keyboard = (UrduKeyboard) getKeyboard();
        // Marks every key dirty, so onDraw runs again and rereads the theme slot, font and shown
        // layout.
        invalidateAllKeys();
    }


    /**
     * Paints one themed background over the key's bounds. Selectors follow the key's press
     * state. Keys are placed at key.x/key.y, so the view needs zero padding.
     */
    public void setDifferentColorsOnButtonsPress(int drawableRes, Canvas canvas, Keyboard.Key key) {
        // Loads the drawable by id with no theme, once for every key painted on every draw. A
        // nonexistent id throws Resources.NotFoundException.
        Drawable drawable = getContext().getResources().getDrawable(drawableRes, null);
        // Passes the key's current state to the drawable. A state-aware drawable such as a
        // selector then shows its pressed or normal look to match the key.
        drawable.setState(key.getCurrentDrawableState());
        // Bounds equal the key's rectangle in view coordinates. For example, a key at x 10, y 20
        // with width 90 and height 60 gets bounds 10, 20, 100, 80.
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        // Draws straight onto the onDraw canvas. Anything drawn for this key afterwards, such as
        // label, icon or hint, lands on top of this background.
        drawable.draw(canvas);
    }
}
