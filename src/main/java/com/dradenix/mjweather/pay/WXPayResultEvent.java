/*
 * Carries a WeChat result code; the no-argument constructor leaves it zero.
 */
package com.dradenix.mjweather.pay;

public class WXPayResultEvent {

	private int errCode;
	
	public WXPayResultEvent(){
		
	}

	public WXPayResultEvent(int result){
		this.errCode = result;
	}

	public int getErrCode(){
		return errCode;
	}
}
