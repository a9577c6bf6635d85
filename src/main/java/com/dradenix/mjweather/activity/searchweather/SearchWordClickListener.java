package com.dradenix.mjweather.activity.searchweather;

import android.content.DialogInterface;

class SearchWordClickListener implements DialogInterface.OnClickListener{
	
	final SearchBaiduResultActivity.BaiduWebViewClient owner;
	final String text;
	
	SearchWordClickListener(SearchBaiduResultActivity.BaiduWebViewClient owner, String text){
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Loads the text given at construction through the owner, ignoring which button was
		// pressed.
		owner.loadUrl(text);
	}
}
