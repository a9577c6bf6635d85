/*
 * Event object reporting a voice download result: a success flag plus the voice id it concerns,
 * both set by the constructor and changeable through setters.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler.event;

public class VoiceDownLoadFinishEvent {


  private boolean success;
  private int voiceId;

  public int getVoiceId() {
    return voiceId;
  }

  public void setVoiceId(int voiceId) {
    this.voiceId = voiceId;
  }

  public VoiceDownLoadFinishEvent(boolean success, int voiceId) {
    this.success = success;
    this.voiceId = voiceId;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
