/*
 * Shows the user search reply in the friend tab. Unlike the city search, it replaces the adapter's
 * list each time instead of merging, and it toggles the no-result tips by whether this reply has
 * any users.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.data.account.SearchUserResult;
import com.dradenix.mjweather.data.account.SearchUserResultItem;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class UserSearchResponseHandler extends MojiJsonHttpResponseHandler {
    final LiveviewSearchActivity activity;

    UserSearchResponseHandler(LiveviewSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (response != null) {
            SearchUserResult data = JsonUtils.fromJson(response.toString(), SearchUserResult.class);
            ArrayList<SearchUserResultItem> dataList = new ArrayList<>();
            if (data != null && data.user_list != null && data.user_list.size() > 0) {
                dataList.addAll(data.user_list);
            }

            // The tips follow this reply alone; a null or empty user_list counts as no result.
            if (dataList != null && !dataList.isEmpty()) {
                activity.friendFragment.hideTips();
            } else {
                activity.friendFragment.showNoResultTips();
            }

            // The adapter is refreshed only while the search input is not empty, so a late reply
            // after the input was cleared leaves the list as it was.
            if (activity.friendFragment != null && activity.friendFragment.adapter != null && !activity.emptyInput) {
                activity.friendFragment.adapter.setUserDataList(dataList);
                activity.friendFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
    }
}
