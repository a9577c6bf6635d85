/*
 * Message handler for the photo edit screen's locating and upload steps. Success messages stop
 * locating, record the source in lbsFrom and show the address. The two stop messages decide the
 * final address text, and HANDLER_STOP_AMAP_LOCATION can chain into HANDLER_STOP_GOOGLE_LOCATION
 * through the activity's handler.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.StatUtil;

/**
 * Message codes: 1 checks the first locate attempt, 2 and 5 report success with lbsFrom 1 or 2, 7
 * starts the upload, and 6 ends locating.
 */
class LocationHandler extends Handler
{
	final PhotoShareEditActivity activity;

	LocationHandler(final PhotoShareEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case PhotoShareEditActivity.HANDLER_STOP_AMAP_LOCATION:
			// The second check is scheduled only while no location has arrived and saveFlag is
			// set, 10000 ms (10 s) later; a success in between makes that later check show the
			// success text.
			if (!activity.getLocationSuccess() && activity.saveFlag)
			{
				StatUtil.eventUmengWithValue("realview_publish_locate_failed", "Amap_location");
				activity.handler.sendEmptyMessageDelayed(PhotoShareEditActivity.HANDLER_STOP_GOOGLE_LOCATION, 10000);
			}
			break;
		case PhotoShareEditActivity.HANDLER_SETLOCATION:
			activity.stopLocating();
			activity.lbsFrom = 1;
			activity.setLocationSuccess(true);
			// A null or empty location string falls back to the generic success text.
			if (!TextUtils.isEmpty(activity.location))
			{
				activity.addressText.setText(activity.location);
			} else
			{
				activity.addressText
						.setText(activity.getString(R.string.sns_photo_location_successed));
			}

			break;
		case PhotoShareEditActivity.GOOGLE_GPS_SUCCESS:
			activity.stopLocating();
			activity.setLocationSuccess(true);
			activity.lbsFrom = 2;
			activity.addressText
					.setText(activity.getString(R.string.sns_photo_location_successed));
			break;
		case PhotoShareEditActivity.UPLOAD_IAMGE:
			activity.new PictureUploadTask().execute();
			break;
		case PhotoShareEditActivity.HANDLER_STOP_GOOGLE_LOCATION:
			activity.stopLocating();
			// A location that arrived earlier keeps the success text; otherwise the failure is
			// logged, shown and recorded as unsuccessful.
			if (activity.getLocationSuccess())
			{
				activity.setLocationSuccess(true);
				activity.addressText
						.setText(activity.getString(R.string.sns_photo_location_successed));
			}
			else
			{
				StatUtil.eventUmengWithValue("realview_publish_locate_failed", "Google_location");
				activity.addressText.setText(R.string.sns_photo_location_failed);
				activity.setLocationSuccess(false);
			}
			break;
		default:
			break;
		}
	}
}
