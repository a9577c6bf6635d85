/*
 * Handles the response to a comment request. On success it logs an outcome event, schedules a
 * scroll of the comment list, clears the activity's comment box and draft, reloads the comments
 * and runs the comment credit task. On failure it logs an outcome event after the superclass
 * handling. The fragment is reached through the CommentApply.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CommentApplyHandler extends MojiJsonHttpResponseHandler{
    final CommentApply commentApply;
    final String replyId;
    CommentApplyHandler(CommentApply commentApply, Context context,String replyId) {
        super(context);
        this.commentApply=commentApply;
        this.replyId=replyId;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {

        // A replyId of "-1" logs under the comment tag, and any other value logs under the reply
        // tag. The value "1" marks success here and "2" marks failure below.
        if ("-1".equals(replyId)) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_COMMENT, "1");
        } else {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_COMMENT_REPLY, "1");
        }
        // Above ECLAIR_MR1 means API 8 or later, which matches the FROYO target of
        // ScrollToTopRunnable. The new Handler posts to the looper of the thread running this
        // callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            new Handler().postDelayed(new ScrollToTopRunnable(CommentApplyHandler.this), 50);
        }
        // The cast expects a PictureActivity host. A detached fragment gives null, and the box and
        // draft are then left as they are.
        PictureActivity pictureActivity = (PictureActivity) commentApply.fragment.getActivity();
        if (pictureActivity != null && pictureActivity.mEditComment != null) {
            pictureActivity.mEditComment.setText("");
            pictureActivity.removeCommentDraft(commentApply.fragment.picId);
        }
        commentApply.fragment.loadComments(true,1, false);
        CreditTaskHelper.executeTaskQuiet(CreditTaskType.MAKE_COMMENT, null,false);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if ("-1".equals(replyId)) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_COMMENT, "2");
        } else {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_COMMENT_REPLY, "2");
        }
    }
}
