package com.dradenix.mjweather.data.ad;

import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;

/**
 * 广告对象
 * 
 * 
 */
public class AdItem {
	/** 广告顺序标识符 */
	public int ad_index;
	/** 广告平台 */
	public int ad_partner;
	/** 广告平台id */
	public String ad_partner_id;
	/** 广告类型ID */
	public int ad_partner_type;
	/** 应用appid */
	public String ad_app_id;
	// 广告插入信息流的子位置
	public int ad_feedstream_postion;

	/**
	 * 判断广告是否有效
	 * 
	 * @param item
	 *            广告项
	 * @return 广告有效返回true, 否则返回false
	 */
	public static boolean isValid(AdItem item) {
		// Only the ad index and the partner are checked. The ids, type and feed position may hold
		// any value.
		if (null != item
				&& item.ad_index != AD_TYPE.AD_UNKNOW.getId()
				&& item.ad_partner != AD_PARTNER.NO.getId()) {
			return true;
		}

		return false;
	}
}
