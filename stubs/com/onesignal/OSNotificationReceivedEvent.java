/*
 * Stand-in for the OneSignal push SDK (not served here): what a foreground handler receives for a
 * notification that arrives while the app is open; complete() hands back the notification to show
 * (or null to show none). The stand-in delivers no notification, so it shows nothing.
 */
package com.onesignal;

public class OSNotificationReceivedEvent {

    private final OSNotification notification;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
    }
}
