/*
 * Click handler for a message's picture that records a statistics event and opens PictureActivity
 * for the message's pic_id, with 0 as the last argument.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class PictureClickListener implements View.OnClickListener {

    final MessageDetailActivity.MessageListAdapter adapter;
    final MessageInfos.MessageInfo info;
    PictureClickListener(MessageDetailActivity.MessageListAdapter adapter, MessageInfos.MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Util.canClick() gates both steps, so the event is logged only when the picture is
        // opened.
        if (Util.canClick()) {
            StatUtil.eventBoth(STAT_TAG.msg_image_click);
            PictureActivity.redirect(adapter.activity, info.pic_id, 0);
        }
    }
}
