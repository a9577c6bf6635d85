/*
 * Handles taps on an avatar in the square topic member screen by opening a personal home page for
 * the activity's myInfo record.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

class SquareTopicAvatarClickListener implements View.OnClickListener {
    final SquareTopicMemberActivity activity;

    SquareTopicAvatarClickListener(SquareTopicMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SnsUserInfo userInfo = Gl.getUserInfo();
        // Opening one's own page needs an SNS login, a non-empty current snsId, and a match with
        // myInfo.sns_id as text; for example, sns_id 42 matches snsId "42".
        if (Gl.isSnsLogin() && null != userInfo
                && Util.isNotEmpty(userInfo.snsId)
                && (activity.myInfo.sns_id + "").equals(userInfo.snsId)) {
            Intent intent = new Intent();
            intent.setClass(activity, HomePageActivity.class);
            intent.putExtra("from_camera",
                    false);
            activity.startActivity(intent);
        } else {
            // An sns_id of 0 names no user, so the tap is ignored.
            if(activity.myInfo.sns_id == 0){
                return;
            }
            // Another user's page is opened by packing the id as text, the registration code, face
            // and nick into a map for redirectForIntent.
            Map<String, String> user = HomePageActivity.getIntentUserInfo(activity.myInfo.sns_id + "",
                    Gl.getRegCode(),
                    activity.myInfo.face,
                    activity.myInfo.nick);
            HomePageActivity.redirectForIntent(activity,user);
        }
    }
}
