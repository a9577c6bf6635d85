/*
 * Builds one tab entry from a JSON object in parseJson. categoryid, order and tabid come through
 * optInt and name through optString, so absent keys give 0 or an empty string instead of throwing.
 */
package com.dradenix.mjweather.data.appstore;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTabInfo {

	private int categoryid;
	private String name;
	private int order;
	private int tabid;

	public static AppTabInfo parseJson(JSONObject jsonObj)
			throws JSONException {
		// Null input yields null, not an empty tab.
		if (jsonObj == null) {
			return null;
		}
		AppTabInfo info = new AppTabInfo();
		// optInt coerces a numeric string, so "3" becomes 3, and anything unparsable becomes 0.
		info.setCategoryid(jsonObj.optInt("categoryid"));
		info.setName(jsonObj.optString("name"));
		info.setOrder(jsonObj.optInt("order"));
		info.setTabid(jsonObj.optInt("tabid"));

		return info;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public String getName() {
		return name;
	}

	public int getTabid() {
		return tabid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTabid(int tabid) {
		this.tabid = tabid;
	}
}
