/*
 * Intercepts each URL the ad SDK would load and opens it in BrowserActivity under the "target_url"
 * extra, returning true so the SDK treats it as handled.
 */
package com.dradenix.mjweather.ad.crystal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.intowow.sdk.AdUrlLoadingListener;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class AdUrlHandler implements AdUrlLoadingListener {
	final CrystalAd ad;
	final Context context;
	
	AdUrlHandler(CrystalAd ad, Context context){
		this.ad = ad;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		Intent noticeIntent = new Intent(context, BrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("target_url", url);
		noticeIntent.putExtras(bundle);
		context.startActivity(noticeIntent);
		return true;
	}

}
