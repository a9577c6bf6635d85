/*
 * Requests an ad from a third-party HTTP bid endpoint and fills the given ThirdAdData with the
 * creative it returns. requestAd builds a query from device details (connection type, carrier,
 * IMEI, model, OS version, screen density) plus a size chosen by ad position, sends it with
 * BaseAsynClient.requestSync, and copies the parsed MadHouseData into adData when the reply's
 * returncode is 200. deliverResult then calls onRequestSucceed, or onRequestErr(NODATA) when the
 * result is null. getConnectionType and getCarrierType reduce system network and SIM information
 * to small integer codes.
 */
package com.dradenix.mjweather.ad.network.third;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.MadHouseData;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Date;

import org.json.JSONObject;

/**
 * AdHouse横幅广告获取
 */
public class AsyncLoadMadHouseAdTask extends AsyncTask<Void, Void, ThirdAdData> {
    /**
     * Filled in place by requestAd and returned, so the callback receives the same instance that
     * was passed to the constructor.
     */
    private ThirdAdData adData;
    private ThirdAdRequestCallback callback;
    /**
     * Taken from Gl.Ct() when the task is created; used for system services and the IMEI.
     */
    private Context context = Gl.Ct();
    private MojiAdPosition position;
    /**
     * 构造方法
     */
    public AsyncLoadMadHouseAdTask(ThirdAdData data,ThirdAdRequestCallback callback) {
        // callback must be non-null, because deliverResult calls it without a check.
        this.callback = callback;
        this.adData = data;
    }


    @Override
    protected ThirdAdData doInBackground(Void... params) {
        return requestAd(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected void onPostExecute(ThirdAdData adRequestData) {
        deliverResult(adRequestData);
    }

    /**
     * The result is null only when the constructor was given null data, because requestAd
     * otherwise returns adData even after a network or parse failure. Such failures reach
     * onRequestSucceed with adData's fields untouched.
     */
    protected void deliverResult(ThirdAdData adRequestData)
    {
        super.onPostExecute(adRequestData);
        if (adRequestData != null) {
            callback.onRequestSucceed(adRequestData);
        } else {
            callback.onRequestErr(ERROR_CODE.NODATA);
        }
    }

    protected ThirdAdData requestAd(Void... params)
    {
        if(adData == null)
        {
            return null;
        }
        // bid joins the ad space id, the current epoch milliseconds and a fixed suffix: id "abc"
        // at time 1000 gives "abc10000001".
        long time = new Date().getTime();
        String bid = adData.adrequeest_id + time + "0001";
        String adrequeest_id = adData.adrequeest_id;
        String pkgname = "com.dradenix.mjweather";
        int conn = getConnectionType();
        int carrier = getCarrierType();
        String os = Build.VERSION.RELEASE;
        String imei = Util.getImei(context);
        String device = Build.MODEL;
        float density = UiUtil.getScreenDensity();
        // Apart from the size added below, only bid, the ad space id, conn, carrier, imei, device,
        // osv and density vary between calls; the other values are fixed literals.
        String params_1 = "bid=" + bid + "&adspaceid=" + adrequeest_id
                + "&adtype=" + 2
                + "&pkgname=" + pkgname
                + "&appname=" + "weatherapp"
                + "&conn=" + conn
                + "&carrier=" + carrier
                + "&imei=" + imei
                + "&device=" + device
                + "&os=" + 0
                + "&osv=" + os
                + "&pid=" + 150
                + "&pcat=" + 17
                + "&density=" + density
                + "&apitype=" + 4;
        // adData was already checked at the top of the method, so this always takes
        // adData.position.
        position = adData!=null?adData.position:null;
        // Sizes by position: below city selection 212x120, time scene top 750x645, feed stream
        // card entry 110x110, and any other position, including null, 640x200.
        if(position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            params_1 = params_1 + "&width=" + 212 + "&height=" + 120;
        }else if(position == MojiAdPosition.POS_TIME_SCENE_TOP){
            params_1 = params_1 + "&width=" + 750 + "&height=" + 645;
        }else if(position == MojiAdPosition.POS_FEED_STREAM_CARD_ENTRY){
            params_1 = params_1 + "&width=" + 110 + "&height=" + 110;
        }else{
            params_1 = params_1 + "&width=" + 640 + "&height=" + 200;
        }

        String url_1 = "http://cs.madserving.com/client/bidrequest?";
        try {
            JSONObject jsonObject = null;
            HttpUtil.RequestResult result = BaseAsynClient.requestSync(url_1, params_1);
            if(result !=null)
            {
                // The reply is a JSON object keyed by the ad space id; the fields are copied only
                // when that entry exists and has returncode 200.
                jsonObject = new JSONObject(result.content);
                if(jsonObject != null)
                {
                    if(jsonObject.has(adrequeest_id))
                    {
                        JSONObject ad_data = (JSONObject) jsonObject.get(adrequeest_id);
                        if(ad_data!=null)
                        {
                            if(ad_data.has("returncode") && ad_data.getInt("returncode") == 200)
                            {
                                // Both imageUrl and icon_url take the creative's image URL, and
                                // isrecord is cleared for the newly filled ad.
                                MadHouseData data = (MadHouseData) JsonUtils.fromJson(ad_data.toString(),MadHouseData.class);
                                adData.imageUrl = data.imageUrl;
                                adData.title = data.title;
                                adData.description = data.description;
                                adData.adhouse_data = data;
                                adData.image_height = data.imageHeight;
                                adData.image_width = data.imageWidth;
                                adData.icon_url = data.imageUrl;
                                adData.isrecord = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as null content, malformed JSON or an entry that is not an
            // object, is printed and leaves adData as it was before the request.
            e.printStackTrace();
        }

        return adData;
    }

    /*
     * 获取无线运营商编号
     */
    public int getCarrierType() {
        int carrier_type = 0;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String YYSID = telManager.getSubscriberId();
            MojiLog.debug("tag", "getProvider.IMSI:" + YYSID);
            if (YYSID == null) {
                int simState = telManager.getSimState();
                if (TelephonyManager.SIM_STATE_READY == simState) {
                    String operator = telManager.getSimOperator();
                    Log.v("tag", "getProvider.operator:" + operator);
                    if (operator != null) {
                        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                            carrier_type = 1;
                        } else if (operator.equals("46001")) {
                            carrier_type = 2;
                        } else if (operator.equals("46003")) {
                            carrier_type = 3;
                        } else {
                            carrier_type = 0;
                        }
                    }
                }
            } else if (YYSID.startsWith("46000") || YYSID.startsWith("46002") || YYSID.startsWith("46007")) {
                carrier_type = 1;
            } else if (YYSID.startsWith("46001")) {
                carrier_type = 2;
            } else if (YYSID.startsWith("46003")) {
                carrier_type = 3;
            } else {
                carrier_type = 0;
            }
        } catch (Exception e) {
            carrier_type = 0;
            e.printStackTrace();
        }
        return carrier_type;
    }

    /*
     * 返回网络连接类型
     * 
     * UNKNOWN:0 WIFI:1 2G:2 3G:3 4G:4
     */
    public int getConnectionType() {
        int type = 0;
        int connType = getRawNetworkType();
        switch (connType) {
            case -101: // WIFI
                type = 1;
                break;

            case 1: // 2G
                type = 2;
                break;

            case 2: // 3G
                type = 3;
                break;
            
            case 3: // 4G
                type = 4;
                break;
            default:
                break;
        }
        return type;
    }

    /*
     * 将系统网络类型归类：-101 WIFI，-1 无网络，1 2G，2 3G，3 4G，0 未知
     */
    private static int mapNetworkType(int nativeNetworkType) {
        int networkType;

        switch (nativeNetworkType) {
            case -101:
                networkType = -101;
                break;

            case -1:
                networkType = -1;
                break;

            case 1: // android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case 2: // android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case 4: // android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case 7: // android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
            case 11: // android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = 1;
                break;

            case 3: // android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
            case 5: // android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
            case 6: // android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
            case 8: // android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
            case 9: // android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
            case 10: // android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
            case 12: // android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
            case 14: // android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
            case 15: // android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = 2;
                break;
            
            case 13: // android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                networkType = 3;
                break;

            default:
                networkType = 0;
                break;
        }
        return networkType;
    }

    /**
     * Before mapping, the value is -1 when there is no active network that is both available and
     * connected, -101 for Wi-Fi, the TelephonyManager network type for mobile, and 0 for any other
     * transport or any exception. For example, mobile on HSPA (10) maps to 2, which
     * getConnectionType sends as 3.
     */
    private int getRawNetworkType() {
        int ntype = -1;

        try {
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMan.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    ntype = -101;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    final TelephonyManager telephony_manager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    ntype = telephony_manager.getNetworkType();
                } else {
                    ntype = 0;
                }
            }
        } catch (Exception e) {
            ntype = 0;
            e.printStackTrace();
        }
        return mapNetworkType(ntype);
    }
}
