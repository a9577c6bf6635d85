/*
 * Handles a third-party ad for the city manager. For a valid result it records a show and reports
 * an impression in the way each partner needs. It then stores the screen's content height in the
 * ad and builds the ad's default view into newAdLayout. An invalid result or a request error hides
 * newAdLayout instead.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

//descriptive: city third ad request callback

class CityThirdAdRequestCallback extends ThirdAdRequestCallback {
    final CityManageActivity activity;

    CityThirdAdRequestCallback(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceed(ThirdAdData third_ad_data) {
        if (third_ad_data != null && third_ad_data.isValid()) {
            // PARTENER_BAIDU and PARTENER_GDT report impressions against the layout view, so their
            // show is recorded only when newAdLayout exists.
            if (third_ad_data.partner == ThirdAdPartener.PARTENER_BAIDU) {
                // 百度
                if (third_ad_data.baidu_ad != null) {

                    if(activity.newAdLayout != null) {
                        AdRecord.getInstance().recordShow(third_ad_data);
                        third_ad_data.baidu_ad.recordImpression(activity.newAdLayout);
                    }
                }
            } else if (third_ad_data.partner == ThirdAdPartener.PARTENER_GDT) {
                // 广点通
                if (third_ad_data.tencent_ad != null) {

                    if(activity.newAdLayout != null) {
                        AdRecord.getInstance().recordShow(third_ad_data);
                        third_ad_data.tencent_ad.onExposured(activity.newAdLayout);
                    }
                }
            }else if (third_ad_data.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
                // adhouse
                if (third_ad_data.adhouse_data != null && third_ad_data.adhouse_data.returnCode == 200){
                    AdRecord.getInstance().recordShow(third_ad_data);
                    new AsyncLoadAdReportTask(0,third_ad_data).execute();
                }
            }

            // These two steps run for every valid result, including partners not matched above and
            // ads whose partner object is missing.
            third_ad_data.cityManagerHeight = activity.getContentHeight();
            third_ad_data.setDefaultView(activity.newAdLayout, activity.layoutInflater);

        } else {
            if(activity.newAdLayout != null) {
                activity.newAdLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestErr(ERROR_CODE err) {
        if(activity.newAdLayout != null) {
            activity.newAdLayout.setVisibility(View.GONE);
        }
    }
}
