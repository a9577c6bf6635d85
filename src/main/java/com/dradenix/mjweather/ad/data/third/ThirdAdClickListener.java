/*
 * Handles taps on a third-party ad view by sending the click to the partner that served it. The
 * Baidu or GDT SDK object receives the click along with the container view. A MadHouse ad with
 * return code 200 opens BrowserActivity on its target URL and starts a report task. After that,
 * the click is recorded through AdRecord once per ThirdAdData.
 */
package com.dradenix.mjweather.ad.data.third;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class ThirdAdClickListener implements View.OnClickListener {
    final ThirdAdData thirdAdData;
    final ViewGroup viewGroup;

    ThirdAdClickListener(ThirdAdData thirdAdData, ViewGroup viewGroup) {
        this.thirdAdData = thirdAdData;
        this.viewGroup = viewGroup;
    }

    @Override
    public void onClick(View v) {
        switch (thirdAdData.partner) {
            case PARTENER_BAIDU:
                if (thirdAdData.baidu_ad != null) {
                    thirdAdData.baidu_ad.handleClick(viewGroup);
                }
                break;
            case PARTENER_GDT:
                if (thirdAdData.tencent_ad != null) {
                    thirdAdData.tencent_ad.onClicked(viewGroup);
                }
                break;
            case PARTENER_MADHOUSE:
                // Only a MadHouse response with returnCode 200 is opened; the image URL is passed
                // as the browser title.
                if (thirdAdData.adhouse_data != null && thirdAdData.adhouse_data.returnCode == 200) {
                    Intent it = new Intent(viewGroup.getContext(), BrowserActivity.class);
                    it.putExtra("title", thirdAdData.imageUrl);
                    it.putExtra("target_url", thirdAdData.adhouse_data.targetUrl);
                    viewGroup.getContext().startActivity(it);
                    new AsyncLoadAdReportTask(1,thirdAdData).execute();
                }
                break;
        }

        // The isrecord flag lives on the shared ThirdAdData, so repeated taps record only one
        // click for that object.
        if (!thirdAdData.isrecord) {
            thirdAdData.isrecord = true;
            AdRecord.getInstance().recordClick(thirdAdData);
        }
    }
}
