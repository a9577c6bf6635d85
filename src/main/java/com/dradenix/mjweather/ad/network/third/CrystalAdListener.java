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
    public void onError(Ad arg0, AdError arg1) {
        if (callback != null) {
            callback.onRequestErr(ERROR_CODE.NODATA);
        }
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        if (arg0 instanceof NativeAd) {
            data.title = nativeAd.getAdTitle();
            data.description = nativeAd.getAdBody();
            if(data.crystalAd!=null) {
                data.crystalAd.setTouchEffect(Color.argb(0x35, 0, 0, 0));
                data.crystalAd.setAutoplay(false);
                data.crystalAd.setNativeAd((NativeAd)arg0);
                nativeAd.registerViewForInteraction(data.crystalAd);
            }
            if (callback != null) {
                callback.onRequestSucceed(this.data);
            }
        }
    }

    @Override
    public void onAdClicked(Ad arg0) {
        if (asyncCrystalAd.clickListener != null) {
            asyncCrystalAd.clickListener.onClick();
        }
    }

    @Override
    public void onAdImpression(Ad arg0) {
    }

    @Override
    public void onAdMute(Ad arg0) {
    }

    @Override
    public void onAdUnmute(Ad arg0) {
    }

    @Override
    public void onVideoEnd(Ad arg0) {
    }

    @Override
    public void onVideoStart(Ad arg0) {
    }

    @Override
    public void onVideoProgress(Ad arg0, int arg1, int arg2) {
    }
}
