/*
 * Lets the user style a status text that arrives in the intent extra "statusTextShare" and share
 * it as a PNG image. The user can change the text size, add a shadow or pick one of six colours.
 * Three tab icons switch between the size, shadow and colour panels, and selectTab keeps their
 * pressed backgrounds in step. Sharing captures mainImageLayout's drawing cache, writes it as a
 * PNG to a fixed DCIM path and opens a share chooser with a FileProvider URI; on Android 6 and
 * later it first asks for the storage or images permission. When the stored billing value is 0,
 * banner and interstitial ads load, and leaving the screen shows the interstitial, whose dismissal
 * finishes the activity.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AdHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.ItemTapListener;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags;
import com.ellaren.urdu.english.roman.keyboard.offline.adapter.CircleColorAdapter;
import com.ellaren.urdu.english.roman.keyboard.offline.analytics.AnalyticsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareImageActivity extends AppCompatActivity {
    private AnalyticsLogger analytics;
    AdHelper bannerAdLoader;
    private AdView bannerAdView;
    boolean isFinishing = false;
    /**
     * Read and cleared in handleExit to decide whether leaving this screen opens MainActivity
     * instead.
     */
    OnsignalFlags onsignalFlags;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show;
     * handleExit calls finish() directly while it is null.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * colourPicker, colourCodes and the flags in selectedItems run in parallel. A tapped
     * position indexes all three, so the two arrays must keep the same length and order.
     */
    int[] colourPicker = {R.color.share_Img_Activity_txt_grey, R.color.share_Img_Activity_txt_dark_grey,
            R.color.share_Img_Activity_txt_black, R.color.share_Img_Activity_txt_red,
            R.color.share_Img_Activity_txt_indigo, R.color.share_Img_Activity_txt_green};
    String[] colourCodes = {"#616161", "#444444", "#000000", "#D50000", "#3D5AFE", "#00E676"};
    ImageView backArrow = null;
    ImageView shadowView = null;
    ImageView sizeView = null;
    ImageView colourView = null;
    SeekBar shadowSeek = null;
    SeekBar textSeek = null;
    TextView textView = null;
    TextView shareText = null;
    LinearLayout mainImageLayout = null;
    RecyclerView recyclerView = null;
    LinearLayout LnShadow = null;
    LinearLayout LnTextCategory = null;
    String userName = "";
    /**
     * One flag per colour: 1 for the selected circle and 0 for the rest. onCreate fills it with
     * six zeros and then sets index 4.
     */
    ArrayList<Integer> selectedItems = null;
    CircleColorAdapter horizontalAdapter = null;
    LinearLayoutManager horizontalLayoutManagaer = null;
    TextView textSize = null;
    AppPreferences appPreferences = null;
    /**
     * Copy of the stored billing value. With 0, ads are loaded and the interstitial may show on
     * exit; any other value skips them.
     */
    int adaptive = 0;
    String statusOfDay = "";
    LinearLayout llAdaptiveBanner = null;
    String[] permissionReq = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code sent with the share permission request.
     */
    private final int storagePermission = 1;
    /**
     * The storage permission asked before a share. Android 13 (API 33) and later grant no storage
     * permission; there the images permission is asked instead.
     */
    private final String sharePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request code used to open the app's system settings page after the user has blocked the
     * permission.
     */
    private int alert_windowpermission = 25;
    /**
     * Any failure in saveAndShareBitmap sets this to false, and each call starts it again at true,
     * so only the share that failed stops before the chooser opens.
     */
    boolean isPermission = true;

    /**
     * Tab 1 presses the shadow icon and tab 2 the colour icon; any other value presses the size
     * icon (onCreate and the size icon pass 3). The other two icons always get their unpressed
     * drawable, so exactly one icon looks pressed.
     */
    public void selectTab(int tab) {
        int sizeBackground;
        if (tab == 1) {
            this.shadowView.setBackgroundResource(R.drawable.text_dictionary_shadow_press);
            this.colourView.setBackgroundResource(R.drawable.text_dictionary_color_unpress);
            sizeBackground = R.drawable.text_dictionary_style_unpress;
        } else if (tab == 2) {
            this.shadowView.setBackgroundResource(R.drawable.text_dictionary_shadow_unpress);
            this.colourView.setBackgroundResource(R.drawable.text_dictionary_color_press);
            sizeBackground = R.drawable.text_dictionary_style_unpress;
        } else {
            this.shadowView.setBackgroundResource(R.drawable.text_dictionary_shadow_unpress);
            this.colourView.setBackgroundResource(R.drawable.text_dictionary_color_unpress);
            sizeBackground = R.drawable.text_dictionary_style_press;
        }
        this.sizeView.setBackgroundResource(sizeBackground);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("windowFocus", "onResume Called");
    }

    /**
     * Loads one interstitial asynchronously. The ad is stored in interstitialAd only once
     * onAdLoaded runs, so an exit before that finishes without an ad.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                ShareImageActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ShareImageActivity.this.interstitialAd = ad;
                Log.i("checkInterstitial", "onAdLoaded");
                // Dismissing the shown ad ends the screen. This is how handleExit finishes when it
                // shows the ad instead of calling finish() itself.
                ShareImageActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        ShareImageActivity.this.interstitialAd = null;
                        ShareImageActivity.this.finish();
                        Log.i("adShown", "AdClosedd");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // When the ad fails to show, the screen stays open; because the field is
                        // now null, the next back press finishes directly.
                        ShareImageActivity.this.interstitialAd = null;
                        Log.i("adShown", "AdClosedd");
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    public void showBannerAd() {
        // Posting to the container's message queue runs the banner load after onCreate returns,
        // not during it.
        this.llAdaptiveBanner.post(new Runnable() {
            @Override
            public void run() {
                ShareImageActivity.this.bannerAdLoader = AdHelper.getInstance();
                ShareImageActivity.this.bannerAdLoader.loadBanner(ShareImageActivity.this, ShareImageActivity.this.bannerAdView, ShareImageActivity.this.llAdaptiveBanner, ShareImageActivity.this);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void initMobileAds() {
        // The completion callback does nothing, and onCreate calls loadInterstitialAd right after
        // this without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_image);
        getSupportActionBar().hide();
        this.appPreferences = new AppPreferences(this);
        this.analytics = new AnalyticsLogger(this);
        this.onsignalFlags = new OnsignalFlags();
        this.recyclerView = (RecyclerView) findViewById(R.id.rvColorCircles);
        this.textSize = (TextView) findViewById(R.id.tvTextSize);
        this.shareText = (TextView) findViewById(R.id.tvShareImage);
        this.LnShadow = (LinearLayout) findViewById(R.id.lnShadow);
        this.LnTextCategory = (LinearLayout) findViewById(R.id.lnTextSizeTextCategory);
        this.shadowView = (ImageView) findViewById(R.id.ivTextShadow);
        this.colourView = (ImageView) findViewById(R.id.ivTextColour);
        this.sizeView = (ImageView) findViewById(R.id.ivTextInfo);
        this.mainImageLayout = (LinearLayout) findViewById(R.id.lnMainLayoutImage);
        this.shadowSeek = (SeekBar) findViewById(R.id.skTextShadow);
        this.textSeek = (SeekBar) findViewById(R.id.skTextSize);
        this.textView = (TextView) findViewById(R.id.tvWordEng);
        this.backArrow = (ImageView) findViewById(R.id.ivBackArrow);
        this.llAdaptiveBanner = (LinearLayout) findViewById(R.id.lnAdaptiveBanner);
        this.adaptive = this.appPreferences.getAppBilling();
        // Progress 0 stands for the 16 sp set on the next line (size = progress + 16). It is set
        // before the listener below is attached, so onProgressChanged does not fire for it.
        this.textSeek.setProgress(0);
        this.textView.setTextSize(16.0f);
        int appBilling = this.appPreferences.getAppBilling();
        this.adaptive = appBilling;
        // Ads are set up only for billing value 0. SplashActivity changes the value to 1 once it
        // sees the ad-removal purchase.
        if (appBilling == 0) {
            initMobileAds();
            loadInterstitialAd();
            showBannerAd();
        }
        // The list is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        this.selectedItems = new ArrayList<>();
        this.horizontalAdapter = new CircleColorAdapter(this.colourPicker, this.selectedItems, this);
        this.recyclerView.setAdapter(this.horizontalAdapter);
        selectTab(3);
        // Replaces the VM policy with one that detects nothing, so no VM-level StrictMode check,
        // file URI exposure among them, applies afterwards.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        int i = 0;
        // Adds one 0 flag per colour. The count comes from colourPicker, so set(4, 1) below and
        // later taps by position stay in range.
        while (true) {
            if (i >= this.colourPicker.length) {
                break;
            }
            this.selectedItems.add(0);
            i++;
        }
        // Preselects the fifth circle (index 4). This needs at least five colours, or set throws
        // IndexOutOfBoundsException.
        this.selectedItems.set(4, 1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.statusOfDay = extras.getString("statusTextShare");
        }
        this.textView.setText("" + this.statusOfDay);
        this.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImageActivity.this.analytics.logWordSearch("ShareImageActivity", "Keyboard Share Image Activity Screen", "Image Shared Clicked");
                // Below Android 6 (API 23), permissions are granted at install, so the layout is
                // captured and shared at once without a runtime request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Destroying the cache before rebuilding it makes the capture show the current
                    // text, size, shadow and colour.
                    ShareImageActivity.this.mainImageLayout.destroyDrawingCache();
                    ShareImageActivity.this.mainImageLayout.buildDrawingCache();
                    ShareImageActivity.this.saveAndShareBitmap(Bitmap.createBitmap(ShareImageActivity.this.mainImageLayout.getDrawingCache()));
                    return;
                }
                ShareImageActivity.this.requestStoragePermissionAndShare();
            }
        });
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImageActivity.this.handleExit();
            }
        });
        this.shadowSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives radius 0, which removes the shadow. Any other value p draws a
                // grey shadow of radius 3 offset p pixels right and down; for example, p = 5 gives
                // offset (5, 5).
                ShareImageActivity.this.textView.setShadowLayer(progress == 0 ? 0.0f : 3.0f, progress, progress, Color.parseColor("#888888"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to sp: progress 10 gives 26 sp and the label "Text Size : 26".
                int size = progress + 16;
                ShareImageActivity.this.textView.setTextSize(size);
                ShareImageActivity.this.textSize.setText("Text Size : " + size);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After the first drag ends, the maximum is 25, so sizes then run from 16 to 41
                // sp.
                ShareImageActivity.this.textSeek.setMax(25);
            }
        });
        this.recyclerView.addOnItemTouchListener(new ItemTapListener(this, new ItemTapListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds every flag as 0 and then marks only the tapped one. Tapping position 3
                // sets the text to #D50000 and the flags to [0,0,0,1,0,0] before the adapter
                // redraws.
                ShareImageActivity.this.selectedItems.clear();
                ShareImageActivity.this.textView.setTextColor(Color.parseColor(ShareImageActivity.this.colourCodes[position]));
                int index = 0;
                while (true) {
                    if (index < ShareImageActivity.this.colourPicker.length) {
                        ShareImageActivity.this.selectedItems.add(0);
                        index++;
                    } else {
                        ShareImageActivity.this.selectedItems.set(position, 1);
                        ShareImageActivity.this.horizontalAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }));
        this.colourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab shows its own panel and hides the other two.
                ShareImageActivity.this.recyclerView.setVisibility(View.VISIBLE);
                ShareImageActivity.this.LnShadow.setVisibility(View.GONE);
                ShareImageActivity.this.LnTextCategory.setVisibility(View.GONE);
                ShareImageActivity.this.selectTab(2);
            }
        });
        this.sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImageActivity.this.recyclerView.setVisibility(View.GONE);
                ShareImageActivity.this.LnShadow.setVisibility(View.GONE);
                ShareImageActivity.this.LnTextCategory.setVisibility(View.VISIBLE);
                ShareImageActivity.this.selectTab(3);
            }
        });
        this.shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImageActivity.this.recyclerView.setVisibility(View.GONE);
                ShareImageActivity.this.LnShadow.setVisibility(View.VISIBLE);
                ShareImageActivity.this.LnTextCategory.setVisibility(View.GONE);
                ShareImageActivity.this.selectTab(1);
            }
        });
    }

    /**
     * The request code storagePermission sent here must match the check in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndShare() {
        // When the permission is already held, the share happens at once. Otherwise the answer
        // comes to onRequestPermissionsResult, which does the same capture if the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this, this.sharePermission) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, this.sharePermission) == PackageManager.PERMISSION_GRANTED) {
                this.mainImageLayout.destroyDrawingCache();
                this.mainImageLayout.buildDrawingCache();
                saveAndShareBitmap(Bitmap.createBitmap(this.mainImageLayout.getDrawingCache()));
                return;
            }
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.sharePermission)) {
            ActivityCompat.requestPermissions(this, new String[]{this.sharePermission}, this.storagePermission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{this.sharePermission}, this.storagePermission);
        }
    }

    /**
     * Writes the bitmap to DCIM/Camera/UrduKeyboard/Image-ShareStatusOfDay.png in shared storage,
     * so each share replaces the last image. Returns true only when the chooser was started. A
     * failed MediaStore delete still writes the file but stops the chooser; a failed write shows
     * the exception message in a toast and returns false.
     */
    private boolean saveAndShareBitmap(Bitmap bitmap) {
        String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/UrduKeyboard";
        File directory = new File(directoryPath);
        // If the directory cannot be made, the FileOutputStream below throws and the method
        // returns false.
        directory.mkdirs();
        String fileName = "Image-" + "ShareStatusOfDay" + ".png";
        File imageFile = new File(directory, fileName);
        System.out.println(imageFile.getAbsolutePath());
        this.isPermission = true;
        // Removes the previous image and its MediaStore entry
        if (imageFile.exists()) {
            imageFile.delete();
            try {
                // Finds the gallery row by the file path stored in its _data column.
                getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{imageFile.getPath()});
            } catch (Exception e) {
                e.printStackTrace();
                this.isPermission = false;
            }
        }
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            // PNG is lossless, so compress ignores the quality argument 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            this.isPermission = false;
            return false;
        }
        // Asks the media scanner to index the new file so galleries list it; the scan runs
        // asynchronously and has no completion callback.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.getPath()}, new String[]{"image/png"}, null);
        // A zero-length file, or an earlier failed MediaStore delete, skips the chooser and
        // returns false.
        if (imageFile.length() != 0 && this.isPermission) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // A content URI of the app's file provider (paths in res/xml/share_image_paths.xml).
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imageFile.getPath())));
            intent.setType("image/*");
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the stream URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share images..."));
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // storagePermission is the storage request from requestStoragePermissionAndShare; other
        // codes go to the superclass.
        if (requestCode == this.storagePermission) {
            // An empty result array, which the system delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.mainImageLayout.destroyDrawingCache();
                this.mainImageLayout.buildDrawingCache();
                saveAndShareBitmap(Bitmap.createBitmap(this.mainImageLayout.getDrawingCache()));
                return;
            }
            // If a rationale should still be shown, the user denied without blocking further
            // requests, and the screen just closes. Otherwise a dialog that cannot be cancelled
            // offers the app's settings page or closes the screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.sharePermission)) {
                finish();
                return;
            } else {
                new AlertDialog.Builder(this).setTitle("Need Permissions").setCancelable(false).setMessage("Permissions should be allowed from settings").setPositiveButton("Goto settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", ShareImageActivity.this.getPackageName(), null));
                        ShareImageActivity.this.startActivityForResult(intent, ShareImageActivity.this.alert_windowpermission);
                        dialogInterface.cancel();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        ShareImageActivity.this.finish();
                    }
                }).show();
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Used by both the system back button and the back arrow. When isNotifClickedForAdmobAds() is set, both flags
     * are cleared and MainActivity is started instead of leaving this screen.
     */
    public void handleExit() {
        Log.i("MyAdsHandler", "InActivity splash : " + this.onsignalFlags.isNotifClickedSplash() + " : admob : " + this.onsignalFlags.isNotifClickedForAdmobAds());
        if (this.onsignalFlags.isNotifClickedForAdmobAds()) {
            this.onsignalFlags.setNotifClickedSplash(false);
            this.onsignalFlags.setNotifClickedForAdmobAds(false);
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity starts as the root of a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // With billing value 0 and a loaded ad, the ad is shown and its dismiss callback finishes
        // the screen; in every other case the screen finishes right away.
        if (this.adaptive != 0 || this.interstitialAd == null) {
            finish();
        } else {
            this.interstitialAd.show(this);
        }
    }
}
