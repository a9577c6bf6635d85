/*
 * Recomputes how many characters are left in the share text after every edit and passes that
 * number to the activity for display.
 */
package com.dradenix.mjweather.activity.liveview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dradenix.mjweather.util.log.MojiLog;

class TextLengthWatcher implements
		TextWatcher
{
	final PhotoShareEditActivity activity;

	TextLengthWatcher(
			final PhotoShareEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (activity.weatherShown)
		{
			if (!TextUtils.isEmpty(activity.weatherData))
			{
				// The budget is 110 characters, minus the weather text when it is shown and
				// non-empty: 30 typed plus 20 of weather leaves 60, and the result can go
				// negative.
				activity.textCountLeft = 110 - s.length()
						- activity.weatherData.length();
			} else
			{
				activity.textCountLeft = 110 - s.length();
			}
		} else
		{
			activity.textCountLeft = 110 - s.length();
		}
		MojiLog.debugWithObject(activity,
				"afterTextChanged   mInputTextCount = "
						+ activity.textCountLeft);
		activity.showTextCount(activity.textCountLeft);
	}
}
