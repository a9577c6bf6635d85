package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Closes the long-press menu and asks for delete confirmation. It passes content, flag and extra
 * through unchanged.
 */
final class LongClickDialogActionListener
        implements android.view.View.OnClickListener
{

    final Dialog dialog;
    final Context context;
    final String content;
    final boolean flag;
    final String extra;
    final CommonLongClickDialog.OnLongClickResultListener listener;

    LongClickDialogActionListener(Dialog dialog1, Context context1, String s, boolean flag1, String s1, CommonLongClickDialog.OnLongClickResultListener onlongclickresultlistener)
    {
        dialog = dialog1;
        context = context1;
        content = s;
        flag = flag1;
        extra = s1;
        listener = onlongclickresultlistener;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        CommonLongClickDialog.showDeleteConfirm(context, content, flag, extra, listener);
    }
}
