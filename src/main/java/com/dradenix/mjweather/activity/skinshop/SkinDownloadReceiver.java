/*
 * Listens for a broadcast about the download task's skin. When its skinId matches, it marks
 * validation as failed on the task and has the task unregister and reset.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SkinDownloadReceiver extends BroadcastReceiver {
	final SkinBaseFragment.DownloadAsyncTask task;

	SkinDownloadReceiver(SkinBaseFragment.DownloadAsyncTask task){
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ((intent != null) && (task.skinInfo.getId().equals(intent.getStringExtra("skinId")))) {
			task.validationFailed = true;
			task.unregisterAndReset();
		}
	}
}
