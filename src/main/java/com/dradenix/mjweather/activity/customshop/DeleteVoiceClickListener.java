/*
 * Confirm handler for deleting a local voice pack. It logs the click with the voice id as
 * property1, dismisses the dialog and starts a DeleteVoiceTask on the shared thread pool. That
 * task deletes the voice and then reloads the list.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.DialogInterface;

import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.MojiAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteVoiceClickListener implements DialogInterface.OnClickListener {
	final CustomShopSettingListActivity activity;
	final VoiceData voiceData;
	DeleteVoiceClickListener(CustomShopSettingListActivity activity,VoiceData voiceData) {
		this.activity = activity;
		this.voiceData = voiceData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("property1", String.valueOf(voiceData.getEntity().getId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.MANAGE_USEING_CLICK, "1", jsonObject);
		dialog.dismiss();
		new DeleteVoiceTask(this).executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
	}
}
