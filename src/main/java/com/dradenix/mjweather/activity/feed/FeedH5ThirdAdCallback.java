/*
 * Handles a third-party ad result for the H5 feed page's article ad slot. ICLICK ads bypass
 * isValid and render only when crystalAd is present. Other valid ads first report exposure through
 * their partner's own object or a report task, then are recorded as shown, rendered, and flagged
 * through newThirdAdPendingRecord. Invalid results and request errors hide the slot.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class FeedH5ThirdAdCallback extends ThirdAdRequestCallback {

	final FeedNormalForH5Activity activity;

	FeedH5ThirdAdCallback(FeedNormalForH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSucceed(ThirdAdData adData) {
		// The ICLICK test comes before isValid, so an ICLICK result is never recorded through
		// AdRecord or flagged as pending here.
		if (adData != null && adData.partner != null
				&& adData.partner == ThirdAdPartener.PARTENER_ICLICK) {
			if (activity.newArticleAdLayout != null) {
				if (adData.crystalAd != null) {
					adData.setDefaultView(activity.newArticleAdLayout,
							activity.mInflater);
				} else {
					activity.newArticleAdLayout.setVisibility(View.GONE);
				}
			}
		} else if (adData != null && adData.isValid()) {
			if (adData.partner == ThirdAdPartener.PARTENER_BAIDU) {
				if (activity.newArticleAdLayout != null) {
					if (adData.baidu_ad != null) {
						adData.baidu_ad
								.recordImpression(activity.newArticleAdLayout);
					}
				}
			} else if (adData.partner == ThirdAdPartener.PARTENER_GDT) {
				if (activity.newArticleAdLayout != null) {
					if (adData.tencent_ad != null) {
						adData.tencent_ad
								.onExposured(activity.newArticleAdLayout);
					}
				}
			} else if (adData.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
				// The report task runs only when the layout exists, adhouse_data is present, and
				// its returnCode equals 200.
				if (activity.newArticleAdLayout != null
						&& adData.adhouse_data != null
						&& adData.adhouse_data.returnCode == 200) {
					new AsyncLoadAdReportTask(0, adData).execute();// 上报监测url
				}
			}
			// The show is recorded before the view is built, whichever partner branch ran above.
			AdRecord.getInstance().recordShow(adData);
			adData.setDefaultView(activity.newArticleAdLayout,
					activity.mInflater);
			activity.newThirdAdPendingRecord = true;
		} else {
			if (activity.newArticleAdLayout != null) {
				activity.newArticleAdLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onRequestErr(ERROR_CODE errCode) {
		if (activity.newArticleAdLayout != null) {
			activity.newArticleAdLayout.setVisibility(View.GONE);
		}
	}

}
