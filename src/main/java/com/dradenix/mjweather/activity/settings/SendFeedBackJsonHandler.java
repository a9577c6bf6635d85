/*
 * Handles the result of sending one feedback message. Success and failure both remove every failed
 * message from feedDataList and this message from sendFailedList, then append again, so failed
 * sends always end up last. Success adds the message with status 2 ahead of the failed ones.
 * Failure gives it status 1 and puts it at the end of sendFailedList. Both clear requesting and
 * show the list if the empty view was showing.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.liveview.FeedBackData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SendFeedBackJsonHandler extends MojiJsonHttpResponseHandler {

	final SuggestActivity activity;
	final FeedBackData feedBack;
	SendFeedBackJsonHandler(SuggestActivity suggestActivity, Context context, FeedBackData feedBack) {
		super(context);
		this.activity = suggestActivity;
		this.feedBack = feedBack;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		EventManager.getInstance().logEvent(EVENT_TAG.SET_FEEDBACK_SEND_SUCCEED);
		// Example: with [A, B, F1, F2] and F1 succeeding, the list becomes [A, B], then [A, B,
		// F1], then [A, B, F1, F2].
		activity.feedDataList.removeAll(activity.sendFailedList);
		activity.sendFailedList.remove(feedBack);
		// 将消息状态设成 发送成功
		feedBack.send_status = 2;
		activity.feedDataList.add(activity.feedDataList.size(), feedBack);
		activity.feedDataList.addAll(activity.feedDataList.size(), activity.sendFailedList);
		activity.adapter.notifyDataSetChanged();

		activity.requesting = false;
		// Zero coordinates with no city mean no location fix has arrived yet, so location is
		// started again.
		if (SuggestActivity.longitude == 0 && SuggestActivity.latitude == 0 && Util.isEmpty(SuggestActivity.mCity)) {
			activity.startLocation3();
		}
		if (activity.noMsgLayout.getVisibility() == View.VISIBLE) {
			activity.noMsgLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
		// 列表尚未加载时获取列表
		if (activity.tempDataList == null || activity.tempDataList.size() == 0) {
			activity.getFeedBackHttp(true);
		} 
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.feedDataList.removeAll(activity.sendFailedList);
		activity.sendFailedList.remove(feedBack);
		// 将消息状态设置成发送失败
		feedBack.send_status = 1;
		activity.sendFailedList.add(activity.sendFailedList.size(), feedBack);
		activity.feedDataList.addAll(activity.feedDataList.size(), activity.sendFailedList);
		activity.adapter.notifyDataSetChanged();
		activity.requesting = false;
		if (activity.noMsgLayout.getVisibility() == View.VISIBLE) {
			activity.noMsgLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void networkFail() {
		// A network failure clears only requesting; the message keeps its current status.
		super.networkFail();
		activity.requesting = false;

	}
}
