/*
 * Opens PictureActivity for a tapped live-view picture, passing its id and praised state, then
 * reports the click. The "picFrom" extra names where the tap came from: the literal
 * NearNowLiveviewFragment when the tapped view carries that tag, otherwise the result fragment's
 * simple class name.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;

class PictureClickListener implements View.OnClickListener{
	
	final SearchWeatherResultAdapter adapter; 
	final FlowRemoteImageView view;
	
	PictureClickListener(SearchWeatherResultAdapter adapter, FlowRemoteImageView view){
		this.adapter = adapter;
		this.view = view;
	}
	@Override
	public void onClick(View v) {
		try {
			Intent i = new Intent();
			if ("NearNowLiveviewFragment".equals(v.getTag())) {
				i.putExtra("picFrom", "NearNowLiveviewFragment");
			} else {
				i.putExtra("picFrom", ((SearchWeatherResultFragment) adapter.fragmentRef.get()).getClass().getSimpleName());
			}
			i.putExtra("picPraised", view.isPraised());
			i.putExtra("picID", view.getPictureId());
			// The picture screen is started through the fragment's activity with request code 459,
			// so its result returns to that activity.
			i.setClass(((SearchWeatherResultFragment) adapter.fragmentRef.get()).getActivity(), PictureActivity.class);
			((SearchWeatherResultFragment) adapter.fragmentRef.get()).getActivity().startActivityForResult(i, 459);
			// The report comes after the launch; if anything before it throws, the exception is
			// printed and no click is reported.
			adapter.reportLiveViewClick(view.getPictureId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
