/*
 * Applies a server page of feedback messages to SuggestActivity's lists and list view. With
 * refresh true it resets paging, rebuilds the lists from the page and puts failed sends after
 * them. With refresh false it inserts an older page above the current rows and keeps the viewport
 * still. The loadingView works as a list header that shows more can be loaded, and it is removed
 * once a short page ends paging. On both success and failure the requesting flags are cleared, and
 * the refresh animation is kept running for at least one second through message 12.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.FeedBackList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class FeedBackListJsonHandler extends MojiJsonHttpResponseHandler {

	final SuggestActivity activity;
	/**
	 * True for a fresh load that replaces the lists; false when an older page is added above the
	 * existing rows.
	 */
	final boolean refresh;

	FeedBackListJsonHandler(SuggestActivity suggestActivity, Context context, boolean refresh) {
		super(context);
		this.activity = suggestActivity;
		this.refresh = refresh;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		FeedBackList result = JsonUtils.fromJson(json.toString(), FeedBackList.class);
		// SuggestScrollListener reads this flag to choose between a full refresh and paging when
		// the list reaches the top.
		activity.loadedFromCache = false;

		if (refresh) {
			activity.lastId = "";
			activity.noMoreData = false;
			if (activity.feedDataList != null) {
				activity.feedDataList.clear();
				activity.tempDataList.clear();
			}
			// Puts back the loading header if an earlier short page removed it, so paging can
			// start again.
			if (activity.listView.getHeaderViewsCount() == 0) {
				MojiLog.debug("tl", "getFooterViewsCount() == 0，add footer view");
				activity.listView.addHeaderView(activity.loadingView);
			}
		}
		if (result != null && result.list != null && result.list.size() > 0) {
			if (refresh) {
				activity.lastId = result.list.get(result.list.size() - 1).id;
			}
			// A page with fewer than 15 items counts as the last one. For example, 9 items sets
			// noMoreData and removes the header.
			if (result.list.size() < 15) {
				activity.noMoreData = true;
				activity.listView.removeHeaderView(activity.loadingView);
			}
			if (refresh) {
				if (activity.feedDataList != null) {
					activity.feedDataList.addAll(0, result.list);
				}
				activity.tempDataList.addAll(0, result.list);
			}else{
				activity.feedDataList.addAll(0, result.list);
				activity.tempDataList.addAll(0, result.list);
			}
			// 将发送失败的消息加入数组
			if (refresh) {
				// Failed sends are appended after the server items so they stay at the end of the
				// list.
				if (activity.sendFailedList.size() != 0 && activity.feedDataList != null) {
					activity.feedDataList.addAll(activity.feedDataList.size(), activity.sendFailedList);
				}
			}
		} else {
			activity.noMoreData = true;
			activity.listView.removeHeaderView(activity.loadingView);
		}
		if(result != null){
			activity.pageCursor = result.page_cursor;
		}
		if (activity.feedDataList != null && activity.feedDataList.size() > 0) {
			activity.noMsgLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.noMsgLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.noMsgText.setText(ResUtil.getString2(R.string.feed_back_no_msg));
		}
		if (refresh) {
			activity.listView.setSelection(activity.listView.getCount() - 1);
			activity.adapter.notifyDataSetChanged();
		} else {
			// Records the first visible position and the pixel offset of child 1 so the viewport
			// can be restored after rows are inserted above it. A missing child gives an offset of
			// 0.
			int index = activity.listView.getFirstVisiblePosition();// 当前索引
			View v = activity.listView.getChildAt(1);// 第一条
			int top = (v == null) ? 0 : v.getTop();
			if (activity.feedDataList != null && result != null && result.list != null) {
				// The old first row has moved down by the page size. With index 2 and 15 new items
				// it is now at 17, and it gets the isFirst mark.
				activity.feedDataList.get(result.list.size() + index).isFirst = true;
			}
			if (result != null && result.list != null) {
				activity.tempDataList.get(result.list.size() + index).isFirst = true;
			}
			activity.adapter.notifyDataSetChanged();
			if (result != null && result.list != null && result.list.size() < 15) {
				activity.listView.setSelectionFromTop(result.list.size() + index, top);
			} else if (result != null && result.list != null) {
				// A full page keeps the header, which shifts rows by one. With 15 items and index
				// 2 the selection is 18; with 9 items it would be 11.
				activity.listView.setSelectionFromTop(result.list.size() + index + 1, top);
			}

		}
		activity.loadingFirstPage = false;
		activity.requesting = false;
		if (activity.refreshing) {
			long currentTime = System.currentTimeMillis();
			// If the response came 400 ms after the refresh started, message 12 is posted with a
			// 600 ms delay, so the spinner lasts a full second.
			if (currentTime - activity.lastRefreshTime < 1000) { // 设置成1秒钟
				Message msg = activity.handler.obtainMessage(12);
				activity.handler.sendMessageDelayed(msg, 1000 - (currentTime - activity.lastRefreshTime));
			} else {
				activity.refreshing = false;
				activity.refreshButton.clearAnimation();
			}
		}
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		if (activity.refreshing) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - activity.lastRefreshTime < 1000) {
				Message msg = activity.handler.obtainMessage(12);
				activity.handler.sendMessageDelayed(msg, 1000 - (currentTime - activity.lastRefreshTime));
			} else {
				activity.refreshing = false;
				activity.refreshButton.clearAnimation();
			}
		}

		activity.requesting = false;
		activity.loadingFirstPage = false;
		// The header is removed only when paging fails; a failed refresh leaves it in place.
		if (!refresh) {
			activity.listView.removeHeaderView(activity.loadingView);
		}
		if (activity.feedDataList != null && activity.feedDataList.size() > 0) {
			activity.noMsgLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.noMsgLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.noMsgText.setText(ResUtil.getString2(R.string.feed_back_net_error));
		}
	}

	@Override
	public void networkFail() {
		super.networkFail();
		activity.requesting = false;
		activity.loadingFirstPage = false;
	}
}
