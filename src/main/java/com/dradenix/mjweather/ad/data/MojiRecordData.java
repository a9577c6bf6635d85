/*
 * Serializable base for ad records, holding an ad's ID, its position, and the parameters and
 * statistics URLs for show, click and close reporting; its strings start empty, not null.
 */
package com.dradenix.mjweather.ad.data;

import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;

import java.io.Serializable;

public class MojiRecordData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 广告唯一ID */
	public long id;
	/** 广告展示参数 */
	public String ad_show_params = "";
	/** 广告点击参数 */
	public String ad_click_params = "";
	/** 点击统计地址 */
	public String click_statics_url = "";
	/** 展示统计地址 */
	public String show_statics_url = "";
	/** 关闭统计地址 */
	public String close_statics_url = "";
	/** 广告位置 */
	public MojiAdPosition position;
}
