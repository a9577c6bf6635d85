/*
 * Reply entry of a comment's long-press menu. It closes the menu, and when
 * Gl.isSnsLogin_otherProcess() is true it logs a click event, stores the comment as the reply
 * target and posts handler message 1 after 200 ms. Otherwise it opens SnsLoginActivity.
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
import com.dradenix.mjweather.util.log.MojiLog;

class CommentBoxClickListener implements View.OnClickListener {
    final CommentLongClickListener listener;
    final Comments.Comment comment;
    final Dialog menuDialog;

    CommentBoxClickListener(CommentLongClickListener listener, Dialog dialog, Comments.Comment comment) {
        this.listener = listener;
        this.menuDialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        this.menuDialog.dismiss();
        try {
            if (Gl.isSnsLogin_otherProcess()) {
                // Parameter "1" marks the reply click; ReportClickListener logs the same tag with
                // "2".
                EventManager.getInstance().logEventWithParams(EVENT_TAG.AQI_COMMENT_BOX_CLICK, "1");
                // replyComment is set before the message is posted, so the delayed handler work
                // sees the target comment.
                this.listener.activity.replyComment = this.comment;
                this.listener.activity.mHandler.sendMessageDelayed(this.listener.activity.mHandler.obtainMessage(1), 200);
                return;
            }
            Intent intent = new Intent(this.listener.activity, SnsLoginActivity.class);
            // from_topic_login is true here and false in ReportClickListener, so the two entries
            // reach the login screen with different values.
            intent.putExtra("from_topic_login", true);
            this.listener.activity.startActivity(intent);
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }
}
