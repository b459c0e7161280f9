/*
 * Sends one Firebase Analytics event per call: the event name is the cleaned category, the only
 * parameter is param set to value, and the event name is also written to the log.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    Context context;
    private FirebaseAnalytics firebaseAnalytics;

    public AnalyticsLogger(Context context){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.context = context;

    }

    public void logWordSearch(String param, String value, String category) {

        // Removes spaces and the characters . , ! ' & - so the category can be used as an event
        // name; for example "Love & Life" becomes "LoveLife". A null category throws
        // NullPointerException here.
        category = category.replaceAll("[ .,!'&-]","");

        Bundle bundle = new Bundle();
        bundle.putString(param, value);

        /** logs the word and value as a Firebase Analytics event */

        firebaseAnalytics.logEvent(category, bundle);
        Log.i("firebaseAnalytics","word analytic : "+category);
    }


}
