/*
 * Background task that uploads a feedback message's image and then sends the message. In the
 * background it copies the chosen image to a fixed external-storage path, compresses it there,
 * uploads it as multipart and reads the returned image URL. Any failure returns an empty string.
 * On the main thread, an empty URL marks the message failed; otherwise the URL is stored in
 * img_url and sendNewFeedBackHttp sends the message.
 */
package com.dradenix.mjweather.activity.settings;

import android.os.Environment;

import com.dradenix.mjweather.data.liveview.FeedBackData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CameraUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;

class UploadPhotoTask extends MojiAsyncTask<Void, Void, String> {

    final SuggestActivity activity;
    final FeedBackData feedBack;

    UploadPhotoTask(SuggestActivity suggestActivity, FeedBackData feedBack) {
        this.activity = suggestActivity;
        this.feedBack = feedBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {

        return uploadImage(params);
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
        // 如果返回的是空，将发送状态设为发送失败，否则直接发送请求
        if (Util.isEmpty(url)) {
            // Status 1 makes the row show as failed, and the retry and long-press delete handlers
            // act on it.
            feedBack.send_status = 1;
            activity.adapter.notifyDataSetChanged();
        } else {
            feedBack.img_url = url;
            activity.sendNewFeedBackHttp(feedBack);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEEDBACK_UPLOAD_PIC, "feedback_uploadpic");
        }
        activity.adapter.notifyDataSetChanged();
        // Moves the selection to the last row after either outcome.
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }

    protected String uploadImage(Void... params) {
        try {
            // 压缩后的图片地址
            String iconSavePath = Environment.getExternalStorageDirectory() + File.separator
                    + "mojitencent" + File.separator + "afd.jpg";
            // The file from an earlier run is deleted first, so the exists check below only sees a
            // file made by this run.
            FileUtil.deleteFile(iconSavePath);
            File file = new File(iconSavePath);
            // 拷贝图片到压缩地址
            FileUtil.copyFile(feedBack.imagePath, iconSavePath);
            // The compressed image is written from the original path over the copy just made.
            CameraUtil.compressPictureHalving(feedBack.imagePath, file.getAbsolutePath());
            // If neither the copy nor the compression produced a file, an empty result marks the
            // message failed.
            if (!file.exists()) {
                MojiLog.error(SuggestActivity.TAG, "--------feed back upload photo failed, file "
                        + feedBack.imagePath + " is not exists!");
                return "";
            }
            CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
                    new UploadProgressListener(this));
            HttpUtil.RequestResult result = MjServerApiImpl.getInstance().uploadMultipartToPath(
                    "upload.example/share/Upload", multipartContent, file);
            // Only status 200 is accepted; any other status falls through to the empty return
            // below.
            if (result.statusCode == 200) {
                String imagePath2 = Util.parseImageUrl(result.content);
                MojiLog.debug(SuggestActivity.TAG, "----------imagePath= " + imagePath2);
                return imagePath2;
            }
        } catch (Exception e) {
            // Exceptions are logged and also end in the empty result, so the caller needs only one
            // failure check.
            MojiLog.errorWithException(SuggestActivity.TAG, "", e);
        }
        return "";
    }
}
