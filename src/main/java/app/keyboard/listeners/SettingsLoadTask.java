package app.keyboard.listeners;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SettingsActivity;

import com.ellaren.urdu.english.roman.keyboard.offline.ads.AdHelper;

public final class SettingsLoadTask implements Runnable {
  public final SettingsActivity activity;

  @Override
  public final void run() {
    // The loader is kept in the activity's adManager field before the banner load starts.
    activity.adManager = AdHelper.getInstance();
    // The activity is passed both as the context and as the activity that sizes the banner.
    activity.adManager.loadBanner(activity, null, activity.adaptiveBannerLayout, activity);
  }

  public SettingsLoadTask(SettingsActivity activity) {
    this.activity = activity;
  }
}
