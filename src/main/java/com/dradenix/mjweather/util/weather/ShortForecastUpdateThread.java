/*
 * Fetches the short-term forecast for one city on a background thread and stores it through Gl. It
 * sends the city id plus the saved latitude and longitude, then checks the HTTP status and the
 * response's rc code. It parses the body into ShortForecast, and on success saves it, posts a
 * ShortForecastEvent on the default EventBus and queries short events for the city. Every failure
 * path, including any exception, saves null, so the stored list is cleared.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.ShortForecastEvent;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ShortForecastUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.net.HttpURLConnection;

class ShortForecastUpdateThread extends Thread {
    @Override
    public void run() {
        super.run();
        try {
            JSONObject p = new JSONObject();
            p.put("city", cityId);
            Gl.getOpenGameParams();
            // Coordinates default to 0 when either saved value is empty or fails to parse.
            // Latitude is parsed first, so a bad longitude can leave lat set while lng stays 0.
            double lng = 0;
            double lat = 0;
            if(Util.isNotEmpty(Gl.longitude)
                    && Util.isNotEmpty(Gl.latitude)){
                try {
                    lat = Double.parseDouble(Gl.latitude);
                    lng = Double.parseDouble(Gl.longitude);
                } catch (Exception e) {
                    MojiLog.errorWithException("WeatherUpdater", "processShortUpdate get lat lng failed ", e);
                }
            }
            p.put("lon", lng);
            p.put("lat", lat);
            HttpUtil.RequestResult result = MojiAsynClient
                    .getShortForecast(p);
            if (result.responseCode != HttpURLConnection.HTTP_OK) {
                MojiLog.warn("WeatherUpdater","processShortUpdate failed, responseCode:" + result.responseCode);
                Gl.saveShortTimeList(null);
                return;
            }
            // The body is read fully into a string because it is parsed twice: once as a raw
            // JSONObject to check rc, and once by JsonUtils into ShortForecast.
            String json = Util.readAsString(result.content);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject rcObj = jsonObject.optJSONObject("rc");
            // A missing rc object counts as success. Only a present object with a nonzero c is
            // rejected, and its p text is logged.
            if (rcObj != null && rcObj.optInt("c") != 0) {
                MojiLog.warn("WeatherUpdater","processShortUpdate failed :" + rcObj.optString("p"));
                Gl.saveShortTimeList(null);
                return;
            }
            ShortForecast data = JsonUtils
                    .fromJson(json, ShortForecast.class);
            // A parsed object without radarData is treated like a failure and clears the stored
            // list.
            if (data != null && data.radarData != null) {
                Gl.saveShortTimeList(data);
                ShortForecastEvent fe = new ShortForecastEvent(14);
                EventBus.getDefault().post(fe);
                ShortForecastUtil.queryShortEvent(cityId,null);
            }else{
               Gl.saveShortTimeList(null);
            }
        } catch (Exception e) {
            Gl.saveShortTimeList(null);
            MojiLog.errorWithException("WeatherUpdater", "processShortUpdate failed", e);
        }
    }
    WeatherUpdater updater = null;
    int cityId;
    ShortForecastUpdateThread(WeatherUpdater wu, int id){
        updater = wu;
        this.cityId = id;
    }
}
