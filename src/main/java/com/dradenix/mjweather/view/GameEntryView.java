/*
 * Keeps the url of the last ad it was given and passes it to the listener on a tap. Either setData
 * overload replaces the url, and a null or missing ad sets it to null, so a later tap hands null
 * to redirect2Url. The icon is loaded into this view through the universal image loader only when
 * the ad gives a non-empty icon url; otherwise the image already shown stays in place.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Home-menu entry of the game centre: shows the icon of the game ad ("game_0" in the city's
 * Advertisement, or a common ad) and hands the ad's url to the listener when tapped.
 */
public class GameEntryView extends ImagePressedView implements View.OnClickListener {

	public interface OnEntryClickListener {
		void redirect2Url(String url);
	}

	private OnEntryClickListener onEntryClickListener;
	private String url;

	public GameEntryView(Context context) {
		super(context);
		// Each constructor registers the view as its own click listener, so taps reach onClick
		// without callers wiring it.
		setOnClickListener(this);
	}

	public GameEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public GameEntryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void setOnEntryClick(OnEntryClickListener listener) {
		onEntryClickListener = listener;
	}

	public void setData(Advertisement advertisement) {
		// A null Advertisement and one without game-entry info take the same path.
		Advertisement.AdInfo adInfo = advertisement == null ? null
				: advertisement.getAdInfo(Advertisement.TYPE_GAME_ENTRY);
		if (adInfo == null) {
			url = null;
			return;
		}
		url = adInfo.item.url;
		showIcon(adInfo.item.icon);
	}

	public void setData(AdCommon adCommon) {
		if (adCommon == null) {
			url = null;
			return;
		}
		url = adCommon.click_url;
		// icon_info may be null; the click url is still kept, so a tap works even without an icon.
		if (adCommon.icon_info != null) {
			showIcon(adCommon.icon_info.iconUrl);
		}
	}

	private void showIcon(String icon) {
		if (icon != null && icon.length() > 0) {
			ImageLoader.getInstance().displayImage(icon, this);
		}
	}

	@Override
	public void onClick(View v) {
		if (onEntryClickListener != null) {
			onEntryClickListener.redirect2Url(url);
		}
	}
}
