/*
 * Eagerly created singleton that builds directory and file paths for voice packages, trial audio
 * and default voices under roots from VoiceConstants. Each dir getter creates its folder via
 * FileUtil.newFolder before returning. Several methods make a fresh VoiceDataManager to learn the
 * voice in use, which may purge an expired voice as a side effect.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.voice.VoiceConstants;

import java.io.File;

public class VoicePathManger {
  private static VoicePathManger instance = new VoicePathManger();

  public static VoicePathManger getInstance() {
    return instance;
  }

  private VoicePathManger() {

  }

  public String getDefaultDir() {
    VoiceDataManager manager = new VoiceDataManager();
    // Sex 0, which is also returned when the in-use voice has no row, picks the female default
    // dir.
    String defaultDir = manager.getVoiceSex(manager.getUsingVoiceId()) == 0 ?
        VoiceConstants.defaultFemaleDir : VoiceConstants.defaultMaleDir;
    FileUtil.newFolder(defaultDir);
    return defaultDir;
  }

  public String getVoiceDir(int id) {
    // Example: id 12 gives voiceDir + "12/", and getTrailFilePath then places the trial audio in
    // that folder as voice_trail.mp3.
    String dir = VoiceConstants.voiceDir + String.valueOf(id) + "/";
    FileUtil.newFolder(dir);
    return dir;
  }

  public String getUsingVoiceDir() {
    VoiceDataManager manager = new VoiceDataManager();
    return getVoiceDir(manager.getUsingVoiceId());
  }

  public String getTrialDir(int id) {
    String dir = VoiceConstants.handleDir + String.valueOf(id) + "/";
    FileUtil.newFolder(dir);
    return dir;
  }

  public String getUsingTrialDir() {
    return getTrialDir(new VoiceDataManager().getUsingVoiceId());
  }

  public String getTrailFilePath(int voiceId) {
    String dir = getVoiceDir(voiceId);
    return new File(dir, "voice_trail.mp3").getAbsolutePath();
  }

  public String getVoiceFileName(final String fileName) {
    // With a non-CN voice language and voice 1 in use, fileName is returned unchanged. Otherwise
    // it gets the prefix f_ for sex 0 and m_ for any other sex, so "rain.mp3" with sex 1 becomes
    // "m_rain.mp3".
    if (VOICE_LANGUAGE.CN != Gl.getVoiceLanguage(false)
        && new VoiceDataManager().getUsingVoiceId() == 1) {
      return fileName;
    }
    return new VoiceDataManager().getUsingSex() == 0 ? "f_" + fileName
        : "m_" + fileName;
  }
}
