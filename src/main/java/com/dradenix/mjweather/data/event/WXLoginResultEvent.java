/*
 * Wraps a result code string; the no-argument constructor leaves it null for getResultCode.
 */
package com.dradenix.mjweather.data.event;

public class WXLoginResultEvent {

	public WXLoginResultEvent() {
	}

	private String mResultCode;

	public WXLoginResultEvent(String errCode) {
		mResultCode = errCode;
	}
	public String getResultCode() {
		return mResultCode;
	}
}
