package com.dradenix.mjweather.view.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can also play an animated GIF file (android.graphics.Movie), scaled to the size
 * given by setViewSize or else to the view's own size. Setting a bitmap or drawable stops the GIF.
 */
public class GifView extends ImageView {

	private Movie movie;
	private long movieStart;
	private int viewWidth;
	private int viewHeight;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Size the GIF frames are scaled to. */
	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		invalidate();
	}

	/** Plays the GIF stored at the given file path; a file that does not decode leaves the view empty. */
	public void setGifImage(String path) {
		movie = Movie.decodeFile(path);
		movieStart = 0;
		if (movie != null) {
			super.setImageDrawable(null);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		movie = null;
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		movie = null;
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		movie = null;
		super.setImageResource(resId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int w = viewWidth > 0 ? viewWidth : movie.width();
		int h = viewHeight > 0 ? viewHeight : movie.height();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		int mw = movie.width();
		int mh = movie.height();
		int w = viewWidth > 0 ? viewWidth : getWidth();
		int h = viewHeight > 0 ? viewHeight : getHeight();
		canvas.save();
		if (mw > 0 && mh > 0 && w > 0 && h > 0) {
			canvas.scale((float) w / mw, (float) h / mh);
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0) {
			postInvalidateOnAnimation();
		}
	}
}
