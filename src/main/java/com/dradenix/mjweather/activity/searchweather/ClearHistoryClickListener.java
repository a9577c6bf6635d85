/*
 * Sends a history-clear request to the adapter's keywordListener: view type 2 with a null keyword.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener{

	final TagListAdapter adapter;
	
	ClearHistoryClickListener(TagListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.keywordListener.onKeywordSelected(2, null);
	}
}
