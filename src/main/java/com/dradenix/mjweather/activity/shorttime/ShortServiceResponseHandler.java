/*
 * Forwards a successful services response to the activity's static handler instead of parsing it
 * here. Only a body whose rc.c is 0 is passed on, as message 18 carrying the whole JSON text. Any
 * other body, and any HTTP failure, only produces a log line.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.content.Context;
import android.os.Message;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 获取服务信息请求的回调，成功时把结果交给页面的 Handler
 */
class ShortServiceResponseHandler extends MojiJsonHttpResponseHandler {
  final ShortTimeForecastActivity activity;

  ShortServiceResponseHandler(ShortTimeForecastActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void jsonSuccess(JSONObject object) throws Exception {
    MojiLog.debug(ShortTimeForecastActivity.TAG, "get services response: " + object.toString());
    JSONObject rc = object.optJSONObject("rc");
    if (rc != null && rc.optInt("c") == 0) {
      Message statusMsg = ShortTimeForecastActivity.mHandler.obtainMessage(18);
      // The response is sent as text, not as the JSONObject, so the receiver has to parse it
      // again.
      statusMsg.obj = object.toString();
      ShortTimeForecastActivity.mHandler.sendMessage(statusMsg);
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    // No message is sent on failure, so the page keeps whatever service state it already had.
    super.onFailure(statusCode, headers, responseString, throwable);
    MojiLog.info(ShortTimeForecastActivity.TAG, "get services onFailure statusCode:" + statusCode + "  headers:" + Arrays.toString(headers) + " responseString:" + responseString + " " + "throwable:" + throwable.getMessage());
  }
}
