/*
 * Turns share JSON sent by the page into a WebShareData and posts it on the EventBus as a
 * ShareDataGotEvent, then returns a status JSON string to the page.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.dradenix.mjweather.data.WebShareData;
import com.dradenix.mjweather.data.event.ShareDataGotEvent;
import com.dradenix.mjweather.util.JsonUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MojiShare {

	/**
	 * 获取分享数据
	 *
	 * @param msg 分享数据
	 * @return String 网页返回数据
	 */
	public static String postShareData(String msg) {

		JSONObject mainJSON = new JSONObject();
		try {
			// The reply starts as {"code":0,"msg":"failed"} and switches to success only when
			// parsing gives a non-null object. An exception leaves the failure reply in place.
			mainJSON.put("code", 0);
			mainJSON.put("msg", "failed");
			WebShareData shareData = (WebShareData) JsonUtils.fromJson(msg,
					WebShareData.class);
			if (shareData != null) {
				EventBus.getDefault().post(new ShareDataGotEvent(shareData));
				mainJSON.put("code", 1);
				mainJSON.put("msg", "success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainJSON.toString();
	}
}
