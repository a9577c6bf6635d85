package com.dradenix.mjweather.ad.data.enumdata;

/**
 * 广告位置状态
 */
public enum MojiAdPositionStat {
	// 广告位置状态
	AD_UNAVAILABLE(0, 1), // 广告位不可用
	/**
	 * Ids 0 to 3 pair with values 1 to 4.
	 */
	AD_SELF_PRIORITY(1, 2), // 自营广告优先
	AD_THIRD_SDK_PRIORITY(2, 3), // 三方 SDK 广告优先
	AD_THIRD_API_PRIORITY(3, 4); // 三方 API 广告优先

	private int mId;
	private int mValue;

	private MojiAdPositionStat(int id, int value) {
		mId = id;
		mValue = value;
	}
}
