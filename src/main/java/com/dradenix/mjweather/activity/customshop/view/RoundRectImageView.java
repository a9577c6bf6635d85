/*
 * Rounds only the top two corners of an image view. Each draw renders the view into an offscreen
 * bitmap, erases the corner areas that lie outside quarter-circle arcs, and then copies the bitmap
 * to the real canvas.
 */
package com.dradenix.mjweather.activity.customshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView {

	private Paint cornerPaint, layerPaint;
	private int cornerRadiusX = 3;
	private int cornerRadiusY = 3;

	public RoundRectImageView(Context context) {
		super(context);
		this.init(context);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(Context context) {
		float densityScale = context.getResources().getDisplayMetrics().density;
		// Compound assignment on an int field truncates, so 3 at density 2.75 gives 8px.
		this.cornerRadiusX *= densityScale;
		this.cornerRadiusY *= densityScale;
		this.cornerPaint = new Paint();
		this.cornerPaint.setColor(0xFFFFFFFF);
		this.cornerPaint.setAntiAlias(true);
		// DST_OUT removes destination alpha wherever this opaque paint draws, which leaves the
		// corners transparent.
		this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		this.layerPaint = new Paint();
		this.layerPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// Width and height must be positive, since Bitmap.createBitmap throws on zero. A new
		// bitmap is made and recycled on every draw.
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		super.draw(bitmapCanvas);

		this.drawTopLeftCorner(bitmapCanvas);
		this.drawTopRightCorner(bitmapCanvas);

		canvas.drawBitmap(bitmap, 0, 0, this.layerPaint);

		bitmap.recycle();
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path cornerPath = new Path();
		// The path runs up the left edge to the corner and along the top to x = radius. It then
		// arcs counterclockwise from the circle's top to its left, enclosing only the sliver
		// outside the curve.
		cornerPath.moveTo(0, this.cornerRadiusY);
		cornerPath.lineTo(0, 0);
		cornerPath.lineTo(this.cornerRadiusX, 0);
		RectF cornerRectF = new RectF(0, 0, this.cornerRadiusX * 2, this.cornerRadiusY * 2);
		cornerPath.arcTo(cornerRectF, -90, -90);
		cornerPath.close();
		canvas.drawPath(cornerPath, this.cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path cornerPath = new Path();
		cornerPath.moveTo(this.getWidth(), this.cornerRadiusY);
		cornerPath.lineTo(this.getWidth(), 0);
		cornerPath.lineTo(this.getWidth() - this.cornerRadiusX, 0);
		RectF cornerRectF = new RectF(this.getWidth() - this.cornerRadiusX * 2, 0, this.getWidth(),
				(cornerRadiusY * 2) + 0);
		// This mirrors the left corner: a positive sweep goes from the circle's top clockwise to
		// its right edge.
		cornerPath.arcTo(cornerRectF, -90, 90);
		cornerPath.close();
		canvas.drawPath(cornerPath, this.cornerPaint);
	}
}
