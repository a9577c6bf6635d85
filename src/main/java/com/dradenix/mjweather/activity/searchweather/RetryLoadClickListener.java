package com.dradenix.mjweather.activity.searchweather;

import android.content.DialogInterface;

class RetryLoadClickListener implements DialogInterface.OnClickListener{
	
	final SearchBaiduResultActivity.BaiduWebViewClient owner;
	final String url;
	
	RetryLoadClickListener(SearchBaiduResultActivity.BaiduWebViewClient owner, String url){
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Loads the URL given at construction through the owner, ignoring which button was
		// pressed.
		owner.loadUrl(url);
	}
}
