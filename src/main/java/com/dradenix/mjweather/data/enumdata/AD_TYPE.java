/*
 * Lists ad placements, each with an integer id and per-partner default ad and app id strings.
 * getTypeById turns a stored id back into a constant, and the two getDefaultPartner methods pick
 * one of that constant's strings according to an AD_PARTNER value.
 */
package com.dradenix.mjweather.data.enumdata;

/**
 * AD_DAILY_DETAIL_BOTTOM表示当前天气底部广告，传到后台为2
 * AD_LIVEVIEW_TOP表示实况页上的新闻广告，传到后台为3
 */
public enum AD_TYPE {

	/**
	 * Every string here is empty, so partner lookups on the unknown type give "" and not null.
	 */
	AD_UNKNOW(-1, "", "", "", "", "", ""), //
	AD_MAIN_BOTTOM(1, "1010204407238903", "2341425", "BAIDU_APP_ID_1", "65465"), //
	AD_DAILY_DETAIL_BOTTOM(2, "9070107417241094", "2341455", "BAIDU_APP_ID_2", "65498"), //
	AD_LIVEVIEW_TOP(3, "6080805407632924", "2341454", "BAIDU_APP_ID_3", "65467"), //
	AD_CITY_MANAGEMENT_BOTTOM(4, "3090002457448077", "2341460", "BAIDU_APP_ID_4", "65961"), //
	AD_INDEX_BOTTOM(5, "6000008315954010", "L000016a", "BAIDU_APP_ID_5", "0"), //
	AD_ADD_CITY_BOTTOM(6, "0", "0", "0", "65502"), //
	AD_CURRENT_DETAIL_CENTER(7, "9050701427345088", "2341459", "BAIDU_APP_ID_6", "65510"), //
	AD_SINGLE_PICTURE_BOTTOM(8, "8040301477933916", "2341431", "BAIDU_APP_ID_7", "65504"), //
	AD_H5_COMMENT_TOP(9, "9090506325447969", "L000016a", "BAIDU_APP_ID_5", "65508"), //
	AD_AQI_HINT_BOTTOM(10, "3050202467247056", "2341457", "BAIDU_APP_ID_8", "65506"), //
	AD_MAIN_MIDDLE(11, "5000206497430905", "2341458", "BAIDU_APP_ID_9", "0"), //
	AD_MY_MENU(12, "5030906457245684", "2341450","BAIDU_APP_ID_10","0"), //
	AD_FEED_COMMENT(13,"6080903553765222","2341461","BAIDU_APP_ID_11","66164"),
	AD_PUSH_ARTICLE(14,"6060803670421390","2061219","BAIDU_APP_ID_12","66164"),
	AD_OPERATION_ARTICLE(15,"2060502630657309","2061219","BAIDU_APP_ID_12","66164"),
	
	// 猜你喜欢广告类型，30到39主要做区分使用，即便猜你喜欢中的商家相同，其成本统计也需要区分开来
	AD_FEED_CARD_1(30,"3070600565917753","D0002137","BAIDU_APP_ID_13","66167"),
	/**
	 * This card and the ones after it differ from AD_FEED_CARD_1 only in id and second argument;
	 * the other partner strings are the same.
	 */
	AD_FEED_CARD_2(31,"9000504505913754","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_3(32,"4030906555710755","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_4(33,"6040800595910786","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_5(34,"8020807525417797","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_6(35,"6030009595914738","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_7(36,"8060907585916799","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_8(37,"9090502555010800","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_9(38,"2030006595413851","D0002137","BAIDU_APP_ID_13","66167"),
	AD_FEED_CARD_10(39,"3070405595912842","D0002137","BAIDU_APP_ID_13","66167");

	private int mId;
	private String mDefaultTencentAdId;
	private String mDefaultBaiduAdId;
	private String mDefaultAliAdId;
	private String mDefaultBaiduAppId;
	private String mDefaultTencentAppId;
	private String mDefaultAliAppId;

	/**
	 * Tencent's app id is the third argument but the second stored field, so the argument order
	 * does not match the field order.
	 */
	AD_TYPE(int id, String tencentAdId, String tencentAppId, String baiduAdId, String baiduAppId, String aliAdId, String aliAppId) {
		mId = id;
		mDefaultTencentAdId = tencentAdId;
		mDefaultBaiduAdId = baiduAdId;
		mDefaultAliAdId = aliAdId;
		mDefaultTencentAppId = tencentAppId;
		mDefaultBaiduAppId = baiduAppId;
		mDefaultAliAppId = aliAppId;
	}

	/**
	 * Second argument becomes the Tencent ad id, third the Baidu ad id, fourth the Baidu app id
	 * and fifth the Ali ad id. mDefaultTencentAppId and mDefaultAliAppId stay null for constants
	 * built here.
	 */
	AD_TYPE(int id, String tencentAdId, String baiduAdId, String baiduAppId, String aliAdId) {
		mId = id;
		mDefaultTencentAdId = tencentAdId;
		mDefaultBaiduAdId = baiduAdId;
		mDefaultAliAdId = aliAdId;
		mDefaultBaiduAppId = baiduAppId;
	}

	public int getId() {
		return mId;
	}

	/**
	 * Ids are unique across the constants, so at most one matches; an id such as 16 that matches
	 * none returns AD_UNKNOW.
	 */
	public static AD_TYPE getTypeById(int typeId) {
		for (AD_TYPE type : AD_TYPE.values())
			if (type.getId() == typeId)
				return type;
		return AD_TYPE.AD_UNKNOW;
	}

	/**
	 * A null partner gives ""; NO and MADHOUSE reach the default branch and also give "".
	 */
	public String getDefaultPartnerAdId(AD_PARTNER partner) {
		if (partner == null)
			return "";

		String ret;
		switch (partner) {
		case TENCENT:
			ret = mDefaultTencentAdId;
			break;

		case BAIDU:
			ret = mDefaultBaiduAdId;
			break;

		case ALI:
			ret = mDefaultAliAdId;
			break;

		default:
			ret = "";
			break;
		}

		return ret;
	}
	
	/**
	 * For constants built with the five-argument constructor, TENCENT and ALI return null here,
	 * not "".
	 */
	public String getDefaultPartnerAppId(AD_PARTNER partner) {
		if (partner == null)
			return "";

		String ret;
		switch (partner) {
		case TENCENT:
			ret = mDefaultTencentAppId;
			break;

		case BAIDU:
			ret = mDefaultBaiduAppId;
			break;

		case ALI:
			ret = mDefaultAliAppId;
			break;

		default:
			ret = "";
			break;
		}

		return ret;
	}

	/**
	 * Rejects both null and AD_UNKNOW.
	 */
	public static boolean isValid(AD_TYPE type) {
		return type != null && type != AD_UNKNOW;
	}
}
