/*
 * Holds what the delete confirmation needs until the menu item is tapped, then hands it all to
 * CommonLongClickDialog.showDeleteConfirm.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Closes the long-press menu and asks for delete confirmation. It passes topicId, isModerator and
 * squareId through unchanged.
 */
final class LongClickDialogActionListener
        implements android.view.View.OnClickListener
{

    final Dialog dialog;
    final Context context;
    final String topicId;
    final boolean isModerator;
    final String squareId;
    final CommonLongClickDialog.OnLongClickResultListener listener;

    LongClickDialogActionListener(Dialog dialog, Context context, String topicId, boolean isModerator, String squareId, CommonLongClickDialog.OnLongClickResultListener listener)
    {
        this.dialog = dialog;
        this.context = context;
        this.topicId = topicId;
        this.isModerator = isModerator;
        this.squareId = squareId;
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // The menu is dismissed first, so only the confirmation dialog stays open.
        dialog.dismiss();
        CommonLongClickDialog.showDeleteConfirm(context, topicId, isModerator, squareId, listener);
    }
}
