/*
 * Handles the server reply to a picture comment posted from CommentActivity. Success hides the
 * loading dialog, shows a success toast, records comment_succeed with the value "pic" and
 * collapses the keyboard. It then sends message 1 to the activity's handler after 100 ms. Failure
 * runs the base handling and then hides the dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PicCommentSuccessHandler extends MojiJsonHttpResponseHandler {
    final CommentActivity activity;

    PicCommentSuccessHandler(CommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        activity.dismissLoadDialog();
        ToastUtil.showToastRes(activity.getApplicationContext(), R.string.comment_success, 0);
        StatUtil.eventBothWithValue(STAT_TAG.comment_succeed, "pic");
        activity.collapseSoftInputMethod();
        activity.handler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }
}
