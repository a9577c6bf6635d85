/*
 * Serves as a dialog button listener that does nothing, so pressing its button has no effect
 * beyond the dialog's own handling.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener{

	final SearchWeatherKeywordFragment fragment;
	
	EmptyDialogClickListener(SearchWeatherKeywordFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
