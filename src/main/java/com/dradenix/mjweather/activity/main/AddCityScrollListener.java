/*
 * Resizes the add-city header picture each time the pull-to-refresh container reports a scroll,
 * changing its height and bottom margin by the reported amount. It always starts from the
 * fragment's base values picHeightTop and picMarginBottom, so changes never add up across calls.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.RelativeLayout;

import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;

class AddCityScrollListener implements FullBannerPullToFreshContainer.OnScrollListener {

	final AddCityFragment addCityFragment;

	AddCityScrollListener(AddCityFragment addCityFragment) {
		this.addCityFragment = addCityFragment;
	}

	@Override
	public void onScroll(int l) {
		if (addCityFragment.headerPicture != null) {
			// Example: with picMarginBottom -100 and a value of 40, the margin becomes -60; at 120
			// it would be 20, but min caps it at 0, so the margin is never positive.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addCityFragment.headerPicture
					.getLayoutParams();
			params.bottomMargin = Math.min((int) (addCityFragment.picMarginBottom + l),
					0);
			params.height = (int) (addCityFragment.picHeightTop + l);
			addCityFragment.headerPicture.setLayoutParams(params);
			// The parent is asked to lay out again only when the picture is attached to one.
			if (addCityFragment.headerPicture.getParent() != null) {
				addCityFragment.headerPicture.getParent().requestLayout();
			}
		}

	}
}
