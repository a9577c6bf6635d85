/*
 * Confirms deleting an avatar from the settings list. It removes the avatar from the activity's
 * list, runs the delete through the avatar's state machine, posts a change event and refreshes the
 * adapter. When built with resetToDefault, it also stores the official avatar as the one in use
 * and has the activity check the in-use avatar again.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;

import de.greenrobot.event.EventBus;

class DeleteAvatarClickListener implements DialogInterface.OnClickListener {
	final CustomShopSettingListActivity activity;
	final AvsData avatarData;
	final boolean resetToDefault;
	DeleteAvatarClickListener(CustomShopSettingListActivity activity,
			AvsData avatarData, boolean resetToDefault) {
		this.activity = activity;
		this.avatarData = avatarData;
		this.resetToDefault = resetToDefault;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Remove the avatar from the list and let its state machine delete it.
		if (avatarData != null && activity.avatarList != null) {
			AvatarShopStateMachine stateMachine = avatarData
					.getStateMachine();
			// The state is set to Deletable first because handleButtonClick acts on the current
			// state; null stands in for the clicked view.
			stateMachine.setCurrentState(stateMachine.new DeletableState(
					stateMachine));
			activity.avatarList.remove(avatarData);
			stateMachine.handleButtonClick(null);
			EventBus.getDefault().post(new AvtStateChangedEvent(avatarData, 4));
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		}

		// Runs even when avatarData or the list is null, so the in-use avatar is still reset.
		if (resetToDefault) {
			Gl.saveUsingAvatarID(2);
			Gl.saveUsingAvatarADType(AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.mId);
			Gl.saveUsingAvatarPrefix("xmm");
			Gl.saveUsingAdAvatarTime(null);
			activity.checkUsingAvatar();
		}
	}
}
