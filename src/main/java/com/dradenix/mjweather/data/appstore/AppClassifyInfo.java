/*
 * Builds one category entry from a JSON object in parseJson. It reads five keys with opt getters,
 * so an absent key never throws: strings come back empty and category comes back 0. The getters
 * and setters then just expose those values.
 */
package com.dradenix.mjweather.data.appstore;

import org.json.JSONException;
import org.json.JSONObject;

public class AppClassifyInfo {

	private int category;
	private String gameNum;
	private String icon;
	private String name;
	private String order;

	public static AppClassifyInfo parseJson(JSONObject jsonObj)
			throws JSONException {
		// Null input yields null rather than an empty entry, so callers must check the result.
		if (jsonObj == null) {
			return null;
		}
		AppClassifyInfo info = new AppClassifyInfo();
		// optInt also coerces a numeric string, so "7" becomes 7, while anything unparsable gives
		// 0.
		info.setCategory(jsonObj.optInt("category"));
		info.setGameNum(jsonObj.optString("gamenum"));
		info.setIcon(jsonObj.optString("icon"));
		info.setName(jsonObj.optString("name"));
		info.setOrder(jsonObj.optString("order"));

		return info;
	}

	public int getCategory() {
		return category;
	}

	public String getGameNum() {
		return gameNum;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setGameNum(String gameNum) {
		this.gameNum = gameNum;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
