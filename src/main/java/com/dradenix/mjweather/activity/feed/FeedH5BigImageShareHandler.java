/*
 * This is the second download step of the H5 share flow. Once the big image is saved, its local
 * path becomes the blog picture and the share platform dialog opens with the activity's shareData.
 * On failure, the loading dialog is closed and a short toast is shown.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;

class FeedH5BigImageShareHandler extends MojiJsonHttpResponseHandlerForDownload {

	/**
	 * The first-step handler, reached here only for its activity field.
	 */
	final FeedH5ShareHandler shareTask;

	FeedH5BigImageShareHandler(
			FeedH5ShareHandler shareTask,
			String saveName) {
		super(saveName);
		this.shareTask = shareTask;
	}

	@Override
	protected void onDownloadComplete(String filePath) {
		shareTask.activity.dismissLoadDialog();
		// This must run before the intent is built, because shareData is put into the intent as an
		// extra.
		shareTask.activity.shareData.setBlog_pic_url(filePath);
		Intent intent = new Intent(shareTask.activity,
				SharePlatformDialog.class);
		intent.putExtra(ShareData.class.getSimpleName(),
				shareTask.activity.shareData);
		shareTask.activity.startActivity(intent);
	}

	@Override
	protected void onDownloadFailed() {
		shareTask.activity.dismissLoadDialog();
		Toast.makeText(shareTask.activity, R.string.manual_share_fail,
				Toast.LENGTH_SHORT).show();
	}
}
