/*
 * Maps each ad partner to an integer id; a lookup by id that matches no constant gives NO.
 */
package com.dradenix.mjweather.data.enumdata;

/**
 * 广告商种类
 */

public enum AD_PARTNER {

	NO(-1), // 无
	TENCENT(1), // 腾讯
	BAIDU(2), // 百度
	ALI(3), // 阿里
	MADHOUSE(4);

	private int mId;

	AD_PARTNER(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	/**
	 * Scans the constants in order; both -1 and an id with no match, such as 5, return NO.
	 */
	public static AD_PARTNER getPartnerById(int partnerId) {
		for (AD_PARTNER partner : AD_PARTNER.values())
			if (partner.getId() == partnerId)
				return partner;

		return AD_PARTNER.NO;
	}
}
