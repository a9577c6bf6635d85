/*
 * Takes the plane ad that loadPlaneAd requests and passes it to the fragment's popup; a failure is
 * only written to the debug log.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.plane.Plane;
import com.dradenix.mjweather.ad.network.plane.AdPlaneRequestCallback;
import com.dradenix.mjweather.util.log.MojiLog;

class PlaneAdCallback extends AdPlaneRequestCallback {

    final WeatherFragment fragment;

    PlaneAdCallback(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPlaneLoaded(Plane plane) {
        MojiLog.debug("kai", "35度计划广告获取成功");
        // The plane is dropped when it is null or the popup view is gone.
        if (fragment.popupView != null && plane != null) {
            fragment.popupView.updatePlane(plane);
        }
    }

    @Override
    protected void onError(ERROR_CODE errorCode) {
        MojiLog.debug("kai", errorCode + "35度计划广告获取shibai");
    }
}
