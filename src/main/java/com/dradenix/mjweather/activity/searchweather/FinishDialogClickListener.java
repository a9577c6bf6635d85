/*
 * Finishes the activity held by the web view client when any dialog button is pressed, closing the
 * result screen.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener{

	final SearchBaiduResultActivity.BaiduWebViewClient owner;
	
	FinishDialogClickListener(SearchBaiduResultActivity.BaiduWebViewClient owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
