package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Process-wide singleton, created on the first getInstance call.
 */
public class AdHelper {
    private static AdHelper instance;

    private AdHelper() {
    }

    public static AdHelper getInstance() {
        if (instance == null)
            instance = new AdHelper();
        return instance;
    }

    public AdSize getAdSize(Activity activity, LinearLayout adsParent, Context context) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The display density in pixels per dp.
        float density = outMetrics.density;

        float adWidthPixels = adsParent.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp. For example, a 1080 px parent at density 2.75 gives 392 dp after
        // the int cast truncates 392.7.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Builds a new AdView and replaces any existing children of adsParent with it.
     */
    public void loadBanner(Context context, AdView adView, LinearLayout adsParent, Activity activity) {
        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(context.getResources().getString(R.string.adaptiveBannerAd));


        adsParent.removeAllViews();
        adsParent.addView(mAdView);

        // The ad size and unit id have to be set before loadAd.
        mAdView.setAdSize(getAdSize(activity, adsParent, context));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
