/*
 * Holds ordered tables of attribute resource ids, four shared instances of one stateless class,
 * and a few small helpers behind several interfaces. Each table mixes platform ids from
 * android.R.attr with ids from the app's own resource class, and the position of an id is the
 * index a caller reads it back by. The helpers do four things: interleave two strings, copy a JSON
 * array of strings into a read-only list, unwrap or release objects passed in as Object, and test
 * a codec name prefix. Three interface methods throw on every call.
 */
package app.ui.attrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields, so every instance behaves the same, and each method acts only on its
 * arguments or on static state. Each overridden method takes a plain Object and casts it to the
 * type it expects; a wrong type fails with ClassCastException.
 */
public final class StyleableAttrs implements ValueProvider, ResultSource, CodecFilter, config.ConfigSource, settings.ValueSink {
    /**
     * Holds four ids, all from the app's resource class. Code that reads values by position
     * depends on this order, so index 0 is the border color and index 3 is the circle background
     * color.
     */
    public static final int[] circleImageViewAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.civ_border_color, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.civ_border_overlay, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.civ_border_width, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.civ_circle_background_color};
    /**
     * Because the class is stateless, this instance and the three below are interchangeable in
     * behavior and differ only in identity.
     */
    public static final StyleableAttrs instance = new StyleableAttrs();
    /**
     * Built once, when the class is initialized, with the argument 3 and shared by every caller
     * through this static field. What the number controls lies in WorkerGate.
     */
    public static final WorkerGate lockHolder = new WorkerGate(3);
    /**
     * Created in the static initializer right after lockHolder, so all static fields are set
     * before any method can run.
     */
    public static final StyleableAttrs secondInstance = new StyleableAttrs();
    public static final StyleableAttrs thirdInstance = new StyleableAttrs();
    public static final StyleableAttrs fourthInstance = new StyleableAttrs();
    /**
     * Holds three ids, for scroll effect, flags and interpolator, at indices 0 to 2.
     */
    public static final int[] scrollFlagAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.layout_scrollEffect, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.layout_scrollFlags, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.layout_scrollInterpolator};
    /**
     * Holds 22 ids: three platform ids first (maxWidth, maxHeight, elevation at indices 0 to 2),
     * then 19 app ids starting with backgroundTint at index 3. Inserting an id shifts every later
     * index.
     */
    public static final int[] bottomSheetBehaviorAttrs = {android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.elevation, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.backgroundTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_draggable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_expandedOffset, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_fitToContents, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_halfExpandedRatio, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_hideable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_peekHeight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_saveFlags, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_skipCollapsed, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.gestureInsetBottomIgnored, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.marginLeftSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.marginRightSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.marginTopSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.paddingBottomSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.paddingLeftSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.paddingRightSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.paddingTopSystemWindowInsets, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearanceOverlay};
    /**
     * The first seven entries are platform ids (textAppearance through checkable), so the app's
     * checkedIcon sits at index 7. Any edit ahead of an entry changes the index that readers of
     * that entry must use.
     */
    public static final int[] chipAttrs = {android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.checkedIcon, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.checkedIconEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.checkedIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.checkedIconVisible, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipBackgroundColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipCornerRadius, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipEndPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipIcon, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipIconEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipIconSize, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipIconVisible, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipMinHeight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipMinTouchTargetSize, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipStartPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipStrokeColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipStrokeWidth, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipSurfaceColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIcon, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIconEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIconEndPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIconSize, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIconStartPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.closeIconVisible, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.ensureMinTouchTargetSize, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.hideMotionSpec, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconEndPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconStartPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.rippleColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearanceOverlay, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.showMotionSpec, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.textEndPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.textStartPadding};
    /**
     * Holds only app ids. selectionRequired and singleSelection also appear in
     * materialButtonToggleGroupAttrs, at different positions.
     */
    public static final int[] chipGroupAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.checkedChip, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipSpacing, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipSpacingHorizontal, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.chipSpacingVertical, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.selectionRequired, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.singleLine, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.singleSelection};
    /**
     * Holds two ids: background color at index 0, number text color at index 1.
     */
    public static final int[] clockFaceAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.clockFaceBackgroundColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.clockNumberTextColor};
    /**
     * materialCircleRadius sits at index 1 here and at index 0 in materialCircleRadiusAttrs, so
     * the same id is read from a different index depending on the table.
     */
    public static final int[] clockHandAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.clockHandColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.materialCircleRadius, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.selectorSize};
    /**
     * Holds the autoHide id at index 0 and autoShrink at 1; fabBehaviorAttrs holds autoHide alone.
     */
    public static final int[] extendedFabAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_autoHide, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_autoShrink};
    public static final int[] fabBehaviorAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_autoHide};
    /**
     * Holds two app ids: item spacing at index 0, line spacing at index 1.
     */
    public static final int[] flowLayoutAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemSpacing, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.lineSpacing};
    /**
     * Two platform ids come first, so the app's foregroundInsidePadding is at index 2.
     */
    public static final int[] frameLayoutAttrs = {android.R.attr.foreground, android.R.attr.foregroundGravity, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.foregroundInsidePadding};
    /**
     * The platform inputType id is at index 0, ahead of the two app ids.
     */
    public static final int[] materialAutoCompleteAttrs = {android.R.attr.inputType, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.simpleItemLayout, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.simpleItems};
    /**
     * Indices 0 to 5 are platform ids (background, the four insets, checkable). The app ids
     * follow, so backgroundTint is at 6 and the app's elevation id at 9.
     */
    public static final int[] materialButtonAttrs = {android.R.attr.background, android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.backgroundTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.backgroundTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerRadius, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.elevation, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.icon, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconGravity, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconPadding, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconSize, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.iconTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.rippleColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearanceOverlay, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.strokeColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.strokeWidth};
    /**
     * Holds three app ids, with checkedButton first at index 0.
     */
    public static final int[] materialButtonToggleGroupAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.checkedButton, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.selectionRequired, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.singleSelection};
    /**
     * The platform windowFullscreen id is at index 0; the nine app ids for day and year styles,
     * scrolling and range fill color follow.
     */
    public static final int[] calendarAttrs = {android.R.attr.windowFullscreen, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.dayInvalidStyle, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.daySelectedStyle, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.dayStyle, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.dayTodayStyle, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.nestedScrollable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.rangeFillColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.yearSelectedStyle, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.yearStyle, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.yearTodayStyle};
    /**
     * The four platform inset ids fill indices 0 to 3, and itemFillColor starts the app ids at
     * index 4.
     */
    public static final int[] navigationMenuItemAttrs = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemFillColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemShapeAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemShapeAppearanceOverlay, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemStrokeColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemStrokeWidth, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.itemTextColor};
    /**
     * buttonTint is at index 0 here and in materialRadioButtonAttrs, but useMaterialThemeColors is
     * at index 2 here and at index 1 there.
     */
    public static final int[] materialCheckBoxAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.buttonTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.centerIfNoTextEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.useMaterialThemeColors};
    public static final int[] materialRadioButtonAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.buttonTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.useMaterialThemeColors};
    /**
     * Holds the same two ids, in the same order, that close bottomSheetBehaviorAttrs and other
     * tables.
     */
    public static final int[] shapeableImageViewAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearanceOverlay};
    /**
     * Holds both the platform lineHeight id (index 1) and the app's own lineHeight id (index 2).
     * They are distinct entries, so a reader can check each in turn.
     */
    public static final int[] letterSpacingLineHeightAttrs = {android.R.attr.letterSpacing, android.R.attr.lineHeight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.lineHeight};
    /**
     * Same shape as the table above, but with textAppearance instead of letterSpacing at index 0;
     * both lineHeight ids keep indices 1 and 2.
     */
    public static final int[] textAppearanceLineHeightAttrs = {android.R.attr.textAppearance, android.R.attr.lineHeight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.lineHeight};
    /**
     * Holds five app ids for the logo, the navigation icon tint and title centering, with no
     * platform ids.
     */
    public static final int[] toolbarAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.logoAdjustViewBounds, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.logoScaleType, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.navigationIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.subtitleCentered, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.titleCentered};
    public static final int[] materialCircleRadiusAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.materialCircleRadius};
    public static final int[] overlapTopAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.behavior_overlapTop};
    /**
     * Holds ten ids: a corner family and corner size for all corners, plus one for each of the
     * four corners. cornerFamily is at index 0 and cornerSize at index 5.
     */
    public static final int[] shapeAppearanceAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerFamily, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerFamilyBottomLeft, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerFamilyBottomRight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerFamilyTopLeft, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerFamilyTopRight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerSize, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerSizeBottomLeft, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerSizeBottomRight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerSizeTopLeft, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.cornerSizeTopRight};
    /**
     * The platform maxWidth id is at index 0. The seven app ids follow, with backgroundTint at
     * index 4 and elevation at 6.
     */
    public static final int[] snackbarAttrs = {android.R.attr.maxWidth, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.actionTextColorAlpha, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.animationMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.backgroundOverlayColorAlpha, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.backgroundTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.backgroundTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.elevation, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.maxActionInlineWidth};
    /**
     * Holds 12 platform ids followed by 4 app ids. Both font family ids are present: the
     * platform's at index 10 and the app's at index 12.
     */
    public static final int[] textAppearanceAttrs = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.fontFamily, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.fontVariationSettings, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.textAllCaps, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.textLocale};
    public static final int[] textInputFocusAttrs = {com.ellaren.urdu.english.roman.keyboard.offline.R.attr.textInputLayoutFocusedRectEnabled};
    /**
     * The first seven entries are platform ids (enabled, textColorHint, maxWidth, minWidth, hint,
     * maxEms, minEms), so boxBackgroundColor starts the app ids at index 7. The rest covers box,
     * counter, end and start icons, error, helper, hint, placeholder, prefix and suffix.
     */
    public static final int[] textInputLayoutAttrs = {android.R.attr.enabled, android.R.attr.textColorHint, android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.hint, android.R.attr.maxEms, android.R.attr.minEms, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxBackgroundColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxBackgroundMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxCollapsedPaddingTop, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxCornerRadiusBottomEnd, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxCornerRadiusBottomStart, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxCornerRadiusTopEnd, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxCornerRadiusTopStart, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxStrokeColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxStrokeErrorColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxStrokeWidth, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.boxStrokeWidthFocused, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.counterEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.counterMaxLength, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.counterOverflowTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.counterOverflowTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.counterTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.counterTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.endIconCheckable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.endIconContentDescription, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.endIconDrawable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.endIconMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.endIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.endIconTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorContentDescription, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorIconDrawable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorIconTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.errorTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.expandedHintEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.helperText, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.helperTextEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.helperTextTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.helperTextTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.hintAnimationEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.hintEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.hintTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.hintTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.passwordToggleContentDescription, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.passwordToggleDrawable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.passwordToggleEnabled, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.passwordToggleTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.passwordToggleTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.placeholderText, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.placeholderTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.placeholderTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.prefixText, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.prefixTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.prefixTextColor, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.shapeAppearanceOverlay, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.startIconCheckable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.startIconContentDescription, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.startIconDrawable, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.startIconTint, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.startIconTintMode, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.suffixText, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.suffixTextAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.suffixTextColor};
    /**
     * The platform textAppearance id is at index 0, followed by the two app enforce flags.
     */
    public static final int[] materialTextViewAttrs = {android.R.attr.textAppearance, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.enforceMaterialTheme, com.ellaren.urdu.english.roman.keyboard.offline.R.attr.enforceTextAppearance};

    /**
     * Ignores any arguments of its own and returns whatever the runtime's config reports, narrowed
     * to an int.
     */
    @Override
    public Object getSdkVersion() {
        // Reading this static field makes the JVM initialize SettingsRegistry, if it has not been
        // initialized yet, before the config is read below.
        settings.SettingsHolder settingsHolder = settings.SettingsRegistry.holder;
        // The cast to int keeps only the low 32 bits of the long, so a value outside int range
        // wraps; for example 4294967297L becomes 1. The result is then boxed as an Integer to
        // match the Object return type.
        return (int) runtime.AppRuntime.instance.getConfig().getLongValue();
    }

    // Alternates the characters of both strings; the first may be at most one character longer.
    public static String interleave(String first, String second) {
        // Accepts only a length difference of 0 or 1. Examples: "abc" with "xy" gives "axbyc",
        // "ab" with "xy" gives "axby", and two empty strings give "". "a" with "xyz" has a
        // difference of -2 and is rejected. A null argument fails with NullPointerException on
        // length().
        if (first.length() - second.length() >= 0 && first.length() - second.length() <= 1) {
            // The capacity is the exact length of the result, so the builder never grows.
            StringBuilder sb = new StringBuilder(first.length() + second.length());
            // The loop runs over the longer or equal string, so every character of first is
            // emitted once, in order.
            for (int i = 0; i < first.length(); i++) {
                sb.append(first.charAt(i));
                // This check can only fail on the last pass, when first is one character longer;
                // it then leaves that last character unpaired.
                if (second.length() > i) {
                    sb.append(second.charAt(i));
                }
            }
            return sb.toString();
        }
        // Reached for any length difference other than 0 or 1, including when second is the longer
        // string.
        throw new IllegalArgumentException("Invalid input received");
    }

    /**
     * Returns null when optJSONArray finds no array under the key, whether the key is absent or
     * maps to a non-array value. An empty array gives an empty list instead, so callers can tell
     * the two apart. A JSONException from reading an element propagates to the caller.
     */
    public static final List getStringList(JSONObject json, String key) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        // Presized to the array's length, since exactly one entry is added per element.
        ArrayList arrayList = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Elements are added in array order, so index i of the list matches index i of the
            // JSON array.
            arrayList.add(array.getString(i));
        }
        // The wrapped list is local and no other reference to it escapes, so the returned view
        // cannot be changed by anyone.
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Unwraps by delegating to ValueWrapper.getValue(); any argument of another type fails with
     * ClassCastException.
     */
    @Override
    public Object getValue(Object wrapper) {
        return ((values.ValueWrapper) wrapper).getValue();
    }

    /**
     * Gives 1 when the codec name starts with the prefix in the literal below and 0 otherwise. The
     * match is case-sensitive, so a name whose prefix differs only in letter case gives 0.
     */
    @Override
    public int isGoogleCodec(Object codec) {
        CodecInfo codecInfo = (CodecInfo) codec;
        // Reading this static field makes the JVM initialize CodecPatterns before the name is
        // tested.
        Pattern pattern = CodecPatterns.pattern;
        // A null name fails with NullPointerException here rather than giving 0.
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    /**
     * Delegates straight to Releasable.release(); any state change or error comes from that
     * implementation.
     */
    @Override
    public void release(Object releasable) {
        ((Releasable) releasable).release();
    }

    /**
     * Throws UnsupportedOperationException on every call, so nothing can be reset through this
     * class.
     */
    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws UnsupportedOperationException for every request, null included, before looking at its
     * argument.
     */
    @Override
    public void configure(ConfigRequest configRequest) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws UnsupportedOperationException for every pair of ints, so this class never returns a
     * SurfaceHandle.
     */
    @Override
    public SurfaceHandle create(int i, int j) {
        throw new UnsupportedOperationException();
    }
}
