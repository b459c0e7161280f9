/*
 * Checks the daily notification path under Robolectric: the alarm set for 10:00 the next day, the
 * receiver it fires, the day count and word id it stores, the notification it posts and where a
 * tap on it leads. Two further tests cover re-arming after boot and the push library's open
 * handler, including the splash and back behaviour that follows. The fields give every test the
 * application, a shadow of its alarm service and its notification manager. Each firing goes
 * through fireTheAlarm, which asserts that exactly one alarm stands for tomorrow at 10:00
 * afterwards, so every test also checks re-arming.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.KeyboardThemesActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SplashActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.PreferenceStore;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.ellaren.urdu.english.roman.keyboard.offline.broadcastReceivers.NotificationReceiver;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import handlers.NotificationOpenHandler;
import handlers.NotificationShowHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

/**
 * Robolectric gives each test a fresh application, so preferences, databases and alarms start
 * empty; static fields such as the OnsignalNotify flags are not reset.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lists scheduled alarms and can fire one at once, without waiting for its trigger
     * time.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void dailyAlarmStoresTheStatusOfTheDayAndPostsItWhenNotificationsAreOn() throws Exception {
        // Granted first so that the notification permission of recent API levels does not stop the
        // post in the second half of the test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(MainActivity.class).setup(); // installs the status database, arms the alarm
        AppPreferences settings = new AppPreferences(app);
        PreferenceStore stored = new PreferenceStore(app);

        // Notifications off and the word id reset to 0: the firing must still raise the stored day
        // count to 1 and pick a non-zero word, yet post nothing.
        settings.setNotification(0);
        stored.setWordId(0);
        fireTheAlarm();
        assertEquals(1, stored.getDayCount(0));
        assertNotEquals(0, stored.getWordId(0));
        assertEquals(0, shadowOf(notifications).size());

        // Notifications on: the second firing raises the count to 2 and posts notification id 100
        // on channel "1", which is created with high importance.
        settings.setNotification(1);
        fireTheAlarm();
        assertEquals(2, stored.getDayCount(0));
        Notification posted = shadowOf(notifications).getNotification(100);
        assertEquals("1", posted.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("1").getImportance());
        assertEquals("Status of the Day", posted.extras.getString(Notification.EXTRA_TITLE));
        // Opened after the firing, so its tvStatus text must equal the notification's body.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(((TextView) main.findViewById(R.id.tvStatus)).getText().toString(),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content PendingIntent does what a tap on the notification does, and it must
        // start MainActivity.
        posted.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationShowsTheRomanTextWhenTheUrduTextIsEmpty() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Built with empty strings before the Roman text, so the body falls back to the Roman
        // text, posted under the same id 100.
        new NotificationReceiver().showNotification(new Quote(7, 1, "", "", "Dosti anmol hai"), app);
        assertEquals("Dosti anmol hai", shadowOf(notifications).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootReArmsTheDailyAlarm() {
        // The boot broadcast reaches the manifest receiver only once the main looper runs, so idle
        // comes before the checks.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertArmedForTomorrowAtTen();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("notificationFlagSet", false));
    }

    @Test
    public void openingAPushNotificationShowsMainClosesTheSplashAndBackLeadsToMain() {
        // Reads the library's private static fields by reflection, so these pass only if app
        // start-up has already initialised OneSignal with its app id and both handlers.
        assertEquals(app.getString(R.string.oneSignalAppId), ReflectionHelpers.getStaticField(OneSignal.class, "appId"));
        assertSame(NotificationShowHandler.INSTANCE, ReflectionHelpers.getStaticField(OneSignal.class, "notificationWillShowInForegroundHandler"));
        OneSignal.OSNotificationOpenedHandler opened = ReflectionHelpers.getStaticField(OneSignal.class, "notificationOpenedHandler");
        assertSame(NotificationOpenHandler.INSTANCE, opened);
        try {
            // An empty result is enough: the handler starts MainActivity with
            // FLAG_ACTIVITY_NEW_TASK alone, since it is not started from an activity.
            opened.notificationOpened(new OSNotificationOpenedResult());
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
            // Then the push library opens the launcher activity, which gives way.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // 4500 ms of looper time lets the splash's delayed posts run; it must finish without
            // starting anything of its own, because MainActivity is already open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());

            // First back from a screen reached through the notification: MainActivity in a new,
            // cleared task.
            KeyboardThemesActivity themes = Robolectric.buildActivity(KeyboardThemesActivity.class).setup().get();
            themes.onBackPressed();
            Intent next = shadowOf(themes).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
            themes.onBackPressed(); // the flags are spent: a plain back
            assertNull(shadowOf(themes).getNextStartedActivity());
            assertTrue(themes.isFinishing());
        } finally {
            // Static flags that outlive the test, reset even when an assertion fails so that later
            // tests do not start in the notification-opened state.
            OnsignalNotify.notifClickedSplash = false;
            OnsignalNotify.notifClickedForAdmobAds = false;
        }
    }

    /** Fires the pending daily alarm as the system does; the receiver must arm the next one. */
    private void fireTheAlarm() {
        // Fires the exact alarm the app scheduled, then drains the main looper so the receiver's
        // work ends before the re-arm check.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertArmedForTomorrowAtTen();
    }

    private void assertArmedForTomorrowAtTen() {
        // Exactly one pending alarm, so an extra alarm set on top of the first fails here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Compares only the day of the year. For example, run on day 40, the alarm must fall on
        // day 41 at 10:00; on 31 December, Calendar.add rolls tomorrow to day 1, and the alarm
        // must be on day 1 too.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
