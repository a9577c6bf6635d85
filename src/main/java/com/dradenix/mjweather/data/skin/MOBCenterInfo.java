/*
 * Holds a response code string and an integer balance, which is 0 when not set.
 */
package com.dradenix.mjweather.data.skin;

public class MOBCenterInfo {

	public String repCode;
	/*
	 * 余额
	 */
	public int balance;

}
