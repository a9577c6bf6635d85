/*
 * Opens the full-screen preview for a skin image, passing the whole URL list and the URL of the
 * tapped image view.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;

class SkinPreviewClickListener implements View.OnClickListener {
	final SkinDetailActivity activity;
	final ArrayList list;
	final RemoteImageView view;

	SkinPreviewClickListener(SkinDetailActivity activity, ArrayList list, RemoteImageView view){
		this.activity = activity;
		this.list = list;
		this.view = view;
	}
	@Override
	public void onClick(View v) {		
        if (Util.canClick()) {
    		// Preview needs a non-empty list, a network connection and no running download; if any
    		// of these fails, the preview error toast is shown instead.
    		if ((!list.isEmpty())&&(list.size() != 0)
    					&& Util.isNetworkAvailable(activity) && (!activity.downloadRunning)) {
    			Intent intent = new Intent(activity, SkinImageShowActivity.class);
    			intent.putStringArrayListExtra("urlList", list);
    			intent.putExtra("url", view.getUrl());
    			activity.startActivity(intent);
    		} else {
    			Toast.makeText(activity, ResUtil.getString2(R.string.preview_skin_error), Toast.LENGTH_SHORT)
    					.show();
    		}
        }

	}
}
