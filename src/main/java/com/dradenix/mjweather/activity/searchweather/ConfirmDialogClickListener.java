/*
 * Clears the keyword fragment's search records when any button of the confirmation dialog is
 * pressed.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener{

	final SearchWeatherKeywordFragment fragment;
	
	ConfirmDialogClickListener(SearchWeatherKeywordFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearRecords();
	}
}
