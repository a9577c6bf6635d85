/*
 * Download callbacks for the avatar dialog. Every progress, cancel and finish event makes the
 * activity refresh its state, and a successful finish also reports the use to the server.
 */
package com.dradenix.mjweather.activity.customshop;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.activity.customshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.network.AvsAsyncClient;

import org.json.JSONObject;

class AvatarDialogListener implements AvatarDownloadTask.OnDownLoadListener{
    final AvatarDialogActivity activity;
    
    AvatarDialogListener(AvatarDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(float percent) {
        activity.refreshState();
    }

    @Override
    public void onDownloadCancelled() {
        activity.refreshState();
    }

    @Override
    public void onDownFinished(boolean success) {
        activity.refreshState();
        // Only on success, posts a JSON body of the form {"avatarId": id} through
        // AvsAsyncClient.requestUpdateUseCount with a plain JsonHttpResponseHandler, so nothing
        // acts on the reply. Any exception while building or sending is printed and swallowed, and
        // the finished download is left as it is.
        if (success) {
            try {
                JSONObject data = new JSONObject();
                data.put("avatarId", activity.avsData.id);
                AvsAsyncClient.requestUpdateUseCount(activity.getApplicationContext(), data, new JsonHttpResponseHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }       
    }
}
