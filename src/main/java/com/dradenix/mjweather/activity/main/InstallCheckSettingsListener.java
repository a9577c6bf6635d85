package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * The app is installed on the SD card: opens the app's system settings page, where it can be
 * moved to the phone storage.
 */
final class InstallCheckSettingsListener implements DialogInterface.OnClickListener {
	final Context context;

	InstallCheckSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			MojiLog.errorWithException(MainActivity.TAG, "", e);
		}
	}
}
