/*
 * Passes the tab drawables downloaded by AdTabDownLoadTask to MainActivity, which applies them to
 * its tabs. A failed download is ignored.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.drawable.StateListDrawable;

import com.dradenix.mjweather.ad.network.tab.AdTabDownLoadTask;

import java.util.List;

class AdTabDownloadListener implements AdTabDownLoadTask.OnDownloadListener{
	final MainActivity activity;
	AdTabDownloadListener(MainActivity a){
		activity = a;
	}

	@Override
	public void onDownloadScuess(List<StateListDrawable> svgDrawbales) {
		activity.applyTabDrawables(svgDrawbales);
	}

	@Override
	public void onDownloadFailed() {
		
	}
	
	}
