/*
 * Opens the picture detail screen for one grid cell. After Util.canClick() permits, the cell gets
 * a fixed highlight color and an analytics event is recorded. PictureActivity then starts with the
 * picture's id and the fragment's log tag as its source.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.liveview.UserPicture;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class PhotoGridPictureClickListener implements
		View.OnClickListener
{
	final PersonalPhotosFragment.PhotoGridAdapter owner;
	final UserPicture picture;

	PhotoGridPictureClickListener(
			final PersonalPhotosFragment.PhotoGridAdapter adapter, final UserPicture picture)
	{
		this.owner = adapter;
		this.picture = picture;
	}

	@Override
	public void onClick(View v)
	{
		if (Util.canClick())
		{
			v.setBackgroundColor(0xFFECEEF4);
			/** 友盟专用 */
			StatUtil.eventUmeng("personal_detail");
			Intent intent = new Intent();
			intent.putExtra("picFrom", PersonalPhotosFragment.LOG_TAG);
			intent.putExtra("picID", picture.id);
			intent.setClass(owner.fragment.getActivity(),
					PictureActivity.class);
			// The activity is started from the fragment, so the result returns to the fragment's
			// onActivityResult with request code 459.
			owner.fragment.startActivityForResult(intent,
					459);
		}
	}
}
