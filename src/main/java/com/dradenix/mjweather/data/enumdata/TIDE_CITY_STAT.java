package com.dradenix.mjweather.data.enumdata;

/**
 * 存储所有城市进行潮汐地点统计的类枚举
 * class save the city type tide info
 * 
 */
public enum TIDE_CITY_STAT {
	DALIAN(1, "大连", 64), // 大连
	TIANJIN(2, "天津", 379), //天津
	QINGDAO(3, "青岛", 318), //青岛
	NANTONG(4, "南通", 292), //南通
	SHANGHAI(5, "上海", 340), //上海
	ZHOUSHAN(6, "舟山", 1480), //舟山
	NINGBO(7, "宁波", 1434), //宁波
	FUZHOU(8, "福州", 109), // 福州
	XIAMEN(9, "厦门", 412), //厦门
	SHENZHEN(10, "深圳", 352), //深圳
	GUANGZHOU(11, "广州", 126), //广州
	ZHUHAI(12, "珠海", 1218), //珠海
	ZHANJIANG(13, "湛江", 485), //湛江
	BEIHAI(14, "北海", 32), //北海
	QINGHUANGDAO(15, "秦皇岛", 502), //秦皇岛
	YANTAI(16, "烟台", 1604), //烟台
	LIANYUNGANG(17, "连云港", 1364), //连云港
	QUANZHOU(18, "泉州", 327); // 泉州

	private final int mIndex;
	private final long mCityId;
	private final String mTagDescription;

	/**
	 * The arguments run index, description, city id. Note that the city id comes last.
	 */
	private TIDE_CITY_STAT(int index, String tagDescription, long cityId) {
		mIndex = index;
		mCityId = cityId;
		mTagDescription = tagDescription;
	}

	/**
	 * Returns the statistics index, 1 to 18, for a listed city id, or -1 when the city has no tide
	 * entry. For example, 340 gives 5.
	 */
	public static int getIndexByCityId(long cityId) {
		for (TIDE_CITY_STAT city : TIDE_CITY_STAT.values()) {
			if (city.mCityId == cityId)
				return city.mIndex;
		}

		return -1;
	}
}
