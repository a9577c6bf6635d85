/*
 * Finishes an ad load when its main image request ends, whatever the outcome. It copies the
 * response's image URL into the parent listener's AdData and publishes that data for the parent's
 * ad type through AdEventUtil.setAdData. Only a completed load also stores the bitmap, so failed
 * or cancelled loads publish the text fields without an image.
 */
package com.dradenix.mjweather.util.task;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.dradenix.mjweather.util.AdEventUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BaiduAdImageListener implements ImageLoadingListener {
    final BaiduAdLoadListener parent;
    final NativeResponse response;
    BaiduAdImageListener(BaiduAdLoadListener parent, NativeResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        parent.adData.mImageUrl = response.getImageUrl();
        AdEventUtil.setAdData(parent.adType, parent.adData);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        parent.adData.mImageUrl = response.getImageUrl();
        // The bitmap is set before publishing, so consumers receive it together with the URL.
        parent.adData.mImg = loadedImage;
        AdEventUtil.setAdData(parent.adType, parent.adData);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        parent.adData.mImageUrl = response.getImageUrl();
        AdEventUtil.setAdData(parent.adType, parent.adData);
    }
}
