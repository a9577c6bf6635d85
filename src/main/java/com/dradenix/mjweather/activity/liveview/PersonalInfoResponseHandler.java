/*
 * Handles the personal-info reply for the home page. It marks its part of the loading state as
 * done, stores the parsed PersonalInfo, refreshes the info views and fills in the following and
 * follower counts.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PersonalInfoResponseHandler extends MojiJsonHttpResponseHandler {
    final HomePageActivity activity;

    PersonalInfoResponseHandler(HomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // flagS is one of four flags, each set by one of the four home page reply handlers;
        // whichever reply arrives last hides the loading layout.
        activity.flagS = true;
        if (activity.flagU && activity.flagS && activity.flagT && activity.hasOtherTopicFlag) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        activity.personalInfo = JsonUtils.fromJson(response.toString(), PersonalInfo.class);
        activity.refreshInfo();
        activity.followNumText.setText(activity.personalInfo.following_count);
        activity.fansNumText.setText(activity.personalInfo.followed_count);
    }
}
