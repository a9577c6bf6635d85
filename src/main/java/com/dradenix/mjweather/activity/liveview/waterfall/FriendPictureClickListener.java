/*
 * Opens a user's home page from a picture in the friend live-view. If the signed-in SNS user owns
 * the picture, it opens HomePageActivity directly. Otherwise it builds the owner's info and lets
 * HomePageActivity redirect with it. Rapid repeat clicks are filtered first.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

class FriendPictureClickListener implements View.OnClickListener {

    final FriendLiveviewFragment fragment;
    final Picture picture;

    FriendPictureClickListener(FriendLiveviewFragment fragment, Picture picture) {
        this.fragment = fragment;
        this.picture = picture;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            SnsUserInfo userInfo = Gl.getUserInfo();
            // isSnsLogin is checked first, so the user's snsId is compared with the picture's
            // snsID only when signed in.
            if (Gl.isSnsLogin() && userInfo.snsId.equals(picture.snsID)) {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), HomePageActivity.class);
                // Opening one's own page passes from_camera as false.
                intent.putExtra("from_camera", false);
                fragment.startActivity(intent);
            } else if (!Util.isEmpty(picture.userID)) {
                Map<String, String> param = HomePageActivity.getIntentUserInfo(
                        picture.snsID,
                        picture.userID,
                        picture.face,
                        picture.nick);
                HomePageActivity.redirectForIntent(fragment.getActivity(), param);
            }
        }
    }
}
