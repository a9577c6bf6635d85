package com.dradenix.mjweather.activity.liveview.message;

import android.view.View;

import com.dradenix.mjweather.util.Util;

/**
 * Starts the follow task for the row at position. Repeated clicks are dropped when Util.canClick()
 * is false.
 */
class AddAttentionClickListener implements View.OnClickListener {
    final MessageNewFriendsActivity activity;
    final int position;

    AddAttentionClickListener(
            final MessageNewFriendsActivity activityRef, 
            final int position) {
        this.activity = activityRef;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        activity.new AddSnsAttentionTask(position).execute(new Void[0]);

    }

}
