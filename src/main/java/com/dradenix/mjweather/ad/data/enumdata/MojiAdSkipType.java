/*
 * Whether an ad tap opens inside or outside the app; getId gives 0 or 1.
 */
package com.dradenix.mjweather.ad.data.enumdata;

/**
 * 广告跳转类型
 */
public enum MojiAdSkipType {
	// 广告跳转类型
	SKIPIN(0), // 跳转到应用内
	SKIPOUT(1); // 跳转到应用外

	private int mId;

	private MojiAdSkipType(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

}
