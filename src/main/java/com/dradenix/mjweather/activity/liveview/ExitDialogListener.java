/*
 * Dialog button handler that discards the edit: it records the edit-cancel event with value "1",
 * optionally marks the result OK for the caller, and finishes the edit activity without saving a
 * draft.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.content.DialogInterface;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

class ExitDialogListener implements
		DialogInterface.OnClickListener
{
	final PhotoShareEditActivity activity;
	final boolean setResultOk;

	ExitDialogListener(
			final PhotoShareEditActivity activity, final boolean setResultOk)
	{
		this.activity = activity;
		this.setResultOk = setResultOk;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		StatUtil.eventBothWithValue(STAT_TAG.liveview_photo_edit_cancel, "1");
		if (setResultOk)
		{
			// setResult must run before finish() for the caller to receive it.
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}
}
