/*
 * Sends one GET to the update server's CheckPush action, carrying the standard update parameters
 * plus the action code given as the first parameter, and returns the HTTP status.
 */
package com.dradenix.mjweather.util.task;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * Tells the update server what became of the new-version notice: "1" shown, "2" update chosen,
 * "3" put off.
 */
public class AsyncCheckPushTask extends MojiAsyncTask<String, Void, Integer> {

    @Override
    protected Integer doInBackground(String... params) {
        // With no parameter, the Action value is sent empty.
        String action = params == null || params.length == 0 ? "" : params[0];
        try {
            return HttpUtil.request("update.weather1.example",
                    "/weather/CheckPush.action?" + UrlUtil.getUpdateParams() + "&Action=" + action).statusCode;
        } catch (Exception e) {
            MojiLog.warnThrowable("AsyncCheckPushTask", e);
            return -1;
        }
    }
}
