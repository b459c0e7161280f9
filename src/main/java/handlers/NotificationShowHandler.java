package handlers;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

/**
 * Called by the push library when a notification arrives while the app is in the foreground: it
 * lets the notification show as it came.
 */
public final class NotificationShowHandler implements OneSignal.OSNotificationWillShowInForegroundHandler {

    public static final NotificationShowHandler INSTANCE = new NotificationShowHandler();

    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent event) {
        event.complete(event.getNotification());
    }
}
