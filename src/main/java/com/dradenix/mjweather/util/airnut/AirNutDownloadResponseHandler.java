/*
 * Handles the reply to AirNutIntentUtil.requestAirNutInfo. The JSON body is parsed into a MojiApp
 * and stored on the shared AirNutIntentUtil. Depending on that result, a download starts, a
 * download prompt appears, or a toast reports the problem.
 */
package com.dradenix.mjweather.util.airnut;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.airnut.MojiApp;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.TaskBarDownloader;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class AirNutDownloadResponseHandler extends JsonHttpResponseHandler {
  final AirNutIntentUtil intentUtil;

  AirNutDownloadResponseHandler(AirNutIntentUtil util) {
    super();
    intentUtil = util;
  }

  @Override
  public void onSuccess(int i, Header headers[], JSONObject response) {
    super.onSuccess(i, headers, response);
    MojiLog.debug("airnutdownloadurl", response.toString());
    // appInfo is written here and read later by AirNutDownloadClickListener, so the prompt's
    // download uses this reply.
    intentUtil.appInfo = JsonUtils.fromJson(response.toString(), MojiApp.class);
    // A reply that does not parse gives a network toast. Code 0 on Wi-Fi downloads at once, and
    // code 0 without Wi-Fi asks first. Any other code shows the server's desc text.
    if (intentUtil.appInfo == null) {
      ToastUtil.showToastRes(intentUtil.context, R.string.network_exception, 0);
    } else if (intentUtil.appInfo.code == 0 &&
          Util.isWifiConnected())
      TaskBarDownloader.downloadFromUrl(intentUtil.context,
          intentUtil.appInfo.linkurl, intentUtil.airNutPackage, intentUtil.appInfo.version);
    else if (intentUtil.appInfo.code == 0)
      intentUtil.showWifiDownloadDialog();
    else
      ToastUtil.showToast(intentUtil.context, intentUtil.appInfo.desc, Toast.LENGTH_SHORT);
  }

  @Override
  public void onFailure(int i, Header headers[], Throwable throwable, JSONObject response) {
    super.onFailure(i, headers, throwable, response);
    ToastUtil.showToastRes(intentUtil.context, R.string.network_exception, 0);
  }
}
