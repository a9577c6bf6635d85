/*
 * Publishes the parent TencentAdLoadListener's AdData for the parent's adType when the ad image
 * request ends. Each outcome first copies adRef.getImgUrl() into mImageUrl. Only onLoadingComplete
 * also stores the bitmap; failed and cancelled loads publish without one, so the ad is published
 * whether or not its image arrives.
 */
package com.dradenix.mjweather.util.task;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.util.AdEventUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.nativ.NativeADDataRef;

class TencentAdImageListener implements ImageLoadingListener {
    final TencentAdLoadListener parent;
    final NativeADDataRef adRef;
    TencentAdImageListener(TencentAdLoadListener parent, NativeADDataRef adRef) {
        this.parent = parent;
        this.adRef = adRef;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        parent.adData.mImageUrl = adRef.getImgUrl();
        AdEventUtil.setAdData(parent.adType, parent.adData);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // This writes into the same AdData object the load listener filled, not a copy.
        parent.adData.mImageUrl = adRef.getImgUrl();
        parent.adData.mImg = loadedImage;
        AdEventUtil.setAdData(parent.adType, parent.adData);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        parent.adData.mImageUrl = adRef.getImgUrl();
        AdEventUtil.setAdData(parent.adType, parent.adData);
    }
}
