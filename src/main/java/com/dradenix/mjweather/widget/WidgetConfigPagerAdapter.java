/*
 * Shows a pager of widget preview images. Each page inflates a preview layout and shows the bitmap
 * of the matching list entry, stretched to the screen width with its aspect ratio kept. When that
 * entry has no usable bitmap, the page shows a progress bar instead. Pages are the inflated views
 * themselves: instantiateItem adds and returns the view, isViewFromObject compares by identity,
 * and destroyItem removes that same view.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

public class WidgetConfigPagerAdapter extends PagerAdapter {
	private static final String TAG = WidgetConfigPagerAdapter.class.getName();

	List<WidgetConfigImageInfo> imageInfoList = null;
	Context context;

	int imageHeight = 0;
	int imageWidth = 0;
	int screenWidth;
	EWidgetSize widgetSize = EWidgetSize.ST_UNKNOWN;

	private LinearLayout.LayoutParams layoutParams;

	public WidgetConfigPagerAdapter(Context context, int screenWidth, EWidgetSize widgetSize, List<WidgetConfigImageInfo> imageInfoList) {
		// Keeps the application context rather than the caller's own context; pages are inflated
		// and resources are read from it.
		this.context = context.getApplicationContext();
		this.screenWidth = screenWidth;
		this.widgetSize = widgetSize;
		this.imageInfoList = imageInfoList;
	}

	private void showProgressBar(ImageView imgView, MDProgressBar progressBar) {
		imgView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the view to the screen width and a height that keeps the bitmap's aspect ratio: a
	 * 400x200 bitmap on a 1080-pixel screen gives scale 0.5 and a 1080x540 view. The parameters
	 * shadow the fields, which end up holding the computed size.
	 */
	private void scaleImageView(int imageWidth, int imageHeight, ImageView imageView) {
		float scale = imageHeight * 1.0F / imageWidth;

		this.imageWidth = screenWidth;
		this.imageHeight = (int) ((float) this.imageWidth * scale);

		layoutParams = new LinearLayout.LayoutParams(this.imageWidth, this.imageHeight);
		MojiLog.debug("drawable", "scale: " + scale + ", image width: " + this.imageWidth + ", height: " + this.imageHeight + ", screen width: " + screenWidth + ", widget size: " + widgetSize);
		imageView.setLayoutParams(layoutParams);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The list must be non-null; each entry is one page.
		return imageInfoList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MojiLog.debug(TAG, "position:" + position + ",bitmap container size:" + imageInfoList.size());
		// view的创建
		View widgetConfigView = View.inflate(context, R.layout.item_preview_widget_pager, null);
		ImageView imgPreviewWidget = (ImageView) widgetConfigView.findViewById(R.id.iv_preview_widget_on_screen);
		MDProgressBar progressBar = (MDProgressBar) widgetConfigView.findViewById(R.id.pb_widget_preview_pager);
		boolean validBmp = false;
		// An out-of-range position, a null or invalid entry, or a bitmap with zero intrinsic width
		// leaves validBmp false, so the page shows the progress bar. The zero-width check also
		// keeps scaleImageView from dividing by zero.
		if (position >= 0 && position < imageInfoList.size()) {
			final WidgetConfigImageInfo widgetConfigImageInfo = imageInfoList.get(position);

			if (null != widgetConfigImageInfo && widgetConfigImageInfo.valid) {
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), imageInfoList.get(position).bitmap);

				if (null != drawable && drawable.getIntrinsicWidth() != 0) {
					validBmp = true;
					scaleImageView(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), imgPreviewWidget);

					imgPreviewWidget.setImageDrawable(drawable);
				}
			}
		}

		if (!validBmp) {
			showProgressBar(imgPreviewWidget, progressBar);
		}

		container.addView(widgetConfigView);
		// 类似ListView的getView,return widgetConfigView,会被setPrimaryItem的object接收
		return widgetConfigView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
