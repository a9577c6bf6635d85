/*
 * Report entry of a comment's long-press menu. It closes the menu, and when
 * Gl.isSnsLogin_otherProcess() is true it logs event "2" under the comment-box tag and starts the
 * activity's ReportTask for the comment. Otherwise it opens SnsLoginActivity.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class ReportClickListener implements View.OnClickListener {
    final CommentLongClickListener listener;
    final Comments.Comment comment;
    final Dialog menuDialog;

    ReportClickListener(CommentLongClickListener listener, Dialog dialog, Comments.Comment comment) {
        this.listener = listener;
        this.menuDialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        this.menuDialog.dismiss();
        if (Gl.isSnsLogin_otherProcess()) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.AQI_COMMENT_BOX_CLICK, "2");
            // ReportTask is an inner class of AqiActivity, so it is created through the activity
            // instance.
            this.listener.activity.new ReportTask(this.comment).reportComment();
            return;
        }
        Intent intent = new Intent(this.listener.activity, SnsLoginActivity.class);
        // from_topic_login is false here, unlike the true sent by CommentBoxClickListener.
        intent.putExtra("from_topic_login", false);
        this.listener.activity.startActivity(intent);
    }
}
