/*
 * Represents one app listing. parseJson fills it from a JSON object using only opt getters, and
 * refreshState overlays install and download status from AppUtil. The Parcelable methods let an
 * instance travel between Android components. writeToParcel and CREATOR must handle the same
 * fields in the same order, because a Parcel is read back by position. softstate is parcelled too,
 * so a copy keeps the last refreshed status.
 */
package com.dradenix.mjweather.data.appstore;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.mjweather.util.appstore.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 应用 */
public class AppInfo implements Parcelable {

	String name;
	String order;
	String icon;
	String linkurl;
	String desc;
	/**
	 * NaN when the JSON lacks stars, because optDouble falls back to NaN.
	 */
	float stars;
	String download;
	String token;
	String version;
	String appid;
	/**
	 * 0 after parseJson, set by refreshState or setSoftstate, and carried across parcels.
	 */
	int softstate;
	String pkgName;
	String isFree;
	String charge;
	int versioncode;
	String size;
	private String commentcount;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	/** 解析 json对象 */
	public static AppInfo parseJson(JSONObject jsonObj) throws JSONException {
		// Null input yields null, and every later read uses an opt getter, so despite the throws
		// clause a missing key gives an empty string or 0 rather than an exception.
		if (jsonObj == null)
			return null;

		AppInfo app = new AppInfo();
		app.setAppid(jsonObj.optString("appid"));
		app.setDesc(jsonObj.optString("desc"));
		app.setIcon(jsonObj.optString("icon"));
		app.setDownload(jsonObj.optString("download"));
		app.setLinkurl(jsonObj.optString("linkurl"));
		app.setName(jsonObj.optString("name"));
		app.setOrder(jsonObj.optString("order"));
		app.setPkgName(jsonObj.optString("pkgname"));
		app.setStars((float) jsonObj.optDouble("stars"));
		app.setToken(jsonObj.optString("token"));
		app.setVersion(jsonObj.optString("version"));
		app.setIsFree(jsonObj.optString("isfree"));
		app.setCharge(jsonObj.optString("charge"));
		app.setCommentcount(jsonObj.optString("commentcount"));
		app.setVersioncode(jsonObj.optInt("versioncode"));
		app.setSize(jsonObj.optString("size"));
		return app;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppid() {
		return appid;
	}

	public String getDesc() {
		return desc;
	}

	public String getDownload() {
		return download;
	}

	public String getIcon() {
		return icon;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public String getName() {
		return name;
	}

	public String getPkgName() {
		return pkgName;
	}

	public int getSoftstate() {
		return softstate;
	}

	public String getToken() {
		return token;
	}

	public int refreshState(Context c) {
		// Recomputed each call from pkgName and versioncode, replacing any earlier value.
		softstate = AppUtil.checkInstallStatusCached(c, pkgName, versioncode);

		// Looked up by pkgName and appid, and only the value 5 alters the result below.
		int isDownloading = AppUtil.getDownloadStatus(pkgName, appid);
		// state 5 (downloading) only replaces state 2
		if (isDownloading == 5) {
			// Worked cases: install state 2 with download 5 yields 5, state 3 with download 5
			// stays 3, and state 2 with download 0 stays 2.
			switch (softstate) {
			case 2:
				softstate = isDownloading;
				break;
			}

		}
		return softstate;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setSoftstate(int softstate) {
		this.softstate = softstate;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Writes sixteen values in a fixed order, so any field added here must be read at the same
		// position in createFromParcel.
		dest.writeString(name);
		dest.writeString(order);
		dest.writeString(icon);
		dest.writeString(linkurl);
		dest.writeString(desc);
		// Typed writes must match the reads: stars is a float, and softstate and versioncode are
		// ints, so a type change on one side misaligns every later value.
		dest.writeFloat(stars);
		dest.writeString(download);
		dest.writeString(token);
		dest.writeString(version);
		dest.writeString(appid);
		dest.writeInt(softstate);
		dest.writeString(pkgName);
		dest.writeString(isFree);
		dest.writeString(charge);
		dest.writeInt(versioncode);
		dest.writeString(size);

	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {

		@Override
		public AppInfo createFromParcel(Parcel source) {
			// Assigns fields directly, bypassing the setters, in exactly the order writeToParcel
			// wrote them.
			AppInfo info = new AppInfo();
			info.name = source.readString();
			info.order = source.readString();
			info.icon = source.readString();
			info.linkurl = source.readString();
			info.desc = source.readString();
			info.stars = source.readFloat();
			info.download = source.readString();
			info.token = source.readString();
			info.version = source.readString();
			info.appid = source.readString();
			info.softstate = source.readInt();
			info.pkgName = source.readString();
			info.isFree = source.readString();
			info.charge = source.readString();
			info.versioncode = source.readInt();
			info.size = source.readString();

			return info;
		}

		@Override
		public AppInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size, which Parcel uses when reading
			// arrays of this type.
			return new AppInfo[size];
		}
	};

}
