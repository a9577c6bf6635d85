/*
 * Turns a Gallery into a cover flow. getChildStaticTransformation maps each child's distance from
 * the flow centre to an effect between -1 and 1. It then sets alpha, saturation, Y-rotation and
 * scale in proportion to that effect. getChildDrawingOrder draws the selected child last. Every
 * child must be a FancyCoverFlowItemWrapper, since the transform casts to it and sets its
 * saturation. The setters only store values, which are used the next time children are drawn.
 */
package com.dradenix.mjweather.view.fancycoverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.dradenix.mjweather.R;

/**
 * Cover-flow gallery: the selected item stands in front; items farther from the centre are
 * scaled down, faded, desaturated and turned, up to full effect at actionDistance from the
 * centre. Styleable FancyCoverFlow holds the same settings.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	/** actionDistance value meaning "half the width of the flow". */
	public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

	/**
	 * At full effect the values below are reached: alpha 0.3, saturation 0, scale 0.75 and a 75
	 * degree turn.
	 */
	private float unselectedAlpha = 0.3f;
	private float unselectedSaturation = 0f;
	private float unselectedScale = 0.75f;
	private int maxRotation = 75;
	private float scaleDownGravity = 0.5f;
	private int actionDistance = ACTION_DISTANCE_AUTO;
	private boolean canScroll = true;
	private final Camera camera = new Camera();

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	/**
	 * init runs before the attributes are read, and every attribute falls back to the current
	 * field value.
	 */
	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);
		unselectedAlpha = a.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, unselectedAlpha);
		unselectedSaturation = a.getFloat(R.styleable.FancyCoverFlow_unselectedSaturation, unselectedSaturation);
		unselectedScale = a.getFloat(R.styleable.FancyCoverFlow_unselectedScale, unselectedScale);
		maxRotation = a.getInteger(R.styleable.FancyCoverFlow_maxRotation, maxRotation);
		scaleDownGravity = a.getFloat(R.styleable.FancyCoverFlow_scaleDownGravity, scaleDownGravity);
		actionDistance = a.getInteger(R.styleable.FancyCoverFlow_actionDistance, actionDistance);
		a.recycle();
	}

	private void init() {
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	/** Where items shrink towards: 0 top, 0.5 centre, 1 bottom. */
	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/** Off: the flow ignores touches (the screen moves it by key events only). */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With canScroll off, touches are refused without reaching the Gallery.
		return canScroll && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the selected child is drawn last, so it stays in front of its neighbours
		int selected = getSelectedItemPosition() - getFirstVisiblePosition();
		// If the selected child is not among the visible children, the normal order is kept.
		if (selected < 0 || selected >= childCount) {
			return i;
		}
		// For example, with 5 children and the selected one at index 2, the order becomes 0, 1, 3,
		// 4, 2.
		if (i == childCount - 1) {
			return selected;
		}
		if (i >= selected) {
			return i + 1;
		}
		return i;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		FancyCoverFlowItemWrapper item = (FancyCoverFlowItemWrapper) child;
		int width = item.getWidth();
		int height = item.getHeight();
		int centre = getWidth() / 2;
		int childCentre = item.getLeft() + width / 2;
		// ACTION_DISTANCE_AUTO reaches full effect when the item centre is (flow width + item
		// width)/2 away. A distance of 0 turns all effects off.
		int distance = actionDistance == ACTION_DISTANCE_AUTO ? (int) ((getWidth() + width) / 2f) : actionDistance;
		// Example: flow 1000, item 200, distance 600, item centre 200. The effect is 300/600 =
		// 0.5, so alpha is 0.65, scale 0.875 and rotation 37.5 degrees. The sign of the effect
		// sets which way the item turns.
		float effect = distance == 0 ? 0 : Math.min(1f, Math.max(-1f, (float) (centre - childCentre) / distance));

		// The Transformation object is cleared so no earlier matrix or alpha stays in it.
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);

		if (unselectedAlpha != 1) {
			t.setAlpha(1 - Math.abs(effect) * (1 - unselectedAlpha));
		}
		if (unselectedSaturation != 1) {
			item.setSaturation(1 - Math.abs(effect) * (1 - unselectedSaturation));
		}

		Matrix m = t.getMatrix();
		if (maxRotation != 0) {
			// save and restore leave the shared camera unrotated between children.
			camera.save();
			camera.rotateY(effect * maxRotation);
			camera.getMatrix(m);
			camera.restore();
			// These translations make the rotation happen about the item's centre, not its
			// top-left corner.
			m.preTranslate(-width / 2f, -height / 2f);
			m.postTranslate(width / 2f, height / 2f);
		}
		if (unselectedScale != 1) {
			float scale = 1 - Math.abs(effect) * (1 - unselectedScale);
			float px = width / 2f;
			float py = height * scaleDownGravity;
			// Scaling about (px, py) makes scaleDownGravity choose where the item shrinks towards.
			m.postTranslate(-px, -py);
			m.postScale(scale, scale);
			m.postTranslate(px, py);
		}
		return true;
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
