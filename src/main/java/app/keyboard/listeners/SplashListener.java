/*
 * Holds a SplashActivity reference to satisfy ActivityListener; it declares no methods of its own.
 */
package app.keyboard.listeners;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SplashActivity;

import callbacks.ActivityListener;

public final class SplashListener implements ActivityListener {
  public final SplashActivity activity;
  
  public SplashListener(SplashActivity activity) {
    this.activity = activity;
  }
}
