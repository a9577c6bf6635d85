/*
 * Handles the result of a third-party ad request for the today detail screen. On success it first
 * records an impression, using the reporting each partner type needs. It then fills adTextView
 * with the promotion label and the ad text and attaches a click listener to adContainer. Errors
 * are ignored, leaving the views unchanged.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

class TodayThirdAdCallback extends ThirdAdRequestCallback {
    final TodayDetailActivity activity;

    TodayThirdAdCallback(TodayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestErr(ERROR_CODE error_code) {
    }

    public void onRequestSucceed(ThirdAdData data) {
        if (data != null) {
            // Each partner branch records a show only when its own ad object is present. The first
            // two branches also need adContainer, since it is the view passed for the impression.
            if (data.partner == ThirdAdPartener.PARTENER_BAIDU) {
                if (data.baidu_ad != null && activity.adContainer != null) {
                    AdRecord.getInstance().recordShow(data);
                    data.baidu_ad.recordImpression(activity.adContainer);
                }
            } else if (data.partner == ThirdAdPartener.PARTENER_GDT) {
                if (data.tencent_ad != null && activity.adContainer != null) {
                    AdRecord.getInstance().recordShow(data);
                    data.tencent_ad.onExposured(activity.adContainer);
                }
            }else if (data.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
        		// This branch reports only when the return code is 200, starting an
        		// AsyncLoadAdReportTask with 0. It does not need adContainer.
        		if(data.adhouse_data != null && data.adhouse_data.returnCode == 200) {
        			AdRecord.getInstance().recordShow(data);
        			new AsyncLoadAdReportTask(0, data).execute();
        		}
        	}
            // description takes precedence over title. With neither set, the views stay as they
            // were, even though an impression may have been recorded above.
            if (Util.isNotEmpty(data.description)) {
                if (activity.adTextView != null) {
                    // The text is the promotion string, a space, then the ad text.
                    activity.adTextView.setText(ResUtil.getString2(R.string.promotion) + " " + data.description);
                    activity.adTextView.setVisibility(View.VISIBLE);
                }
                if (activity.adContainer != null) {
                    activity.adContainer.setVisibility(View.VISIBLE);
                    // The click listener goes on the same container used for the impression, so a
                    // tap anywhere on it reaches the ad data's handler.
                    data.setViewOnClickListener(activity.adContainer);
                }
            } else if (Util.isNotEmpty(data.title)) {
                // The title fallback follows the same null checks and view updates as the
                // description branch.
                if (activity.adTextView != null) {
                    activity.adTextView.setText(ResUtil.getString2(R.string.promotion) + " " + data.title);
                    activity.adTextView.setVisibility(View.VISIBLE);
                }
                if (activity.adContainer != null) {
                    activity.adContainer.setVisibility(View.VISIBLE);
                    data.setViewOnClickListener(activity.adContainer);
                }
            }
        }
    }
}
