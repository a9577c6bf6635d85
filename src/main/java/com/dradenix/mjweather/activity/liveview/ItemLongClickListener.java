package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    private final PersonalHomepageActivity activity;

    ItemLongClickListener(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.mSelectedPos = position;
		activity.mDraftAdapter.notifyDataSetChanged();
		return true;
	}
}
