/*
 * Handles a third-party ad result for the normal feed page's newFeedAdLayout. ICLICK ads skip
 * isValid and render only when crystalAd is set. Other valid ads report exposure through their
 * partner's own object or a report task, then render, are recorded as shown, and set
 * thirdSdkAdRecordable. Invalid results and request errors hide the layout.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class FeedNormalThirdAdCallback extends ThirdAdRequestCallback {

	final FeedNormalActivity activity;

	FeedNormalThirdAdCallback(FeedNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSucceed(ThirdAdData adData) {
		// ICLICK is tested first, so such ads are never recorded through AdRecord and never set
		// thirdSdkAdRecordable here.
		if (adData != null && adData.partner != null
				&& adData.partner == ThirdAdPartener.PARTENER_ICLICK) {
			if (activity.newFeedAdLayout != null) {
				if (adData.crystalAd != null) {
					adData.setDefaultView(activity.newFeedAdLayout, activity.layoutInflater);
				} else {
					activity.newFeedAdLayout.setVisibility(View.GONE);
				}
			}
		} else if (adData != null && adData.isValid()) {
			if (adData.partner == ThirdAdPartener.PARTENER_BAIDU) {
				if (adData.baidu_ad != null) {
					if (activity.newFeedAdLayout != null) {
						adData.baidu_ad.recordImpression(activity.newFeedAdLayout);
					}
				}
			} else if (adData.partner == ThirdAdPartener.PARTENER_GDT) {
				if (adData.tencent_ad != null) {
					if (activity.newFeedAdLayout != null) {
						adData.tencent_ad.onExposured(activity.newFeedAdLayout);
					}
				}
			} else if (adData.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
				// The report task runs only when returnCode equals 200. Unlike the H5 callback, no
				// layout check guards it.
				if (adData.adhouse_data != null
						&& adData.adhouse_data.returnCode == 200) {
					new AsyncLoadAdReportTask(0, adData).execute();//上报监测url
				}
			}
			// Here the view is built before recordShow, which is the reverse of the H5 callback's
			// order.
			adData.setDefaultView(activity.newFeedAdLayout, activity.layoutInflater);
			AdRecord.getInstance().recordShow(adData);
			activity.thirdSdkAdRecordable = true;
		} else {
			if (activity.newFeedAdLayout != null) {
				activity.newFeedAdLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestErr(ERROR_CODE errCode) {
		if (activity.newFeedAdLayout != null) {
			activity.newFeedAdLayout.setVisibility(View.GONE);
		}
	}
}
