/*
 * This is the first download step of the H5 share flow, and the downloaded file becomes the WeChat
 * share image. If jsObject holds a big image URL, a second download through
 * FeedH5BigImageShareHandler finishes the flow. Otherwise the activity saves its share picture, a
 * fixed file path is set as the blog picture, and the share dialog opens at once.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;

class FeedH5ShareHandler extends MojiJsonHttpResponseHandlerForDownload {

	final FeedNormalForH5Activity activity;

	FeedH5ShareHandler(FeedNormalForH5Activity activity, String saveName) {
		super(saveName);
		this.activity = activity;
	}

	@Override
	protected void onDownloadComplete(String filePath) {
		activity.shareData.setWx_image_url(filePath);

		// On this path the loading dialog stays up, and the chained handler dismisses it when its
		// own download ends.
		if (activity.jsObject.mBigImgUrl != null) {
			// The URL is trimmed in place, so later reads of mBigImgUrl also see the trimmed
			// value.
			activity.jsObject.mBigImgUrl = activity.jsObject.mBigImgUrl.trim();
			FeedH5BigImageShareHandler handler = new FeedH5BigImageShareHandler(
					this,
					Gl.Ct().getFilesDir().getPath()
							+ "sharebigpic.png");
			ShopAsyncClient.downloadShopFile(
					activity.jsObject.mBigImgUrl, handler);
		} else {
			activity.savePictureForShare();
			// In this branch the blog picture path does not depend on filePath; only the WeChat
			// image uses the download.
			activity.shareData.setBlog_pic_url(Gl.Ct()
					.getFilesDir().getPath()
					+ "/picture_to_share_webview.jpg");

			activity.dismissLoadDialog();
			Intent intent = new Intent(activity, SharePlatformDialog.class);
			intent.putExtra(ShareData.class.getSimpleName(), activity.shareData);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onDownloadFailed() {
		activity.dismissLoadDialog();
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}
}
