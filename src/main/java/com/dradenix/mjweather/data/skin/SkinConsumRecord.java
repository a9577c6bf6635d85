/*
 * Holds one skin record: id, name, int price, an oddNum string, and full and short time strings.
 */
package com.dradenix.mjweather.data.skin;

public class SkinConsumRecord {
	public String skinId;
	public String skinName;
	public int skinPrice;
	public String oddNum;
	public String createTime;
	public String shortTime;
}
