/*
 * Answers a page's JavaScript dialog as confirmed when any button of the native dialog is pressed,
 * by calling confirm on the held JsResult.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener{

	final SearchBaiduResultActivity.BaiduChromeClient owner;
	final JsResult result;
	
	JsConfirmClickListener(SearchBaiduResultActivity.BaiduChromeClient owner, JsResult result){
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 result.confirm();
	}
}
