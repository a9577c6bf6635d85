/*
 * Receives AMap location results for the photo-share editor. A null result counts as a failure.
 * Error code 0 copies the address, coordinates and region names into the activity and posts
 * HANDLER_SETLOCATION to its handler. Error code 12 stops locating, asks for a manual address and
 * shows the permission dialog. Any other error code only sets saveFlag to true.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

/*
 * 定位结果的回调
 */
class PhotoShareLocationListener implements MJLocationListener
{
    final PhotoShareEditActivity activity;

    PhotoShareLocationListener(PhotoShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(AMapLocation aMapLocation) {
        MojiLog.debug("amap", "location = " + aMapLocation);

        // A null result records a failure stat and marks location as failed; saveFlag is left
        // untouched.
        if (null == aMapLocation) {
            StatUtil.eventBoth(STAT_TAG.liveview_photo_locate_failed);
            activity.setLocationSuccess(false);
            return;
        }

        // Set before the error code is checked, so it is true for every non-null result except
        // code 12, which resets it below.
        activity.saveFlag = true;
        if (aMapLocation.getErrorCode() == 0) {
            activity.location = aMapLocation.getAddress();
            activity.longitude = aMapLocation.getLongitude();
            activity.latitude = aMapLocation.getLatitude();
            activity.province = aMapLocation.getProvince();
            // Province is turned into an empty string when null; city, district and street may
            // stay null.
            if (activity.province == null) {
                activity.province = "";
            }
            activity.city =  aMapLocation.getCity();
            activity.district = aMapLocation.getDistrict();
            activity.street = aMapLocation.getRoad();

            // The UI update is sent through the activity's handler rather than done here.
            final Message message = activity.handler.obtainMessage();
            message.what = PhotoShareEditActivity.HANDLER_SETLOCATION;
            activity.handler.sendMessage(message);
            StatUtil.eventBoth(STAT_TAG.liveview_photo_locate_succeed);

            MojiLog.debugWithObject(this, "AMapLocation:  mProvince = "
                    + activity.province + ", mCity = " + activity.city + ", mDistrict = "
                    + activity.district + ", mStreet = " + activity.street + ", PoiName = "
                    + aMapLocation.getLocationDetail());
        } else if (aMapLocation.getErrorCode() == 12) {
            activity.stopLocating();
            activity.setLocationSuccess(false);
            activity.addressText.setText(ResUtil.getString2(R.string.manual_add_address));

            // Resets the true value set above for this error code.
            activity.saveFlag = false;
            activity.showLocationPermissionDialog();
        }
    }
}
