/*
 * Reports a picture or another source. report sends the source id, the caller's type and the
 * reason as report_type through LiveViewAsynClient, and ReportHandler confirms success.
 */
package com.dradenix.mjweather.util.liveviewtask;

import com.dradenix.mjweather.activity.liveview.PictureFragment;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

public class ReportTask {
    final PictureFragment fragment;
    public ReportTask(PictureFragment fragment) {
        this.fragment=fragment;
    }

    public void report(int type, final String reason, final String sourceId) {
        try {
            JSONObject param = new JSONObject();
            param.put("source_id", sourceId);
            param.put("type", type);
            param.put("report_type", reason);
            LiveViewAsynClient.newLiveViewReport(fragment.getActivity(), param, new ReportHandler(this,fragment.getActivity()));
        } catch (Exception e) {
            // Errors while building or sending the request are logged only, and the user sees no
            // message.
            MojiLog.errorWithObjectException(ReportTask.class, "", e);
        }
    }

}
