/*
 * Handles the JSON reply to an ad-list request: the body is parsed into an AdList, its items
 * update the ad event table and are stored through Gl. The last ad update time is recorded whether
 * or not any items came back.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.ad.AdList;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class AdListResponseHandler extends MojiJsonHttpResponseHandler {
	final MainActivity activity;
	AdListResponseHandler(MainActivity a,Context context){
		super(context);
		activity = a;
	}
		
		@Override
		protected void jsonSuccess(JSONObject response) throws Exception {
			MojiLog.debug(MainActivity.TAG, "getAdList" + response.toString());
			AdList ads = (AdList) JsonUtils.fromJson(response.toString(), AdList.class);
			// A failed parse or a reply without ad_list stores null instead of items.
			if (ads != null && ads.ad_list != null) {
				AdEventUtil.updateAdItemTable(ads.ad_list);
				Gl.saveAdItems(ads.ad_list);
			} else {
				Gl.saveAdItems(null);
			}
			// This runs after both branches, so an empty reply still counts as an update.
			Gl.saveLastAdUpdateTime(System.currentTimeMillis());
		}

		@Override
		protected void jsonfailure() {
			super.jsonfailure();
		}
	}
