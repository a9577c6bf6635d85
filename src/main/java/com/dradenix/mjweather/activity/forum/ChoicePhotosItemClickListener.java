/*
 * Receives item clicks from an AdapterView for a ChoicePhotosActivity; the click callback body is
 * empty, so a click changes no state.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.AdapterView;

class ChoicePhotosItemClickListener implements AdapterView.OnItemClickListener
{
	private final ChoicePhotosActivity activity;

	ChoicePhotosItemClickListener(ChoicePhotosActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
	}
}
