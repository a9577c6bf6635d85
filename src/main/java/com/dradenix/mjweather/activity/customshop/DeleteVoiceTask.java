/*
 * Deletes the chosen voice through the activity's voice data manager on a background thread. It
 * then reloads the activity's voice list in onDeleteFinished, which onPostExecute calls.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.util.MojiAsyncTask;

class DeleteVoiceTask extends MojiAsyncTask<Void, Void, Void> {
	final DeleteVoiceClickListener listener;
	DeleteVoiceTask(DeleteVoiceClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		listener.activity.voiceDataManager.deleteLocalVoice(listener.voiceData.getEntity()
				.getId());
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		onDeleteFinished(aVoid);
	}

	protected void onDeleteFinished(Void aVoid) {
		super.onPostExecute(aVoid);
		listener.activity.loadVoiceList();
	}
}
