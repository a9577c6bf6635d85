/*
 * Parses the banner list response into the fragment's header lists and drives the banner carousel.
 * It rebuilds headerList from scratch, may append a locally configured ad page, doubles a two-item
 * list, then refreshes the adapter, the index control and the starting pager position. All state
 * lives on the shared CityLiveViewFragment. requestingBanners is cleared on both success and
 * failure so another request can start.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class BannerHandler extends MojiJsonHttpResponseHandler {
    final CityLiveViewFragment mFragment;

    BannerHandler(CityLiveViewFragment fragment, Context context) {
        super(context);
        mFragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject content) throws Exception {
        // Both lists are cleared first, so a repeated response replaces the previous banners
        // instead of appending to them.
        mFragment.headerList.clear();
        mFragment.baseHeaderList.clear();

        mFragment.banner = (Banner) JsonUtils.fromJson(content.toString(), Banner.class);
        for (int i = 0; i < mFragment.banner.list.size(); i++) {
            mFragment.addBanner(mFragment.banner.list.get(i));
        }
        if (!NewAdUtil.shouldShowAd()) {
            addAdBanner();
        }

        // baseHeaderList keeps the undoubled set, because it is captured before the two-item
        // doubling below; the index control is also sized from this count.
        mFragment.baseHeaderList.addAll(mFragment.headerList);
        mFragment.indexControl.selectIndex(mFragment.headerList.size(), 0);
        // 如果只有两张图，则再添加一遍同样的两张
        if (mFragment.headerList.size() == 2) {
            mFragment.bannerAdapter.setIndexCount(2);
            for (int i = 0; i < mFragment.banner.list.size(); i++) {
                mFragment.addBanner(mFragment.banner.list.get(i));
            }
            if (!NewAdUtil.shouldShowAd()) {
                addAdBanner();
            }
        }

        // The common ad request runs only when shouldShowAd is true, which is the opposite case
        // from the addAdBanner calls above.
        if (NewAdUtil.shouldShowAd()) {
            mFragment.requestAdCommon();
        } else {
            mFragment.bannerAdapter.notifyDataSetChanged();
        }
        mFragment.bannerAdapter.notifyDataSetChanged();

        if (mFragment.headerList.size() > 1) {
            mFragment.indexControl.setVisibility(View.VISIBLE);
            // 只在首次设置初始位置
            if (!mFragment.initialPositionSet) {
                // Starting at size*1000 (3000 for three banners, a multiple of the count) leaves
                // many pages before the current one. The flag keeps later responses from resetting
                // the position the user has reached.
                mFragment.bannerViewPager.setCurrentItem(mFragment.headerList.size() * 1000, false);
                mFragment.initialPositionSet = true;
            }
        } else {
            mFragment.indexControl.setVisibility(View.GONE);
        }
        if (mFragment.headerList.size() > 0) {
            mFragment.emptyBannerImage.setVisibility(View.GONE);
        }
        // start is passed 5000 after every successful parse, even when the list came back empty.
        mFragment.bannerAdapter.start(5000);
        mFragment.requestingBanners = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // The empty placeholder is shown only if no banners from an earlier success are still in
        // the list.
        if (mFragment.headerList.size() == 0) {
            mFragment.emptyBannerImage.setVisibility(View.VISIBLE);
        }
        mFragment.requestingBanners = false;
    }

    /**
     * Adds the current city's "liveview_0" ad as one more header page when it exists and needShow
     * allows it. The page uses a center-cropped image view filled by the ad item, and the method
     * logs a show event whose parameter is "3&" followed by the ad id.
     */
    private void addAdBanner() {
        Advertisement.AdInfo ad = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mAdvertisement.getAdInfo("liveview_0");
        if(ad!=null &&ad.needShow()){
            ImageView imageView = new ImageView(mFragment.getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ad.item.setImageView(imageView);
            mFragment.headerList.add(new LiveViewHeaderData(imageView));
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BANNER_SHOW, "3&" + ad.item.id);
        }
    }

}
