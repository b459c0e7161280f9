/*
 * Stand-in for the OneSignal push SDK (not served here): what an opened handler receives when a
 * notification is opened. The stand-in delivers no notification, so only a caller that plays the
 * library (a test) makes one.
 */
package com.onesignal;

public class OSNotificationOpenedResult {
}
