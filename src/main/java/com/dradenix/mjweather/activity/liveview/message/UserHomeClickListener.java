/*
 * Click handler for a message's sender. It reads the message at its stored position and opens
 * HomePageActivity with the sender's sns id, user id, face and nick.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.view.View;

import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.liveview.PersonalMsg;
import com.dradenix.mjweather.util.Util;

/**
 * Opens the home page of the user who sent a message.
 */
class UserHomeClickListener implements View.OnClickListener {

    final SnsMsgBaseFragment.MsgAdapter adapter;
    final int position;

    UserHomeClickListener(SnsMsgBaseFragment.MsgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SnsMsgBaseFragment fragment = adapter.fragment;
        // Returns on a refused tap, a position past the list end or a detached fragment, and a
        // message with an empty fromSnsId opens nothing.
        if (!Util.canClick() || position >= fragment.msgList.size() || fragment.getActivity() == null) {
            return;
        }
        PersonalMsg msg = fragment.msgList.get(position);
        if (Util.isNotEmpty(msg.fromSnsId)) {
            HomePageActivity.redirectForIntent(fragment.getActivity(),
                    HomePageActivity.getIntentUserInfo(msg.fromSnsId, msg.fromUserId, msg.fromFace, msg.fromNick));
        }
    }
}
