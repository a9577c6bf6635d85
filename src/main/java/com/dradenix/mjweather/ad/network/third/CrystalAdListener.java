/*
 * Bridges intowow AdListener events to a ThirdAdRequestCallback and to the owning AsyncCrystalAd.
 * On load it copies title and body from the NativeAd given at construction, binds that ad into
 * data.crystalAd when that view exists, and reports success. An error reports NODATA, and a click
 * is forwarded to the owner's click listener. Impression, mute and video events are ignored.
 */
package com.dradenix.mjweather.ad.network.third;

import android.graphics.Color;

import com.intowow.sdk.Ad;
import com.intowow.sdk.AdError;
import com.intowow.sdk.AdListener;
import com.intowow.sdk.NativeAd;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;

class CrystalAdListener implements AdListener {
    final ThirdAdRequestCallback callback;
    final ThirdAdData data;
    final AsyncCrystalAd asyncCrystalAd;
    final NativeAd nativeAd;

    CrystalAdListener(AsyncCrystalAd asyncCrystalAd, ThirdAdRequestCallback callback, ThirdAdData data, NativeAd nativeAd) {
        this.asyncCrystalAd = asyncCrystalAd;
        this.callback = callback;
        this.data = data;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The callback may be null; then errors are dropped silently.
        if (callback != null) {
            callback.onRequestErr(ERROR_CODE.NODATA);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // An ad that is not a NativeAd gets no callback of either kind.
        if (ad instanceof NativeAd) {
            // Text is read from the nativeAd captured in the constructor, not from the ad
            // argument.
            data.title = nativeAd.getAdTitle();
            data.description = nativeAd.getAdBody();
            if(data.crystalAd!=null) {
                // The touch effect is translucent black (alpha 0x35) and autoplay is off; the view
                // is configured before registerViewForInteraction attaches the ad to it.
                data.crystalAd.setTouchEffect(Color.argb(0x35, 0, 0, 0));
                data.crystalAd.setAutoplay(false);
                data.crystalAd.setNativeAd((NativeAd)ad);
                nativeAd.registerViewForInteraction(data.crystalAd);
            }
            if (callback != null) {
                callback.onRequestSucceed(this.data);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The owner's clickListener is read at click time, so a listener set after construction
        // still receives clicks.
        if (asyncCrystalAd.clickListener != null) {
            asyncCrystalAd.clickListener.onClick();
        }
    }

    @Override
    public void onAdImpression(Ad ad) {
    }

    @Override
    public void onAdMute(Ad ad) {
    }

    @Override
    public void onAdUnmute(Ad ad) {
    }

    @Override
    public void onVideoEnd(Ad ad) {
    }

    @Override
    public void onVideoStart(Ad ad) {
    }

    @Override
    public void onVideoProgress(Ad ad, int current, int duration) {
    }
}
