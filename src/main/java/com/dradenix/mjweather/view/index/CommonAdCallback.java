/*
 * Merges third-party ads for the index entry position into the owning view's indexInfoList, then
 * redraws through setIndexDataToIndexView. On success the received list is stored on the owner,
 * where the item click listener later looks up each ad's skip type. On error any stored ads are
 * cleared and the list is drawn without ad changes. Each usable ad either inserts a new entry or
 * overrides the fields of an existing one.
 */
package com.dradenix.mjweather.view.index;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherIndexInfo;

import java.util.List;

class CommonAdCallback extends AdCommonRequestCallback {

	final WeatherIndexView owner;
	final CityWeatherInfo cityInfo;

	CommonAdCallback(WeatherIndexView view, CityWeatherInfo info) {
		this.owner = view;
		this.cityInfo = info;
	}

	@Override
	protected void onDataLoaded(List<AdOthers> result) {
		storeOtherAds(result);
		owner.setIndexDataToIndexView(cityInfo);
	}

	@Override
	protected void onError(ERROR_CODE errorCode) {
		if (owner.otherAds != null) {
			owner.otherAds.clear();
		}
		owner.setIndexDataToIndexView(cityInfo);
	}

	/**
	 * The list itself is kept on the owner, even when it is null or empty, so clicks see exactly
	 * what was last received.
	 */
	private synchronized void storeOtherAds(List<AdOthers> otherAds) {
		owner.otherAds = otherAds;
		if (otherAds != null && otherAds.size() > 0) {
			for (AdOthers adOthers : otherAds) {
				if (adOthers != null) {
					addAdToIndexList(adOthers);
				}
			}
		}
	}

	/**
	 * 将广告添加到生活指数数据
	 * 
	 * @param other
	 *            广告数据
	 */
	private void addAdToIndexList(AdOthers other) {
		// Only ads in the two priority states that carry a common ad are merged. With index_type
		// 1, a new entry is keyed by the ad id. With index_type 2, the entry whose mIndexLevel
		// equals the ad's index is edited.
		if ((other.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
				|| other.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)
				&& other.getCommonAd() != null) {
			AdCommon adCommon = other.commonAd;
			if (adCommon.index_type == 1) {
				WeatherIndexInfo info = new WeatherIndexInfo();
				info.mIndexLevel = (int) adCommon.id;
				if (adCommon.icon_info != null) {
					info.mIconUrl = adCommon.icon_info.iconUrl;
				}
				info.mIndexDes = adCommon.description;
				info.mIndexName = adCommon.title;
				info.mIndexWapUrl = adCommon.click_url;
				info.type = 2;
				// The ad index is 1-based: with 5 entries, index 3 inserts at position 2, index 9
				// appends, and 0 or below is dropped. An entry whose level already equals the ad
				// id is not added a second time.
				int index = (int) adCommon.index - 1;
				boolean exist = false;
				for (int i = 0; i < owner.indexInfoList.size(); i++) {
					if (owner.indexInfoList.get(i).mIndexLevel == (int) adCommon.id) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					if (index >= owner.indexInfoList.size()) {
						owner.indexInfoList.add(info);
					} else if (index >= 0) {
						owner.indexInfoList.add(index, info);
					}
				}

			} else if (adCommon.index_type == 2) {
				for (WeatherIndexInfo weatherIndexInfo : owner.indexInfoList) {
					if (weatherIndexInfo.mIndexLevel == (int) adCommon.index) {
						if (adCommon.icon_info != null && !TextUtils.isEmpty(adCommon.icon_info.iconUrl)) {
							weatherIndexInfo.mIconUrl = adCommon.icon_info.iconUrl;
						}
						if (!TextUtils.isEmpty(adCommon.description)) {
							weatherIndexInfo.mIndexDes = adCommon.description;
						}
						if (!TextUtils.isEmpty(adCommon.title)) {
							weatherIndexInfo.mIndexName = adCommon.title;
						}
						if (!TextUtils.isEmpty(adCommon.click_url)) {
							weatherIndexInfo.mIndexWapUrl = adCommon.click_url;
						}
						weatherIndexInfo.type = 2;
						break;
					}
				}
			}
		}
	}
}
