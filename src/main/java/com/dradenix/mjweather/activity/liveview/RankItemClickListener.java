/*
 * Click handler for a ranking message that records a statistics event with value "1" and opens
 * AqiActivity for the message's city.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class RankItemClickListener implements View.OnClickListener {

    final MessageDetailActivity.MessageListAdapter adapter;
    final MessageInfos.MessageInfo info;
    RankItemClickListener(MessageDetailActivity.MessageListAdapter adapter, MessageInfos.MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The intent carries the city id and name plus isItemClick set to true. The listener holds
        // no context of its own, so it starts the activity through the adapter's activity.
        if (Util.canClick()) {
            StatUtil.eventBothWithValue(STAT_TAG.liveview_rank_click, "1");
            Intent intent = new Intent(adapter.activity, AqiActivity.class);
            intent.putExtra("cityid", info.city_id);
            intent.putExtra("cityname", info.city_name);
            intent.putExtra("isItemClick", true);
            adapter.activity.startActivity(intent);
        }
    }
}
