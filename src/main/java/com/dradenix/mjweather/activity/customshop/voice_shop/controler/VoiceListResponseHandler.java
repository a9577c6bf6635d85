/*
 * Turns the voice list response into VoiceData objects for a RequestListener. Each entity from the
 * JSON gets a VoiceStat from VoiceDataManager.createStat, using the local ids captured when the
 * request was made. A missing or empty list, and either kind of HTTP failure, leads to onError
 * rather than onSuccess.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.controler;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceEntityData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceStat;
import com.dradenix.mjweather.util.JsonUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class VoiceListResponseHandler extends JsonHttpResponseHandler {
  final VoiceDataManager dataManager;
  /**
   * This is a raw Set of the database's voice ids, and contains is called on it with the boxed
   * entity id.
   */
  final Set localIds;
  final VoiceDataManager.RequestListener requestListener;

  VoiceListResponseHandler(VoiceDataManager dataManager, Set localIds,
                           VoiceDataManager.RequestListener requestListener) {
    this.dataManager = dataManager;
    this.localIds = localIds;
    this.requestListener = requestListener;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    Log.d("jdoe", "onSuccess: " + response.toString());
    VoiceEntityData voiceEntityData = JsonUtils.fromJson(response.toString(), VoiceEntityData.class);
    if (voiceEntityData.getVoiceList() != null && voiceEntityData.getVoiceList().size() > 0) {
      List<VoiceData> voiceDatas = new ArrayList<>(voiceEntityData.getVoiceList().size());
      for (VoiceEntityData.VoiceEntity entity : voiceEntityData.getVoiceList()) {
        VoiceData voiceData = new VoiceData();
        VoiceStat stat = dataManager.createStat(entity.getId(), localIds);
        voiceData.setStat(stat);
        voiceData.setEntity(entity);
        // An entity with status 2 whose id is absent from the local ids is inserted straight
        // through the manager's dbHelper, so it has a local row.
        if (stat.getStatus() == 2) {
          if (!localIds.contains(entity.getId())) {
            dataManager.dbHelper.addItemToDb(voiceData);
          }
        }
        voiceDatas.add(voiceData);
      }
      // The list keeps the order of the server response.
      requestListener.onSuccess(voiceDatas);
    } else {
      requestListener.onError();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
    // The two onFailure overloads cover failures with a JSON body and with a plain string body,
    // and both report onError.
    super.onFailure(statusCode, headers, e, response);
    requestListener.onError();
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
    super.onFailure(statusCode, headers, responseString, e);
    requestListener.onError();
  }
}
