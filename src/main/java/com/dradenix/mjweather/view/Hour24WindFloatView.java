/*
 * Draws a marker bitmap over a curve chart, with the value under the marker as a label, at a
 * position taken from a horizontal scroll value that setCurrentPosX supplies. The main points act
 * as tagged layout entries: TAG_YAXIS entries become axis labels, TAG_X_RANGE and
 * TAG_BEGIN_AND_END_X set the mapping span, and TAG_YAXIS_0 gives the baseline where the marker is
 * drawn. The extra points hold the values, and the marker's position along the span picks which
 * one is shown. If no points were set, onDraw copies CurveDrawer's shared list for the current
 * type. getXForIndex maps an extra-point index back to an x offset.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DrawUtil;

import java.util.List;
import java.util.Vector;

public class Hour24WindFloatView extends View {
	/**
	 * Chosen from screen width in init and used only to resize the hint bitmap.
	 */
	private float scale;
	/**
	 * Only its absolute value is used; onDraw maps it from [0, xRange] onto the span between
	 * beginX and endX.
	 */
	private float curPosX;

	private Vector<DataPoint> points;
	private Vector<DataPoint> extraPoints;
	private Paint paint;
	private Bitmap hintBitmap;
	private CurveDrawer.TYPE type;
	private String unitText = "";
	/**
	 * Static, so each init overwrites it for all instances: 16.5 for the Beaufort unit, 8
	 * otherwise, replacing the initial 9.
	 */
	private static float labelOffset = 9;

	public void setCurrentPosX(float curPosX) {
		this.curPosX = curPosX;
		this.postInvalidate();
	}

	public float getCurPosX() {
		return curPosX;
	}

	public Hour24WindFloatView(Context context) {
		super(context);
		this.init();
	}

	public Hour24WindFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public Hour24WindFloatView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {
		paint = new Paint();
		// This colour has a zero alpha byte, so the setAlpha call that follows is what makes it
		// visible.
		paint.setColor(0xFFFFFF);
		paint.setAlpha(100);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		int w = Util.getScreenWidth();
		// The comparisons are strict, so a width of exactly 1080 gets 1.2 and one of 720 gets
		// 0.75.
		if (w > 1080) {
			scale = 1.5f;
		} else if (w > 720) {
			scale = 1.2f;
		} else if (w > 480) {
			scale = 0.75f;
		} else {
			scale = 0.55f;
		}
		Bitmap bitMap = ResUtil.getBitmap(R.drawable.hour24_hint);
		if (bitMap == null || scale <= 0) {
			// The fallback drawable is used unscaled.
			hintBitmap = ResUtil.getBitmap(R.drawable.clear);
		} else {
			Matrix m = new Matrix();
			m.postScale(this.scale, this.scale);
			hintBitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
					bitMap.getHeight(), m, true);
		}
		if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
			labelOffset = 16.5f;
		} else {
			labelOffset = 8;
		}
	}

	public void setDataToView(Vector<DataPoint> points) {
		// Empty or null input is ignored and the previous points stay. Otherwise the list is
		// copied into a new Vector.
		if (points == null || points.size() == 0) {
			return;
		}
		this.points = new Vector<DataPoint>(points);
		this.postInvalidate();
	}

	public void setExtarDataPoints(List<DataPoint> points) {
		if (points == null || points.size() == 0) {
			return;
		}
		this.extraPoints = new Vector<DataPoint>(points);
		this.postInvalidate();
	}

	/**
	 * Returns a copy, or null if no extra points were ever set.
	 */
	public List<DataPoint> getExtraDataPoints() {
		if (this.extraPoints == null) {
			return null;
		}
		return new Vector<DataPoint>(this.extraPoints);
	}

	public void setType(CurveDrawer.TYPE type) {
		this.type = type;
		if (this.type == CurveDrawer.TYPE.AQI) {
			unitText = "";
		} else if (this.type == CurveDrawer.TYPE.HOUR24) {
			unitText = ResUtil.getString(R.string.tempurature_unit_short);
		} else if (this.type == CurveDrawer.TYPE.WIND) {
			unitText = UNIT_SPEED.getSymbolByCurrentUnitSpeed();
			// For WIND, the unit text is kept only when the current speed symbol equals the
			// voice_level string; otherwise no unit is shown.
			if (ResUtil.getString(R.string.voice_level).equals(unitText)) {
				unitText = ResUtil.getString(R.string.voice_level);
			} else {
				unitText = "";
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float offset = 0f;
		float xRange = 0f;
		float beginX = 0f;
		float endX = 0f;
		if (this.points == null || this.points.size() == 0) {
			if (this.type == null) {
				return;
			}
			switch (this.type) {
			case AQI:
				// The fallback is stored in this.points, so later draws reuse it instead of
				// copying again.
				this.points = new Vector<DataPoint>(CurveDrawer.aqiPoints);
				unitText = "";
				break;
			case HOUR24:
				this.points = new Vector<DataPoint>(CurveDrawer.hourPoints);
				unitText = ResUtil.getString(R.string.tempurature_unit_short);
				break;
			case WIND:
				this.points = new Vector<DataPoint>(CurveDrawer.windPoints);
				unitText = UNIT_SPEED.getSymbolByCurrentUnitSpeed();
				if (ResUtil.getString(R.string.voice_level).equals(unitText)) {
					unitText = ResUtil.getString(R.string.voice_level);
				} else {
					unitText = "";
				}
				break;
			default:
				return;

			}
			if (this.points == null || this.points.size() == 0) {
				return;
			}
		}
		this.paint.setTextSize(CurveDrawer.getTextSize());
		// Without the range tags, the span runs from 0 to the full width and xRange equals the
		// width.
		float w = this.getWidth();
		xRange = w;
		endX = w;
		for (DataPoint dp : this.points) {
			if (dp.getXContent().equals("TAG_YAXIS")) {
				this.paint.setAlpha(100);
				DrawUtil.drawText(canvas, paint, ALIGN_TYPE.RIGHT_BOTTOM, UiUtil.dpToPx(CurveDrawer.getSpacingFactor() * labelOffset),
						dp.getY() - UiUtil.dpToPx(3), dp.getDataContent());
			}
			if (dp.getXContent().equals("TAG_X_RANGE")) {
				// Example: y 3000 and width 1000 give xRange 2000. Then curPosX -500 with beginX
				// 20 and endX 980 gives offset 500/2000*960 = 240 and a marker at x 260.
				xRange = dp.getY() - w;
			}
			if (dp.getXContent().equals("TAG_BEGIN_AND_END_X")) {
				beginX = dp.getX();
				endX = w - dp.getY();
			}
			if (dp.getXContent().equals("TAG_YAXIS_0")) {
				// Tags are read in list order, so TAG_X_RANGE and TAG_BEGIN_AND_END_X must come
				// before TAG_YAXIS_0 to affect the marker.
				offset = Math.abs(this.curPosX) / xRange * (endX - beginX);
				float x = beginX + offset;
				DrawUtil.drawBitmap(canvas, null, ALIGN_TYPE.CENTER_BOTTOM, x,
						dp.getY(), hintBitmap);
				if (this.extraPoints == null || this.extraPoints.size() == 0) {
					continue;
				}
				int rangeCount = this.extraPoints.size();
				// The span is cut into rangeCount-1 equal slots. With a span of 960 and 25 values,
				// each slot is 40, so an offset of 240 gives index 6. An offset at the far end
				// gives rangeCount-1.
				int rangeIndex = (int) (offset / ((endX - beginX) / (rangeCount - 1)));
				if (rangeIndex < 0 || rangeIndex > rangeCount) {
					continue;
				}
				if (rangeIndex == rangeCount) {
					rangeIndex = rangeCount - 1;
				}
				this.paint.setAlpha(255);
				// The value is truncated to an int, has the unit appended, and is centred half the
				// bitmap's height above the baseline.
				DrawUtil.drawText(
						canvas,
						paint,
						ALIGN_TYPE.CENTER,
						x,
						dp.getY() - hintBitmap.getHeight()
								/ 2,
						((int) this.extraPoints.get(rangeIndex).getY()) + ""
								+ unitText);
			}
		}

	}

	/**
	 * Returns 0 when there are no points, no extra points, an out-of-range index, or an unhandled
	 * type. Otherwise it multiplies a per-type dp step by the index and divides by (span / xRange
	 * + 1). WIND gets a further 13dp.
	 */
	public float getXForIndex(int index) {
		float offset = 0f;
		float xRange = 0f;
		float baseOffset = 0f;
		float beginX = 0;
		float endX = 0;
		if (this.points == null || this.points.size() == 0) {
			return 0f;
		}
		if (this.extraPoints == null || this.extraPoints.size() == 0) {
			return 0f;
		}
		if (index < 0 || index >= this.extraPoints.size()) {
			return 0f;
		}
		if (this.type == null) {
			return 0f;
		}
		float w = this.getWidth();
		switch (this.type) {
		case AQI:
			offset = UiUtil.dpToPx(51);
			break;
		case HOUR24:
			offset = UiUtil.dpToPx(50.5f);
			break;
		case WIND:
			offset = UiUtil.dpToPx(50.5f);
			break;
		default:
			return 0f;
		}
		xRange = w;
		endX = w;
		for (DataPoint dp : this.points) {
			if (dp.getXContent().equals("TAG_X_RANGE")) {
				xRange = dp.getY() - w;
			}
			if (dp.getXContent().equals("TAG_BEGIN_AND_END_X")) {
				beginX = dp.getX();
				endX = w - dp.getY();
			}
		}
		baseOffset = offset * index / ((endX - beginX) / xRange + 1);
		switch (this.type) {
		case WIND:
			baseOffset += UiUtil.dpToPx(13);
			break;
		default:
			break;
		}
		return baseOffset;
	}
}
