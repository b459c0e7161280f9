/*
 * Handles the result callback on the splash screen: logs a non-null error's integer code and text,
 * then starts ads through q2_2 on the first call that finds consent granted.
 */
package app.keyboard.listeners;

import android.app.Activity;
import android.util.Log;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SplashActivity;

import a4.q2_2;

public final class SplashAdCallback implements z6.b_2.a_2 {
  public final Activity activity;
  
  @Override
  public final void a(z6.g_2 errorInfo) {
    // A null errorInfo skips logging but still reaches the consent check below.
    if (errorInfo != null)
      Log.w("ContentValues", String.format("%s: %s", new Object[] { Integer.valueOf(errorInfo.a), errorInfo.b })); 
    // Initialize ads only once, and only when consent allows it.
    if (SplashActivity.consentStatus.a() && !SplashActivity.appOpenAdShown.getAndSet(true)) {
      q2_2 adManager = q2_2.b();
      adManager.c(this.activity, null);
    } 
  }
  
  public SplashAdCallback(Activity activity) {
    this.activity = activity;
  }
}
