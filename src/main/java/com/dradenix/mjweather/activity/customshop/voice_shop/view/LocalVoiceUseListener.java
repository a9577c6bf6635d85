/*
 * Handles a tap on "use" for a local voice. It logs an analytics event that carries the voice id
 * as a JSON property, asks VoiceDataManager to make that voice current, passing its id and sex,
 * and shows a short toast. The adapter reference is stored but not read here.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.airnut.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LocalVoiceUseListener implements View.OnClickListener {
	final LocalVoiceShopAdapter adapter;
	final VoiceData voiceData;

	LocalVoiceUseListener(LocalVoiceShopAdapter adapter, VoiceData voiceData) {
		this.adapter = adapter;
		this.voiceData = voiceData;
	}

	@Override
	public void onClick(View view) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("property1", String.valueOf(voiceData.getEntity().getId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.MANAGE_USEING_CLICK, "3", jsonObject);
		new VoiceDataManager().setUsingVoice(voiceData.getEntity().getId(), voiceData.getEntity().getSex());
		ToastUtil.showToastRes(view.getContext(), R.string.avatar_using_dialog, Toast.LENGTH_SHORT);
	}

}
