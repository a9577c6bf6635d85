/*
 * Dialog button handler that leaves the edit screen while keeping a draft. It records the
 * edit-cancel event with value "0", saves a new draft when firstFlag is set and updates the
 * existing one otherwise, optionally sets RESULT_OK, and finishes.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.content.DialogInterface;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

class ShareExitDialogListener implements
		DialogInterface.OnClickListener
{
	final PhotoShareEditActivity activity;
	final boolean firstFlag;
	final boolean setResultOk;

	ShareExitDialogListener(
			final PhotoShareEditActivity activity, final boolean firstFlag,
			final boolean setResultOk)
	{
		this.activity = activity;
		this.firstFlag = firstFlag;
		this.setResultOk = setResultOk;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		StatUtil.eventBothWithValue(STAT_TAG.liveview_photo_edit_cancel, "0");
		if (firstFlag)
		{
			// The draft is written before finish(), so it is stored before the activity closes.
			activity.saveDraft("1");
			if (setResultOk)
			{
				activity.setResult(Activity.RESULT_OK);
			}
			activity.finish();
		} else
		{
			activity.updateDraft("1");
			if (setResultOk)
			{
				activity.setResult(Activity.RESULT_OK);
			}
			activity.finish();
		}

	}
}
