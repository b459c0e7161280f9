/*
 * When run, fetches the AdLoader instance, stores it on KeyboardThemesActivity, and loads into the
 * activity's adaptiveBanner, passing the activity both first and last.
 */
package app.keyboard.listeners;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.KeyboardThemesActivity;

import ads.AdLoader;

public final class ThemesLoadTask implements Runnable {
  public final KeyboardThemesActivity activity;

  @Override
  public final void run() {
    activity.adLoader = AdLoader.getInstance();
    activity.adLoader.load(activity, activity.adaptiveBanner, activity);
  }

  public ThemesLoadTask(KeyboardThemesActivity activity) {
    this.activity = activity;
  }
}
