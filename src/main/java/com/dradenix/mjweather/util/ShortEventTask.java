/*
 * Fetches the short-time event notice for one city in doInBackground. In onPostExecute it passes
 * the result, which may be null, to the listener. When that event is non-null and
 * ShortForecastUtil.isEventActive accepts it, it also starts downloading the event's image.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.weather.ShortEvent;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

final class ShortEventTask extends MojiAsyncTask<Void, Void, ShortEvent> {
        final ShortForecastUtil.ShortTimeEventListener listener;
        /**
         * 0 and -99 make fetchShortEvent return null without sending a request.
         */
        final int cityId;

        ShortEventTask(ShortForecastUtil.ShortTimeEventListener listener, int cityId) {
            this.listener = listener;
            this.cityId = cityId;
        }

        @Override
        protected ShortEvent doInBackground(Void... params) {
            return fetchShortEvent(params);
        }

        @Override
        protected void onPostExecute(ShortEvent shortEvent) {
            notifyEvent(shortEvent);
        }

        protected void notifyEvent(ShortEvent result) {
            super.onPostExecute(result);
            // The listener is called even when the result is null, so it must handle a missing
            // event.
            if (listener != null) {
                listener.onEventGet(result);
            }
            if (result != null && ShortForecastUtil.isEventActive(result)) {
                ShortForecastUtil.downloadEventImg(result.img);
            }
        }

        protected ShortEvent fetchShortEvent(Void... params) {
            if (cityId == 0 || cityId == -99) {
                return null;
            }
            ShortEvent result = null;
            try {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("cityID", cityId);
                // The request body is a JSON object with one "cityID" field, e.g. {"cityID":101}.
                HttpUtil.RequestResult requestResult = MojiAsynClient.getNotice(jsonParam);
                // 失败
                if (requestResult.responseCode != 200) {
                    MojiLog.warn(ShortForecastUtil.TAG, "getShortTimeEvent failed, responseCode:" + requestResult.responseCode);
                } else {
                    // 成功
                    String object = Util.decodeBody(requestResult.body);
                    JSONObject jsonObject = new JSONObject(object);
                    JSONObject rc = jsonObject.optJSONObject("rc");
                    // A missing "rc", or an rc whose "c" is 0 (optInt also gives 0 when "c" is
                    // absent), counts as success, e.g. {"rc":{"c":0},"notice":{...}} yields a
                    // ShortEvent.
                    if (rc == null || rc.optInt("c") == 0) {
                        JSONObject notice = jsonObject.optJSONObject("notice");
                        // Success without a "notice" object leaves the result null.
                        if (notice != null) {
                            result = JsonUtils.fromJson(notice.toString(), ShortEvent.class);
                        }
                    } else {
                        MojiLog.warn(ShortForecastUtil.TAG, "getShortTimeEvent failed :" + rc.optString("p"));
                    }
                }
            } catch (Exception e) {
                // Any exception while building, sending or parsing is logged, and null is
                // returned.
                MojiLog.errorObjectThrowable(ShortForecastUtil.TAG, e);
            }
            return result;
        }
    }
