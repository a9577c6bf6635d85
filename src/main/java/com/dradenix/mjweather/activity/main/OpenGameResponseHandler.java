/*
 * Parses a successful JSON reply into an OpenGame kept on MainActivity, then hands it to the
 * activity's clearOpenGameIfChanged, saveOpenGameInfo and updateGameBadge in that order.
 * UserInfoResponseHandler later reads the same activity.openGame field for its last Me-tab check.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.data.liveview.OpenGame;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class OpenGameResponseHandler extends MojiJsonHttpResponseHandler {

	final MainActivity activity;

	OpenGameResponseHandler(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		activity.openGame = JsonUtils.fromJson(response.toString(), OpenGame.class);
		activity.clearOpenGameIfChanged(activity.openGame);
		activity.saveOpenGameInfo(activity.openGame);
		activity.updateGameBadge(activity.openGame);
	}
}
