package com.dradenix.mjweather.activity.liveview.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.liveview.NewFriend;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

class NewFriendClickListener implements View.OnClickListener {
    final MessageNewFriendsActivity.NewFriendsAdapter activityRef;
    final NewFriend friend;
    final int position;

    NewFriendClickListener(final MessageNewFriendsActivity.NewFriendsAdapter activity, 
            final NewFriend newFriend, final int position) {
        this.activityRef = activity;
        this.friend = newFriend;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }
        SnsUserInfo userInfo= Gl.getUserInfo();
        // The user's own entry is found by matching both nickname and face URL with the logged-in
        // user, and opens the user's own home page. Other entries need a non-empty userId; the row
        // position is stored in newFriendCount before the user's home page opens.
        if (Gl.isSnsLogin() 
                && userInfo.nickName.equals(friend.nickName)
                && userInfo.faceImageUrl.equals(friend.faceUrl)) {
            Intent intent = new Intent();
            intent.setClass(activityRef.activity, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            activityRef.activity.startActivity(intent);
        } else if (!Util.isEmpty(friend.userId)) {
            Log.v("zhangsan","oh  fuck one");
            activityRef.activity.newFriendCount= position;
            Map<String, String> map = HomePageActivity
                    .getIntentUserInfo(friend.snsId, friend.userId, 
                            friend.faceUrl, friend.nickName);
            HomePageActivity.redirectForIntent(activityRef.activity, map);
        }

    }

}
