package com.ellaren.urdu.english.roman.keyboard.offline;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import prefs.AppPrefs;

// Keyboard state fields and the per-theme drawable and colour tables used for its buttons.
public class UrduKeyboardView extends KeyboardView{

	/**
	 * Index 0 in every table below holds the kb1 entry. The tables are positional: slot i means
	 * the same theme in all of them. kb7 is left out of the first 13 slots (kb1 to kb6, then kb8
	 * to kb14), so kb8 sits at slot 6 and kb14 at slot 12. Slots 13 and up hold kb7 resources or
	 * the default colours.
	 */
	public final static int DEFAULT_INDEX = 0;

	///// Context element
	public AppPrefs contextHelper = new AppPrefs(getContext());

	/////////// Keyboard Elements
	public Keyboard keyboard;
	/**
	 * Null until assigned. Nothing in this class sets it.
	 */
	public Typeface typeface;
	/**
	 * Null until assigned. Nothing in this class sets it.
	 */
	public Resources resources;

	/**
	 * Starts at 0. No value is assigned to it in this class.
	 */
	public int pendingKeyCode;


	//// ImageButton Resources
	public int[] spaceBarSelectors = {
			//kb1 => kb14
			R.drawable.kb1_selector_space_bar_button, R.drawable.kb2_selector_space_bar_button, R.drawable.kb3_selector_space_bar_button, R.drawable.kb4_selector_space_bar_button, R.drawable.kb5_selector_space_bar_button, R.drawable.kb6_selector_space_bar_button, R.drawable.kb8_selector_space_bar_button, R.drawable.kb9_selector_space_bar_button, R.drawable.kb10_selector_space_bar_button, R.drawable.kb11_selector_space_bar_button, R.drawable.kb12_selector_space_bar_button, R.drawable.kb13_selector_space_bar_button, R.drawable.kb14_selector_space_bar_button,
			// Default
			R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, R.drawable.kb7_selector_space_bar_button, };


	/**
	 * Same layout as spaceBarSelectors: 13 theme slots, then 12 kb7 slots, 25 entries in all. An
	 * entry for a new theme has to go into the same slot in every table. Otherwise the themes
	 * after it shift onto another theme's resources.
	 */
	public int[] enterButtonSelectors = {
			//kb1 => kb14
			R.drawable.kb1_selector_enter_button, R.drawable.kb2_selector_enter_button, R.drawable.kb3_selector_enter_button, R.drawable.kb4_selector_enter_button, R.drawable.kb5_selector_enter_button, R.drawable.kb6_selector_enter_button, R.drawable.kb8_selector_enter_button, R.drawable.kb9_selector_enter_button, R.drawable.kb10_selector_enter_button, R.drawable.kb11_selector_enter_button, R.drawable.kb12_selector_enter_button, R.drawable.kb13_selector_enter_button, R.drawable.kb14_selector_enter_button,
			//default
			R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, R.drawable.kb7_selector_enter_button, };



	/**
	 * 25 entries. Slot 6 is kb8, because kb7 appears only in the trailing default block.
	 */
	public int[] defaultButtonSelectors = {
			//kb1 => kb14
			R.drawable.kb1_selector_default_button, R.drawable.kb2_selector_default_button, R.drawable.kb3_selector_default_button, R.drawable.kb4_selector_default_button, R.drawable.kb5_selector_default_button, R.drawable.kb6_selector_default_button, R.drawable.kb8_selector_default_button, R.drawable.kb9_selector_default_button, R.drawable.kb10_selector_default_button, R.drawable.kb11_selector_default_button, R.drawable.kb12_selector_default_button, R.drawable.kb13_selector_default_button, R.drawable.kb14_selector_default_button,
			//default
			R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, R.drawable.kb7_selector_default_button, };



	/**
	 * This table and husneguftarPressed have 13 kb7 entries after the theme slots, 26 in all,
	 * while every other table holds 25. Index 25 is in range only here, so the indices shared by
	 * all tables stop at 24.
	 */
	public int[] husneguftarUnpressed = {
			// husnguftar for kb1------>kb14
			R.drawable.kb1_btn_husneguftar_unpress, R.drawable.kb2_btn_husneguftar_unpress, R.drawable.kb3_btn_husneguftar_unpress, R.drawable.kb4_btn_husneguftar_unpress, R.drawable.kb5_btn_husneguftar_unpress, R.drawable.kb6_btn_husneguftar_unpress, R.drawable.kb8_btn_husneguftar_unpress, R.drawable.kb9_btn_husneguftar_unpress, R.drawable.kb10_btn_husneguftar_unpress, R.drawable.kb11_btn_husneguftar_unpress, R.drawable.kb12_btn_husneguftar_unpress, R.drawable.kb13_btn_husneguftar_unpress, R.drawable.kb14_btn_husneguftar_unpress,
			//default
			R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, R.drawable.kb7_btn_husneguftar_unpress, };


	/**
	 * Must stay index-aligned with husneguftarUnpressed so a key's pressed and unpressed images
	 * come from the same theme.
	 */
	public int[] husneguftarPressed = {
			// husnguftar for kb1------>kb14
			R.drawable.kb1_btn_husneguftar_press, R.drawable.kb2_btn_husneguftar_press, R.drawable.kb3_btn_husneguftar_press, R.drawable.kb4_btn_husneguftar_press, R.drawable.kb5_btn_husneguftar_press, R.drawable.kb6_btn_husneguftar_press, R.drawable.kb8_btn_husneguftar_press, R.drawable.kb9_btn_husneguftar_press, R.drawable.kb10_btn_husneguftar_press, R.drawable.kb11_btn_husneguftar_press, R.drawable.kb12_btn_husneguftar_press, R.drawable.kb13_btn_husneguftar_press, R.drawable.kb14_btn_husneguftar_press,
			//default
			R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, R.drawable.kb7_btn_husneguftar_press, };

	/**
	 * Colour strings in #rrggbb form, in the same slot order as the drawable tables. Slots 13 to
	 * 24 all hold one shared default key colour.
	 */
	public String[] keyColors = {
			//kb1 => kb14
			"#3d3f41", "#7fd0ff", "#f7c6cf", "#44e161", "#00f0ff", "#3655e1", "#ffde45", "#ffced7", "#fed600", "#f4c42f", "#d8b970", "#ffffff", "#ffffff",
			// default theme
			"#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", "#fbfcfb", };

	/**
	 * Parallel to keyColors slot for slot, with 25 entries. The default block is all "#000000".
	 */
	public String[] colorPalette = {
			//kb1 => kb14
			"#000000", "#000000", "#000000", "#04360d", "#000000", "#ffffff", "#01411d", "#04360d", "#02321a", "#443602", "#432e84", "#f1592a", "#14407e",
			// default theme
			"#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", };


	/**
	 * Pressed counterpart of defaultButtonSelectors. Both use the 13 + 12 slot layout, so a theme
	 * index picks matching entries in each.
	 */
	public int[] defaultPressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_default_press, R.drawable.kb2_btn_default_press, R.drawable.kb3_btn_default_press, R.drawable.kb4_btn_default_press, R.drawable.kb5_btn_default_press, R.drawable.kb6_btn_default_press, R.drawable.kb8_btn_default_press, R.drawable.kb9_btn_default_press, R.drawable.kb10_btn_default_press, R.drawable.kb11_btn_default_press, R.drawable.kb12_btn_default_press, R.drawable.kb13_btn_default_press, R.drawable.kb14_btn_default_press,
			// default
			R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, R.drawable.kb7_btn_default_press, };

	/**
	 * Paired by index with spaceUnpressedDrawables. Both have 25 entries, with kb7 filling slots
	 * 13 to 24.
	 */
	public int[] spacePressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_space_press, R.drawable.kb2_btn_space_press, R.drawable.kb3_btn_space_press, R.drawable.kb4_btn_space_press, R.drawable.kb5_btn_space_press, R.drawable.kb6_btn_space_press, R.drawable.kb8_btn_space_press, R.drawable.kb9_btn_space_press, R.drawable.kb10_btn_space_press, R.drawable.kb11_btn_space_press, R.drawable.kb12_btn_space_press, R.drawable.kb13_btn_space_press, R.drawable.kb14_btn_space_press,
			// default
			R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, R.drawable.kb7_btn_space_press, };

	/**
	 * 25 entries, slot for slot with spacePressedDrawables and spaceBarSelectors.
	 */
	public int[] spaceUnpressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_space_unpress, R.drawable.kb2_btn_space_unpress, R.drawable.kb3_btn_space_unpress, R.drawable.kb4_btn_space_unpress, R.drawable.kb5_btn_space_unpress, R.drawable.kb6_btn_space_unpress, R.drawable.kb8_btn_space_unpress, R.drawable.kb9_btn_space_unpress, R.drawable.kb10_btn_space_unpress, R.drawable.kb11_btn_space_unpress, R.drawable.kb12_btn_space_unpress, R.drawable.kb13_btn_space_unpress, R.drawable.kb14_btn_space_unpress,
			// default
			R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, R.drawable.kb7_btn_space_unpress, };

	/**
	 * 25 entries, following the same kb1 to kb14 order without kb7 as the other tables.
	 */
	public int[] normalUnpressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_normal_unpress, R.drawable.kb2_btn_normal_unpress, R.drawable.kb3_btn_normal_unpress, R.drawable.kb4_btn_normal_unpress, R.drawable.kb5_btn_normal_unpress, R.drawable.kb6_btn_normal_unpress, R.drawable.kb8_btn_normal_unpress, R.drawable.kb9_btn_normal_unpress, R.drawable.kb10_btn_normal_unpress, R.drawable.kb11_btn_normal_unpress, R.drawable.kb12_btn_normal_unpress, R.drawable.kb13_btn_normal_unpress, R.drawable.kb14_btn_normal_unpress,
			// default
			R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, };

	/**
	 * Only kb1 to kb6 have enormal images here. Slots 6 to 12 (kb8 to kb14) and the default block
	 * reuse the normal unpressed drawables, so for those themes this table matches
	 * normalUnpressedDrawables entry for entry.
	 */
	public int[] enormalUnpressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_enormal_unpress, R.drawable.kb2_btn_enormal_unpress, R.drawable.kb3_btn_enormal_unpress, R.drawable.kb4_btn_enormal_unpress, R.drawable.kb5_btn_enormal_unpress, R.drawable.kb6_btn_enormal_unpress, R.drawable.kb8_btn_normal_unpress, R.drawable.kb9_btn_normal_unpress, R.drawable.kb10_btn_normal_unpress, R.drawable.kb11_btn_normal_unpress, R.drawable.kb12_btn_normal_unpress, R.drawable.kb13_btn_normal_unpress, R.drawable.kb14_btn_normal_unpress,
			// default
			R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, R.drawable.kb7_btn_normal_unpress, };

	/**
	 * Mirrors enormalUnpressedDrawables: enormal press images for kb1 to kb6, then normal press
	 * images from kb8 on and in the default block. A pressed and an unpressed image for one key
	 * must come from the same slot.
	 */
	public int[] enormalPressedDrawables = {
			//kb1 => kb14
			R.drawable.kb1_btn_enormal_press, R.drawable.kb2_btn_enormal_press, R.drawable.kb3_btn_enormal_press, R.drawable.kb4_btn_enormal_press, R.drawable.kb5_btn_enormal_press, R.drawable.kb6_btn_enormal_press, R.drawable.kb8_btn_normal_press, R.drawable.kb9_btn_normal_press, R.drawable.kb10_btn_normal_press, R.drawable.kb11_btn_normal_press, R.drawable.kb12_btn_normal_press, R.drawable.kb13_btn_normal_press, R.drawable.kb14_btn_normal_press,
			// default
			R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, R.drawable.kb7_btn_normal_press, };
}
