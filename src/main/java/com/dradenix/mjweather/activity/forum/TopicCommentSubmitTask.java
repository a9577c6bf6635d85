/*
 * Background task that uploads the images attached to a new comment, then hands their descriptions
 * to the activity to post the comment. onPreExecute picks the type 0 entries from the activity's
 * image list on the UI thread. doInBackground compresses each image into one shared file, uploads
 * it and records its URL and size. onPostExecute then either reports failure or calls postComment
 * with the joined string.
 */
package com.dradenix.mjweather.activity.forum;

import android.graphics.BitmapFactory;
import android.widget.ProgressBar;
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
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class TopicCommentSubmitTask extends MojiAsyncTask<Void, ProgressBar, String> {
    final TopicActivity activity;
    final long topicId;
    final String commentText;
    /**
     * Filled in onPreExecute and read in doInBackground; it holds only image entries of type 0.
     */
    private List<ImageInfo> imageList = new ArrayList<ImageInfo>();
    /**
     * Grows by one entry per uploaded image and stays at its initial value when no image is
     * attached.
     */
    private String imagePaths = "";

    TopicCommentSubmitTask(TopicActivity activity, long topicId, String commentText) {
        this.activity = activity;
        this.topicId = topicId;
        this.commentText = commentText;
    }

    // Uploads each image and joins the results as "url,width,height" entries separated by ';'
    protected String doInBackground(Void... params) {
        try {
            // With no images, no upload happens and the initial imagePaths value is returned.
            if (0 != imageList.size()) {
                CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
                        new UploadProgressListener(this));
                for (int i = 0; i < imageList.size(); i++) {
                    // Every image reuses the same temporary file, so the file is deleted first,
                    // and the compressed copy must be uploaded and measured before the next
                    // iteration overwrites it.
                    FileUtil.deleteFile(Constants.PATH_SD_FORUM_UPLOAD_JPG);
                    CameraUtil.compressPicture(imageList.get(i).filePath,
                            Constants.PATH_SD_FORUM_UPLOAD_JPG);
                    HttpUtil.RequestResult rt = MjServerApiImpl.getInstance()
                            .uploadMultipartToPath(
                                    "ugcup.forecast.example/share/mqup",
                                    multipartContent,
                                    new File(Constants.PATH_SD_FORUM_UPLOAD_JPG));
                    // Any non-200 status, or a URL that does not end in .jpg, aborts the whole
                    // batch with null, even when earlier images in this run were already uploaded.
                    if (HttpURLConnection.HTTP_OK != rt.statusCode) {
                        return null;
                    }

                    String imgUrl = Util.parseResult(rt.content);
                    if (!imgUrl.endsWith(".jpg")) {
                        return null;
                    }

                    // Bounds-only decoding reads the width and height of the compressed file
                    // without loading its pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(Constants.PATH_SD_FORUM_UPLOAD_JPG, options);
                    int width_tmp = options.outWidth;
                    int height_tmp = options.outHeight;

                    // A separator follows every entry but the last, so two images give
                    // "a.jpg,800,600;b.jpg,640,480".
                    if(i != imageList.size() -1){
                        imagePaths += imgUrl + "," + width_tmp + "," + height_tmp + ";";
                    }else{
                        imagePaths += imgUrl + "," + width_tmp + "," + height_tmp;
                    }
                    MojiLog.debugWithObject(this, "imagePaths= " + imagePaths);
                }

            }
        } catch (Exception e) {
            // An exception returns an empty string instead of the partial imagePaths.
            MojiLog.errorWithObject(activity, "", e);
            return "";
        }

        return imagePaths;
    }

    @Override
    protected void onPostExecute(String imagePaths) {
        handleUploadResult(imagePaths);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        for(ImageInfo info : this.activity.imageInfoList){
            if(info.type == 0){
                imageList.add(info);
            }
        }

    }

    /**
     * Runs on the UI thread after the upload and does nothing once the screen is destroyed. A
     * result that Util.isNull accepts closes the loading dialog, shows a retry toast and logs a
     * failure; any other result becomes the image argument of postComment.
     */
    protected void handleUploadResult(String result) {
        super.onPostExecute(result);
        if (!activity.destroyed) {
            if (Util.isNull(result)) {
                activity.dismissLoadDialog();
                Toast.makeText(activity,
                        R.string.comment_failed_retry,
                        Toast.LENGTH_LONG).show();
                StatUtil.eventBothWithValue(
                        STAT_TAG.forum_theme_follow_cmt_failed, "2");
            } else {
                activity.postComment(topicId, commentText, result);
            }
        }
    }

}
