/*
 * When the popup closes, sets the coterie name view's right-hand drawable back to the down arrow.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.PopupWindow;

import com.dradenix.mjweather.R;

class TopicListPopupDismissListener implements PopupWindow.OnDismissListener
{
	private final TopicListActivity activity;

	TopicListPopupDismissListener(TopicListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		// The arrow is loaded once and then cached on the activity for later dismissals.
		if(activity.arrowDownDrawable == null)
		{
			activity.arrowDownDrawable = activity.getResources().getDrawable(R.drawable.coterie_name_more_icon_down);
			// setCompoundDrawables uses the drawable's current bounds, so they are set to its
			// natural size first, or it would not show.
			activity.arrowDownDrawable.setBounds(0, 0, activity.arrowDownDrawable.getIntrinsicWidth(),
					activity.arrowDownDrawable.getIntrinsicHeight());
		}
		activity.coterieNameView.setCompoundDrawables(null, null, activity.arrowDownDrawable, null);
	}
}
