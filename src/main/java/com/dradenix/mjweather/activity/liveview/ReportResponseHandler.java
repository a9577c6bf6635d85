/*
 * Reply handler for the user report request. On success it shows a short confirmation toast using
 * the context from Gl.Ct(); the click listener that created it is kept in parent.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ReportResponseHandler extends MojiJsonHttpResponseHandler {
    final ReportClickListener parent;
    ReportResponseHandler(ReportClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Toast.makeText(Gl.Ct(), R.string.forum_report_topic_success, Toast.LENGTH_SHORT).show();
    }
}
