/*
 * Makes the tapped shop voice the current one. It logs the click with the voice id, passes the id
 * and sex to VoiceDataManager.setUsingVoice and shows a short toast.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceEntityData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class VoiceUseClickListener implements View.OnClickListener {
	final VoiceShopAdapter adapter;
	final int position;

	VoiceUseClickListener(VoiceShopAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The item is looked up by the stored position when the tap happens, so it is whatever the
		// adapter holds at that index then, which can differ after the list is replaced.
		EventManager.getInstance().logEventWithParams(EVENT_TAG.VOICE_USE_CLICK, String.valueOf(adapter.getVoiceData(position).getEntity().getId()));
		VoiceEntityData.VoiceEntity entity = adapter.getVoiceData(position).getEntity();
		new VoiceDataManager().setUsingVoice(entity.getId(), entity.getSex());
		ToastUtil.showToastRes(Gl.Ct(), R.string.avatar_using_dialog, Toast.LENGTH_SHORT);
	}

}
