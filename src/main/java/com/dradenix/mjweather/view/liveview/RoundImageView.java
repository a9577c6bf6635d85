/*
 * Draws the drawable as a circle centred in the view, scaled so its shorter side fills the circle,
 * then strokes up to two rings around it. Ring widths and colours are read only by the
 * three-argument constructor, and setRoundImage(false) falls back to plain ImageView drawing.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;

/**
 * ImageView that shows its image cropped to a circle, with an optional inner and outer ring
 * (styleable roundedimageview: border_thickness, out_border_thickness, border_inside_color,
 * border_outside_color).
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	private int outBorderThickness;
	private int insideColor;
	private int outsideColor;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private boolean roundImage = true;

	/**
	 * No attributes are read here, so both ring colours stay 0 and no ring is drawn.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview, defStyle, 0);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		outBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_out_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/** false: the image is drawn as a plain ImageView draws it. */
	public void setRoundImage(boolean roundImage) {
		this.roundImage = roundImage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!roundImage) {
			super.onDraw(canvas);
			return;
		}
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Before layout or without a drawable there is no circle to fill, so nothing is drawn.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		// Drawables with no intrinsic size cannot be turned into a bitmap, so they are drawn the
		// ordinary way instead.
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = Math.min(width, height) / 2f;
		// A ring takes room only when its colour is non-zero, the same test the drawing uses
		// below. A 100x80 view with a 4 px inner and a 2 px outer ring gives radius 40 and
		// imageRadius 34.
		float rings = 0;
		if (insideColor != 0) {
			rings += borderThickness;
		}
		if (outsideColor != 0) {
			rings += outBorderThickness;
		}
		float imageRadius = radius - rings;

		// centre-crop the bitmap into the circle
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Scaling by the shorter side makes the image cover the circle. A 200x100 bitmap with
		// imageRadius 34 scales by 0.68 to 136x68, is centred, and loses the ends of its long
		// side.
		float scale = imageRadius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);

		float ringStart = imageRadius;
		if (insideColor != 0 && borderThickness > 0) {
			drawRing(canvas, cx, cy, ringStart, borderThickness, insideColor);
			ringStart += borderThickness;
		}
		if (outsideColor != 0 && outBorderThickness > 0) {
			drawRing(canvas, cx, cy, ringStart, outBorderThickness, outsideColor);
		}
	}

	private void drawRing(Canvas canvas, float cx, float cy, float innerRadius, int thickness, int color) {
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(thickness);
		// A stroke is centred on its circle, so the radius is pushed out by half the thickness;
		// the ring then covers innerRadius to innerRadius + thickness.
		canvas.drawCircle(cx, cy, innerRadius + thickness / 2f, borderPaint);
	}

	/**
	 * A BitmapDrawable gives its own bitmap at its own size. Any other drawable is painted into a
	 * new ARGB_8888 bitmap on every draw, or gives null when it reports no size, such as the -1 of
	 * a colour drawable.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
