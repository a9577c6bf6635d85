/*
 * Turns a location fix into an AQI request on the detail screen. A fix with error code 0 sends its
 * latitude and longitude to requestAqi. A failed fix or a null fix is only logged, and no request
 * is made.
 */
package com.dradenix.mjweather.activity.main;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.util.log.MojiLog;

//descriptive: location listener

class AqiDetailLocationListener implements MJLocationListener {
    final AqiDetailActivity activity;

    AqiDetailLocationListener(AqiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(AMapLocation location) {
        // In AMap, error code 0 marks a successful fix; any other code comes with a reason from
        // getErrorInfo, which is logged below.
        if (location != null && location.getErrorCode() == 0) {
            String locInV2 = location.getAddress();
            MojiLog.debug("amap", "in aqi detail:" + locInV2);
            activity.requestAqi(location.getLatitude(), location.getLongitude());
        } else if (location != null) {
            MojiLog.warn("AqiDetailActivity", "location Error, ErrCode:"
                    + location.getErrorCode() + ", errInfo:"
                    + location.getErrorInfo());
        } else {
            MojiLog.warn("AqiDetailActivity", "location Error, onLocationChanged but location: null");
        }
    }
}
