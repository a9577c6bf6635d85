/*
 * Holds an order's exorderno and rcp strings and six int fields, which are 0 until set.
 */
package com.dradenix.mjweather.data.skin;

public class SkinOrderInfo {
	public String exorderno;
	public int payMoney;
	public int reqCode;
	public int banlance;
	public String rcp;
	public int isBindMobile;
	public int state;
	public int isPay;
}
