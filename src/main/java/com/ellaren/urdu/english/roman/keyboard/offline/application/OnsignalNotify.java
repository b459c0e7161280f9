/*
 * Application subclass that installs multidex and, if enabled, the app-open ad observer while the
 * base context is attached. It then sets up the OneSignal push library in onCreate. The static
 * counters and flags at the end are process-wide state shared by the whole app.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.Utility.AppOpenAds;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.onesignal.OneSignal;

import androidx.multidex.MultiDex;

import handlers.NotificationOpenHandler;
import handlers.NotificationShowHandler;

public class OnsignalNotify extends Application {

    public AppPreferences appPrefs;
    @Override
    public final void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        try {
            // Installing here, before onCreate, makes secondary dex classes loadable early; any
            // exception is swallowed.
            MultiDex.install(OnsignalNotify.this);
        }catch (Exception e){}

        appPrefs=new AppPreferences(this);

        Log.i("appOpenCheck",""+appPrefs.isAppOpenEnabled());
        // The flag is read once per process, so a later change takes effect only after the process
        // restarts.
        if(appPrefs.isAppOpenEnabled()){
            // The instance is not stored; it stays reachable through its two lifecycle
            // registrations.
            new AppOpenAds(this);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        try {
            int flags = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags;
        } catch (PackageManager.NameNotFoundException e) {
        }

        OneSignal.V(new NotificationHandler());

        OneSignal.g= 7;
        OneSignal.f=1;
        // The app id comes from a string resource.
        OneSignal.setAppId(getString(R.string.oneSignalAppId));
        OneSignal.initWithContext(this);

        OneSignal.setNotificationOpenedHandler(NotificationOpenHandler.INSTANCE);

        if(OneSignal.p)
            OneSignal.h();


        OneSignal.setNotificationWillShowInForegroundHandler(NotificationShowHandler.INSTANCE);
        OneSignal.a0(true);
        OneSignal.J(true);
        OneSignal.X(false);

    }

    public static int keyboardShowCount = 0, launchCount = 0;

    public static boolean notifClickedForAdmobAds = false;
    public static boolean notifClickedSplash = false;


}
