package com.dradenix.mjweather.x5webview.jsbridge;

import android.os.Build;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.DESUtil;
import com.dradenix.mjweather.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers of the JsMojiBase handlers: {"code":1,"data":{...}}, or code 0 and a message when the
 * value cannot be read. With crypt set (the page's secret permission) values are DES-encrypted.
 */
public class MojiBase {

	/** The signed-in user's id ("" when nobody is signed in). */
	public static String toBooleanJson(boolean crypt) {
		JSONObject data = new JSONObject();
		try {
			String snsId = Gl.isSnsLogin() ? Gl.getSnsID() : "";
			data.put("user_id", crypt && Util.isNotEmpty(snsId) ? DESUtil.encrypt(snsId) : snsId);
			return result(1, data, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(0, data, "无法获得您想要的信息");
		}
	}

	/** The device's MAC address. */
	public static String toMacJson(Boolean crypt) {
		JSONObject data = new JSONObject();
		try {
			String mac = Util.getMacAddress();
			if (mac == null) {
				mac = "";
			}
			data.put("mac", crypt && mac.length() > 0 ? DESUtil.encrypt(mac) : mac);
			return result(1, data, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(0, data, "无法获得您想要的信息");
		}
	}

	/** App and device information. */
	public static String toJsonString(Boolean crypt) {
		JSONObject data = new JSONObject();
		try {
			String identifier = String.valueOf(Util.getDeviceIdentifier(Gl.Ct()));
			data.put("app_version", Gl.getVersion());
			data.put("os_version", Build.VERSION.RELEASE);
			data.put("device", Build.MODEL);
			data.put("platform", "Android");
			data.put("identifier", crypt ? DESUtil.encrypt(identifier) : identifier);
			return result(1, data, null);
		} catch (Exception e) {
			e.printStackTrace();
			return result(0, data, "无法获得您想要的信息");
		}
	}

	private static String result(int code, JSONObject data, String msg) {
		JSONObject mainJson = new JSONObject();
		try {
			mainJson.put("code", code);
			mainJson.put("data", data);
			if (msg != null) {
				mainJson.put("msg", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainJson.toString();
	}
}
