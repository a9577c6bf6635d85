/*
 * Holds one app's detail record. parseJson fills it from a JSON object, and refreshState later
 * overlays the install and download status that AppUtil reports. Scalar keys are read with opt
 * getters and fall back to defaults, but the img array is required. Only the first three images
 * get their own url, width and height fields, while imgSize keeps the full count. softstate stays
 * 0 after parsing until refreshState or setSoftstate runs.
 */
package com.dradenix.mjweather.data.appstore;

import android.content.Context;

import com.dradenix.mjweather.util.appstore.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailInfo {

	private String appId;
	private String charge;

	private String commentCount;
	private String description;
	private String download;
	private String icon;
	private String img1Height;
	private String img1Width;
	private String img2Height;

	private String img2Width;
	private String img3Height;
	private String img3Width;
	/**
	 * Length of the JSON img array, which can exceed the three stored image slots.
	 */
	private int imgSize;
	private String imgUrl1;
	private String imgUrl2;
	private String imgUrl3;
	private int isDownloding;
	private String isFree;
	private String linkurl;
	private String name;
	private String pkgName;

	private String size;

	/**
	 * Install status from AppUtil, possibly replaced by download status 5; it is 0 until
	 * refreshState or setSoftstate runs.
	 */
	private int softstate;
	/**
	 * Read from key stars via optDouble, so an absent key leaves NaN here.
	 */
	private float star;
	private String version;
	/**
	 * Passed with pkgName to AppUtil.checkInstallStatusCached, and 0 when the JSON lacks it.
	 */
	private int versioncode;

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public int getImgSize() {
		return imgSize;
	}

	public void setImgSize(int imgSize) {
		this.imgSize = imgSize;
	}

	public static AppDetailInfo parseJson(JSONObject jsonObj)
			throws JSONException {
		// Null input yields null rather than an empty record.
		if (jsonObj == null) {
			return null;

		}
		AppDetailInfo info = new AppDetailInfo();
		info.setAppId(jsonObj.optString("appid"));
		info.setCharge(jsonObj.optString("charge"));
		info.setDescription(jsonObj.optString("description"));
		info.setIcon(jsonObj.optString("icon"));
		info.setIsFree(jsonObj.optString("isfree"));
		info.setLinkurl(jsonObj.optString("linkurl"));
		info.setName(jsonObj.optString("name"));
		info.setSize(jsonObj.optString("size"));
		info.setVersion(jsonObj.optString("version"));
		// optDouble returns NaN for a missing or non-numeric value, and the float cast keeps NaN.
		info.setStar((float) jsonObj.optDouble("stars"));
		info.setDownload(jsonObj.optString("download"));
		info.setPkgName(jsonObj.optString("pkgname"));
		info.setVersioncode(jsonObj.optInt("versioncode"));
		info.setCommentCount(jsonObj.optString("commentcount"));

		// Unlike the opt reads above, getJSONArray throws JSONException when img is missing or not
		// an array, so the whole parse fails and no record is returned.
		JSONArray array = jsonObj.getJSONArray("img");
		// Counts every image, even past three: five entries give imgSize 5 with only slots 1 to 3
		// filled, and an empty array gives 0 and leaves all image fields null.
		info.setImgSize(array.length());
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws if any element is not an object, which aborts the parse even at
			// indexes past 2 whose contents are otherwise ignored.
			JSONObject imgobj = array.getJSONObject(i);
			if (i == 0) {
				info.setImgUrl1(imgobj.optString("url"));
				info.setImg1Height(imgobj.optString("height"));
				info.setImg1Width(imgobj.optString("width"));
			} else if (i == 1) {
				info.setImgUrl2(imgobj.optString("url"));
				info.setImg2Height(imgobj.optString("height"));
				info.setImg2Width(imgobj.optString("width"));
			} else if (i == 2) {
				info.setImgUrl3(imgobj.optString("url"));
				info.setImg3Height(imgobj.optString("height"));
				info.setImg3Width(imgobj.optString("width"));
			}
		}
		return info;
	}

	public String getAppId() {
		return appId;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getDescription() {
		return description;
	}

	public String getDownload() {
		return download;
	}

	public String getIcon() {
		return icon;
	}

	public String getImg1Height() {
		return img1Height;
	}

	public String getImg1Width() {
		return img1Width;
	}

	public String getImg2Height() {
		return img2Height;
	}

	public String getImg2Width() {
		return img2Width;
	}

	public String getImg3Height() {
		return img3Height;
	}

	public String getImg3Width() {
		return img3Width;
	}

	public String getImgUrl1() {
		return imgUrl1;
	}

	public String getImgUrl2() {
		return imgUrl2;
	}

	public String getImgUrl3() {
		return imgUrl3;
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

	public String getSize() {
		return size;
	}

	public int getSoftstate() {
		return softstate;
	}

	public float getStar() {
		return star;
	}

	public String getVersion() {
		return version;
	}

	public int refreshState(Context c) {
		// Recomputed on every call from pkgName and versioncode, which discards any value set
		// earlier through setSoftstate.
		softstate = AppUtil.checkInstallStatusCached(c, pkgName, versioncode);
		// Looked up by package name and appId, and only the value 5 changes the outcome below.
		int isDownloading = AppUtil.getDownloadStatus(pkgName, appId);
		// state 5 (downloading) only replaces state 2
		if (isDownloading == 5) {
			// Worked cases: install state 2 with download 5 gives 5, install state 3 with download
			// 5 stays 3, and install state 2 with any other download value stays 2.
			switch (softstate) {
			case 2:
				softstate = isDownloading;
				break;
			}

		}
		// The result is both stored and returned, so getSoftstate matches it until the next
		// refresh or setter call.
		return softstate;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImg1Height(String img1Height) {
		this.img1Height = img1Height;
	}

	public void setImg1Width(String img1Width) {
		this.img1Width = img1Width;
	}

	public void setImg2Height(String img2Height) {
		this.img2Height = img2Height;
	}

	public void setImg2Width(String img2Width) {
		this.img2Width = img2Width;
	}

	public void setImg3Height(String img3Height) {
		this.img3Height = img3Height;
	}

	public void setImg3Width(String img3Width) {
		this.img3Width = img3Width;
	}

	public void setImgUrl1(String imgUrl1) {
		this.imgUrl1 = imgUrl1;
	}

	public void setImgUrl2(String imgUrl2) {
		this.imgUrl2 = imgUrl2;
	}

	public void setImgUrl3(String imgUrl3) {
		this.imgUrl3 = imgUrl3;
	}

	public void setIsDownloding(int isDownloding) {
		this.isDownloding = isDownloding;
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

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSoftstate(int softstate) {
		this.softstate = softstate;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
