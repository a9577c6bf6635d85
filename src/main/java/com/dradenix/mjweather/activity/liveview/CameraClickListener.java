/*
 * Handles a tap on the photo grid's camera cell: it records an analytics event, then asks the
 * homepage activity's static instance, if one exists, to show its photo dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.util.StatUtil;

class CameraClickListener implements
		View.OnClickListener
{
	final PersonalPhotosFragment.PhotoGridAdapter owner;

	CameraClickListener(
			final PersonalPhotosFragment.PhotoGridAdapter adapter)
	{
		this.owner = adapter;
	}

	@Override
	public void onClick(View arg0)
	{
		/** 友盟专用 */
		StatUtil.eventUmeng("personal_camera");
		if (PersonalHomepageActivity.instance != null)
		{
			PersonalHomepageActivity.instance.showPhotoDialog();
		}
	}
}
