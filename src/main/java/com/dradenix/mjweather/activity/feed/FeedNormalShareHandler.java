/*
 * Handles the normal feed share image download. The single downloaded file is used as both the
 * WeChat and the blog picture, then the share platform dialog opens with the activity's shareData.
 * A failed download only shows a toast.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;

class FeedNormalShareHandler extends MojiJsonHttpResponseHandlerForDownload {

	final FeedNormalActivity activity;

	FeedNormalShareHandler(FeedNormalActivity activity, String saveName) {
		super(saveName);
		this.activity = activity;
	}

	@Override
	protected void onDownloadComplete(String filePath) {
		activity.shareData.setWx_image_url(filePath);
		activity.shareData.setBlog_pic_url(filePath);
		Intent intent = new Intent(activity, SharePlatformDialog.class);
		intent.putExtra(ShareData.class.getSimpleName(),
				activity.shareData);
		activity.startActivity(intent);
	}

	@Override
	protected void onDownloadFailed() {
		// Unlike the H5 share handlers, this one dismisses no loading dialog.
		Toast.makeText(activity, "获取分享图片失败", Toast.LENGTH_SHORT).show();
	}
}
