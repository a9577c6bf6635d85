/*
 * Sends the show or click report URLs of a third-party ad by requesting each URL synchronously in
 * doInBackground, and returns the same ThirdAdData unchanged.
 */
package com.dradenix.mjweather.ad.network.third;

import android.os.AsyncTask;

import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.network.BaseAsynClient;

import java.util.List;

public class AsyncLoadAdReportTask extends AsyncTask<Void, Void, ThirdAdData>{

    private ThirdAdData adData;
    /**
     * 0 sends the show URLs and 1 sends the click URLs; any other value sends nothing.
     */
    private int type = 0;
    public AsyncLoadAdReportTask(int type,ThirdAdData adData)
    {
        this.type = type;
        this.adData = adData;
    }

    @Override
    protected ThirdAdData doInBackground(Void... params) {
        return reportAdData(params);
    }

    protected ThirdAdData reportAdData(Void... params)
    {
        try {
            if(type == 0) {
                // Reports are sent only when the ad data carries returnCode 200 and a non-empty
                // URL list.
                if (adData != null && adData.adhouse_data != null && adData.adhouse_data.returnCode == 200 && adData.adhouse_data.showReportUrls != null && adData.adhouse_data.showReportUrls.size() > 0) {
                    List<String> urlList = adData.adhouse_data.showReportUrls;
                    for (int i = 0; i < urlList.size(); i++) {
                        // AsyncLoadMadHouseAdTask passes a base URL and a query here; this call
                        // passes an empty base and the full report URL as the second argument.
                        BaseAsynClient.requestSync("", urlList.get(i));
                    }
                }
            }else if(type == 1){
                if (adData != null && adData.adhouse_data != null && adData.adhouse_data.returnCode == 200 && adData.adhouse_data.clickReportUrls != null && adData.adhouse_data.clickReportUrls.size() > 0) {
                    List<String> urlList = adData.adhouse_data.clickReportUrls;
                    for (int i = 0; i < urlList.size(); i++) {
                        BaseAsynClient.requestSync("", urlList.get(i));
                    }
                }
            }
        } catch (Exception e) {
            // An exception on one URL skips the rest of the list; it is only printed.
            e.printStackTrace();
        }
        return adData;
    }
}
