/*
 * Stand-in for the OneSignal push SDK (not served here, and no push service is reached): it
 * accepts the set-up calls and keeps what it is given, but delivers no notification, so it never
 * calls the handlers. Members whose role is certain carry the SDK's names (app id, init with a
 * context, opened and foreground handlers); the others keep the names the app calls them by.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static int g;
    public static int f;
    public static boolean p;

    static String appId;
    public static Context appContext;
    static OSNotificationOpenedHandler notificationOpenedHandler;
    static OSNotificationWillShowInForegroundHandler notificationWillShowInForegroundHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent event);
    }

    public static void V(Object handler) {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        notificationWillShowInForegroundHandler = handler;
    }

    public static void h() {
    }

    public static void a0(boolean value) {
    }

    public static void J(boolean value) {
    }

    public static void X(boolean value) {
    }
}
