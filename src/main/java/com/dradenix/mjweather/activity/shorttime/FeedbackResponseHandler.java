/*
 * Turns the outcome of the feedback request into the activity's feedbackResult code, and each
 * handler here then calls cancelFeedbackWait. A response whose rc.c is 0 gives 2 and stores the
 * current time through setShortForecastLastFeedbackTime. A JSON failure gives 0, and an HTTP or
 * network failure gives 4.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.UserLog;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 反馈结果的回调方法
 */
class FeedbackResponseHandler extends MojiJsonHttpResponseHandler {
  final WeatherFeedbackActivity activity;

  FeedbackResponseHandler(WeatherFeedbackActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void jsonSuccess(JSONObject object) throws Exception {
    MojiLog.info("WeatherFeedbackActivity", "feedback response: " + object.toString());
    JSONObject rc = object.optJSONObject("rc");
    // A missing rc or a nonzero c leaves feedbackResult unchanged, but the wait is still cancelled
    // below.
    if (rc != null) {
      int code = rc.optInt("c");
      if (code == 0) {
        activity.feedbackResult = 2;
        Gl.setShortForecastLastFeedbackTime(System.currentTimeMillis());
      }
    }
    activity.cancelFeedbackWait();
  }

  @Override
  protected void jsonfailure() {
    super.jsonfailure();
    activity.feedbackResult = 0;
    activity.cancelFeedbackWait();
    super.jsonfailure();
  }

  @Override
  public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
    UserLog.info("WeatherFeedbackActivity", "Failure StatusCode:" + statusCode + "  headers:" + Arrays.toString(header) + "  responseString:" + responseString + "  throwable" + throwable.toString());
    // Code 4 is shared with networkFail, so the activity cannot tell an HTTP error from a lost
    // connection by this value.
    activity.feedbackResult = 4;
    activity.cancelFeedbackWait();
    super.onFailure(statusCode, header, responseString, throwable);
  }

  @Override
  public void networkFail() {
    super.networkFail();
    UserLog.info("WeatherFeedbackActivity", "networkFail");
    activity.feedbackResult = 4;
    activity.cancelFeedbackWait();
    super.networkFail();
  }
}
