/*
 * Handles the choice made in the download-source dialog. Choice 0 tries to open the skin's address
 * in the com.android.vending app and then finishes the activity. Any other choice, or an exception
 * while launching, starts the in-app download instead.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradenix.mjweather.Gl;

class MarketDownloadClickListener implements DialogInterface.OnClickListener {

	final SkinDetailActivity activity;

	MarketDownloadClickListener(SkinDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Stays true unless the store intent was started, so any failure drops through to the
		// in-app path.
		boolean fallback = true;
		if (which == 0) {
			// An exception at any step, for example ActivityNotFoundException from startActivity
			// when no app takes the intent, leaves fallback true.
			try {
				// 设置列表无效了
				Gl.setDownloadListInvalid(true);
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setPackage("com.android.vending");
				intent.setData(Uri.parse(activity.skinInfo
						.getSkinApkAddress()));
				activity.startActivity(intent);
				activity.finish();
				fallback = false;
			} catch (Exception e) {
				// fall back to the in-app download below
			}

		}

		if (fallback) {
			// The progress layout is switched in only while it is hidden, so a repeated fallback
			// does not redo the view setup; a new task is still created and executed each time.
			if (activity.progressLayout.getVisibility() == View.GONE) {
				activity.progressLayout.setVisibility(View.VISIBLE);
				activity.downloadButton.setVisibility(View.GONE);
				activity.loginButton.setVisibility(View.GONE);
				activity.cancelMode = true;
				activity.onSkinReady();
			}

			activity.downloadTask = activity.new SkinDownloadTask();
			activity.downloadTask.execute();
		}
	}

}
