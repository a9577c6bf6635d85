/*
 * Click handler for an AirNut message that parses the message's expand_param as JSON, logs its
 * station id, and then builds an AirNutIntentUtil for the adapter's activity, tagged as coming
 * from a message.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class AirNutClickListener implements View.OnClickListener {

    final MessageDetailActivity.MessageListAdapter adapter;
    final MessageInfos.MessageInfo info;
    AirNutClickListener(MessageDetailActivity.MessageListAdapter adapter, MessageInfos.MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Nothing runs unless Util.canClick() allows it. Any parse failure, including a missing
        // "stationId" key, goes to the catch before AirNutIntentUtil is built.
        if (Util.canClick())
            try {
                JSONObject json = new JSONObject(info.expand_param);
                MojiLog.debug(MessageDetailActivity.TAG, "json id = " + json.getString("stationId"));
                new AirNutIntentUtil(adapter.activity, AirNutIntentUtil.JumpType.FROM_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
