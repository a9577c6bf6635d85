/*
 * Finishes deleting a comment. When the response code rc.c is 0, it shows a success toast, removes
 * the task's comment from the activity's list and refreshes the adapter. Any other code leaves the
 * list unchanged and shows no message.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

//descriptive: comment delete response handler

class CommentDeleteResponseHandler extends MojiJsonHttpResponseHandler {
    final AqiActivity.DeleteCommentTask task;

    CommentDeleteResponseHandler(AqiActivity.DeleteCommentTask task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // A missing rc object or c field throws a JSONException out of jsonSuccess, before any
        // change to the list.
        int rc = jsonObject.getJSONObject("rc").getInt("c");
        if (rc == 0){
            Toast.makeText(task.activity,"评论删除成功！", Toast.LENGTH_SHORT).show();
            task.activity.comments.remove(task.comment);
            task.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
