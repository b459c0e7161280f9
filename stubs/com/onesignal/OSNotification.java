/*
 * Stand-in for the OneSignal push SDK (not served here): one push notification. The stand-in
 * delivers none, so it carries nothing.
 */
package com.onesignal;

public class OSNotification {
}
