/*
 * Holds an sns id and a response code, both public and also set through two plain setters.
 */
package com.dradenix.mjweather.data.skin;

public class SkinOldPhoneInfo {

	public String snsId;
	public String respCode;

	public void setSnsId(String userId) {
		this.snsId = userId;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}



}
