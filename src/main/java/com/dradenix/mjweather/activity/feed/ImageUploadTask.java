/*
 * Uploads the image picked on the feed screen, then posts the comment that refers to it.
 * doInBackground compresses activity.selectedImage into a fixed file and sends it as multipart.
 * onPostExecute runs on the UI thread and either reports failure or passes the server's string to
 * sendComment with the feed id, reply id and text. Any exception, including a missing selected
 * image, ends as an empty result.
 */
package com.dradenix.mjweather.activity.feed;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CameraUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;

class ImageUploadTask extends MojiAsyncTask<Void, Void, String> {
    final BaseFeedActivity activity;
    final long feedId;
    final long replyId;
    final String content;

    ImageUploadTask(BaseFeedActivity activity, long feedId, long replyId, String content) {
        this.activity = activity;
        this.feedId = feedId;
        this.replyId = replyId;
        this.content = content;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String resultValue) {
        onUploadFinished(resultValue);
    }

    /**
     * The failure branch closes the loading dialog and shows a retry toast. The other branch hands
     * the upload's returned string to sendComment together with the stored ids and text.
     */
    protected void onUploadFinished(String resultValue) {
        super.onPostExecute(resultValue);
        if (Util.e(resultValue)) {
            activity.dismissLoadDialog();
            Toast.makeText(activity, R.string.comment_failed_retry, Toast.LENGTH_LONG).show();
        } else {
            activity.sendComment(feedId, replyId, content, resultValue);
        }
    }

    protected String uploadImage(Void... proxyInfo) {
        String resultValue = "";
        try {
            // The file at the shared path is removed first, so each run compresses into a fresh
            // file there and replaces the previous upload.
            FileUtil.deleteFile(Constants.PATH_SD_FEED_UPLOAD_JPG);
            File uploadFile = new File(Constants.PATH_SD_FEED_UPLOAD_JPG);
            CameraUtil.compressPicture(activity.selectedImage.filePath, uploadFile.getAbsolutePath());

            CustomMultiPartEntity entity = new CustomMultiPartEntity(new UploadProgressListener(this));
            HttpUtil.RequestResult result = MjServerApiImpl.getInstance().uploadMultipartToPath("ugcup.example/share/fdstrmup", entity, uploadFile);
            // Only a 200 status fills the result; any other status returns the empty string set
            // above.
            if (result.c == 200) {
                resultValue = Util.g(result.a);
                MojiLog.debugWithObject(activity, "imagePath= " + resultValue);
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(activity, "", e);
            resultValue = "";
        }
        return resultValue;
    }

    @Override
    protected String doInBackground(Void... proxyInfo) {
        return uploadImage(proxyInfo);
    }
}
