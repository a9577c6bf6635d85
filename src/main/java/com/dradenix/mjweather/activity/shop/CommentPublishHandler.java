/*
 * Handles the server reply to a comment submission: on a successful JSON response it closes the
 * loading dialog, logs the body, shows a success toast and finishes the owning activity with
 * RESULT_OK.
 */
package com.dradenix.mjweather.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * Async http handler for submitting a comment.
 */
class CommentPublishHandler extends MojiJsonHttpResponseHandler {
    final ShopCommentActivity activity;

    CommentPublishHandler(ShopCommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        activity.dismissLoadDialog();
        MojiLog.debug("ShopCommentActivity", response.toString());
        Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
        // The result is set before finish() so that the launching activity receives RESULT_OK in
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
