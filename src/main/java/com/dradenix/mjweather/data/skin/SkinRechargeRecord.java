/*
 * Holds one recharge entry filled by parseRechargeList; money is rechargevalue integer-divided by
 * 100.
 */
package com.dradenix.mjweather.data.skin;

public class SkinRechargeRecord {
	public String time;
	public String type;
	public int money;
	public String oddNum;
	public String shortTime;
	
	public void setTime(String time) {
		this.time = time;
	}

	public void setmType(String mType) {
		this.type = mType;
	}

}
