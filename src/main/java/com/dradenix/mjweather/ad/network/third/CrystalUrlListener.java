/*
 * Takes over URL loading from the ad SDK. It opens the URL in BrowserActivity through the
 * "target_url" extra, records a click for the ad with AdRecord, and returns true so the SDK does
 * not load the URL itself.
 */
package com.dradenix.mjweather.ad.network.third;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.intowow.sdk.AdUrlLoadingListener;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class CrystalUrlListener implements AdUrlLoadingListener {
    final AsyncCrystalAd owner;
    final Context context;
    final ThirdAdData adData;

    CrystalUrlListener(AsyncCrystalAd owner,Context context, ThirdAdData adData) {
        this.owner = owner;
        this.context = context;
        this.adData = adData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("target_url", url);
        intent.putExtras(mBundle);
        context.startActivity(intent);
        AdRecord.getInstance().recordClick(adData);
        return true;
    }
}
