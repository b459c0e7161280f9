/*
 * Each time its alarm fires, it bumps a stored day counter, picks a random quote from the database
 * and stores that quote's id. When the notification preference equals 1, it posts the quote as a
 * "Status of the Day" notification that opens MainActivity. Whatever happens, the finally block
 * schedules the next alarm for 10:00 the next day. This makes a self-renewing daily chain that
 * BootCompleteReceiver also starts, using the same PendingIntent. The fields are reassigned on
 * every call.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.broadcastReceivers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.PreferenceStore;
import com.ellaren.urdu.english.roman.keyboard.offline.database.QuotesHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

    public String notificationText = "";
    public NotificationCompat.Builder notificationBuilder;
    public QuotesHelper quotesHelper;
    public AppPreferences appPrefs;

    /**
     * Posts the status's Urdu text, falling back to its Roman text when the Urdu is empty.
     */
    public final void showNotification(Quote quote, Context context) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap be used once; CLEAR_TOP brings an existing MainActivity
        // forward and closes the activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Log.i("myNotificationInfo", "NotificationRecieved");

        // The Urdu text must be non-null; the Roman text is used only for an empty string.
        if (!quote.getUrdu().equals("")) {
            notificationText = "" + quote.getUrdu();
        } else {
            notificationText = "" + quote.getRoman();
        }

        // From API 26 a notification needs a channel, so channel "1" is created here and the
        // builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel nc = new NotificationChannel("1", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            nc.enableLights(true);
            nc.enableVibration(true);
            nc.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // The builder starts without a channel id; setChannelId below supplies "1", which must
            // match the channel created.
            notificationBuilder = new NotificationCompat.Builder(context, null);
            notificationBuilder.setSmallIcon(R.mipmap.ic_app_icon);
            notificationBuilder.setContentTitle("Status of the Day");
            notificationBuilder.setContentText("" + notificationText);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(defaultSoundUri);
            // From API 26 the channel's sound and vibration settings govern, so the builder's
            // sound and vibrate values are not the ones used.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            notificationBuilder.setChannelId("1");

            manager.createNotificationChannel(nc);
            // The fixed id 100 means each day's notification replaces any earlier one still
            // showing.
            manager.notify(100, notificationBuilder.build());
            Log.i("myNotificationInfo", "NotificationRecieved oreo");
        }
        else {

            // Before API 26 there are no channels, and the builder's sound and vibration apply
            // directly.
            notificationBuilder = new NotificationCompat.Builder(context, null);
            notificationBuilder.setSmallIcon(R.mipmap.ic_app_icon);
            notificationBuilder.setContentTitle("Status of the Day");
            notificationBuilder.setContentText("" + notificationText);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(defaultSoundUri);

            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            manager.notify(100, notificationBuilder.build());
            Log.i("myNotificationInfo", "NotificationRecieved other else oreo");
        }

    }

    /**
     * Sets the next alarm, using the same steps as BootCompleteReceiver. For example, if it is
     * called Tuesday at 10:00:05, it targets Wednesday at 10:00:00. Milliseconds are not cleared,
     * so they carry over from the current time.
     */
    public final void scheduleDailyNotification(Context context) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //setting the alarm
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        Log.i("notification", "" + calendar.getTimeInMillis());

        // The preference is written on every reschedule, not only the first.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("notificationFlagSet", true)
                .apply();

    }

    @Override
    public final void onReceive(Context context, Intent receivedIntent) {

        quotesHelper = new QuotesHelper(context);
        appPrefs = new AppPreferences(context);
        Quote quote = null;

        try {

            PreferenceStore preferenceStore=new PreferenceStore(context);
            int isNotify = appPrefs.getNotification();

            // The counter goes up by one for each broadcast, before the quote lookup, so it counts
            // days even when no quote is found.
            preferenceStore.setDayCount(preferenceStore.getDayCount(0) + 1);

            quote = quotesHelper.getRandomQuote();
            if(quote!=null){
                // The stored id changes only when a quote exists; otherwise the previous id
                // remains.
                preferenceStore.setWordId(quote.getId());
            }

            // A notification is posted only when the preference is exactly 1 and a quote was
            // found.
            if (isNotify == 1) {
                if (quote != null) showNotification(quote, context);
            }
            Log.i("myNotification", quote.getUrdu() + " : : " + quote.getRoman());

        } catch (Exception e) {
        } finally {
            // Reached whether or not a notification was shown, and after an exception too, so the
            // daily chain always has its next alarm.
            scheduleDailyNotification(context);
        }
    }
}
