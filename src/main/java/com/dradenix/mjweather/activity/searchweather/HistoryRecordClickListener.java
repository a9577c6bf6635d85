/*
 * Handles a tap on one search-history row by looking up the Tag at the bound position, logging its
 * title and passing its keyword to the outer adapter's keywordListener with view type 2.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.util.Log;
import android.view.View;

import com.dradenix.mjweather.view.tagview.Tag;

class HistoryRecordClickListener implements View.OnClickListener{
	
	final TagListAdapter.KeywordAdapter adapter;
	final int position;
	
	HistoryRecordClickListener(TagListAdapter.KeywordAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The position is fixed when the listener is created, which is why the row binder builds a
		// new listener on every bind.
		Tag tag = (Tag)adapter.getItem(position);
		Log.i("TempRecord", "点击的历史记录为 ： " + tag.getTitle());
		adapter.tagListAdapter.keywordListener.onKeywordSelected(2, tag.getKeyword());
	}
}
