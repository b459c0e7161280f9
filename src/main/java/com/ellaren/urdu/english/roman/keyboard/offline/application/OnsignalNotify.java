package com.ellaren.urdu.english.roman.keyboard.offline.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.Utility.AppOpenAds;
import com.onesignal.o3_2;

import boot.BaseContextInstaller;

import prefs.AppPrefs;

import handlers.NotificationOpenHandler;
import handlers.NotificationShowHandler;

/**
 * Application entry point that wires up the foreground ad observer and notification handling.
 */
public class OnsignalNotify extends Application {

    public AppPrefs appPrefs;
    @Override
    public final void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        try {
            BaseContextInstaller.install(OnsignalNotify.this);
        }catch (Exception e){}

        appPrefs=new AppPrefs(this);

        Log.i("appOpenCheck",""+appPrefs.isAppOpenEnabled());
        // Checked only here, so changing the app-open setting takes effect on the next process
        // start.
        if(appPrefs.isAppOpenEnabled()){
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

        // Handlers are attached before the app id and context are supplied.
        o3_2.V(new NotificationHandler());

        o3_2.g= 7;
        o3_2.f=1;
        o3_2.U(getString(R.string.oneSignalAppId));
        o3_2.B(this);

        o3_2.o = NotificationOpenHandler.INSTANCE;

        if(o3_2.p)
            o3_2.h();


        o3_2.n = NotificationShowHandler.INSTANCE;
        o3_2.a0(true);
        o3_2.J(true);
        o3_2.X(false);

    }

    public static int retryCount = 0, launchCount = 0;

    public static boolean isNotifyEnabled = false;
    public static boolean isOpenAdEnabled = false;


}
