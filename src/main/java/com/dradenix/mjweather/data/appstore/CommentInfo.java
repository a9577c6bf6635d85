/*
 * Holds one user comment built by parseJson from a JSON object. All nine values stay strings,
 * including stars and time, so any numeric use needs parsing by the caller. Every read is an opt
 * getter, so a missing key gives an empty string and never an exception.
 */
package com.dradenix.mjweather.data.appstore;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentInfo {

	/**
	 * Filled from key commentid, while the field and its setter keep the spelling commont.
	 */
	private String commontId;

	private String content;
	/**
	 * Filled from key faceurl, not from a key named icon.
	 */
	private String icon;
	private String nickName;
	private String snsID;
	private String stars;
	private String time;
	private String token;
	private String userId;

	public static CommentInfo parseJson(JSONObject jsonObj)
			throws JSONException {
		// Null input yields null, so callers building lists must check each result.
		if (jsonObj == null) {
			return null;
		}
		CommentInfo info = new CommentInfo();
		info.setCommontId(jsonObj.optString("commentid"));
		info.setNickName(jsonObj.optString("nickname"));
		info.setSnsID(jsonObj.optString("snsid"));
		// Kept as text, so a JSON number such as 4.5 arrives as the string "4.5".
		info.setStars(jsonObj.optString("stars"));
		info.setTime(jsonObj.optString("time"));
		info.setContent(jsonObj.optString("content"));
		info.setToken(jsonObj.optString("token"));
		info.setIcon(jsonObj.optString("faceurl"));
		info.setUserId(jsonObj.optString("userid"));

		return info;
	}

	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSnsID() {
		return snsID;
	}

	public String getStars() {
		return stars;
	}

	public String getTime() {
		return time;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setCommontId(String commontId) {
		this.commontId = commontId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSnsID(String snsID) {
		this.snsID = snsID;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
