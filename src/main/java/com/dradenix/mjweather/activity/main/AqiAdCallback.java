/*
 * Receives ad-position results for the air-quality screen and hands each usable ad to the
 * activity. The priority status of each position decides whether it goes to the activity's
 * common-ad or third-party handler. On a request error it hides the ad link text and puts the
 * plain description back.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class AqiAdCallback extends AdCommonRequestCallback {
	final AqiActivity activity;

	AqiAdCallback(AqiActivity activity) {
		super();
		this.activity = activity;
	}
	// 广告
	@Override
	protected void onDataLoaded(List<AdOthers> list) {
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				AdOthers data = list.get(i);
				if (data != null) {
					// Self-priority and third-API-priority positions both go through the common-ad
					// path.
					if ((data.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY || data.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)
							&& data.commonAd != null) {
						activity.handleCommonAd(data.commonAd);
					} else if (data.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && data.thirdAd != null) {
						activity.handleThirdAd(data.thirdAd);

					} else if (data.positionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
						// An unavailable position still produces an empty common ad that carries
						// only its position, so the activity is called for that slot too.
						AdCommon commonAd = new AdCommon();
						commonAd.position = data.position;
						activity.handleCommonAd(commonAd);

					}
				}
			}
		}
	}

	@Override
	protected void onError(ERROR_CODE code) {
		activity.adWapText.setVisibility(View.GONE);
		activity.descText.setText(activity.showDesc);
	};

}
