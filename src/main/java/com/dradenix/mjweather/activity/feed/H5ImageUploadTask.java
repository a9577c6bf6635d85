/*
 * Background upload of the picture attached to an H5 comment. doInBackground compresses the
 * activity's chosen image into a fixed upload file, posts it as multipart and parses the reply
 * into an image key. onPostExecute then either sends the comment with that key through the
 * activity or dismisses the loading dialog and shows a failure toast. The empty string stands for
 * failure.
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

/**
 * 为H5上传评论用的异步任务
 */
class H5ImageUploadTask extends MojiAsyncTask<Void, Long, String> {
	final BaseFeedDetailForH5Activity activity;
	final long feedId;
	final long replyId;
	final String content;

	H5ImageUploadTask(BaseFeedDetailForH5Activity activity, long feedId, long replyId,
	          String content) {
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
	protected String doInBackground(Void... params) {
		// Stays empty unless the status is 200 and parsing succeeds; an exception anywhere in the
		// block also leaves it empty, which onUploadFinished treats as failure.
		String imagePath = "";
		try {
			// Any earlier file at the shared upload path is removed before the new compressed
			// image is written there.
			FileUtil.deleteFile(Constants.PATH_SD_FEED_UPLOAD_JPG);
			File f = new File(Constants.PATH_SD_FEED_UPLOAD_JPG);
			String originalPath = activity.mImageInfo.filePath;
			CameraUtil.compressPicture(originalPath, f.getAbsolutePath());

			CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(
			    new H5UploadProgressListener(this));
			HttpUtil.RequestResult result = MjServerApiImpl.getInstance().uploadMultipartToPath("upload.example/share/fdstrmup",
					reqEntity, f);
			if (result.statusCode == 200) {
				String uploadResult = Util.parseUploadResult(result.content);
				imagePath = uploadResult;
				MojiLog.debugWithObject(activity, "imagePath= " + imagePath);
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(activity, "", e);
		}
		return imagePath;
	}

	@Override
	protected void onPostExecute(String imageKey) {
		onUploadFinished(imageKey);
	}

	/**
	 * Runs with the result of doInBackground: an empty key ends the flow with the toast, while a
	 * key hands feedId, replyId and content on to sendCommentRequest.
	 */
	protected void onUploadFinished(String imageKey) {
		super.onPostExecute(imageKey);

		if (Util.isEmpty(imageKey)) {
			activity.dismissLoadDialog();
			Toast.makeText(activity, R.string.comment_failed_retry,
					Toast.LENGTH_LONG).show();
		} else {
			activity.sendCommentRequest(feedId, replyId, content, imageKey);
		}
	}
}
