package com.dradenix.mjweather.data.ad;

import java.util.List;

/**
 * 广告列表
 * 
 * 
 */
public class AdList {
	/** 广告列表 */
	public List<AdItem> ad_list;
}
