package com.dradenix.mjweather.util.task;

import android.app.Activity;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

/**
 * Reports a MadHouse ad of the legacy ad list to its tracking URLs (a GET each):
 * type 3 when the ad was shown (imgtracking), type 4 when it was clicked (thclkurl).
 */
public class AsyncLoadAdReportTask extends MojiAsyncTask<Void, Void, Void> {

    public static final int TYPE_SHOW = 3;
    public static final int TYPE_CLICK = 4;

    private final Activity activity;
    private final int type;
    private final AdData adData;
    private final AD_TYPE adType;
    /** Runs on the UI thread once the report was sent; may be null. */
    private final Runnable onReported;

    public AsyncLoadAdReportTask(Activity activity, int type, AdData adData, AD_TYPE adType, Runnable onReported) {
        this.activity = activity;
        this.type = type;
        this.adData = adData;
        this.adType = adType;
        this.onReported = onReported;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (adData == null || adData.madHouseData == null || adData.madHouseData.returncode != 200) {
            return null;
        }
        List<String> urls = type == TYPE_CLICK ? adData.madHouseData.thclkurl : adData.madHouseData.imgtracking;
        if (urls == null) {
            return null;
        }
        for (String url : urls) {
            try {
                BaseAsynClient.requestSync("", url);
            } catch (Exception e) {
                MojiLog.errorWithException("AsyncLoadAdReportTask", adType + " report " + url, e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (onReported != null && activity != null && !activity.isFinishing()) {
            onReported.run();
        }
    }
}
