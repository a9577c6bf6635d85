/*
 * Dialog button listener that turns off the install-check flag held in Gl, for any button it is
 * attached to.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;

final class InstallCheckDisableListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Gl.setNeedInstallCheck(false);
	}
}
