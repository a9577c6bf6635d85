/*
 * Retry button for a failed feedback message. If Util.canClick allows it, the message is set to
 * status 0 (sending), the list is refreshed, and the message is sent again.
 */
package com.dradenix.mjweather.activity.settings;

import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.data.liveview.FeedBackData;
import com.dradenix.mjweather.util.Util;

/**
 * 点击重新发送留言
 *
 */
class FeedBackRetryClickListener implements View.OnClickListener {

	final SuggestActivity.FeedMsgViewAdapter adapter;
	final FeedBackData feedBack;

	FeedBackRetryClickListener(SuggestActivity.FeedMsgViewAdapter adapter, FeedBackData feedBack) {
		this.adapter = adapter;
		this.feedBack = feedBack;
	}


	@Override
	public void onClick(View v) {
		//重新发送请求
		if (Util.canClick()) {
			feedBack.send_status = 0;
			adapter.suggestActivity.adapter.notifyDataSetChanged();
			// Type "1" messages go through the image upload first, which then sends the message;
			// all other types are sent directly.
			if(!TextUtils.isEmpty(feedBack.type) && "1".equals(feedBack.type)){
				adapter.suggestActivity.uploadImage(feedBack);
			}else{
				adapter.suggestActivity.sendNewFeedBackHttp(feedBack);
			}
		}
	}
}
