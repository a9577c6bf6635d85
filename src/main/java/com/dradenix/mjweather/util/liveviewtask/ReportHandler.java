/*
 * On a successful report response, shows a short confirmation toast through the fragment kept in
 * ReportTask. The toast is skipped when the fragment has no activity, and no other state changes.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ReportHandler extends MojiJsonHttpResponseHandler{
    final ReportTask reportTask;

    ReportHandler(ReportTask reportTask, Context context) {
        super(context);
        this.reportTask=reportTask;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (reportTask.fragment.getActivity() != null) {
            Toast.makeText(reportTask.fragment.getActivity(), R.string.sns_report_pictrue_success, Toast.LENGTH_SHORT).show();
        }
    }
}
