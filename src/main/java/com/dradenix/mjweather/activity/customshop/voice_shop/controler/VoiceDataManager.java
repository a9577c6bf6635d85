/*
 * Coordinates the voice shop's data. It fetches the remote voice list, tags each entry with a
 * status from the local database and the voice in use, starts package downloads on a thread pool,
 * and keeps the chosen voice id and sex in shared preferences. getUsingVoiceId is the central
 * lookup most other methods use: it falls back to id 1 and also purges an in-use voice whose date
 * window has passed, so calling it can change preferences, the database and files. Changes of the
 * voice in use and deletions are announced on the default EventBus.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceListDeleteEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceUsingIdChangeEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceDbHelper;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceEntityData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceSharedPref;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceStat;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.network.VoiceShopAsyncClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.Util;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceDataManager {
  /**
   * Running tasks through executeOnExecutor with this pool lets several voice downloads proceed at
   * the same time.
   */
  private Executor executor = Executors.newCachedThreadPool();
  VoiceDbHelper dbHelper = new VoiceDbHelper(Gl.getAppContext());
  private VoiceSharedPref sharedPref = new VoiceSharedPref(Gl.getAppContext());

  public void fetchVoiceList(Context context, final RequestListener requestListener) {
    // The local ids are read before the request is sent, so statuses reflect the local rows at
    // that moment, not at response time.
    final Set<Integer> localIds = dbHelper.getLocalVoiceIdList();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("city", WeatherData.getCurrentCityID());
      jsonObject.put("pageNo", 1);
    } catch (JSONException e) {
      // On a JSON error the request still goes out with whatever fields were already set.
      e.printStackTrace();
    }
    VoiceShopAsyncClient.getVoiceList(context, jsonObject, new VoiceListResponseHandler(this, localIds,
        requestListener));
  }


  /**
   * Example: if the voice in use is 5 and localIds is {5, 7}, id 5 gets status 2, id 7 gets 3 and
   * any other id gets 0. The in-use check comes first, so it wins over local presence.
   */
  VoiceStat createStat(int id, Set<Integer> localIds) {
    VoiceStat stat = new VoiceStat();
    if (id == getUsingVoiceId()) {
      stat.setStatus(2);
    } else if (localIds.contains(id)) {
      stat.setStatus(3);
    } else {
      stat.setStatus(0);
    }
    return stat;
  }

  public void downLoad(final VoiceData data) {
    String url = data.getEntity().getVoiceUrl();
    String dir = VoicePathManger.getInstance().getVoiceDir(data.getEntity().getId());
    int id = data.getEntity().getId();
    DownLoadVoiceTask downLoadVoiceTask = new DownLoadVoiceTask(this, url, dir, "voice.zip", id,
        data);
    // Download, unzip and the database save all run off the calling thread on executor, and
    // results arrive as EventBus events rather than as a return value.
    downLoadVoiceTask.executeOnExecutor(executor);
  }

  void saveVoice(final VoiceData data) {
    dbHelper.addItemToDb(data);
  }

  public int getUsingVoiceId() {
    // Id 1 is returned whenever the stored id has no database row or its voice has expired.
    int id = 1;
    int usingId = sharedPref.getUsingId();
    VoiceData voiceData = dbHelper.getVoiceDataById(usingId);
    if (voiceData != null) {
      if (isExpired(voiceData)) {
        // switch to the default voice first so the lookups made while deleting no longer see the expired one
        setUsingVoice(1, 0);
        deleteLocalVoice(usingId);
      } else {
        id = usingId;
      }
    }
    return id;
  }

  public int getUsingSex() {
    return sharedPref.getUsingSex();
  }

  public void setUsingVoice(int id, int sex) {
    // When id is 1 the || short-circuits and getUsingVoiceId is not evaluated, so the call made
    // from getUsingVoiceId does not look up the expired voice again. Otherwise the old id is
    // checked, because preferences are written only afterwards. Either way, switching to or away
    // from id 1 with a non-CN voice language marks the current city for a forced update.
    if ((1 == id || 1 == getUsingVoiceId())
        && VOICE_LANGUAGE.CN != Gl.getVoiceLanguage(false)) {
      WeatherData.getCityInfo(Gl.getCurrentCityIndex()).forceUpdate = true;
    }
    sharedPref.setUsingId(id);
    sharedPref.setUsingSex(sex);
    EventBus.getDefault().post(new VoiceUsingIdChangeEvent(id));
  }

  @WorkerThread
  public List<VoiceData> getLocalVoices() {
    List<VoiceData> voiceDatas = dbHelper.getLocalVoiceData();
    for (Iterator<VoiceData> iterator = voiceDatas.iterator(); iterator.hasNext(); ) {
      VoiceData data = iterator.next();
      VoiceEntityData.VoiceEntity entity = data.getEntity();
      VoiceStat stat = data.getStat();
      if (entity != null && stat != null) {
        if (entity.getId() == getUsingVoiceId()) {
          stat.setStatus(2);
        } else {
          if (isExpired(data)) {
            iterator.remove();
            continue;
          }
          stat.setStatus(3);
        }
      }
    }
    return voiceDatas;
  }

  private boolean isExpired(VoiceData data) {
    // A voice counts as expired when Util.isNowBetween reports that now is outside its start and
    // end dates.
    return !Util.isNowBetween(data.getEntity().getStartDate(), data.getEntity().getEndDate());
  }


  public void deleteLocalVoice(int id) {
    // Deleting the voice in use first switches back to id 1, so the stored preference never points
    // at a removed voice.
    if (id == getUsingVoiceId()) {
      setUsingVoice(1, 0);
    }
    dbHelper.deleteById(id);
    FileUtil.deleteFolder(VoicePathManger.getInstance().getVoiceDir(id));
    EventBus.getDefault().post(new VoiceListDeleteEvent(id));
  }

  @Nullable
  public String getUsingVoiceName() {
    int id = getUsingVoiceId();
    VoiceData voiceData = dbHelper.getVoiceDataById(id);
    if (voiceData != null) {
      return voiceData.getEntity().getName();
    }
    return null;
  }

  public interface RequestListener {
    void onSuccess(List<VoiceData> voiceDatas);

    void onError();
  }

  public int getVoiceSex(int id) {
    VoiceData voiceDataById = dbHelper.getVoiceDataById(id);
    // Returns 0 when the id has no row, the same value getDefaultDir maps to the female default.
    return voiceDataById != null ? voiceDataById.getEntity().getSex() : 0;
  }
}
