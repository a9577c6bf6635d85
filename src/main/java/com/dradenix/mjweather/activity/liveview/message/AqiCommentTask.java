/*
 * Base background task for AQI comment actions in the message list. doInBackground sends the
 * comment and city ids with the chosen apply type through MjServerApiImpl. onPostExecute turns the
 * reply code into a toast or into the subclass's onSuccess, which runs on the main thread.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes or reports an AQI comment of the message list; the server answers "0" on success and
 * "7" when the comment was reported already.
 */
abstract class AqiCommentTask extends MojiAsyncTask<Void, Void, String> {

    final SnsMsgBaseFragment fragment;
    final String commentId;
    final String cityId;
    final AqiActivity.AqiApplyType type;

    AqiCommentTask(SnsMsgBaseFragment fragment, String commentId, String cityId, AqiActivity.AqiApplyType type) {
        this.fragment = fragment;
        this.commentId = commentId;
        this.cityId = cityId;
        this.type = type;
    }

    @Override
    protected String doInBackground(Void... params) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("CommentID", commentId);
        request.put("CityID", cityId);
        // Any exception is logged and mapped to null, which onPostExecute reports as a send error.
        try {
            return MjServerApiImpl.getInstance().submitAqiApply(request, type);
        } catch (Exception e) {
            MojiLog.debug(SnsMsgBaseFragment.TAG, "aqi " + type + " error :" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A fragment detached while the request ran gets no toast and no onSuccess, since both
        // need its activity.
        if (fragment.getActivity() == null) {
            return;
        }
        // The reply is trimmed, so 0 followed by a newline still counts as success; null, empty or
        // any other code gives the generic send error.
        if (result != null && "0".equals(result.trim())) {
            onSuccess();
        } else if (result != null && "7".equals(result.trim())) {
            Toast.makeText(fragment.getActivity(), R.string.sns_reported, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.sns_send_error, Toast.LENGTH_SHORT).show();
        }
    }

    abstract void onSuccess();
}
