package app.keyboard.listeners;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SettingsActivity;

import ads.AdLoader;

public final class SettingsLoadTask implements Runnable {
  public final SettingsActivity activity;

  @Override
  public final void run() {
    // The loader is kept in the activity's adManager field before the banner load starts.
    activity.adManager = AdLoader.getInstance();
    // The activity is passed both as the context and as the load callback.
    activity.adManager.load(activity, activity.adaptiveBanner, activity);
  }

  public SettingsLoadTask(SettingsActivity activity) {
    this.activity = activity;
  }
}
