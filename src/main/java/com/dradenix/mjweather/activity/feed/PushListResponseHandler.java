/*
 * Appends one page of push items to PushManagerActivity's list and advances pageNo. An empty page
 * switches the footer to the no-more text, and a failure shows a network error there. Both paths
 * clear loading so the scroll listener can request again.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.data.PushList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PushListResponseHandler extends MojiJsonHttpResponseHandler {

	final PushManagerActivity activity;

	PushListResponseHandler(PushManagerActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception {
		PushList pushList = (PushList) JsonUtils.fromJsonKeepNulls(
				jsonObject.toString(), PushList.class);
		if (pushList.pushList != null && pushList.pushList.size() > 0) {
			activity.pushList.addAll(pushList.pushList);
			// pageNo advances only when a page had items, so an empty page is requested again on
			// the next bottom scroll.
			activity.pageNo++;
		} else {// 加载已经全部完成
			activity.footerView.setText(activity.getString(R.string.no_more));
		}
		// The list is refreshed on both the data path and the empty path.
		activity.adapter.notifyDataSetChanged();
		activity.loading = false;
	}

    @Override
    protected void jsonfailure() {
        activity.footerView.setText(activity.getString(R.string.network_connect_error));
        activity.loading = false;
    }
}
