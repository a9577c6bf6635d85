/*
 * Specializes the download-and-unzip task for one voice package. After a successful unzip it
 * records the voice in the database through VoiceDataManager. It rebroadcasts progress and the
 * final result on the default EventBus, tagged with voiceId so listeners can tell concurrent
 * downloads apart.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceDownLoadFinishEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;

import de.greenrobot.event.EventBus;

class DownLoadVoiceTask extends DownLoadAndUnzipTask {
  final VoiceDataManager dataManager;
  final int voiceId;
  final VoiceData data;

  DownLoadVoiceTask(VoiceDataManager dataManager, String url, String dir, String fileName,
                           int id, VoiceData data) {
    super(url, dir, fileName);
    this.dataManager = dataManager;
    this.voiceId = id;
    this.data = data;
  }

  protected void onProgress(Integer... values) {
    super.onProgressUpdate(values);
    // values[0] is the single percentage the parent's download passes to publishProgress.
    EventBus.getDefault().post(new VoiceFileDownLoadProgressUpdateEvent(values[0], voiceId));
  }

  @Override
  protected void onProgressUpdate(final Integer[] values) {
    onProgress(values);
  }

  @Override
  protected void onPostExecute(final Boolean o) {
    onFinish(o);
  }

  @Override
  protected Boolean doInBackground(final String... urls) {
    return download(urls);
  }

  @Override
  protected Boolean download(String... urls) {
    // saveVoice runs here on the background thread before onPostExecute, so the database row
    // exists by the time the finish event is posted.
    boolean result = super.download(urls);
    if(result){
      dataManager.saveVoice(data);
    }
    return result;
  }

  protected void onFinish(Boolean result) {
    super.onPostExecute(result);
    EventBus.getDefault().post(new VoiceDownLoadFinishEvent(result, voiceId));
  }
}
