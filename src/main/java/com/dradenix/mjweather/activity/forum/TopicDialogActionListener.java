/*
 * Dialog confirmation handler that runs one topic action, chosen by the code given at
 * construction, using the activity's current topic and square ids.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class TopicDialogActionListener implements DialogInterface.OnClickListener {
    final TopicActivity activity;
    final int actionType;

    TopicDialogActionListener(TopicActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Code 1 enlightens, 2 unlightens and 3 deletes the topic; any other code only dismisses
        // the dialog.
        switch (actionType) {
            case 1:
                activity.enlightenTopic(activity.topicId, activity.squareId);
                break;

            case 2:
                activity.unlightenTopic(activity.topicId, activity.squareId);
                break;

            case 3:
                activity.deleteTopic(activity.topicId);
                break;
        }
    }
}
