package com.dradenix.mjweather.view.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Adapter of a FancyCoverFlow: subclasses make the item views in getCoverFlowView; each is
 * handed to the flow inside a wrapper that carries the flow's effects. A recycled wrapper gives
 * its item view back to getCoverFlowView for reuse.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View reusableView, ViewGroup parent) {
		FancyCoverFlowItemWrapper wrapper;
		View itemView = null;
		if (reusableView instanceof FancyCoverFlowItemWrapper) {
			wrapper = (FancyCoverFlowItemWrapper) reusableView;
			itemView = wrapper.getChildAt(0);
			wrapper.removeAllViews();
			if (itemView != null && wrapper.getLayoutParams() != null) {
				itemView.setLayoutParams(wrapper.getLayoutParams());
			}
		} else {
			wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
		}
		itemView = getCoverFlowView(position, itemView, parent);
		// the item's size (flow layout params) goes to the wrapper; the item fills the wrapper
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		wrapper.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		wrapper.setLayoutParams(params);
		return wrapper;
	}

	public abstract View getCoverFlowView(int position, View reusableView, ViewGroup parent);
}
