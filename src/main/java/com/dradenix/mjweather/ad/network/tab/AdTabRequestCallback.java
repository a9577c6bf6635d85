/*
 * Receives the tab ad response, converts the protobuf AdTabDetail into an AdTab carrying an
 * AdTabDescription, and passes the outcome to the subclass through a TabRequestHandler. Both the
 * success path and the error path set isTimeout and cancel the timer started in the constructor.
 * They post a message only while isFinished is false. Message 1 leads to onTabLoaded with adTab
 * and message 0 to onTabRequestError with errorCode; the handler reads both values from fields, so
 * they must be set before posting.
 */
package com.dradenix.mjweather.ad.network.tab;

import android.os.Handler;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.tab.AdTab;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.ad.network.AdRequestCallback;

/**
 * Tab广告：请求回调封装
 */

public abstract class AdTabRequestCallback extends AdRequestCallback {
    /**
     * Package-visible so TabRequestHandler can read it. It stays null when the response has no tab
     * detail, so onTabLoaded can receive null.
     */
    AdTab adTab = null;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this callback, and both abstract callbacks run on that thread.
     */
    private Handler handler = new TabRequestHandler(this);

    public AdTabRequestCallback() {
        super();
        // The timer is given the same handler that delivers the results.
        startTimer(handler, 3000L, 1000L);
    }

    /**
     * 广告请求成功回调
     */
    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse adResponse) {
        isTimeout = true;
        cancelTimer();

        // A missing response or tab detail still posts message 1 rather than an error, so
        // onTabLoaded is called with whatever adTab holds, normally null.
        if (adResponse == null || !adResponse.hasAdTabDetail() || adResponse.getAdTabDetail() == null) {
            if (!isFinished) {
                handler.sendEmptyMessage(1);
            }
            return;
        }
        AdCommonInterface.AdTabDetail adTabDetail = adResponse.getAdTabDetail();
        adTab = new AdTab();
        adTab.adPositionStat = convertPositionStat(adTabDetail.getPosStat());
        adTab.position = convertPosition(adTabDetail.getPositionId());

        // Left null when the detail carries no description, so adTab.tabDescription can be null
        // even on success.
        adTab.tabDescription = buildTabDescription(adTabDetail);
        if (!isFinished) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 构建Tab广告基本信息
     */
    private AdTabDescription buildTabDescription(AdCommonInterface.AdTabDetail adTabDetail) {
        AdTabDescription tabDescriptionNew = null;

        // Each optional protobuf field is copied only when present, so absent fields keep the
        // AdTabDescription defaults.
        if (adTabDetail.hasAdTabDescription()) {
            AdCommonInterface.ADTabDescription tabInfoPb = adTabDetail.getAdTabDescription();
            tabDescriptionNew = new AdTabDescription();

            // 广告位置信息
            tabDescriptionNew.position = convertPosition(adTabDetail
                    .getPositionId());

            // 背景图片
            if (tabInfoPb.hasNavTopImg()) {
                tabDescriptionNew.tabTop = buildImageInfo(false, tabInfoPb.getNavTopImg());
            }
            if (tabInfoPb.hasNavBottomImg()) {
                tabDescriptionNew.tabBottom = buildImageInfo(false, tabInfoPb.getNavBottomImg());
            }

            // tab图标
            if (tabInfoPb.hasHomeUnselect()) {
                tabDescriptionNew.tabHome = buildImageInfo(true, tabInfoPb.getHomeUnselect());
            }
            if (tabInfoPb.hasHomeSelect()) {
                tabDescriptionNew.tabHomeSelect = buildImageInfo(true, tabInfoPb.getHomeSelect());
            }

            // live
            if (tabInfoPb.hasLiveSelect()) {
                tabDescriptionNew.tabLiveSelect = buildImageInfo(true, tabInfoPb.getLiveSelect());
            }
            if (tabInfoPb.hasLiveUnselect()) {
                tabDescriptionNew.tabLive = buildImageInfo(true, tabInfoPb.getLiveUnselect());
            }

            // my
            if (tabInfoPb.hasMeSelect()) {
                tabDescriptionNew.tabMySelect = buildImageInfo(true, tabInfoPb.getMeSelect());
            }
            if (tabInfoPb.hasMeUnselect()) {
                tabDescriptionNew.tabMy = buildImageInfo(true, tabInfoPb.getMeUnselect());
            }


            // 统计模块
            if (tabInfoPb.hasId()) {
                tabDescriptionNew.id = tabInfoPb.getId();
            }
            if (tabInfoPb.hasAdStatShowParams()) {
                tabDescriptionNew.ad_show_params = tabInfoPb.getAdStatShowParams();
            }
            if(tabInfoPb.hasAdStatClickParams()){
                // click_params 和show_params公用一个字段
                tabDescriptionNew.ad_click_params = tabInfoPb.getAdStatShowParams();
            }
            if (tabInfoPb.hasShowStaticsUrl()) {
                tabDescriptionNew.show_statics_url = tabInfoPb.getShowStaticsUrl();
            }
            if (tabInfoPb.hasClickStaticsUrl()) {
                tabDescriptionNew.click_statics_url = tabInfoPb.getClickStaticsUrl();
            }
        }
        return tabDescriptionNew;
    }

    /**
     *  构建Tab广告图片信息
     * @param isIcon 是否为tab图标，图标宽高最大为120
     * @param image  图片信息
     */
    private AdImageInfo buildImageInfo(boolean isIcon, AdCommonInterface.ImageInfo image) {
        // For icons, a width or height above 120 is cut to 120 and a missing one defaults to 120.
        // For example, a 200x90 icon becomes 120x90, which AdTabDownLoadTask then requests at
        // 60x45 dp. Background images keep their sizes as given and leave missing ones at the
        // AdImageInfo defaults.
        AdImageInfo imageInfo = new AdImageInfo();
        if (image.hasHeight()) {
            if(isIcon) {
                imageInfo.height = image.getHeight() > 120 ? 120 : image.getHeight();
            }else {
                imageInfo.height = image.getHeight();
            }
        } else {
            if (isIcon) {
                imageInfo.height = 120;
            }
        }

        if (image.hasImageId()) {
            imageInfo.image_id = image.getImageId();
        }
        if (image.hasWidth()) {
            if (isIcon) {
                imageInfo.width = image.getWidth() > 120 ? 120 : image.getWidth();
            } else {
                imageInfo.width = image.getWidth();
            }
        } else {
            if (isIcon) {
                imageInfo.width = 120;
            }
        }
        if (image.hasImageUrl()) {
            imageInfo.image_url = image.getImageUrl();
        }
        return imageInfo;
    }

    /**
     * 错误回调
     */
    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        isTimeout = true;
        cancelTimer();

        if (!isFinished) {
            // Stored before posting because the handler reads errorCode from this field, not from
            // the message.
            this.errorCode = errorCode;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Called through TabRequestHandler on the thread that created this callback.
     */
    protected abstract void onTabRequestError(ERROR_CODE errorCode);

    protected abstract void onTabLoaded(AdTab ad);
}
