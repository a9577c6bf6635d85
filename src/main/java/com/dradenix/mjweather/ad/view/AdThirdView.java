/*
 * Wraps one third-party ad record and sends clicks on its view to the ad network that supplied it.
 * The constructor copies the record's SDK objects, partner, title, image URL and position into
 * public fields. setViewClickListener attaches this object to a view. onClick returns early when
 * Util.canClick() is false or data is missing; otherwise clickRespond dispatches by partner and
 * then records the click once per record through its isrecord flag.
 */
package com.dradenix.mjweather.ad.view;

import android.content.Intent;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.MadHouseData;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.qq.e.ads.nativ.NativeADDataRef;

public class AdThirdView implements View.OnClickListener {

    public NativeResponse baiduAd;
    public NativeADDataRef tencentAd;
    public MadHouseData adhouseData;
    public ThirdAdData adData;
    public ThirdAdPartener partner;
    public String imageUrl;
    public String title;
    public MojiAdPosition position;

    /**
     * A null record leaves every field null, so onClick later returns without doing anything.
     */
    public AdThirdView(ThirdAdData data) {
        adData = data;
        if (adData != null) {
            tencentAd = adData.tencent_ad;
            baiduAd = adData.baidu_ad;
            adhouseData = adData.adhouse_data;
            partner = adData.partner;
            this.title = adData.title;
            position = adData.position;
            this.imageUrl = adData.imageUrl;
        }
    }

    public void clickRespond(View v) {
        if (partner == ThirdAdPartener.PARTENER_GDT) {
            if (tencentAd != null) {
                tencentAd.onClicked(v);
            }
        } else if (partner == ThirdAdPartener.PARTENER_BAIDU) {
            if (baiduAd != null) {
                baiduAd.handleClick(v);
            }
        } else if (partner == ThirdAdPartener.PARTENER_MADHOUSE) {
            // MadHouse clicks open the target URL in BrowserActivity only when returnCode is 200.
            // Any other code skips both the page and the report task, but the click record below
            // still runs.
            if (adhouseData != null && adhouseData.returnCode == 200) {
                Intent i = new Intent(v.getContext(), BrowserActivity.class);
                i.putExtra("title", title);
                i.putExtra("target_url", adhouseData.targetUrl);
                v.getContext().startActivity(i);
                //广告点击上报接口,数据源为adhouse时调用
                new AsyncLoadAdReportTask(1, adData).execute();
            }

        }
        //广告点击记录接口,每个广告记录一次
        if (adData != null && !adData.isrecord) {
            // The flag is set before recording, so repeat clicks on the same record object are not
            // recorded again, even from another AdThirdView sharing it.
            adData.isrecord = true;
            AdRecord.getInstance().recordClick(adData);
        }

    }

    public void setViewClickListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        if (adData == null || partner == null || v == null) {
            return;
        }
        clickRespond(v);
    }

}
