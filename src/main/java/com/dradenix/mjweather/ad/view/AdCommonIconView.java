/*
 * Extends AdCommonView to show an ad's icon. The icon info is taken from the AdCommon once at
 * construction. The show methods load its URL into an ImageView or GifView and register the
 * inherited click handling. A view whose tag already equals the icon URL is not reloaded.
 */
package com.dradenix.mjweather.ad.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.common.AdIconInfo;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.gifview.GifView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AdCommonIconView extends AdCommonView {

	private AdCommon adCommon2;
	AdIconInfo iconInfo;

	public AdCommonIconView(AdCommon adCommon) {
		super(adCommon);
		if (adCommon != null) {
			adCommon2 = adCommon;
			// A null adCommon leaves iconInfo null, which makes both show methods hide their view.
			iconInfo = adCommon.icon_info;
		}
	}

	public void setIconView(ImageView iv) {
		// Always registers the click handler.
		showIcon(iv, true);
	}

	public void setGifIconView(GifView giv) {
		if (giv != null) {
			// The GIF view is hidden and its tag cleared when there is no icon URL, so a later
			// valid icon is not skipped by the tag check.
			if (iconInfo == null || TextUtils.isEmpty(iconInfo.iconUrl)) {
				giv.setVisibility(View.GONE);
				giv.setTag("");
				return;
			}
			giv.setOnClickListener(this);
			if (giv.getTag() == null
					|| !giv.getTag().equals(iconInfo.iconUrl)) {
				// URLs ending in "gif" go through GifIconLoadTask; others use the image loader
				// with disk caching, EXIF handling and no scaling.
				if (iconInfo.iconUrl.endsWith("gif")) {
					if (giv != null) {
						GifIconLoadTask igltk = new GifIconLoadTask(this,
								iconInfo.iconUrl, iconInfo.iconId, giv);
						igltk.execute();
					} else {
						giv.setVisibility(View.GONE);
						giv.setTag("");
					}
				} else {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisk(true).considerExifParams(true)
							.imageScaleType(ImageScaleType.NONE).build();
					ImageLoaderUtil.displayImage(giv, iconInfo.iconUrl, options,
							new GifIconLoadingListener(this, giv));
				}
			}
		}
	}

	public void showIcon(ImageView iv, boolean clickListener) {
		if (iv != null) {
			// Unlike the GIF path, only a null URL hides the view; an empty URL still reaches the
			// loader, and the tag is not cleared.
			if (iconInfo == null || iconInfo.iconUrl == null) {
				iv.setVisibility(View.GONE);
				return;
			}
			if (clickListener) {
				iv.setOnClickListener(this);
			}
			if (iv.getTag() == null
					|| !iv.getTag().equals(iconInfo.iconUrl)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(true).considerExifParams(true)
						.imageScaleType(ImageScaleType.NONE).build();
				ImageLoaderUtil.displayImage(iv, iconInfo.iconUrl, options,
						new IconImageLoadingListener(this, iv));

			}
		}
	}

}
