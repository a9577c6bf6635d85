/*
 * A title-less empty screen that opens the camera through SnsMgr as soon as it is created and
 * finishes as soon as any result comes back. Only request code 456 goes on to SnsMgr's photo-share
 * screen before finishing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.log.MojiLog;

public class LauncherCameraActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MojiLog.debugWithObject(this, "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_empty);
		startPhotographActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 456) {
			SnsMgr.getInstance().intent2PhotoShare(LauncherCameraActivity.this);
		}
		// finish runs for every request and result code, including a cancelled camera.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void startPhotographActivity() {
		// The static AnimationUtil cache flag is turned off before the camera starts and is not
		// restored here.
		AnimationUtil.cacheEnabled = false;
		SnsMgr.getInstance().startCamera(LauncherCameraActivity.this,
				Constants.CAMERA_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
