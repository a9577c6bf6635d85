/*
 * Completes the new-topic send started by an UploadTask, reaching the activity through the task.
 * Every path dismisses the loading dialog and clears mIsSending so another send can start. Success
 * calls onSendSucceed, and a server failure calls onSendFailed(false).
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class NewTopicSendResponseHandler extends MojiJsonHttpResponseHandler {
    private final NewTopicActivity.UploadTask sendTask;

    NewTopicSendResponseHandler(NewTopicActivity.UploadTask sendTask, Context context) {
        super(context);
        this.sendTask = sendTask;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        sendTask.activity.dismissLoadDialog();
        sendTask.onSendSucceed();
        sendTask.activity.mIsSending = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        sendTask.activity.dismissLoadDialog();
        sendTask.activity.onSendFailed(false);
        sendTask.activity.mIsSending = false;
    }

    @Override
    public void networkFail() {
        super.networkFail();
        sendTask.activity.dismissLoadDialog();
        sendTask.activity.mIsSending = false;
    }
}
