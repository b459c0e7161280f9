/*
 * On its broadcast, sets one wake-up alarm that delivers to NotificationReceiver at 10:00:00 local
 * time the next day. It then records notificationFlagSet in the default shared preferences. For
 * example, a broadcast received Monday at 22:30 sets the alarm for Tuesday at 10:00:00.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.broadcastReceivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {

    public PendingIntent alarmIntent;

    @Override
    public final void onReceive(Context context, Intent receivedIntent) {

        Calendar calendar = Calendar.getInstance();
        // The day is added before the hour is set, so a broadcast at 09:00 still lands on the next
        // day, not that morning.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same target class, request code 100 and flags as scheduleDailyNotification, so both
        // address one alarm.
        alarmIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set registers a single non-repeating alarm; the daily repeat comes from
        // NotificationReceiver rescheduling itself.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        Log.i("notification", "" + calendar.getTimeInMillis());

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("notificationFlagSet", true)
                .apply();
    }
}
