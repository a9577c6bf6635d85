/*
 * Network condition allowed for ad downloads, Wi-Fi only or any network, each with an id and a
 * value.
 */
package com.dradenix.mjweather.ad.data.enumdata;

import java.io.Serializable;

/**
 * 下载控制类型
 */
public enum MojiAdNetTypeDownload implements Serializable {
	// 下载控制类型
	ONLY_WIFI(0, 1), // 仅 WiFi 下载
	ALL_NETTYPE(1, 2); // 所有网络下载

	private int mId;
	private int mValue;

	private MojiAdNetTypeDownload(int id, int value) {
		mId = id;
		mValue = value;
	}
}
