/*
 * Six string fields tied to a skin licence, with no logic; all are null until set.
 */
package com.dradenix.mjweather.data.skin;

public class SkinLicence {
	/**
	 * 查询skin的授权
	 */

	public String skinid;

	public String snsid;

	public String time;

	public String mac;

	public String payType;

	public String imei;
}
