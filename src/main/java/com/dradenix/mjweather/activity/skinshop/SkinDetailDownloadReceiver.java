/*
 * Updates the skin detail screen from download broadcasts. A broadcast whose skinId matches the
 * shown skin marks it as downloading, swaps the buttons for the progress bar and shows the
 * progress. A broadcast whose mSkinInfoID matches and whose type is done or fail ends the download
 * state and restores the buttons. Both checks run on the same intent, so one broadcast can take
 * either path or both.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 下载皮肤时的广播接收类
 * 
 */
class SkinDetailDownloadReceiver extends BroadcastReceiver {
	final SkinDetailActivity activity;

	SkinDetailDownloadReceiver(SkinDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			if (activity.skinInfo.getId().equals(intent.getStringExtra("skinId"))) {
				activity.skinInfo.setIsDownLoading(1);
				
				activity.downloadInProgress = true;

				if (activity.progressLayout.getVisibility() != View.VISIBLE) {
					activity.progressLayout.setVisibility(View.VISIBLE);
					activity.downloadButton.setVisibility(View.GONE);
					activity.loginButton.setVisibility(View.GONE);
				}
				float progress = 0.0f;
				// A missing extra and an explicit 0 both leave progress at 0.
				if(0.0f != intent.getFloatExtra("progress", 0.0f)){
					progress = intent.getFloatExtra("progress", 0.0f);
				}
				// Progress uses a 0 to 1000 scale. For example, 457.0 sets the bar to 457 and the
				// label to 457 / 10 = 45%.
				activity.downloadProgress.setMax(1000);
				activity.downloadProgress.setProgress((int) progress);
				activity.downloadPercent.setText((int)progress / 10 + "%");
			}

			String mSkinInfoID = intent.getStringExtra("mSkinInfoID");
			if (activity.skinInfo.getId().equals(mSkinInfoID) && "done".equals(intent.getStringExtra("type"))) {
				MojiLog.debug("SkinDetailActivity", "下载完成!~~~~~~~~~~~~~~~~ 保存:"
						+ activity.skinType);
				activity.downloadInProgress = false;
				// Records the new skin as installed, so later state checks see it without
				// rescanning the directory.
				activity.skinDirList.add(activity.skinType);
				activity.commentDisabled = SkinUtil.existsSkin(activity.skinInfo.getId());

				activity.skinInfo.setIsDownLoading(0);
				activity.onSkinReady();


				activity.updateRatingVisibility();
				activity.adjustBlankFooter();
				// The buttons are restored only if the progress bar is showing, so a done
				// broadcast arriving with no earlier progress leaves the layout as it is.
				if (activity.progressLayout.getVisibility() == View.VISIBLE) {
					activity.progressLayout.setVisibility(View.GONE);
					activity.downloadButton.setVisibility(View.VISIBLE);
					activity.loginButton.setVisibility(View.VISIBLE);
				}
			} else if (activity.skinInfo.getId().equals(mSkinInfoID) && "fail".equals(intent.getStringExtra("type"))) {
					activity.downloadInProgress = false;
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}

					// On failure, cancelMode, the downloading flag and onSkinReady are reset only
					// when the progress bar was visible; otherwise only downloadInProgress is
					// cleared.
					if (activity.progressLayout.getVisibility() == View.VISIBLE) {
						activity.progressLayout.setVisibility(View.GONE);
						activity.downloadButton.setVisibility(View.VISIBLE);
						activity.loginButton.setVisibility(View.VISIBLE);
						activity.cancelMode = false;
						activity.skinInfo.setIsDownLoading(0);
						activity.onSkinReady();
					}
			}
		}
	}
}
