package handlers;

import android.content.Context;
import android.content.Intent;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

/**
 * Called by the push library when the user opens one of its notifications. It marks the app as
 * opened from a notification and starts MainActivity in a new task: the splash then closes without
 * handing on (notifClickedSplash), and the back key of the inner screens leads to MainActivity
 * (notifClickedForAdmobAds).
 */
public final class NotificationOpenHandler implements OneSignal.OSNotificationOpenedHandler {

    public static final NotificationOpenHandler INSTANCE = new NotificationOpenHandler();

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        OnsignalNotify.notifClickedSplash = true;
        OnsignalNotify.notifClickedForAdmobAds = true;
        Context context = OneSignal.appContext;
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
