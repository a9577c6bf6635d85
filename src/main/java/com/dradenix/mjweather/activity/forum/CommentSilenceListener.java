/*
 * Gag entry in a comment's menu: dismisses the dialog and opens ReportOrGagActivity in gag mode
 * for the comment author's sns_id.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicComment;

class CommentSilenceListener implements View.OnClickListener {
    final TopicActivity activity;
    final Dialog dialog;
    final TopicComment comment;

    CommentSilenceListener(TopicActivity activity, Dialog dialog, TopicComment comment) {
        this.activity = activity;
        this.dialog = dialog;
        this.comment = comment;
    }

    @
    Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, ReportOrGagActivity.class);
        intent.putExtra("report_or_gag_type", ReportOrGagActivity.TYPE_GAG);
        intent.putExtra("sns_id", comment.sns_id);
        // user_id is sent as the int 0; the target is identified by sns_id alone.
        intent.putExtra("user_id", 0);
        activity.startActivity(intent);
    }
}
