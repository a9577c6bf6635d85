/*
 * Dialog button handler on the vote topic screen that closes the dialog, asks for the forum topic
 * list to update, and finishes the activity.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.event.ChangeEvent;

import de.greenrobot.event.EventBus;

class VoteTopicDialogClickListener implements DialogInterface.OnClickListener
{
	private final VoteTopicActivity activity;

	VoteTopicDialogClickListener(VoteTopicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// The update event is posted before finish, so listeners already know to reload when this
		// screen closes.
		EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.FORUM_UPDATE_TOPIC_LIST));
		activity.finish();
	}
}
