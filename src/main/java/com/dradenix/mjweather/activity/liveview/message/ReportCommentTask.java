/*
 * AqiCommentTask for the report action, built from a message: its sourceId is sent as the comment
 * id and its cityId as a string. Success only shows a toast, and the list is left unchanged.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.data.liveview.PersonalMsg;

/**
 * Reports the comment a message is about.
 */
class ReportCommentTask extends AqiCommentTask {

    ReportCommentTask(SnsMsgBaseFragment fragment, PersonalMsg msg) {
        super(fragment, msg.sourceId, String.valueOf(msg.cityId), AqiActivity.AqiApplyType.ReportComment);
        fragment.applyType = AqiActivity.AqiApplyType.ReportComment;
    }

    @Override
    void onSuccess() {
        Toast.makeText(fragment.getActivity(), R.string.str_report_comment_success, Toast.LENGTH_SHORT).show();
    }
}
