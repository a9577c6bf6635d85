/*
 * Reply item of the long-press menu: closes the dialog and forwards the tap to the result
 * listener's onReply.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

final class LongClickDialogReplyListener
        implements android.view.View.OnClickListener
{

    final Dialog dialog;
    final CommonLongClickDialog.OnLongClickResultListener listener;

    LongClickDialogReplyListener(Dialog dialog, CommonLongClickDialog.OnLongClickResultListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // With no listener, the tap only closes the dialog.
        if (listener != null)
        {
            listener.onReply();
        }
    }
}
