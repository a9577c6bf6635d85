package com.dradenix.mjweather.activity.main;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The partner ad of the city list came with an image URL: once the image is loaded it is sized to
 * the ad height and shown as with an image given in the ad data; a failed load hides the ad.
 */
class AdImageLoadListener implements ImageLoadingListener {
	final CityManageActivity activity;

	AdImageLoadListener(CityManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		AdEventUtil.hideAd(activity.taobaoAdContainer, activity.taobaoAdLayout);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null || loadedImage.getHeight() == 0) {
			AdEventUtil.hideAd(activity.taobaoAdContainer, activity.taobaoAdLayout);
			return;
		}
		activity.adImageHeight = (int) ((float) (loadedImage.getWidth() * activity.adHeight) / (float) loadedImage.getHeight());
		if (activity.getContentHeight() + activity.adHeight < Util.getScreenHeight()) {
			AdEventUtil.showAd(activity, activity.taobaoAdContainer, activity.taobaoAdLayout,
					CityManageActivity.cityManageAdType, activity.adImageHeight);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		AdEventUtil.hideAd(activity.taobaoAdContainer, activity.taobaoAdLayout);
	}
}
