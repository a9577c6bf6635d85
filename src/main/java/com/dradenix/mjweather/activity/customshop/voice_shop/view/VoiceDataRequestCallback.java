/*
 * Passes VoiceDataManager's fetch result to VoiceShopFragment: a successful list goes to
 * showVoiceList, and an error switches the fragment to its load-failed view.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;

import java.util.List;

class VoiceDataRequestCallback implements VoiceDataManager.RequestListener {
	final VoiceShopFragment fragment;

	VoiceDataRequestCallback(VoiceShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(List<VoiceData>result) {
		fragment.showVoiceList(result);
	}

	@Override
	public void onError() {
		fragment.showLoadFailed();
	}
}
