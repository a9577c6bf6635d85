/*
 * Response handler for the square topic member request: on success it parses the whole body into a
 * SquareTopicMember, stores it and its page cursor on the activity, appends its list to the shared
 * members list and refreshes the view.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.SquareTopicMember;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SquareTopicMemberHandler extends MojiJsonHttpResponseHandler {
    SquareTopicMemberHandler(SquareTopicMemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonfailure() {

    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        activity.myInfo = JsonUtils.fromJson(response.toString(),
                SquareTopicMember.class);
        activity.pageCursor = activity.myInfo.page_cursor;
        activity.members.addAll(activity.myInfo.list);
        activity.showMyInfo();
        // This is checked after appending, so the empty view appears only when neither earlier
        // pages nor this response added any members.
        if(activity.members.size() == 0){
            activity.emptyInfoView.setVisibility(View.VISIBLE);
        }
        activity.adapter.notifyDataSetChanged();
    }

    final SquareTopicMemberActivity activity;
}
