/*
 * Click handler on a message that opens a HomePageActivity: the user's own page when the sender is
 * the logged-in user, otherwise the sender's page.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

class UserClickListener implements View.OnClickListener {

    final MessageDetailActivity.MessageListAdapter adapter;
    final MessageInfos.MessageInfo info;
    UserClickListener(MessageDetailActivity.MessageListAdapter adapter, MessageInfos.MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            SnsUserInfo userInfo = Gl.getUserInfo();
            MojiLog.debug(MessageDetailActivity.TAG,
                    "snsId" + info.from_sns_id + ",userId+," + "faceUrl+" + info.from_face + ",nick+" + info.from_nick);
            // The own page needs all four checks to pass: the user is logged in, and both sns ids
            // are non-empty and equal. It opens with from_camera set to false.
            if ((Gl.isSnsLogin()) && (Util.isNotEmpty(userInfo.snsId)) && (Util.isNotEmpty(info.from_sns_id))
                    && (info.from_sns_id.equals(userInfo.snsId))) {
                Intent intent = new Intent();
                intent.setClass(adapter.activity, HomePageActivity.class);
                intent.putExtra("from_camera", false);
                adapter.activity.startActivity(intent);
            } else if (!Util.isEmpty(info.from_sns_id)) {
                Map<String, String> map = HomePageActivity.getIntentUserInfo(info.from_sns_id, "", info.from_face, info.from_nick);
                HomePageActivity.redirectForIntent(adapter.activity, map);
            }
        }
    }
}
