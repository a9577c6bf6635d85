/*
 * Handles a tap on a user row in the live-view friend search by opening a home page. When a click
 * is allowed and the SNS user is logged in with the same nickname and face URL as the row,
 * HomePageActivity opens as the user's own page with from_camera false. Otherwise, the row's SNS
 * id, user id, face URL and nickname go through HomePageActivity.getIntentUserInfo and
 * redirectForIntent.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.account.SearchUserResultItem;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

class FriendItemClickListener implements View.OnClickListener {

    final SearchUserResultItem userItem;

    final LiveviewSearchFriendFragment.LiveviewAdapter adapter;

    FriendItemClickListener(LiveviewSearchFriendFragment.LiveviewAdapter adapter, SearchUserResultItem userItem) {
        this.adapter = adapter;
        this.userItem = userItem;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            try {
                SnsUserInfo userInfo = Gl.getUserInfo();
                if (Gl.isSnsLogin() && userInfo.nickName.equals(userItem.nick)
                        && userInfo.faceImageUrl.equals(userItem.face_url)) {
                    Intent intent = new Intent();
                    intent.putExtra("from_camera", false);
                    intent.setClass(adapter.fragment.getActivity(), HomePageActivity.class);
                    adapter.fragment.startActivity(intent);
                    return;
                } else {

                    // A null user_id becomes an empty string rather than the text "null" that
                    // String.valueOf would give.
                    Map<String, String> uinfoIntent = HomePageActivity.getIntentUserInfo(String
                            .valueOf(userItem.sns_id), userItem.user_id == null ? "" : String
                                    .valueOf(userItem.user_id), userItem.face_url, userItem.nick);
                    HomePageActivity.redirectForIntent(adapter.fragment.getActivity(), uinfoIntent);
                }

            } catch (Exception e) {
                // Any exception thrown while comparing or redirecting is only printed, and the tap
                // then has no further effect.
                e.printStackTrace();
            }
        }
    }
}
