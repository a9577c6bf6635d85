/*
 * Handles a poll for new replies. The batch is used only if at least one item has reply_type "1".
 * In that case feedDataList is rebuilt as the server items plus the batch, and the failed sends
 * are put back at the end. requesting is cleared on every outcome.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.FeedBackList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FeedBackReplyJsonHandler extends MojiJsonHttpResponseHandler {

	final SuggestActivity activity;

	FeedBackReplyJsonHandler(SuggestActivity suggestActivity, Context context) {
		super(context);
		this.activity = suggestActivity;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		FeedBackList result = JsonUtils.fromJson(json.toString(), FeedBackList.class);
		if (result != null && result.list != null && result.list.size() > 0) {

			for (int i = 0; i < result.list.size(); i++) {
				if (result.list.get(i).reply_type.equals("1")) {
					// lastId comes from the last item of the batch, not from the item that
					// matched.
					activity.lastId = result.list.get(result.list.size() - 1).id;
					// feedDataList is rebuilt from tempDataList, which holds only server items, so
					// failed sends are not added twice. tempDataList then takes on the new server
					// list.
					activity.feedDataList.clear();
					activity.feedDataList.addAll(activity.tempDataList);
					activity.feedDataList.addAll(activity.feedDataList.size(), result.list);
					activity.tempDataList.clear();
					activity.tempDataList.addAll(activity.feedDataList);
					// 将发送失败的消息加入数组
					if (activity.sendFailedList.size() > 0) {
						activity.feedDataList.addAll(activity.feedDataList.size(), activity.sendFailedList);
					}
					activity.adapter.notifyDataSetChanged();
					// The toast appears only when the user is not at the bottom, where the new
					// rows would not be visible.
					if (!activity.scrolledToBottom) {
						ToastUtil.showToastRes(activity.getApplicationContext(), R.string.feed_new_reply, 0);
					}
					// The whole batch is added once, however many items match.
					break;
				}
			}
		}

		activity.requesting = false;
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.requesting = false;
	}

	@Override
	public void networkFail() {
		super.networkFail();
		activity.requesting = false;

	}
}
