/*
 * Captures the topic id, moderator flag, square id and result listener at construction, then
 * passes them unchanged to CommonLongClickDialog.deleteTopic when the confirm button is pressed.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm button of the delete dialog. It closes the dialog and calls deleteTopic with the stored
 * arguments.
 */
final class LongClickDeleteConfirmListener
        implements android.content.DialogInterface.OnClickListener
{

    final Context context;
    final String topicId;
    final boolean isModerator;
    final String squareId;
    final CommonLongClickDialog.OnLongClickResultListener listener;

    LongClickDeleteConfirmListener(Context context, String topicId, boolean isModerator, String squareId, CommonLongClickDialog.OnLongClickResultListener listener)
    {
        this.context = context;
        this.topicId = topicId;
        this.isModerator = isModerator;
        this.squareId = squareId;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog closes before deleteTopic starts, so the prompt is gone whatever the delete
        // call does next.
        dialog.dismiss();
        CommonLongClickDialog.deleteTopic(context, topicId, isModerator, squareId, listener);
    }
}
