/*
 * A loading spinner that draws a sun bitmap centred in the view and, while rotating, turns it 4
 * degrees per frame. `startAnimation` and `clearAnimation` only toggle the rotating flag; they do
 * not run an Animation. The bitmap is decoded lazily and re-decoded in `onDraw` whenever it has
 * been recycled, so recycling is safe between frames. After `recycleBitmap`, the white icon is
 * used instead of the blue one.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.widget.RecycledNotImageView;

public class SunLoadImageView extends RecycledNotImageView {

	// 当前是否正在旋转
	private boolean rotating = false;

	// 当前旋转的角度
	private float rotation = 0f;

	// 将要显示的图片
	private Bitmap bitmap = null;
	/**
	 * This class sets it to true only in `recycleBitmap` and never clears it.
	 */
	private boolean useWhiteIcon = false;

	// 绘制图片的画笔
	private Paint paint;
	/**
	 * Kept between frames, so when rotation stops the icon is drawn at its last angle.
	 */
	private final Matrix rotateMatrix = new Matrix();
	// 用于画布的过滤，这个在图片渲染的时候使用.抗锯齿
	private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public SunLoadImageView(Context context) {
		super(context);
		init();
	}

	public SunLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SunLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The bitmap is loaded first because its size determines the view's layout params.
	 */
	private void init() {
		loadBitmap();
		paint = new Paint();
		paint.setAntiAlias(true);
		int w = bitmap.getWidth(); // 获取图片的宽高
		int h = bitmap.getHeight();

		// 设置布局参数,RelativeLayout
		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		setLayoutParams(lp);
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// This also frees the bitmap; the next `onDraw` decodes it again.
		BitmapUtil.recycle(bitmap);
		bitmap = null;
	}

	/**
	 * 清除图片缓存，并改用白色图标重新加载
	 */
	public void recycleBitmap() {
		useWhiteIcon = true;
		BitmapUtil.recycle(bitmap);
		bitmap = null;
		loadBitmap();
	}

	/**
	 * Decoding happens only when no usable bitmap is held, so repeated calls from `onDraw` are
	 * cheap.
	 */
	private void loadBitmap() {
		if (useWhiteIcon) {
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_loading);
			}
		} else {
			// 使用蓝色图标
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_loading_blue);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		loadBitmap();
		// 设置抗锯齿
		canvas.setDrawFilter(drawFilter);

		// This centres the bitmap; for a 100×100 view and a 40×40 bitmap, the canvas shifts by
		// 30,30.
		canvas.translate(getWidth() / 2 - bitmap.getWidth() / 2, getHeight() / 2 - bitmap.getHeight() / 2);
		if (rotating) {
			// Keeps the angle in [0, 360); for example, 362 becomes 2.
			if (rotation >= 360f) {
				rotation = rotation % 360;
			}
			rotateMatrix.setRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			canvas.drawBitmap(bitmap, rotateMatrix, paint);
			rotation += 4f;
			// Each frame requests the next, so rotation speed depends on the frame rate.
			invalidate();
		} else {
			canvas.drawBitmap(bitmap, rotateMatrix, paint);
		}
	}

	/**
	 * 设定透明度
	 */
	public void setFadeAlpha(float alpha, boolean refresh) {
		// Only the upper bound is clamped; 0.5 becomes alpha 127.
		alpha = Math.min(alpha, 1f);
		paint.setAlpha((int) (alpha * 255f));

		if (refresh) {
			invalidate();
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		// The Animation argument is ignored; only the flag is raised.
		rotating = true;
		invalidate();
	}

	@Override
	public void clearAnimation() {
		// The flag is cleared and one more frame is drawn at the last angle.
		rotating = false;
		invalidate();
	}
}
