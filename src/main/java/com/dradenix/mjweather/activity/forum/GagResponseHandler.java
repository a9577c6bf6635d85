/*
 * Finishes a silence request from ReportOrGagActivity. On success it shows a confirmation toast,
 * hides the loading dialog and closes the screen; on failure it shows an error toast and leaves
 * the screen open for another try.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class GagResponseHandler extends MojiJsonHttpResponseHandler {
    private final ReportOrGagActivity activity;

    GagResponseHandler(ReportOrGagActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // The toast uses the context from Gl.Ct() rather than the activity, which is finished
        // right after.
        Toast.makeText(Gl.Ct(), R.string.silenced_skin_ok, Toast.LENGTH_SHORT).show();
        activity.dismissLoadDialog();
        activity.finish();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        Toast.makeText(Gl.Ct(), R.string.silenced_comment_fail, Toast.LENGTH_SHORT).show();
        activity.dismissLoadDialog();
    }
}
