/*
 * Uploads the images picked for a comment before the comment itself is posted. onPreExecute copies
 * the type-0 entries from the activity's image list. doInBackground compresses each image into one
 * shared temporary JPEG, uploads it, and joins the returned paths and pixel sizes into one string.
 * onPostExecute either shows a retry toast, for a result Util.isEmpty reports as empty, or passes
 * that string to activity.postComment with the topic id and text.
 */
package com.dradenix.mjweather.activity.forum;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CameraUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传的异步任务
 */
class ImageUploadTask extends MojiAsyncTask<Void, Void, String> {

    /**
     * Snapshot of the images to upload. It is filled on the UI thread in onPreExecute and then
     * read by doInBackground.
     */
    private List<ImageInfo> pendingImages = new ArrayList<ImageInfo>();
    /**
     * Built up as path,width,height entries joined by semicolons; for example, two uploads give
     * "a.jpg,640,480;b.jpg,800,600".
     */
    private String imagePaths = "";
    final long topicId;
    final String topicContent;
    final VoteTopicActivity activity;

    ImageUploadTask(VoteTopicActivity activity, long topicId, String topicContent) {
        this.activity = activity;
        this.topicId = topicId;
        this.topicContent = topicContent;
    }

    @Override
    protected void onPostExecute(String commentImage) {
        super.onPostExecute(commentImage);
        // Stops if the activity was destroyed while the upload ran, so no toast or post is
        // attempted on that screen.
        if (activity.isDestroyed) return;
        if (Util.isEmpty(commentImage)) {
            activity.dismissLoadDialog();
            Toast.makeText(activity, R.string.comment_failed_retry, Toast.LENGTH_LONG).show();
            // 统计评论失败
            StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_cmt_failed, "2");
        } else {
            // The encoded image string goes in as postComment's third argument, together with the
            // topic id and text captured at construction.
            activity.postComment(topicId, topicContent, commentImage);
        }
    }

    @Override
    protected String doInBackground(Void... v) {
        try {
            if (pendingImages.size() != 0) {   //处理上传图片
                CustomMultiPartEntity multipartEntity = new CustomMultiPartEntity(new ImageUploadProgressListener(this));   //定制请求体
                for (int i = 0; i < pendingImages.size(); i++) {
                    // Every image reuses the same temporary file, so the previous copy is deleted
                    // before the next picture is compressed into it; the size read below also
                    // comes from this file.
                    FileUtil.deleteFile(Constants.PATH_SD_FORUM_UPLOAD_JPG);
                    CameraUtil.compressPicture(pendingImages.get(i).filePath, Constants.PATH_SD_FORUM_UPLOAD_JPG);  //压缩图片
                    HttpUtil.RequestResult result = MjServerApiImpl.getInstance().uploadMultipartToPath("upload.example/share/mqup", multipartEntity,
                            new File(Constants.PATH_SD_FORUM_UPLOAD_JPG));  //上传图片，第二个参数是定制的multipartEntity
                    // Any status other than 200 abandons the whole batch by returning null, which
                    // leads to the retry toast even if earlier images were already uploaded.
                    if (result.statusCode != 200) {
                        return null;
                    } else {
                        String body = Util.decodeString(result.content);
                        // The reply body is accepted as the uploaded image's path only when it
                        // ends in .jpg; any other body fails the batch just like a bad status.
                        if (body.endsWith(".jpg")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds makes decodeFile fill in only the width and
                            // height, without allocating pixel memory.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(Constants.PATH_SD_FORUM_UPLOAD_JPG, options);
                            int imgWidth = options.outWidth;
                            int imgHeight = options.outHeight;
                            // A semicolon follows every entry except the last, so the string has
                            // no trailing separator.
                            if (i != pendingImages.size() - 1) {
                                imagePaths = imagePaths + body + "," + imgWidth + "," + imgHeight + ";";
                            } else {
                                imagePaths = imagePaths + body + "," + imgWidth + "," + imgHeight;
                            }
                        } else {
                            return null;
                        }
                    }
                    MojiLog.debugWithObject(this, "imagePaths= " + imagePaths);
                }
            }
        } catch (Exception ex) {
            MojiLog.errorWithObjectException(activity, "", ex);
            // An exception returns an empty string, which onPostExecute also treats as a failure.
            return "";
        }
        return imagePaths;
    }


    /**
     * 发表评论之前，先异步上传图片
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Collected before doInBackground, so the loop works on its own list rather than on
        // activity.imageInfoList.
        for (ImageInfo imageInfo : activity.imageInfoList) {
            // Only type-0 entries are uploaded; the type-1 add-picture placeholder is skipped.
            if (imageInfo.type == 0) {
                pendingImages.add(imageInfo);
            }
        }
    }
}
