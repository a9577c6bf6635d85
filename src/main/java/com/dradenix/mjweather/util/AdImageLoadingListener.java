/*
 * Image-load callback for an ad picture that decides what the ad container shows once the loader
 * reports an outcome. A non-null bitmap on completion goes to AdEventUtil.showBitmapAd. Failure,
 * cancellation or a null bitmap hides the ad for the AD_CITY_MANAGEMENT_BOTTOM type, and calls
 * AdEventUtil.showFallbackAd with the same captured arguments for every other type. All fields are
 * fixed at construction and passed on unchanged.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AdImageLoadingListener implements ImageLoadingListener {
        final AD_TYPE adType;
        final ViewGroup container;
        final ViewGroup contentView;
        final Activity activity;
        final AdData adData;
        final AD_PARTNER partner;
        /**
         * position and reloadFlag are never read here; they are only forwarded to showBitmapAd and
         * showFallbackAd.
         */
        final int position;
        final boolean reloadFlag;

        AdImageLoadingListener(AD_TYPE adType, ViewGroup container, ViewGroup contentView, Activity activity,
                AdData adData, AD_PARTNER partner, int position, boolean reloadFlag) {
            this.adType = adType;
            this.container = container;
            this.contentView = contentView;
            this.activity = activity;
            this.adData = adData;
            this.partner = partner;
            this.position = position;
            this.reloadFlag = reloadFlag;
        }

        /**
         * Nothing happens at start, so the container keeps its current state until a later
         * callback.
         */
        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            if (adType == AD_TYPE.AD_CITY_MANAGEMENT_BOTTOM) { // 城市管理页底部悬浮广告
                AdEventUtil.hideAd(container, contentView);
            } else {
                AdEventUtil.showFallbackAd(activity, container, contentView, adData,  adType, partner, position, reloadFlag);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
            // A completed load can still carry a null bitmap; that case is routed exactly like a
            // failure.
            if (loadedImage != null) {
                AdEventUtil.showBitmapAd(activity, container, contentView,loadedImage, adData, adType, partner, position, reloadFlag);
            } else if (adType == AD_TYPE.AD_CITY_MANAGEMENT_BOTTOM) {
                AdEventUtil.hideAd(container, contentView);
            } else {
                AdEventUtil.showFallbackAd(activity, container, contentView, adData,  adType, partner, position, reloadFlag);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            // Cancellation is treated the same as failure, so each non-success outcome ends in
            // hide or fallback.
            if (adType == AD_TYPE.AD_CITY_MANAGEMENT_BOTTOM) {
                AdEventUtil.hideAd(container, contentView);
            } else {
                AdEventUtil.showFallbackAd(activity, container, contentView, adData,  adType, partner, position, reloadFlag);
            }
        }
    }
