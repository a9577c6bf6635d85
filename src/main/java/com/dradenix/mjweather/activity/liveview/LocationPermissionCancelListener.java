/*
 * Cancel button of the location permission dialog; it only dismisses the dialog and changes
 * nothing in the activity.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class LocationPermissionCancelListener implements
		DialogInterface.OnClickListener
{
	final PhotoShareEditActivity activity;

	LocationPermissionCancelListener(
			final PhotoShareEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
