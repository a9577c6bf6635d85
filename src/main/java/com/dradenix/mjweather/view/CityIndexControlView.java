/*
 * Draws a row of page-indicator bitmaps, one per item, with the focused bitmap at the current
 * index. update takes the item count and index, computes the row's start in updateOffset, then
 * schedules a redraw. onDraw lays the bitmaps out left to right, spaced by the normal bitmap's
 * width plus interval. With a wrap-content or fixed layout width the view resizes to fit the row
 * exactly; otherwise the row is centered across viewWidth, which starts as the screen width.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;

public class CityIndexControlView extends View {

	private Bitmap focusedBitmap = null;
	private Bitmap normalBitmap = null;
	private int offsetX;
	private int viewWidth;
	private int interval;
	private int currentIndex = 0;
	private Paint paint;
	private int count;
	private float alpha = 1f;

	public CityIndexControlView(Context context) {
		super(context);
		init(context);
	}

	public CityIndexControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context c) {
		paint = new Paint();
		viewWidth = UiUtil.getScreenWidth();
		if (normalBitmap == null) {
			// Default spacing of 10 dp converted to pixels.
			interval = (int) (10.0f * ResUtil.getDensity());
			normalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator);
			focusedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator_focused);
		}
	}
	
	public void setBitmaps(int normalResId, int focusedResId){
		normalBitmap = BitmapFactory.decodeResource(
				getResources(), normalResId);
		focusedBitmap = BitmapFactory.decodeResource(
				getResources(), focusedResId);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void selectIndex(int count, int index) {
		currentIndex = index;
		update(count, index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			if (focusedBitmap != null && normalBitmap != null) {
				if (i == currentIndex) {
					// The focused bitmap uses the same slot spacing as the normal one; an index
					// outside 0..count-1 highlights nothing.
					canvas.drawBitmap(focusedBitmap, offsetX + (normalBitmap.getWidth() + interval) * i, 0, paint);
				} else {
					canvas.drawBitmap(normalBitmap, offsetX + (normalBitmap.getWidth() + interval) * i, 0, paint);
				}
			}
		}
	}

	private void updateOffset(int count) {
		int remain = count % 2;
		int ratio = count / 2;

		int width = 0;
		if (normalBitmap != null) {
			width = normalBitmap.getWidth();
		}

		// Needs layout params, so update must run only after the view has them, for example after
		// inflation.
		ViewGroup.LayoutParams params = getLayoutParams();
		if ((params.width == ViewGroup.LayoutParams.WRAP_CONTENT) || (params.width > 0)) {
			if (this.count != count) {
				// Example: 3 dots 12 px wide with interval 20 give 36 + 40 = 76 px. The width is
				// recomputed only when count changes.
				params.width = count * width + (count - 1) * interval;
				requestLayout();
			}
			offsetX = 0;
		} else {
			// Center the indicators within the view width
			if (remain == 0) {
				// Example with viewWidth 400, width 12, interval 20 and count 4: 200 - 64 + 10 =
				// 146, the start of a 108 px row centered on 200. With count 3 the odd branch
				// gives 200 - 32 - 6 = 162 for a 76 px row.
				offsetX = viewWidth / 2 - (width + interval) * ratio + interval / 2;
			} else {
				offsetX = viewWidth / 2 - (width + interval) * ratio - width / 2;
			}
		}
	}

	public void update(int count, int index) {
		// Must run before this.count is assigned, because updateOffset compares against the old
		// count; invalidate only schedules the redraw, so onDraw sees the new fields.
		updateOffset(count);
		invalidate();
		this.count = count;
		currentIndex = index;
	}

	@Override
	public void setAlpha(float alpha) {
		// Only the paint alpha changes; View.setAlpha is not called. The field starts at 1, matching
		// the opaque paint, so a first call with 1 changes nothing.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			paint.setAlpha((int) (this.alpha * 255));
			invalidate();
		}
	}
	
	public void setViewWidth(int w){
		// Only affects the centered case and takes effect at the next update.
		viewWidth = w;
	}
}
