/*
 * Handles the reply to a third-party SDK ad request for the city live-view banner. A valid reply
 * is stored in the fragment's ad map under its position. The banner header list is then rebuilt
 * from scratch: the fragment's own banners first, then the ad slots, followed by setting the
 * pager's index count, the indicator and the placeholder. Finally, an impression is reported for
 * the partner that served the ad. An invalid reply or an error removes the requested position from
 * the map.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;
import android.widget.FrameLayout;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class CityThirdAdCallback extends ThirdAdRequestCallback {

    /**
     * This is the entry given at construction, and it is what addAdsForPositions receives. The
     * entry built from the reply is only stored in the map.
     */
    final AdOthers adOthers;
    /**
     * This is the request's data; its position is the key removed on an invalid reply or an error.
     */
    final ThirdAdData thirdAdData;
    final CityLiveViewFragment fragment;

    CityThirdAdCallback(CityLiveViewFragment fragment, AdOthers adOthers, ThirdAdData thirdAdData) {
        this.fragment = fragment;
        this.adOthers = adOthers;
        this.thirdAdData = thirdAdData;
    }

    @Override
    public void onRequestSucceed(ThirdAdData thirdAdData) {
        if (thirdAdData.isValid()) {
            // 有数据返回
            AdOthers adOthers = new AdOthers();
            adOthers.position = thirdAdData.position;
            adOthers.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
            adOthers.thirdAd = thirdAdData;
            fragment.adOthersMap.put(thirdAdData.position, adOthers);
            // Views and headers are cleared first so the rebuild below does not append to the
            // previous set.
            if (fragment.bannerViewPager != null) {
                fragment.bannerViewPager.removeAllViews();
            }
            fragment.headerList.clear();

            //往锚点中添加自有广告
            if (fragment.banner != null && fragment.banner.list != null) {
                for (int i = 0; i < fragment.banner.list.size(); i++) {
                    fragment.addBanner(fragment.banner.list.get(i));
                }
            }
            //往锚点中添加三方广告
            FrameLayout view = fragment.addAdsForPositions(this.adOthers);

            //只有两条广告时，再重复添加一遍
            if (fragment.headerList.size() == 2) {
                if (fragment.bannerAdapter != null) {
                    fragment.bannerAdapter.setIndexCount(2);
                }
                if (fragment.banner != null && fragment.banner.list != null) {
                    for (int i = 0; i < fragment.banner.list.size(); i++) {
                        fragment.addBanner(fragment.banner.list.get(i));
                    }
                }
                //往锚点中添加三方广告
                fragment.addAdsForPositions(this.adOthers);
            } else {
                if (fragment.bannerAdapter != null) {
                    fragment.bannerAdapter.setIndexCount(fragment.headerList.size());
                }
            }
            if (fragment.bannerAdapter != null) {
                fragment.bannerAdapter.notifyDataSetChanged();
            }
            //如果大于1条广告，显示index
            if (fragment.headerList.size() > 1) {
                if (fragment.indexControl != null) {
                    fragment.indexControl.setVisibility(View.VISIBLE);
                }
                if (!fragment.initialPositionSet) {
                    if (fragment.bannerViewPager != null) {
                        fragment.bannerViewPager.setCurrentItem(fragment.headerList.size() * 1000, false);
                    }
                    fragment.initialPositionSet = true;
                }
            } else {
                if (fragment.indexControl != null) {
                    fragment.indexControl.setVisibility(View.GONE);
                }
            }

            //大于0条广告，隐藏占位图
            if (fragment.headerList.size() > 0) {
                if (fragment.emptyBannerImage != null) {
                    fragment.emptyBannerImage.setVisibility(View.GONE);
                }
            }
            // Auto-cycling with an argument of 5000 starts only when baseHeaderList holds exactly
            // one entry.
            if (fragment.baseHeaderList.size() == 1) {
                if (fragment.bannerAdapter != null) {
                    fragment.bannerAdapter.start(5000);
                }
            }
            //汇报展示
            if (thirdAdData.partner == ThirdAdPartener.PARTENER_BAIDU) {
                //百度
                if (thirdAdData.baidu_ad != null && view != null) {
                    AdRecord.getInstance().recordShow(thirdAdData);
                    thirdAdData.baidu_ad.recordImpression(view);
                }

            } else if (thirdAdData.partner == ThirdAdPartener.PARTENER_GDT) {
                //腾讯
                if (thirdAdData.tencent_ad != null && view != null) {
                    AdRecord.getInstance().recordShow(thirdAdData);
                    thirdAdData.tencent_ad.onExposured(view);
                }
            } else if (thirdAdData.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
                if (thirdAdData.adhouse_data != null && thirdAdData.adhouse_data.returnCode == 200) {
                    AdRecord.getInstance().recordShow(thirdAdData);
                    new AsyncLoadAdReportTask(0, thirdAdData).execute();
                }
            }
            // The adapter is notified a second time after impression reporting.
            if (fragment.bannerAdapter != null) {
                fragment.bannerAdapter.notifyDataSetChanged();
            }
        } else {
            //没有数据
            fragment.adOthersMap.remove(this.thirdAdData.position);
        }
    }

    @Override
    public void onRequestErr(ERROR_CODE error_code) {
        fragment.adOthersMap.remove(thirdAdData.position);
    }
}
