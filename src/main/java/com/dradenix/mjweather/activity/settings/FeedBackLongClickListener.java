/*
 * Long-press handler for the feedback row at a fixed position. When that row's send_status is 1 (a
 * failed send), it asks the activity for a delete confirmation.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

/**
 * feedback长按设置监听
 *
 */
class FeedBackLongClickListener implements View.OnLongClickListener {
	
	final SuggestActivity.FeedMsgViewAdapter adapter;

	final int position;
	FeedBackLongClickListener(SuggestActivity.FeedMsgViewAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.suggestActivity.feedDataList.get(position).send_status == 1) {
			// 失败应该弹出确认框，是否删除
			adapter.suggestActivity.showDeleteDialog(adapter.suggestActivity.feedDataList.get(position));
			return true;
		}
		// Returning false leaves the long press unconsumed for rows in any other state.
		return false;
	}
}
