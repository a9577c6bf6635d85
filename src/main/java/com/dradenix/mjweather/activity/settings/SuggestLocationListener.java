/*
 * Receives AMap location results and copies the address, coordinates and place names into
 * SuggestActivity's static fields. SendFeedBackJsonHandler checks those fields to decide whether
 * to locate again. A null result or a nonzero error code is only logged, and the previous values
 * are kept.
 */
package com.dradenix.mjweather.activity.settings;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.util.log.MojiLog;

class SuggestLocationListener implements MJLocationListener {

	final SuggestActivity activity;

	SuggestLocationListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onLocated(AMapLocation aMapLocation) {
		MojiLog.debug(SuggestActivity.TAG,"Amap location");
		if (null == aMapLocation) {
			MojiLog.warn(SuggestActivity.TAG,
					"location Error, onLocationChanged but location: null");
		} else if (aMapLocation.getErrorCode() == 0){
			SuggestActivity.mLocationAdr = aMapLocation.getAddress();
			SuggestActivity.longitude = aMapLocation.getLongitude();
			SuggestActivity.latitude = aMapLocation.getLatitude();
			SuggestActivity.mProvince = aMapLocation.getProvince();
			SuggestActivity.mCity = aMapLocation.getCity();
			SuggestActivity.mDistrict = aMapLocation.getDistrict();
			SuggestActivity.mStreet = aMapLocation.getRoad();
			// The street number is reset to empty on every successful fix.
			SuggestActivity.mStreetNum = "";

			SuggestActivity.mCityId = aMapLocation.getCityCode();
		}else{
			MojiLog.warn(SuggestActivity.TAG,
					"location Error, ErrCode:"
							+ aMapLocation.getErrorCode() + ", errInfo:"
							+ aMapLocation.getErrorInfo());
		}
	}
}
