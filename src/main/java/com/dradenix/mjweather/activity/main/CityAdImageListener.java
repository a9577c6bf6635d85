/*
 * Shows the city manager's own advert once its image has loaded. A non-null bitmap is bound to
 * ourAdImage through the ad item, and a show event is logged with the ad id and its image
 * callback. A failed load, a cancelled load or a null bitmap hides both own-ad views and the
 * taobaoAdContainer. Each listener keeps the AdInfo it was built with, so every load reports
 * against that ad.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//descriptive: city ad image listener

class CityAdImageListener implements ImageLoadingListener {
    final CityManageActivity activity;
    final Advertisement.AdInfo adInfo;

    CityAdImageListener(CityManageActivity activity, Advertisement.AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure, cancellation and a null bitmap all hide the same three views, so no empty ad
        // slot is left on screen.
        activity.ourAdLayout.setVisibility(View.GONE);
        activity.ourAdImage.setVisibility(View.GONE);
        AdEventUtil.hideAd(activity.taobaoAdContainer, activity.taobaoAdLayout);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage)
    {
        if (loadedImage != null) {
            adInfo.item.setImageView(activity.ourAdImage);
            // The show event is logged only after a real bitmap is in place, so a failed image is
            // never counted as shown. The id is sent as the string key and again among the RT
            // parameters.
            EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.CITY_MANAGEMENT_AD_SHOW,adInfo.item.id + "",
                    new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, adInfo.item.image.callback)
                            .setRTParams(14, adInfo.item.id, RT_EVENT_TYPE.SHOW, 1));
        } else {
            AdEventUtil.hideAd(activity.taobaoAdContainer, activity.taobaoAdLayout);
            activity.ourAdLayout.setVisibility(View.GONE);
            activity.ourAdImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
        AdEventUtil.hideAd(activity.taobaoAdContainer, activity.taobaoAdLayout);
        activity.ourAdLayout.setVisibility(View.GONE);
        activity.ourAdImage.setVisibility(View.GONE);
    }

}
