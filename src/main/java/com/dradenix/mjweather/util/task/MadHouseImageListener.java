/*
 * Completes an AsyncLoadMadHouseAdTask ad when its image request ends, publishing the given AdData
 * for the task's ad type through AdEventUtil.setAdData on every outcome. The image URL is always
 * taken from madHouseData.imgurl, not from the loader's imageUri. Only a completed load attaches
 * the bitmap, so failure or cancellation publishes the ad without mImg.
 */
package com.dradenix.mjweather.util.task;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.MadHouseData;
import com.dradenix.mjweather.util.AdEventUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MadHouseImageListener implements ImageLoadingListener {

    final MadHouseData madHouseData;
    /**
     * Only its adType is read here.
     */
    final AsyncLoadMadHouseAdTask task;
    final AdData adData;
    MadHouseImageListener(AsyncLoadMadHouseAdTask asyncLoadMadHouseAdTask, AdData adData, MadHouseData madHouseData) {
        this.task = asyncLoadMadHouseAdTask;
        this.adData = adData;
        this.madHouseData = madHouseData;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        adData.mImageUrl = madHouseData.imgurl;
        AdEventUtil.setAdData(task.adType, adData);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        adData.mImageUrl = madHouseData.imgurl;
        // The bitmap is stored before publishing, so consumers see image and URL together.
        adData.mImg = loadedImage;
        AdEventUtil.setAdData(task.adType, adData);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        adData.mImageUrl = madHouseData.imgurl;
        AdEventUtil.setAdData(task.adType, adData);
    }
}
