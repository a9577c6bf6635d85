/*
 * Opens another recommended skin in a new detail screen when its icon is tapped, passing that
 * skin's info and comment count. The tap is logged before the network check, so it is counted even
 * when offline and only a toast appears.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class SkinRecommendIconOpenListener implements View.OnClickListener {
	final SkinDetailActivity activity;
	final SkinSDInfo info;

	SkinRecommendIconOpenListener(SkinDetailActivity activity, SkinSDInfo info){
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
        if (Util.canClick()) {
        	// The event records the id of the skin on screen, not the id of the skin that was
        	// tapped.
        	EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_RECOMMEND_DETAIL,
        			activity.skinInfo.getId());

    		if (Util.isNetworkAvailable(activity)) {
    			Intent i = new Intent(activity, SkinDetailActivity.class);
    			i.putExtra("detailInfo", info);
    			i.putExtra("commentNum", info.getCommentsNum());
    			activity.startActivity(i);
    		} else {
                Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
    		}
        }

	}
}
