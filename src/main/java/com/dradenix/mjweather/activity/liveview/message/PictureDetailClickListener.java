/*
 * Click handler for a message row's picture that looks up the message at its stored position and
 * starts PictureActivity with the picture id.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.data.liveview.PersonalMsg;
import com.dradenix.mjweather.util.Util;

/**
 * Opens the photo a message is about.
 */
class PictureDetailClickListener implements View.OnClickListener {

    final SnsMsgBaseFragment.MsgAdapter adapter;
    final int position;

    PictureDetailClickListener(SnsMsgBaseFragment.MsgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SnsMsgBaseFragment fragment = adapter.fragment;
        // A refused tap or a position past the list end does nothing, and a message without a
        // picId opens no page.
        if (!Util.canClick() || position >= fragment.msgList.size()) {
            return;
        }
        PersonalMsg msg = fragment.msgList.get(position);
        if (Util.isEmpty(msg.picId)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PictureActivity.class);
        intent.putExtra(PictureActivity.PIC_ID, msg.picId);
        // PIC_FROM carries the simple class name SnsMsgBaseFragment as the source.
        intent.putExtra(PictureActivity.PIC_FROM, SnsMsgBaseFragment.class.getSimpleName());
        fragment.startActivity(intent);
    }
}
