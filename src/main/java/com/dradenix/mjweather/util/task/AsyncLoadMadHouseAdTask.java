/*
 * Fetches one MadHouse ad in the background and turns it into AdData on the UI thread.
 * doInBackground builds a bid query from the slot's AdItem and device details, sends it
 * synchronously, and keeps the answer only when its returncode is 200. onPostExecute then fills
 * the AdData and either publishes it at once or leaves publishing to MadHouseImageListener after
 * the image loads. The tap point given at construction is carried along in the AdData.
 */
package com.dradenix.mjweather.util.task;

import android.app.Activity;
import android.os.Build;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.ad.MadHouseData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.data.draw.FloatPoint;

import org.json.JSONObject;

/**
 * Loads the MadHouse ad of the legacy ad list for one ad slot (its AdItem gives the ad space id)
 * and publishes it with AdEventUtil.setAdData, after its image when it has one.
 */
public class AsyncLoadMadHouseAdTask extends MojiAsyncTask<Void, Void, MadHouseData> {

    private static final String TAG = "AsyncLoadMadHouseAdTask";
    private static final String BID_URL = "http://cs.madserving.com/client/bidrequest?";

    final Activity activity;
    final AD_TYPE adType;
    final FloatPoint touchPnt;

    public AsyncLoadMadHouseAdTask(Activity activity, AD_TYPE adType, FloatPoint touchPnt) {
        this.activity = activity;
        this.adType = adType;
        this.touchPnt = touchPnt;
    }

    @Override
    protected MadHouseData doInBackground(Void... params) {
        // Without an AdItem or with an empty partner id there is nothing to bid for, so the result
        // is null and onPostExecute does nothing.
        AdItem adItem = AdEventUtil.getAdItem(adType);
        if (adItem == null || Util.isEmpty(adItem.ad_partner_id)) {
            return null;
        }
        String spaceId = adItem.ad_partner_id;
        // The bid id joins the space id, the current time in milliseconds and "0001": for example,
        // space id "A1" at time 42 gives "A1420001". The requested size is fixed at 640 by 200.
        String query = "bid=" + spaceId + System.currentTimeMillis() + "0001"
                + "&adspaceid=" + spaceId
                + "&adtype=" + 2
                + "&pkgname=" + Gl.Ct().getPackageName()
                + "&appname=" + "weatherapp"
                + "&conn=" + NewAdUtil.getNetworkSubtype(Gl.Ct())
                + "&carrier=" + NewAdUtil.getOperatorCode(Gl.Ct())
                + "&imei=" + Util.getImei(Gl.Ct())
                + "&device=" + Build.MODEL
                + "&os=" + 0
                + "&osv=" + Build.VERSION.RELEASE
                + "&density=" + UiUtil.getScreenDensity()
                + "&apitype=" + 4
                + "&width=" + 640 + "&height=" + 200;
        try {
            // The blocking request is made here because doInBackground runs off the UI thread.
            HttpUtil.RequestResult result = BaseAsynClient.requestSync(BID_URL, query);
            if (result == null || Util.isEmpty(result.content)) {
                return null;
            }
            JSONObject json = new JSONObject(result.content);
            // The answer is an object keyed by the space id; a missing key or any returncode other
            // than 200 gives null.
            JSONObject ad = json.optJSONObject(spaceId);
            if (ad != null && ad.optInt("returncode") == 200) {
                return JsonUtils.fromJson(ad.toString(), MadHouseData.class);
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "requestAd", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(MadHouseData data) {
        super.onPostExecute(data);
        // A failed or empty bid publishes nothing for the slot.
        if (data == null) {
            return;
        }
        AdData adData = new AdData();
        adData.mPartner = AD_PARTNER.MADHOUSE;
        adData.madHouseData = data;
        adData.mTitle = data.displaytitle;
        adData.mContent = data.displaytext;
        adData.mImgWidth = data.adwidth;
        adData.mImgHeight = data.adheight;
        adData.floatPointDown = touchPnt;
        // With an image URL, publishing waits for the image load in MadHouseImageListener; without
        // one, the text-only ad is published straight away.
        if (Util.isNotEmpty(data.imgurl)) {
            ImageLoaderUtil.loadImage(data.imgurl, new MadHouseImageListener(this, adData, data));
        } else {
            AdEventUtil.setAdData(adType, adData);
        }
    }
}
