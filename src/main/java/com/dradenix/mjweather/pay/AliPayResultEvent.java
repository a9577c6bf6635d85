/*
 * Carries the Alipay result status string that AliPayHandler posts on EventBus for every result.
 */
package com.dradenix.mjweather.pay;

public class AliPayResultEvent {
	
	private String resultStatus;
	
	public AliPayResultEvent(String resultStatus){
		this.resultStatus = resultStatus;
	}
	
	public String getResultStatus(){
		return resultStatus;
	}
}
