/*
 * Common-position ad that decides whether it may be shown and wires itself into views. Each view
 * helper wraps this object in a new AdCommonIconView, AdCommonImageView or AdCommonView and
 * delegates to it, so no view state is kept here. setDefaultView first calls isNeedShowAd, which
 * reads the close record stored in AdSharedPref under the inherited position. It then builds a
 * FivePublicView and compares the container's tag with image_url to choose between rebuilding,
 * showing again and hiding.
 */
package com.dradenix.mjweather.ad.data.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.MojiAdData;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdSkipType;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.ad.view.AdCommonIconView;
import com.dradenix.mjweather.ad.view.AdCommonImageView;
import com.dradenix.mjweather.ad.view.AdCommonView;
import com.dradenix.mjweather.ad.view.FivePublicView;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.gifview.GifView;

import java.io.Serializable;
import java.util.Date;

public class AdCommon extends MojiAdData implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * CLOSE_WHILE_AD hides a closed ad for good; any other value, null included, hides it only
     * while NewAdUtil.isSameDay accepts the close time.
     */
    public AdCommonCloseType close_type; // 关闭类型
    public AdIconInfo icon_info;//icon信息
    public AdImageInfo image_info; // 图片信息
    public int open_type; // Webview 打开方式。  0：应用内打开；1：跳转浏览器。默认为 0
    public String position_name;
    public int sdk_type;//第三方接入类型,0-不是三方，1- 腾讯
    public MojiAdSkipType skip_type;

    public void setIconView(ImageView iconView) {
        AdCommonIconView adCommonIconView = new AdCommonIconView(this);
        adCommonIconView.setIconView(iconView);
    }

    public void setGifIconView(GifView iconView) {
        AdCommonIconView adCommonIconView = new AdCommonIconView(this);
        adCommonIconView.setGifIconView(iconView);
    }

    /**
     * widthDp and isPermitGif are passed to showImage; the overload below uses setImageView
     * instead.
     */
    public void setImageView(ImageView imageView, int widthDp, boolean isPermitGif) {
        AdCommonImageView adCommonImageView = new AdCommonImageView(this);
        adCommonImageView.showImage(imageView, widthDp, isPermitGif);
    }

    public void setImageView(ImageView imageView) {
        AdCommonImageView adCommonImageView = new AdCommonImageView(this);
        adCommonImageView.setImageView(imageView);
    }

    @Override
    public boolean isNeedShowAd() {
        if (position != null) {
            // 关闭记录格式：广告id,关闭时间
            String adInfo = AdSharedPref.getInstance().getCloseAdInfo(position.name());
            // The record must have the form id,millis. For example, with 42,t and id 42 the ad is
            // blocked, and for non-permanent types only while t counts as the same day. A record
            // with another id leaves the ad shown, and a non-numeric id makes parseLong throw.
            if (!Util.isEmpty(adInfo)) {
                final String[] infos = adInfo.split(",");
                if (Long.parseLong(infos[0]) == id) {
                    if (close_type == AdCommonCloseType.CLOSE_WHILE_AD) {
                        return false;
                    }
                    String dayTime = infos[1];
                    if (NewAdUtil.isSameDay(new Date(Long.parseLong(dayTime)))) {
                        return false;
                    }
                }
            }
            return true;
        }
        // No position means there is no record key, so the ad is never shown.
        return false;
    }

    @Override
    public void setViewOnClickListener(View view) {
        AdCommonView adCommonView = new AdCommonView(this);
        adCommonView.setViewClick(view);
    }

    @Override
    public void setViewOnClickListener(Context context, View view) {
        AdCommonView adCommonView = new AdCommonView(context, this);
        adCommonView.setViewClick(view);
    }


    /**
     * Calls setRequestView, not setViewClick as setViewOnClickListener does.
     */
    @Override
    public void doViewClick(View view) {
        AdCommonView adCommonView = new AdCommonView(this);
        adCommonView.setRequestView(view);
    }

    @Override
    public void setDefaultView(ViewGroup adViewContainer, LayoutInflater mInflater) {
        if (adViewContainer != null && mInflater != null) {
            if (isNeedShowAd()) {
                // Built before the tag check, so it is created even when the existing content is
                // kept.
                FivePublicView fiveBottomTopView = new FivePublicView(this, adViewContainer, mInflater);
                if (fiveBottomTopView != null && fiveBottomTopView.rootView != null) {
                    if (image_info != null && !TextUtils.isEmpty(image_info.image_url)) {
                        // A null or different tag replaces the children with the new root view and
                        // attaches the click handler to the whole container.
                        if (adViewContainer.getTag() == null || (adViewContainer.getTag() != null && !adViewContainer.getTag().equals(image_info.image_url))) {
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(fiveBottomTopView.rootView);
                            //设置view的点击事件
                            this.setViewOnClickListener(adViewContainer);
                        } else if (adViewContainer.getVisibility() == View.GONE) {
                            // Same image but hidden: clear the tag and show the container again
                            // without re-adding views.
                            adViewContainer.setTag("");
                            adViewContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Every hide path resets the tag to empty, so a later call with an image
                        // rebuilds.
                        adViewContainer.setTag("");
                        adViewContainer.setVisibility(View.GONE);
                    }
                } else {
                    adViewContainer.setVisibility(View.GONE);
                    adViewContainer.setTag("");
                }
            } else {
                adViewContainer.setTag("");
                adViewContainer.setVisibility(View.GONE);
            }
        } else if (adViewContainer != null) {
            // No inflater means nothing can be built; only the tag is reset, and visibility is
            // left alone.
            adViewContainer.setTag("");
        }
    }
}
