/*
 * When run, fetches the AdLoader instance, stores it on ShareImageActivity, and loads into the
 * activity's adContainer, passing the activity both first and last.
 */
package app.keyboard.listeners;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.ShareImageActivity;

import ads.AdLoader;

public final class ShareImageLoadTask implements Runnable {
  public final ShareImageActivity activity;

  @Override
  public final void run() {
    activity.adLoader = AdLoader.getInstance();
    activity.adLoader.load(activity, activity.adContainer, activity);
  }

  public ShareImageLoadTask(ShareImageActivity activity) {
    this.activity = activity;
  }
}
