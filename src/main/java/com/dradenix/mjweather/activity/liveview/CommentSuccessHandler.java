/*
 * Handles the server reply to a comment posted from CommentActivity. On success it hides the
 * loading dialog, shows a success toast, records the aqi_comment_success event and collapses the
 * keyboard. It then sends message 1 to the activity's handler 100 ms later. On failure it runs the
 * base failure handling and hides the loading dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CommentSuccessHandler extends MojiJsonHttpResponseHandler {
    final CommentActivity activity;

    CommentSuccessHandler(CommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        activity.dismissLoadDialog();
        ToastUtil.showToastRes(activity.getApplicationContext(), R.string.comment_success, 0);
        StatUtil.eventBoth(STAT_TAG.aqi_comment_success);
        activity.collapseSoftInputMethod();
        activity.handler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // The dialog is hidden on this path too, so it closes on either outcome.
        activity.dismissLoadDialog();
    }
}
