/*
 * Shows the privacy policy layout and makes the links in seven of its text views tappable.
 * onCreate inflates the layout, looks up each view by id and gives each a LinkMovementMethod. Link
 * spans in their text then respond to touch instead of showing as plain text.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity
{
    /**
     * One field for each linked text view. Each needs a matching id in the layout, or findViewById
     * returns null and the setMovementMethod call below fails.
     */
    public TextView adMobView,unityAdsView,chartboostView,analyticsView,firebaseView,heyzapView,leadboltView;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        adMobView = findViewById(R.id.tvAdmob);
        unityAdsView = findViewById(R.id.tvUnityAds);
        chartboostView = findViewById(R.id.tvChartboost);
        analyticsView = findViewById(R.id.tvGoogleAnalytics);
        firebaseView = findViewById(R.id.tvFirebase);
        heyzapView = findViewById(R.id.tvHeyzap);
        leadboltView = findViewById(R.id.tvLeadbolt);

        adMobView.setMovementMethod(LinkMovementMethod.getInstance());
        unityAdsView.setMovementMethod(LinkMovementMethod.getInstance());
        chartboostView.setMovementMethod(LinkMovementMethod.getInstance());
        analyticsView.setMovementMethod(LinkMovementMethod.getInstance());
        firebaseView.setMovementMethod(LinkMovementMethod.getInstance());
        heyzapView.setMovementMethod(LinkMovementMethod.getInstance());
        leadboltView.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
