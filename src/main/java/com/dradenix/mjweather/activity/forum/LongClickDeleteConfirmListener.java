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
    final String content;
    final boolean flag;
    final String extra;
    final CommonLongClickDialog.OnLongClickResultListener listener;

    LongClickDeleteConfirmListener(Context context1, String s, boolean flag1, String s1, CommonLongClickDialog.OnLongClickResultListener onlongclickresultlistener)
    {
        context = context1;
        content = s;
        flag = flag1;
        extra = s1;
        listener = onlongclickresultlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        CommonLongClickDialog.deleteTopic(context, content, flag, extra, listener);
    }
}
