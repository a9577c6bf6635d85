/*
 * On a successful JSON response, resets one message badge count to 0 through BadgeUtil. The
 * response body is ignored, the stored fragment is not read, and failures are left to the base
 * handler.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class BadgeResponseHandler extends MojiJsonHttpResponseHandler {
	final WeatherFragment fragment;

	BadgeResponseHandler( WeatherFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void jsonSuccess(JSONObject result) throws Exception {
		BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_TAOBAO, 0);
	}
}
