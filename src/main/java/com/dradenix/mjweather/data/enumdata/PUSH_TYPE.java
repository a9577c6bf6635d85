package com.dradenix.mjweather.data.enumdata;

import com.dradenix.mjweather.util.Util;

/**
 * 推送类型
 * 
 * 
 */

public enum PUSH_TYPE {

	/**
	 * Tags must stay unique, since lookup returns the first constant whose tag matches.
	 */
	ALERT("alert"), // 预警
	WEATHER_CHANGE("change"), // 开始下雨/开始下雪/涨温/降温
	AIRNUT_ALERT("an_al"), // 花粉警报
	AIRNUT_BATTERY("an_bt"), // 花粉计"电量低"
	AIRNUT_OFFLINE("an_ol"), // 花粉计"已离线"
	FESTIVAL("holiday"), // 节日
	CAR_LIMIT("carlimit"), // 限行
	MO_MESSAGE("xiaomo"), // 小摩消息
	LIVEVIEW_COMMENT("c_pic"), // 有人跟你发表实况照
	FORUM_COMMENT("c_topic"), // 论坛评论
	PICTURE_SINGLE("pic"), // 运营（单图跳转）
	AQI_COMMENT("c_aqi"), // 有人跟你空气质量说说
	AIRNUT_COMMENT("c_airnut"), // 有人跟你关注的空气质量说说
	AIRNUT_APPLY("apply_airnut"), // 花粉计预订
	AIRNUT_FOLLOW("follow_airnut"), // 花粉计关注
	NEW_VERSION("up_optional"), // 升级提示
	NEW_VERSION_FORCE("up_force"), // 强制升级
	CITY_SUBSCRIBE("subscribe"), // 城市订阅
	VOICE_ALARM("VOICE_ALARM"), // 闹钟提示
	GOODS_DELIVERY("GOODS_DELIVERY"), // 商品已发货
	HOT_AREA("HOT_AREA"), // 气象报警
	AQI("aqi"), // 国家级空气质量不健康推送
	SKIN("skin_activity"), // 皮肤推送
	SPLASH("SPLASH"), // 开机
	AD_SPLASH("ad_splash"), // 开屏
	FEED_COMMENT("c_feed"), // 观点评论、回复
	UNUSUAL_WEATHER("unusual_weayher"), // 异常天气
	EVERDAY_WEATHER("everday_weayher"),  // 早晚报
	SHORT_FORECAST("snatch_notice"),   // 短临预报
	AVATAR_SHOP("life_dressing"); //  妆容 商城广告

	private final String mTag;

	PUSH_TYPE(String tag) {
		mTag = tag;
	}

	public String getTag() {
		return mTag;
	}

	/**
	 * Returns null, not a fallback, for null, empty or unknown tags. Matching is exact and
	 * case-sensitive.
	 */
	public static PUSH_TYPE getPushTypeByTag(String tag) {
		PUSH_TYPE pushType = null;
		if (!Util.isEmpty(tag)) {
			for (PUSH_TYPE type : PUSH_TYPE.values()) {
				if (type.getTag().equals(tag))
					return type;
			}
		}
		return pushType;
	}

	/**
	 * 皮肤类型
	 * （1作者、2多皮肤联合 、3单PNG图片、4WAP页）
	 */
	public static enum SKIN_TYPE {
		/**
		 * The declaration order matches the documented codes 1 to 4, each one above its ordinal,
		 * so reordering shifts that mapping.
		 */
		SKIN_AUTHOR, // 作者
		SKIN_MULTI, // 多皮肤联合
		SKIN_SINGLE, // 单PNG图片
		SKIN_WAP // WAP页
	}
}
