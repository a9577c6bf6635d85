/*
 * Creates a NativeAd and its MediaView for a third-party ad and starts loading as soon as it is
 * constructed. The MediaView is stored in ad.crystalAd with the full screen width and wrapped
 * height. Load results go to a CrystalAdListener that holds the callback and the ad, and URL
 * clicks go to a CrystalUrlListener. setOnClickListener only stores the listener in a
 * package-visible field.
 */
package com.dradenix.mjweather.ad.network.third;

import android.content.Context;
import android.widget.RelativeLayout;

import com.intowow.sdk.I2WAPI;
import com.intowow.sdk.NativeAd;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.util.UiUtil;

/**
 * 酷酷的易告广告
 * 
 */
public class AsyncCrystalAd {

    private int adWidth = 0;
    OnClickListener clickListener;

    public AsyncCrystalAd(Context context, final ThirdAdData ad,
            ThirdAdRequestCallback callback) {
        adWidth = UiUtil.getScreenWidth();
        Context mContext;
        // A null context falls back to Gl.Ct().
        if (context == null) {
            mContext = Gl.Ct();
        } else {
            mContext = context;
        }
        final NativeAd mNaBanner = new NativeAd(mContext, ad.adrequeest_id);
        ad.crystalAd = new NativeAd.MediaView(mContext);
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(adWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (ad.crystalAd != null) {
            ad.crystalAd.setLayoutParams(mediaParams);
        }

        if (mNaBanner != null) {
            mNaBanner.setIsAutoControllVolume(false);
            // The URL listener is registered with Gl.Ct(), while the listener itself starts the
            // browser with mContext.
            I2WAPI.setAdUrlLoadingListener(Gl.Ct(),
                    new CrystalUrlListener(this, mContext, ad));
            mNaBanner.setAdListener(new CrystalAdListener(this,callback, ad, mNaBanner));
            mNaBanner.loadAd();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }

}
