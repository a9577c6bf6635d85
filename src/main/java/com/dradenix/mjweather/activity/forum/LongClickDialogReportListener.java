/*
 * Report item of the long-press menu. It closes the dialog, then opens report or gag for topicId
 * if the user is logged in, or opens SnsLoginActivity if not.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

final class LongClickDialogReportListener
        implements android.view.View.OnClickListener
{

    final Dialog dialog;
    final Context context;
    final String topicId;

    LongClickDialogReportListener(Dialog dialog, Context context, String topicId)
    {
        this.dialog = dialog;
        this.context = context;
        this.topicId = topicId;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        if (Gl.isSnsLogin())
        {
            CommonLongClickDialog.openReportOrGag(context, topicId);
        } else
        {
            // Only the from_topic_login flag goes to the login screen. topicId is not passed on,
            // so the report is not opened after logging in.
            Intent intent = new Intent(context, SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            context.startActivity(intent);
        }
    }
}
