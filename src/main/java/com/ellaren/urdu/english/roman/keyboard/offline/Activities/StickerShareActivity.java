/*
 * Lets the user style one text sticker on a StickerView canvas by cycling its font and color,
 * cycling the canvas background color or picking a gallery image as background, and editing its
 * text in a panel opened by the sticker's edit icon, then renders the canvas layout to a bitmap,
 * writes it as a JPEG through MediaStore and offers it to a share chooser. onCreate must run
 * first, since it loads the views, typefaces, dialogs and the sticker that every handler uses. The
 * handlers share changeCount, which gates sharing, the busy flag, which drops tab clicks for 500
 * ms after each action, and the index fields that step through the color arrays and typefaces.
 * Refused storage permissions are counted in activity preferences, and repeated refusals lead to a
 * dialog pointing to the app's settings screen.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.regex.Pattern;

public class StickerShareActivity extends AppCompatActivity {
    /**
     * Passed to startActivityForResult for the gallery picker; onActivityResult matches it to
     * install the chosen image as background.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 5;
    /**
     * Shared by both storage permission requests, whichever API branch makes them, and checked in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 12345;
    /**
     * Used when opening the settings screen on API 30 and above; onActivityResult has a case only
     * for the picker code, so this result reaches no branch.
     */
    private static final int REQUEST_CODE_APPLICATION_DETAILS_SETTINGS = 2000;
    public StickerView stickerView;
    public LinearLayout canvasLayout;
    public TextSticker textSticker;
    public TextView shareButton;
    /**
     * Each typeface is loaded from assets once in onCreate; the font tab only switches between
     * these instances.
     */
    public Typeface robotoCondensedFont, calibriFont, robotoBoldFont, calibrilFont, nafeesFont, calibriAltFont;
    public String statusText;
    public ImageView backArrow;
    public OnsignalFlags adManager;
    public EditText textInput;
    public RelativeLayout textEditPanel;
    public InputMethodManager inputMethodManager;
    /**
     * Holds the last text read from the edit panel when Done is pressed.
     */
    public String typedText = "";
    /**
     * Set by the sticker's edit icon; the Done button applies text only while this is true.
     */
    public boolean textEditing;
    /**
     * confirmDialog asks before a gallery background is replaced by a color; shareConfirmDialog
     * holds the share-now button.
     */
    public Dialog confirmDialog, shareConfirmDialog;
    public TextView okView, cancelView;
    public TextView shareNowButton;
    public LinearLayout textFontButton, galleryBgButton, normalBgColorButton, textColorButton;
    public TextView textFontLabel, galleryBgLabel, normalBgColorLabel, textColorLabel;
    /**
     * textColorIndex and bgColorIndex step through their ten-entry arrays and wrap from 9 back to
     * 0; fontIndex is 1-based, matching the cases in the font handler.
     */
    public int textColorIndex = 0;
    public int bgColorIndex = 0;
    public int fontIndex = 1;
    /**
     * Entries are parsed with Color.parseColor; the color handlers compare the text and background
     * entries at the current indices by string equality before applying either one.
     */
    public String[] bgColors = {"", "", "", "", "", "", "", "", "", ""};
    public String[] textColors = {"", "", "", "", "", "", "", "", "", ""};
    /**
     * True from a tab action until its 500 ms delayed reset runs; every tab handler ignores clicks
     * while it is set.
     */
    public boolean busy;
    /**
     * Lets onResume set the starting background only on the first resume, not each time the
     * activity returns from the picker or a share.
     */
    public boolean firstResume = true;
    /**
     * Counts user edits; the share button refuses to share while it is zero.
     */
    public int changeCount = 0;
    /**
     * Set once a gallery image becomes the background; while set, the background color tab asks
     * for confirmation first.
     */
    public boolean hasCustomBg;

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /**
     * Checks in order: an open edit panel is only hidden and the activity stays; if
     * OnsignalNotify.notifClickedForAdmobAds is set, MainActivity starts in a new task that clears
     * the current one; otherwise the activity finishes.
     */
    public final void handleBack() {
        Log.i("", "InActivity splash : " + OnsignalNotify.notifClickedSplash + " : admob : " + OnsignalNotify.notifClickedForAdmobAds);
        if (textEditPanel.getVisibility() == View.VISIBLE) textEditPanel.setVisibility(View.GONE);
        else if (OnsignalNotify.notifClickedForAdmobAds) {
            // Both static flags are cleared before MainActivity starts, so a later back press here
            // takes the plain finish path.
            OnsignalNotify.notifClickedSplash = false;
            OnsignalNotify.notifClickedForAdmobAds = false;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else finish();
    }

    /**
     * Inserts a new image row into the shared MediaStore collection, writes the bitmap into it as
     * a JPEG at quality 100, and opens a share chooser with that content URI. Any existing
     * profile.jpg in the app-private imageDir is deleted first. The returned value is that
     * directory's absolute path.
     */
    public final String saveAndShareBitmap(Bitmap finalBitmap) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");

        if (mypath.exists()) {
            mypath.delete();
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Each call adds a separate row, so sharing the same canvas twice leaves two images in
            // the shared collection.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // try-with-resources closes the stream before the chooser starts, so the JPEG is fully
            // written when the receiving app reads the URI; a write failure is only printed, and
            // the share still goes ahead.
            try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            } catch (Exception e) {
                System.err.println(e.toString());
            }

            share.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }

    public static final int unused = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_share);
        getSupportActionBar().hide();

        adManager = new OnsignalFlags();

        FirebaseAnalytics.getInstance(this);

        stickerView = findViewById(R.id.sticker_view);
        shareButton = findViewById(R.id.tvShareImageButton);
        robotoCondensedFont = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        calibriFont = Typeface.createFromAsset(getAssets(), "fonts/Calibri.ttf");
        robotoBoldFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        calibrilFont = Typeface.createFromAsset(getAssets(), "fonts/CALIBRIL.TTF");
        nafeesFont = Typeface.createFromAsset(getAssets(), "fonts/NafeesPakistaniWebNaskh(BTK2.0).ttf");
        calibriAltFont = Typeface.createFromAsset(getAssets(), "fonts/Calibri.ttf");
        backArrow = findViewById(R.id.ivBackArrow);
        textFontButton = findViewById(R.id.lnTextFont);
        galleryBgButton = findViewById(R.id.lnGalleryBg);
        normalBgColorButton = findViewById(R.id.lnNormalBgColor);
        textColorButton = findViewById(R.id.lnTextColor);

        textFontLabel = findViewById(R.id.tvTextFont);
        galleryBgLabel = findViewById(R.id.tvGalleryBg);
        normalBgColorLabel = findViewById(R.id.tvNormalBgColor);
        textColorLabel = findViewById(R.id.tvTextColor);

        textEditPanel = findViewById(R.id.lnEdTextShare);

        // The font tab starts highlighted.
        updateTabHighlight(1);

        canvasLayout = findViewById(R.id.lnMainLayoutImage);

        textInput = findViewById(R.id.edTextShare);

        // Built once and reused; the color tab reassigns its OK and Cancel listeners every time it
        // shows the dialog.
        confirmDialog = new Dialog(this);
        confirmDialog.setCancelable(true);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setContentView(R.layout.confirm_dialog);

        okView = (TextView) confirmDialog.findViewById(R.id.tvOk);
        cancelView = (TextView) confirmDialog.findViewById(R.id.tvCancel);

        Drawable drawableResize = ContextCompat.getDrawable(this, R.drawable.resize_sticker);

        // The resize icon's ZoomIconEvent scales the sticker when dragged; the edit icon's
        // TextStickerListener opens the text panel.
        BitmapStickerIcon resizeIcon = new BitmapStickerIcon(drawableResize, 3);
        resizeIcon.setIconEvent(new ZoomIconEvent());

        Drawable drawableEdit = ContextCompat.getDrawable(this, R.drawable.edit_sticker);

        BitmapStickerIcon editIcon = new BitmapStickerIcon(drawableEdit, 2);
        editIcon.setIconEvent(new TextStickerListener());


        shareConfirmDialog = new Dialog(this);
        shareConfirmDialog.setCancelable(true);
        shareConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareConfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareConfirmDialog.setContentView(R.layout.share_confirm_dialog);

        shareNowButton = (TextView) shareConfirmDialog.findViewById(R.id.tvShareNow);

        // Both branches configure the sticker view in the same way and differ only in the text.
        // With extras, the text comes from the "statusTextToUrduEditor" key; without them, the
        // placeholder is used, which TextStickerListener recognizes so it can open the panel with
        // empty input.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            statusText = extras.getString("statusTextToUrduEditor");

            stickerView.setIcons(Arrays.asList(resizeIcon, editIcon));
            stickerView.setBackgroundColor(Color.BLACK);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);
            stickerView.postInvalidate();

            textSticker = new TextSticker(this);
            textSticker.setText(statusText);
        } else {
            statusText = "اردو لکھیں...";

            stickerView.setIcons(Arrays.asList(resizeIcon, editIcon));
            stickerView.setBackgroundColor(Color.BLACK);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);
            stickerView.postInvalidate();

            textSticker = new TextSticker(this);
            textSticker.setText("اردو لکھیں...");
        }

        // resizeText fits the text to the sticker's bounds before it is added to the view.
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        stickerView.addSticker(textSticker);

        Log.i("statusTextShare", "share text : " + statusText);

        // Unlike the main share button, this path checks neither changeCount nor permissions and
        // does not lock the sticker view before capturing.
        shareNowButton.setOnClickListener(v -> {

            if (shareConfirmDialog != null && shareConfirmDialog.isShowing()) {
                shareConfirmDialog.dismiss();
            }
            // Destroying the cache before building it makes the capture reflect the layout as
            // currently drawn rather than an earlier cached frame.
            canvasLayout.destroyDrawingCache();
            canvasLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            saveAndShareBitmap(bitmap);

        });

        backArrow.setOnClickListener(view -> handleBack());

        // Sharing requires at least one change. When a permission is missing, the request is made
        // and the handler returns, so the user taps Share again after granting. When all checks
        // pass, the sticker view is locked so the sticker stops responding to touch before the
        // layout is captured.
        shareButton.setOnClickListener(view -> {

            if (changeCount == 0) {
                Toast.makeText(StickerShareActivity.this, "Please make changes before share", Toast.LENGTH_SHORT).show();
            } else {
                // On API 33 and above only READ_MEDIA_IMAGES is checked; below that, a denial of
                // either read or write storage requests both together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(StickerShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSIONS_REQUEST_CODE);
                        return;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                        return;
                    }
                }
                stickerView.setLocked(true);
                canvasLayout.destroyDrawingCache();
                canvasLayout.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                saveAndShareBitmap(bitmap);
            }
        });


        // Advances the text color with wraparound, for example index 9 to 0. The chosen entry is
        // applied unless it equals the current background entry, or both entries are empty; in
        // those cases the fixed fallback value is parsed instead. The typeface is also set back to
        // robotoCondensedFont on every click, while fontIndex is left unchanged.
        textColorButton.setOnClickListener(view -> {
            if (!busy) {
                busy = true;
                disableTabButtons();
                updateTabHighlight(4);
                changeCount++;
                if (textColorIndex == textColors.length - 1) textColorIndex = 0;
                else textColorIndex++;

                textSticker.resizeText();
                Log.i("", "textColorCCC : " + textColors[textColorIndex] + " : bgColor : " + bgColors[bgColorIndex]);
                if (textColors[textColorIndex].equals(bgColors[bgColorIndex]))
                    textSticker.setTextColor(Color.parseColor(""));
                else {
                    if (textColors[textColorIndex].equals("") && bgColors[bgColorIndex].equals(""))
                        textSticker.setTextColor(Color.parseColor(""));
                    else
                        textSticker.setTextColor(Color.parseColor(textColors[textColorIndex]));
                }
                textSticker.setTypeface(robotoCondensedFont);
                stickerView.replace(textSticker);
                stickerView.invalidate();

                // The Handler is created on the UI thread, so the reset runs there. It is the busy
                // flag that drops clicks during the delay, since the listeners sit on the
                // LinearLayouts while disableTabButtons acts on the icon views.
                new Handler().postDelayed(() -> {
                    busy = false;
                    enableTabButtons();
                }, 500);
            }
        });

        // With a gallery background, nothing changes until OK is pressed in confirmDialog; OK
        // clears hasCustomBg and advances the color, and Cancel keeps the image. Without a gallery
        // background, the color advances at once. busy is cleared after 500 ms whether or not the
        // dialog has been answered.
        normalBgColorButton.setOnClickListener(view -> {
            if (!busy) {
                busy = true;
                disableTabButtons();
                if (hasCustomBg) {

                    confirmDialog.show();

                    // Reassigning the listener on every show replaces the previous one, so one OK
                    // press applies exactly one color step.
                    okView.setOnClickListener(v1 -> {
                        confirmDialog.dismiss();

                        hasCustomBg = false;

                        updateTabHighlight(3);
                        changeCount++;

                        // Wraps after the last of the ten entries, for example 9 to 0, so the tab
                        // cycles through the array endlessly.
                        if (bgColorIndex == bgColors.length - 1)
                            bgColorIndex = 0;
                        else
                            bgColorIndex++;

                        Log.i("", "textColorbggg : " + textColors[textColorIndex] + " : bgColor : " + bgColors[bgColorIndex]);
                        // When the new background entry equals the current text entry, the
                        // fallback value is applied instead, so the text does not share the
                        // background entry.
                        if (textColors[textColorIndex].equals(bgColors[bgColorIndex]))
                            stickerView.setBackgroundColor(Color.parseColor(""));
                        else
                            stickerView.setBackgroundColor(Color.parseColor(bgColors[bgColorIndex]));

                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    });


                    cancelView.setOnClickListener(v -> confirmDialog.dismiss());

                } else {

                    changeCount++;
                    updateTabHighlight(3);

                    if (bgColorIndex == bgColors.length - 1)
                        bgColorIndex = 0;
                    else
                        bgColorIndex++;

                    Log.i("", "textColorbggg : " + textColors[textColorIndex] + " : bgColor : " + bgColors[bgColorIndex]);
                    if (textColors[textColorIndex].equals(bgColors[bgColorIndex]))
                        stickerView.setBackgroundColor(Color.parseColor(""));
                    else
                        stickerView.setBackgroundColor(Color.parseColor(bgColors[bgColorIndex]));

                    stickerView.replace(textSticker);
                    stickerView.invalidate();
                }

                new Handler().postDelayed(() -> {
                    busy = false;
                    enableTabButtons();
                }, 500);
            }
        });

        // The highlight moves and the picker opens at once, but changeCount, hasCustomBg and the
        // background are updated only in onActivityResult, and only when a picture is chosen;
        // cancelling the picker changes nothing else.
        galleryBgButton.setOnClickListener(view -> {
            if (!busy) {
                busy = true;
                disableTabButtons();

                updateTabHighlight(2);

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_CODE_PICK_IMAGE);

                new Handler().postDelayed(() -> {
                    busy = false;
                    enableTabButtons();
                }, 500);

            }
        });

        // The branch depends on whether the whole of statusText matches the pattern. The first
        // branch cycles six typefaces, so fontIndex 5 applies nafeesFont and becomes 6, and 6
        // applies calibriAltFont and wraps from 7 to 1. The second branch clamps values above 4 to
        // 1 and cycles three typefaces, wrapping from 4 to 1. A value of 4 carried over from the
        // first branch matches no case there, so that click applies no typeface and leaves 5,
        // which the next click clamps to 1.
        textFontButton.setOnClickListener(view -> {
            if (!busy) {
                busy = true;
                disableTabButtons();

                updateTabHighlight(1);
                changeCount++;
                if (Pattern.matches("", statusText)) {

                    if (fontIndex == 1) {
                        textSticker.setTypeface(robotoCondensedFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 2) {
                        textSticker.setTypeface(calibriFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 3) {
                        textSticker.setTypeface(robotoBoldFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 4) {
                        textSticker.setTypeface(calibrilFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 5) {
                        textSticker.setTypeface(nafeesFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 6) {
                        textSticker.setTypeface(calibriAltFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    }
                    fontIndex++;
                    if (fontIndex == 7)
                        fontIndex = 1;
                } else {

                    if (fontIndex > 4)
                        fontIndex = 1;
                    if (fontIndex == 1) {
                        textSticker.setTypeface(robotoBoldFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 2) {
                        textSticker.setTypeface(calibrilFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    } else if (fontIndex == 3) {
                        textSticker.setTypeface(nafeesFont);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();
                    }
                    fontIndex++;
                    if (fontIndex == 4)
                        fontIndex = 1;
                }

                new Handler().postDelayed(() -> {
                    busy = false;
                    enableTabButtons();
                }, 500);
            }

        });

        canvasLayout.setOnClickListener(view -> {

            if (!stickerView.isLocked()){
                stickerView.setLocked(false);
            }
        });

        // Each tap on the sticker view flips its lock, which also undoes the lock set by sharing.
        stickerView.setOnClickListener(view -> stickerView.setLocked(!stickerView.isLocked()));

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

        });

        //Allow Exposing of File URIS
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing enabled replaces the process's VM policy with one that detects
        // nothing.
        StrictMode.setVmPolicy(builder.build());

        // Closes the panel and keyboard without applying the typed text. inputMethodManager is
        // assigned only by TextStickerListener, so this relies on the edit icon having been
        // pressed first.
        findViewById(R.id.ivCross).setOnClickListener(view -> {

            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(),0);
            textEditPanel.setVisibility(View.GONE);
        });

        // Empty input only shows a toast and keeps the panel open. Accepted text also becomes
        // statusText, so the font tab's branch choice and the next prefill of the panel use the
        // new text.
        findViewById(R.id.ivDone).setOnClickListener(view -> {
            if (textEditing) {
                typedText = textInput.getText().toString();
                if (typedText.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Write some text", Toast.LENGTH_SHORT).show();
                } else {
                    changeCount++;
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    Log.i("textShared", "" + typedText);
                    statusText = typedText;
                    textSticker.setText(typedText);
                    textSticker.resizeText();
                    stickerView.replace(textSticker);
                    textEditPanel.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * 1 selects the font tab, 2 the gallery tab and 3 the background color tab; any other value, 4
     * in this activity, selects the text color tab. The chosen tab gets its pressed drawable and
     * the primary color, and the other three get unpressed drawables and the unselected color.
     */
    public final void updateTabHighlight(int position) {
        switch (position) {
            case 1:
                findViewById(R.id.ivTextFont).setBackgroundResource(R.drawable.text_dictionary_style_press);
                findViewById(R.id.ivGalleryBg).setBackgroundResource(R.drawable.bg_gallery_image_unpress);
                findViewById(R.id.ivNormalBgColor).setBackgroundResource(R.drawable.text_dictionary_color_unpress);
                findViewById(R.id.ivTextColor).setBackgroundResource(R.drawable.text_dictionary_shadow_unpress);
                textFontLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                galleryBgLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                normalBgColorLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                textColorLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                break;

            case 2:
                findViewById(R.id.ivTextFont).setBackgroundResource(R.drawable.text_dictionary_style_unpress);
                findViewById(R.id.ivGalleryBg).setBackgroundResource(R.drawable.bg_gallery_image_press);
                findViewById(R.id.ivNormalBgColor).setBackgroundResource(R.drawable.text_dictionary_color_unpress);
                findViewById(R.id.ivTextColor).setBackgroundResource(R.drawable.text_dictionary_shadow_unpress);
                textFontLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                galleryBgLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                normalBgColorLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                textColorLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                break;

            case 3:
                findViewById(R.id.ivTextFont).setBackgroundResource(R.drawable.text_dictionary_style_unpress);
                findViewById(R.id.ivGalleryBg).setBackgroundResource(R.drawable.bg_gallery_image_unpress);
                findViewById(R.id.ivNormalBgColor).setBackgroundResource(R.drawable.text_dictionary_color_press);
                findViewById(R.id.ivTextColor).setBackgroundResource(R.drawable.text_dictionary_shadow_unpress);
                textFontLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                galleryBgLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                normalBgColorLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                textColorLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                break;

            default:
                findViewById(R.id.ivTextFont).setBackgroundResource(R.drawable.text_dictionary_style_unpress);
                findViewById(R.id.ivGalleryBg).setBackgroundResource(R.drawable.bg_gallery_image_unpress);
                findViewById(R.id.ivNormalBgColor).setBackgroundResource(R.drawable.text_dictionary_color_unpress);
                findViewById(R.id.ivTextColor).setBackgroundResource(R.drawable.text_dictionary_shadow_press);
                textFontLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                galleryBgLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                normalBgColorLabel.setTextColor(getResources().getColor(R.color.color_unselected));
                textColorLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }


    }

    /**
     * Disables the four tab icon views, not the LinearLayouts that carry the click listeners;
     * enableTabButtons reverses this after the 500 ms delay.
     */
    public final void disableTabButtons() {
        findViewById(R.id.ivTextColor).setEnabled(false);
        findViewById(R.id.ivNormalBgColor).setEnabled(false);
        findViewById(R.id.ivGalleryBg).setEnabled(false);
        findViewById(R.id.ivTextFont).setEnabled(false);
    }

    public final void enableTabButtons() {
        findViewById(R.id.ivTextColor).setEnabled(true);
        findViewById(R.id.ivNormalBgColor).setEnabled(true);
        findViewById(R.id.ivGalleryBg).setEnabled(true);
        findViewById(R.id.ivTextFont).setEnabled(true);
    }

    /**
     * Handles presses on the sticker's edit icon. It marks editing as active so Done will apply
     * text, shows the panel, prefills it with statusText (or empty input for the placeholder), and
     * forces the soft keyboard open. Move and up events do nothing.
     */
    public final class TextStickerListener implements StickerIconEvent {
        @Override
        public final void onActionDown(StickerView stickerView, MotionEvent event) {

            textEditing = true;
            textEditPanel.setVisibility(View.VISIBLE);
            textInput.performClick();
            textInput.requestFocus();
            if (statusText.equals("اردو لکھیں...")) {
                textInput.setText("");
            } else
                textInput.setText("" + statusText);

            // Stored in the field so the cross and Done buttons can later hide the keyboard opened
            // here.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        @Override
        public final void onActionMove(StickerView stickerView, MotionEvent event) {
        }

        @Override
        public final void onActionUp(StickerView stickerView, MotionEvent event) {
        }


    }

    /**
     * On API 30 and above, opens the app details settings only when the app is not an external
     * storage manager, and otherwise does nothing. Below API 30, the same screen is opened with a
     * plain startActivity.
     */
    public final void openAppSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse(String.format("package:%s", getPackageName()));
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_APPLICATION_DETAILS_SETTINGS);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Builds a new dialog on each call. Cancel only dismisses it; Settings dismisses it and then
     * calls openAppSettings.
     */
    public final void showPermissionDialog() {
        Dialog permissionsDialog = new Dialog(this);
        permissionsDialog.setCancelable(true);
        permissionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionsDialog.setContentView(R.layout.permissions_dialog);
        permissionsDialog.show();
        TextView cancelText = permissionsDialog.findViewById(R.id.tvCancel);
        TextView settingText = permissionsDialog.findViewById(R.id.tvSetting);

        TextView mes = permissionsDialog.findViewById(R.id.tvMessage);
        mes.setText("Storage permission required for this feature!");

        cancelText.setOnClickListener(new DismissOnClickListener(permissionsDialog));
        settingText.setOnClickListener(v -> {
            permissionsDialog.dismiss();
            openAppSettings();
        });
    }

    /**
     * Acts only on RESULT_OK from the gallery picker. changeCount and hasCustomBg are updated
     * before the image is decoded, so both stay changed even if getBitmap throws and the
     * background is left as it was.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_PICK_IMAGE:
                    Uri imageUri = data.getData();
                    try {
                        changeCount++;
                        hasCustomBg = true;
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        Drawable background = new BitmapDrawable(this.getResources(), bitmap);
                        stickerView.setBackgroundDrawable(background);
                        stickerView.replace(textSticker);
                        stickerView.invalidate();

                        // The background color index also advances, with the same wrap from 9 to
                        // 0, even though an image now covers the background.
                        if (bgColorIndex == bgColors.length - 1)
                            bgColorIndex = 0;
                        else
                            bgColorIndex++;
                    } catch (IOException e) {
                        Log.i("Exceppppp", "Some exception " + e);
                    }
                    break;
            }
        }
    }

    /**
     * Only grantResults[0] is checked, so before API 33 a refusal of only the write permission is
     * not counted. The first two refusals raise the stored count from 0 to 1 and then to 2. From
     * the third refusal on, the count stays at 2 and the settings dialog is shown: on API 33 and
     * above when no rationale would be shown for READ_MEDIA_IMAGES, on API 30 to 32 always, and
     * below that when no rationale would be shown for either storage permission.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a refusal counts toward the settings dialog; a grant leaves the count as it is.
        if (requestCode == PERMISSIONS_REQUEST_CODE && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {

            SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            int permissionDeniedCount = sharedPref.getInt("", 0);
            if (permissionDeniedCount >= 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                        showPermissionDialog();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    showPermissionDialog();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog();
                    }
                }
            } else {
                permissionDeniedCount++;
                editor.putInt("", permissionDeniedCount);
                editor.apply();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            stickerView.setBackgroundColor(Color.parseColor(bgColors[5]));
            stickerView.replace(textSticker);
            stickerView.invalidate();
            firstResume = false;
        }
    }
}
