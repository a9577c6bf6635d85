/*
 * Asks the server to delete one message picture and updates the message screen with the reply.
 * doInBackground sends picId, sourceId and fromSnsId through the server API and returns its raw
 * string reply. onPostExecute hands that string to handleDeleteResult, which, on a trimmed reply
 * of "0", removes the entry at position from the activity's messageList and refreshes its adapter.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;

class DeleteMessageTask extends MojiAsyncTask {

    final MessageDetailActivity activity;
    final String picId, sourceId, fromSnsId;
    final int position;

    DeleteMessageTask(MessageDetailActivity activity, String picId, String sourceId, String fromSnsId, int position) {
        this.activity = activity;
        this.picId = picId;
        this.sourceId = sourceId;
        this.fromSnsId = fromSnsId;
        this.position = position;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestDelete(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleDeleteResult((String) result);
    }

    protected String requestDelete(Object... params) {
        // Any exception from the request leaves result null, which the result handler treats as a
        // send error.
        String result = null;
        try {
            result = MjServerApiImpl.getInstance().fetchStringThreeStrings(picId, sourceId, fromSnsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleDeleteResult(String result) {
        super.onPostExecute(result);
        // A non-null reply other than "0" shows nothing and leaves the list unchanged.
        if (result != null) {
            if (result.trim().equals("0")) {
                Toast.makeText(activity.getApplicationContext(), R.string.delete_pic_success, Toast.LENGTH_LONG).show();
                // position is the index captured when the task was created, so it only names the
                // intended entry if messageList has not been reordered or shortened since.
                activity.messageList.remove(position);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.sns_send_error, Toast.LENGTH_SHORT).show();
        }
    }

    ;
}
