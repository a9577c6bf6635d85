/*
 * Represents one ad slot served by a third-party network and carries it from loading through
 * display to click. asyncLoadAdDataForView starts the loader task for the current partner, and
 * results come back through the callback. setContentToView and setDefaultView then place the ad
 * into the caller's views, and click handling goes to AdThirdView or ThirdAdClickListener. partner
 * must be set before loading, because loading, display and click handling all branch on it.
 */
package com.dradenix.mjweather.ad.data.third;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.intowow.sdk.NativeAd;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.MojiAdData;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.third.AsyncCrystalAd;
import com.dradenix.mjweather.ad.network.third.AsyncLoadBaiduAdTask;
import com.dradenix.mjweather.ad.network.third.AsyncLoadMadHouseAdTask;
import com.dradenix.mjweather.ad.network.third.AsyncLoadTenAdTask;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.ad.view.AdThirdImageView;
import com.dradenix.mjweather.ad.view.AdThirdView;
import com.dradenix.mjweather.ad.view.FivePublicView;
import com.dradenix.mjweather.util.Util;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.Date;

public class ThirdAdData extends MojiAdData {
    public int image_width;
    public int image_height;

    public boolean isrecord;
    public String adrequeest_id="";
    public String icon_url = "";
    public String app_id = "";
    public ThirdAdPartener partner = ThirdAdPartener.PARTENER_NONE;

    public NativeResponse baidu_ad;
    public NativeADDataRef tencent_ad;
    public MadHouseData adhouse_data;
    public NativeAd.MediaView crystalAd;

    //util
    public boolean isValid() {
        // Valid means a real partner is chosen and an image URL is present; the partner's SDK
        // object is not checked.
        boolean valid = false;
        if (this != null && partner != null && partner != ThirdAdPartener.PARTENER_NONE && !TextUtils.isEmpty(imageUrl)) {
            valid = true;
        }
        return valid;
    }

    public void asyncLoadAdDataForView(boolean isSplash,ThirdAdRequestCallback callback) {
        // Passes no context, so for PARTENER_ICLICK no load starts and the callback is not called;
        // the other partners do not need one.
        asyncLoadAdDataForView(null,isSplash, callback);
    }

    public void asyncLoadAdDataForView(Context context,boolean isSplash,ThirdAdRequestCallback callback) {
        // isSplash reaches only the GDT loader; TANX and NONE fall to default and report NODATA at
        // once.
        switch (partner) {
            case PARTENER_BAIDU:
                AsyncLoadBaiduAdTask.loadBaiduAd(this, callback);
                break;
            case PARTENER_GDT:
                AsyncLoadTenAdTask.loadTenAd(this, callback,isSplash);
                break;
            case PARTENER_MADHOUSE:
                new AsyncLoadMadHouseAdTask(this, callback).execute();
                break;
            case PARTENER_ICLICK:
                if (context != null) {
                    new AsyncCrystalAd(context, this,callback);
                }
                break;
            default:
                callback.onRequestErr(ERROR_CODE.NODATA);
                break;
        }
    }

    // hidden when the ad of this position was closed earlier today
    @Override
    public boolean isNeedShowAd() {
        boolean needShow = true;
        // The stored value is looked up by the position's enum name and read as comma-separated
        // fields, the second being a millisecond time that is checked against today.
        String savaControl = AdSharedPref.getInstance().getCloseAdInfo(position.name());
        if (!Util.isEmptyString(savaControl)) {
            String strDate = savaControl.split(",")[1];
            Date saveTimeDate = new Date(Long.parseLong(strDate));
            if (NewAdUtil.isSameDay(saveTimeDate)) {
                needShow = false;
            }
        }
        return needShow;
    }

    @Override
    public void setViewOnClickListener(View v) {
        setViewOnClickListener(null,v);
    }

    @Override
    public void setViewOnClickListener(Context context, View v) {
        // The context argument is ignored; click wiring is handed to a new AdThirdView built on
        // this object.
        new AdThirdView(this).setViewClickListener(v);
    }

    @Override
    public void doViewClick(View v) {
        new AdThirdView(this).clickRespond(v);
    }

    //ui
    public void setContentToView(ViewGroup rootview, ViewGroup linearAdHouse, int tabId) {
        setContentToView(rootview,linearAdHouse,tabId,false);
    }

    public void setContentToView(ViewGroup rootview, ViewGroup linearAdHouse, int tabId,boolean isSplash) {
        // ICLICK ads supply their own view in crystalAd, which is moved into rootview; other
        // partners render imageUrl through AdThirdImageView.
        if(partner == ThirdAdPartener.PARTENER_ICLICK){
            if(linearAdHouse != null){
                if(crystalAd != null && rootview != null){

                    // A View can have only one parent, so the old parent is emptied before
                    // re-adding; this removes every child of that parent, not just the ad.
                    ViewGroup parentView = (ViewGroup) crystalAd.getParent();
                    if (parentView != null) {
                        parentView.removeAllViews();
                    }
                    rootview.addView(crystalAd);
                    linearAdHouse.setVisibility(View.VISIBLE);
                    rootview.setVisibility(View.VISIBLE);
                    // A re-layout is requested on rootview's parent when it has one, otherwise on
                    // the ad container.
                    if(rootview.getParent() != null){
                        rootview.getParent().requestLayout();
                    }else{
                        linearAdHouse.requestLayout();
                    }
                }else{
                    // With no crystalAd or no rootview, the container is hidden rather than left
                    // empty.
                    linearAdHouse.setVisibility(View.GONE);
                }
            }
        }else{
            AdThirdImageView adView = new AdThirdImageView(this);
            adView.showImageUrl(rootview, linearAdHouse, tabId,isSplash);
        }
    }

    @Override
    public void setDefaultView(ViewGroup tabLiview, LayoutInflater inflater) {
        // Both views are required; without them nothing changes, not even visibility.
        if (tabLiview == null || inflater == null) {
            return;
        }
        if (isNeedShowAd()) {
            FivePublicView adView = null;
            if (partner == ThirdAdPartener.PARTENER_ICLICK) {
                adView = new FivePublicView(this, tabLiview, inflater,crystalAd,partner);
            } else {
                adView = new FivePublicView(this, tabLiview, inflater,null,partner);
            }
            // On success the container's children are replaced by the ad layout and taps go
            // through ThirdAdClickListener; with no root view, or when the ad was closed today,
            // the container is hidden.
            if (adView != null && adView.rootView != null) {
                tabLiview.removeAllViews();
                tabLiview.addView(adView.rootView);
                tabLiview.setOnClickListener(new ThirdAdClickListener(this, tabLiview));
            } else {
                tabLiview.setVisibility(View.GONE);
            }
        } else {
            tabLiview.setVisibility(View.GONE);
        }
    }
}
