package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.event.ChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * Dialog button handler that closes the dialog, broadcasts a FORUM_UPDATE_TOPIC_LIST change over
 * EventBus and finishes the topic screen.
 */
class TopicFinishDialogListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;

    TopicFinishDialogListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.dismiss();
        // The event is posted before finish, telling listeners that the topic list needs updating.
        EventBus.getDefault().post(
                new ChangeEvent(
                        ChangeEvent.EventMessage.FORUM_UPDATE_TOPIC_LIST));
        activity.finish();
    }
}
