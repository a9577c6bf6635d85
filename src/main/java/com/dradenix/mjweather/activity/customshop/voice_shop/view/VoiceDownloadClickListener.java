/*
 * Starts a download of one shop voice when its download label is tapped. It logs the click with
 * the voice id, asks the adapter whether to show the download hint dialog, and then calls
 * VoiceDataManager.downLoad whether or not the dialog appeared.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.CDialogManager;

class VoiceDownloadClickListener implements View.OnClickListener {
	final VoiceShopAdapter adapter;
	final VoiceData voiceData;

	VoiceDownloadClickListener(VoiceShopAdapter adapter, VoiceData voiceData) {
		this.adapter = adapter;
		this.voiceData = voiceData;
	}

	@Override
	public void onClick(View view) {
		EventManager.getInstance().logEventWithParams(EVENT_TAG.VOICE_DOWNLOAD_CLICK,
				String.valueOf(voiceData.getEntity().getId()));
		// shouldShowDownloadHint adds one to a stored counter on each call, so this check itself
		// counts the click even when no dialog is shown.
		if (adapter.shouldShowDownloadHint()) {
			EventManager.getInstance().logEvent(EVENT_TAG.VOICE_DOWNLOAD_CLOCK_SHOW);
			new CDialogManager(adapter.context).showDownLoadWithClockVoice(R.string.download_with_clock);
		}
		new VoiceDataManager().downLoad(voiceData);
	}
}
