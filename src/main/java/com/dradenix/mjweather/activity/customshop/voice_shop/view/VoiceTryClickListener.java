/*
 * Plays or stops the trial clip of one shop row, logging the tap with the voice id first. Playback
 * goes through adapter.playTrail with the holder's trial icon, which carries the playing
 * animation.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class VoiceTryClickListener implements View.OnClickListener {
	final VoiceShopAdapter adapter;
	final int position;
	final VoiceShopAdapter.VoiceShopViewHolder holder;

	VoiceTryClickListener(VoiceShopAdapter adapter, int position, VoiceShopAdapter.VoiceShopViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.VOICE_TRY_CLICK,
				String.valueOf(adapter.getVoiceData(position).getEntity().getId()));
		// Until the trial file is cached, the tap only shows a network-error toast.
		if (adapter.getVoiceData(position).getStat().isTrailCached()) {
			adapter.playTrail(position, holder.trailIcon);
		} else {
			Toast.makeText(adapter.context, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
		}
	}

}
