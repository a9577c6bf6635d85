/*
 * Reports one message comment to the server and shows the outcome as a toast. doInBackground sends
 * the message's pic_id, source_id and from_sns_id plus an empty fourth string through the server
 * API and returns the raw reply. onPostExecute passes the reply to handleReportResult, which shows
 * a success toast only when the trimmed reply is "0".
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;

class ReportCommentTask extends MojiAsyncTask {

    final MessageDetailActivity activity;
    final MessageInfos.MessageInfo messageInfo;


    ReportCommentTask(MessageDetailActivity activity, MessageInfos.MessageInfo messageInfo) {
        this.activity = activity;
        this.messageInfo = messageInfo;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestReport(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleReportResult((String) result);
    }

    protected String requestReport(Object... params) {
        // An exception during the request leaves result null.
        String result = null;
        try {
            result = MjServerApiImpl.getInstance().fetchStringFourStrings(messageInfo.pic_id, messageInfo.source_id,
                    messageInfo.from_sns_id, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleReportResult(String result) {
        super.onPostExecute(result);
        // A null reply and any reply other than "0" both show the same send-error toast, and
        // nothing in the activity's list changes.
        if (result != null) {
            if ("0".equals(result.trim())) {
                Toast.makeText(activity.getApplicationContext(), R.string.str_report_comment_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.sns_send_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.sns_send_error, Toast.LENGTH_SHORT).show();
        }
    }

    ;
}
