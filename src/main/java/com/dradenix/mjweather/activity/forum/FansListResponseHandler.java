/*
 * Appends one page of fans from a JSON reply to MyFriendActivity's list, keeps its page cursor and
 * refreshes the adapter. An empty list shows the no-data text instead of the list. A short or
 * missing page removes the footer and sets isRefreshing. isLoadingMore is cleared on both success
 * and failure so another page can be requested.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.data.liveview.FansList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FansListResponseHandler extends MojiJsonHttpResponseHandler {

    final MyFriendActivity activity;

    FansListResponseHandler(MyFriendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        FansList response_bean = JsonUtils.fromJson(response.toString(), FansList.class);
        if (response_bean != null && response_bean.list != null) {
            activity.fansList.page_cursor = response_bean.page_cursor;
            activity.fansList.list.addAll(response_bean.list);
            activity.footerView.setVisibility(View.VISIBLE);
        }
        activity.friendAdapter.notifyDataSetChanged();
        if (activity.fansList.list.isEmpty()) {
            activity.tvWords.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
        // Fewer than 20 items, or no parsable list, counts as the last page; for example, 12 items
        // removes the footer.
        if (response_bean == null || response_bean.list == null || response_bean.list.size() < 20) {
            activity.listView.removeFooterView(activity.footerView);
            activity.isRefreshing = true;
        }
        activity.isLoadingMore = false;
    }

    @Override
    protected void jsonfailure(String s) {
        // The failure message is shown before the base class's parameterless failure handling
        // runs.
        ToastUtil.showToast(activity, s, Toast.LENGTH_LONG);
        activity.isLoadingMore = false;
        super.jsonfailure();
    }
}
