/*
 * Event carrying a download percentage and the id of the voice it belongs to, posted by
 * DownLoadVoiceTask on each progress update. Progress runs from 1 to 100, as computed by the
 * download loop.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

public class VoiceFileDownLoadProgressUpdateEvent {
  private int progress;
  private int voiceId;

  public VoiceFileDownLoadProgressUpdateEvent(int progress, int voiceId) {
    this.progress = progress;
    this.voiceId = voiceId;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public int getVoiceId() {
    return voiceId;
  }

  public void setVoiceID(int voiceID) {
    this.voiceId = voiceID;
  }
}
