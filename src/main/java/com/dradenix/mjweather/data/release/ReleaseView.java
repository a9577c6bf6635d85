/*
 * Pairs a view with the type tag that chooses which release steps recycleReleaseView applies; both
 * fields are public and can be changed.
 */
package com.dradenix.mjweather.data.release;

import android.view.View;

import com.dradenix.mjweather.data.enumdata.VIEW_TYPE;

public class ReleaseView {
	
	public View mView;
	public VIEW_TYPE mViewType;
	

	public ReleaseView(VIEW_TYPE viewType, View view) {
		this.mView = view;
		this.mViewType = viewType;
	}
}
