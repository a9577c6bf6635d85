/*
 * Removes a failed feedback message after the user confirms.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.liveview.FeedBackData;

/**
 * 删除反馈
 */
class RemoveFeedBackClickListener implements DialogInterface.OnClickListener {

	final SuggestActivity activity;
	final FeedBackData feedBack;

	RemoveFeedBackClickListener(SuggestActivity suggestActivity, FeedBackData feedBack) {
		this.activity = suggestActivity;
		this.feedBack = feedBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.feedDataList.remove(feedBack);
		// The message also has to leave sendFailedList, because the send and reply handlers append
		// that list again and would bring it back.
		activity.sendFailedList.remove(feedBack);
		activity.adapter.notifyDataSetChanged();
	}
}
