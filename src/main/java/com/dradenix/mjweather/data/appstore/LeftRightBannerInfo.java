/*
 * Fills public fields straight from a JSON object in parseJson, without setters. Ints default to 0
 * and strings to empty when keys are absent, and null input yields null.
 */
package com.dradenix.mjweather.data.appstore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左右轮播图
 * 
 */
public class LeftRightBannerInfo {

	public int height;
	public String imgUrl;
	public int isClassify;
	public String name;
	public String order;
	public int requestId;
	public int width;

	/**
	 * 解析左右移动图json对象
	 */
	public static LeftRightBannerInfo parseJson(JSONObject jsonObj) throws JSONException {
		if (jsonObj == null) {
			return null;
		}
		LeftRightBannerInfo info = new LeftRightBannerInfo();
		info.order = jsonObj.optString("order");
		info.imgUrl = jsonObj.optString("imgurl");          
		info.height = jsonObj.optInt("height");
		info.width = jsonObj.optInt("width");
		// requestId comes from key category and isClassify from key type, so these field names
		// differ from their JSON keys.
		info.requestId = jsonObj.optInt("category");
		info.isClassify = jsonObj.optInt("type");
		info.name = jsonObj.optString("name");
		return info;
	}

}
