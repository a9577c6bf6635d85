/*
 * Shows the result of a comment report as a toast. An rc.c of 0 counts as success, and every other
 * value counts as failure.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

//descriptive: comment report response handler

class CommentReportResponseHandler extends MojiJsonHttpResponseHandler {
    final AqiActivity.ReportTask task;

    CommentReportResponseHandler(AqiActivity.ReportTask task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // A missing rc object or c field throws from here, so neither toast is shown.
        int rc = jsonObject.getJSONObject("rc").getInt("c");
        if (rc == 0) {
            Toast.makeText(task.activity, "评论举报成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(task.activity, "评论举报失败！", Toast.LENGTH_SHORT).show();
        }

    }
}
