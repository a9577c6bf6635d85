/*
 * Makes sure a voice's trial audio exists at its local path, downloading it only when it is not
 * already cached, then writes the outcome back into the voice's VoiceStat. The cached flag is
 * decided once in the constructor, from either the stat or an existing file, and lets
 * doInBackground return true without any network access.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceStat;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.image.BitmapDiskCache;

import java.io.File;

public class TrailVoiceDownTask extends MojiAsyncTask<Void, Void, Boolean> {
  private String trailUrl;
  private String trailPath;
  private VoiceStat stat;
  boolean cached;

  @Override
  protected void onPostExecute(Boolean aBoolean) {
    updateTrailCached(aBoolean);
  }

  public TrailVoiceDownTask(VoiceData data) {
    this.trailUrl = data.getEntity().getTrialUrl();
    this.trailPath = VoicePathManger.getInstance().getTrailFilePath(data.getEntity().getId());
    this.stat = data.getStat();
    if (stat.isTrailCached() || new File(trailPath).exists()) {
      cached = true;
    }
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    return isTrailAvailable(params);
  }

  protected Boolean isTrailAvailable(Void... params) {
    // When not cached, the result comes from BitmapDiskCache.downloadToFile writing trailUrl into
    // trailPath.
    return cached ? true : BitmapDiskCache.getInstance().downloadToFile(trailUrl, trailPath);
  }

  protected void updateTrailCached(Boolean aBoolean) {
    // This runs from the post-execute callback, so a failed download sets the stat flag to false.
    stat.setTrailCached(aBoolean);
    super.onPostExecute(aBoolean);
  }

}
