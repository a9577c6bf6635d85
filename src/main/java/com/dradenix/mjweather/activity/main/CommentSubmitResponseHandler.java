/*
 * Completes a comment submission. When rc.c is 0, it clears the reply state, shows a success toast
 * and fetches the comment list again; any other code shows a failure toast for longer.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

//descriptive: comment submit response handler

class CommentSubmitResponseHandler extends MojiJsonHttpResponseHandler {
    final AqiActivity.CommentTask task;

    CommentSubmitResponseHandler(AqiActivity.CommentTask task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        int rc = jsonObject.getJSONObject("rc").getInt("c");
        if(rc == 0){
            // The reply state is cleared before getAqiComment is called with true and false, so
            // the reloaded list no longer points at a reply.
            task.activity.cancelReply();
            Toast.makeText(task.activity, "评论提交成功！", Toast.LENGTH_SHORT).show();
            task.activity.getAqiComment(true, false);
        }else {
            Toast.makeText(task.activity, "评论提交失败！", Toast.LENGTH_LONG).show();
        }
    }
}
