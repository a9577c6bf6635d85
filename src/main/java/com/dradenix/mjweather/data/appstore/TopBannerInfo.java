/*
 * Holds one top-banner entry read from a JSON object; parseJson copies each field from a
 * lower-case key such as "adname" or "categoryid", and the public fields can be read directly
 * afterwards.
 */
package com.dradenix.mjweather.data.appstore;

import org.json.JSONException;
import org.json.JSONObject;

public class TopBannerInfo {
	public String adName;
	public String imgUrl;
	public String linkUrl;
	public String order;
	public String type;
	public String id;
	public int categoryId;
	public int height;
	public int width;

	public TopBannerInfo() {
	}

	/**
	 * Returns null only for a null argument; otherwise every field is set, with optString giving
	 * "" and optInt giving 0 when a key is missing or has the wrong type.
	 */
	public static TopBannerInfo parseJson(JSONObject jsonItem) throws JSONException {
		TopBannerInfo topData = null;
		if (jsonItem == null) {
			return topData;
		} else {
			topData = new TopBannerInfo();
			topData.adName = jsonItem.optString("adname");
			topData.imgUrl = jsonItem.optString("imgurl");
			topData.linkUrl = jsonItem.optString("linkurl");
			topData.order = jsonItem.optString("order");
			topData.type = jsonItem.optString("type");
			topData.id = jsonItem.optString("id");
			topData.categoryId = jsonItem.optInt("categoryid");
			topData.height = jsonItem.optInt("height");
			topData.width = jsonItem.optInt("width");
		}
		return topData;
	}

}
