/*
 * Finishes a report request from ReportOrGagActivity. Success shows a long toast and closes the
 * screen. Failure only hides the loading dialog beyond what the base handler does, so the user
 * stays on the form.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ReportResponseHandler extends MojiJsonHttpResponseHandler {
    private final ReportOrGagActivity activity;
    ReportResponseHandler(ReportOrGagActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Toast.makeText(activity, R.string.forum_report_topic_success, Toast.LENGTH_LONG).show();
        activity.dismissLoadDialog();
        activity.finish();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }
}
