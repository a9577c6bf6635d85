/*
 * Draws an animated line chart of short-range data: setData copies the points and resets progress,
 * startAnimation runs a 700 ms timer that raises animProgress from 0 to 1, and each onDraw lays
 * out Y grid lines, X labels and a curve through the series' turning points. Values are plotted in
 * the fixed range 0 to 1, scaled by yScale below a top offset yBase. The layout values found while
 * drawing (pointSpacing, startX, yScale, yBase) go to an optional ShortTimeFloatView when the
 * timer finishes and on later draws while updateDot is set.
 */
package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.DrawUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Vector;

public class ShortTimeView extends View {

	/**
	 * Horizontal step in pixels between successive short segments of the drawn curve.
	 */
	private float								moveSpace;
	/**
	 * Inset from two dimension resources; drawChart subtracts it from both sides of the width.
	 */
	private float								leftMargin;
	private Paint								textPaint;
	private Paint								linePaint;
	private Paint								basePaint;
	private Bitmap								dotBitmap;
	/**
	 * Static, so the first instance creates this paint and every instance reuses it; drawYAxis
	 * resets its color on each line.
	 */
	private static Paint						axisPaint;
	private Path								path;
	private PaintFlagsDrawFilter				drawFilter;
	private Vector<DataPoint>					dataPoints;										// 数据点
	
	/**
	 * Static: screen coordinates of the points from the latest drawChart call, cleared and
	 * refilled on every draw.
	 */
	private static Vector<DataPoint>				dotPoints 			= new Vector<DataPoint>();							// 屏幕坐标点
	/**
	 * Points the curve is interpolated through: the first and last points plus every local maximum
	 * or minimum.
	 */
	private Vector<DataPoint>				peakPoints 			= new Vector<DataPoint>();							// 峰点

	private float								minValue;										// 区间最小值
	private float								maxValue;										// 区间最大值
	/**
	 * Kept in [0,1] by setAnimProgress; at 0 every point sits on the baseline, at 1 at its full
	 * height.
	 */
	private float								animProgress		= 0.0f;
	/**
	 * Last size measured in onDraw; the timer's onFinish reuses these when pushing layout to the
	 * float view.
	 */
	private float								viewWidth;
	private float								viewHeight;
	
	private ShortTimeFloatView					floatView;
	private ProgressCountDownTimer 				animTimer;
	private boolean 							initialized 		= false;
	
	// 点距离
	private float								pointSpacing;
	// 起点坐标
	private float								startX;
	// 缩放率
	private float								yScale;
	/**
	 * Pixel offset from the view top at which the maximum value is drawn; every plotted Y adds it.
	 */
	private float								yBase;
	
	/**
	 * When true, each onDraw pushes layout values to floatView; the timer clears it when created
	 * and sets it on finish.
	 */
	boolean 									updateDot 			= false;
	
	
	public ShortTimeView(Context context) {
		super(context);
		initPaints();
	}


	public ShortTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}


	public ShortTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}


	/**
	 * Runs from every constructor; each object is built only if missing, so a second call keeps
	 * the existing paints.
	 */
	private void initPaints() {
		leftMargin = ResUtil.getDimension2(R.dimen.short_time_text_margin_left) + ResUtil.getDimension2(R.dimen.short_time_margin);
		moveSpace = ResUtil.getDimension2(R.dimen.short_time_move_space);
		float textSize = ResUtil.getDimension2(R.dimen.short_time_text_size);

		// Dot scale and stroke width grow with screen width: above 800 px 0.8 and 5 px, above 480
		// px 0.7 and 3 px, otherwise 0.5 and 2 px.
		float dotScale = 0.5f;
		int borderWidth = 2;
		int screenWidth = Util.getScreenWidth();
		if (screenWidth > 800) {
			dotScale = 0.8f;
			borderWidth = 5;
		} else if (screenWidth > 480) {
			dotScale = 0.7f;
			borderWidth = 3;
		}

		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setTextSize(textSize);
			// This color value carries no alpha bits, so the alpha of 255 set next is what makes
			// it opaque white.
			textPaint.setColor(0xFFFFFF);
			textPaint.setAlpha(255);
		}

		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(0xFFFFFF);
			linePaint.setAlpha(255);
			linePaint.setStrokeWidth(borderWidth);
			linePaint.setStyle(Paint.Style.STROKE);
		}

		if (path == null) {
			path = new Path();
		}

		if (drawFilter == null) {
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}

		if (basePaint == null) {
			basePaint = new Paint();
			basePaint.setAlpha(255);
		}

		if (dotBitmap == null || dotBitmap.isRecycled()) {
			dotBitmap = loadScaledBitmap(R.drawable.short_time_dot, dotScale);
		}
		
		if (axisPaint == null) {
			axisPaint = new Paint();
			axisPaint.setColor(0xFFFFFF);
			// Alpha 25 of 255 gives a faint white.
			axisPaint.setAlpha(25);
			axisPaint.setStrokeWidth(1);
			axisPaint.setTextSize(textSize);
			axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		initialized = true;
	}
	
	
	/**
	 * 加载缩放后的Bitmap，失败时返回透明图
	 */
	private static Bitmap loadScaledBitmap(int resId, float scale) {
		Bitmap result = null;
		Bitmap bitmap = BitmapFactory.decodeResource(Gl.Ct().getResources(), resId);
		
		// A non-positive scale also takes the fallback rather than scaling.
		if (bitmap == null || scale <= 0) {
			result = ResUtil.loadBitmap(R.drawable.clear);
		} else {
			Matrix mat = new Matrix();
			mat.postScale(scale, scale);
			// Filtering smooths the scaled copy; a 40×40 source at scale 0.7 yields about 28×28.
			result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
		}
		
		return result;
	}


	public void setData(Vector<DataPoint> data, ShortTimeFloatView view) {
		// Null or empty input is ignored, leaving the previous data and float view in place.
		if (data == null || data.size() == 0) {
			return;
		}
		floatView = view;
		// Copies the list, so later changes to the caller's vector do not alter the chart; the
		// DataPoint objects are shared.
		dataPoints = new Vector<DataPoint>(data);
		
		// New data stops any running timer and drops progress to 0, so startAnimation can run
		// again.
		resetChart();
		postInvalidate();
	}
	
	
	public void setDataToView(Vector<DataPoint> data) {
		// With no float view, yBase falls back to fixed dp sizes and no layout is pushed anywhere.
		this.setData(data, null);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		MojiLog.debugWithObject(this, "onDraw()");
		super.onDraw(canvas);
		
		if (dataPoints == null || dataPoints.size() == 0) {
			return;
		}
		
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// The plotted range is fixed at 0 to 1 whatever the data, so a Y value of 1 lands at yBase
		// and 0 on the baseline.
		minValue = 0.0f;
		maxValue = 1.0f;
		drawChart(canvas, dataPoints, viewWidth, viewHeight, minValue, maxValue, leftMargin, animProgress);
		
		// After the animation has finished, every redraw refreshes the float view with the layout
		// just computed.
		if (updateDot && floatView != null) {
			floatView.setData(dataPoints, viewWidth, viewHeight, minValue, maxValue, animProgress, pointSpacing, yScale, startX,
					yBase);
		}
	}


	/**
	 * 绘制Y轴
	 */
	private void drawYAxis(float maxValue, float minValue, Canvas canvas, float w, float yBase) {
		// Lines sit at min, min+step and min+2·step; with range 0 to 1 that is 0, 1/3 and 2/3, so
		// no line marks the maximum.
		int countY = 3;
		float step = (maxValue - minValue) / (countY);
		// 循环画Y 轴
		for (int i = 0; i < countY; i++) {
			
			// The bottom line is drawn brighter than the others.
			if (i == 0) {
				axisPaint.setColor(ResUtil.getColor2(R.color.white_50p));
			} else {
				axisPaint.setColor(ResUtil.getColor2(R.color.white_10p));
			}	    	
			
			// 计数从下向上变大
			float countYNum = minValue + i * step;
			// Uses the range fields with p = 1, so grid lines stay put while the curve animates.
			float y = yBase + mapValueToY(this.maxValue, this.minValue, countYNum, 1f);
			// 线[(0,y)-(w,y)]
			canvas.drawLine(0, y, w, y, axisPaint);
			// 图例 Y轴
			String key = "TAG_YAXIS";
			if (i == 0) {
				key = "TAG_YAXIS_0";
			}
			DataPoint dp = new DataPoint(0, y);
			dp.setXContent(key);
			// Y轴指数值 + UNIT_TEMP
			dp.setDataContent((int) countYNum + UNIT_TEMP.getSymbolByCurrentUnitTemp());

		}

	}


	/**
	 * Turns a value into a Y offset below yBase: the height above minValue is scaled by p, then
	 * flipped so larger values sit higher. With range 0 to 1 and yScale 160, value 0.25 gives 120
	 * at p = 1 and (1 − 0.125)·160 = 140 at p = 0.5, nearer the bottom.
	 */
	private float mapValueToY(float maxValue, float minValue, float value, float p) {
		return (maxValue - (value - minValue) * p - minValue) * yScale;
	}


	/**
	 * 整体负责绘制的方法
	 * 
	 * @param canvas 画布对象
	 * @param datas 数据点
	 * @param w 宽度
	 * @param h 高度
	 * @param minValue 下界
	 * @param maxValue 上界
	 * @param margin 左右边距
	 * @param p 完成率
	 */
	private void drawChart(Canvas canvas, Vector<DataPoint> datas, float w, float h, float minValue, float maxValue, float margin,
			float p) {

		int count = 0;
		// Used as the lower bound for all mapping; the minValue argument only takes part in the
		// validity check below.
		final float heightFalse = 0.0f;

		if (canvas == null || datas == null || datas.size() == 0) { // 异常情况处理
			return;
		}

		// Progress outside [0,1] skips drawing entirely.
		if (w <= 0 || maxValue < minValue || h <= 0 || p < 0 || p > 1.0f) { // 异常情况处理
			return;
		}
		
		if (dotPoints != null) {
			dotPoints.clear();
		} else {
			dotPoints = new Vector<DataPoint>();
		}
		
		// 取得点数量
		count = datas.size();
		
		// 部分Paint赋值
		ensureInitialized();

		// 滤锯齿
		canvas.setDrawFilter(drawFilter);
		// 上限与下限之差
		float h_spec = maxValue - heightFalse;
		DrawUtil.measureTextHeight("ffgg", textPaint);
		// Splits the inner width into count + 0.3 slots; w 1000, margin 50 and 24 points give 900
		// / 24.3 ≈ 37 px per point.
		pointSpacing = (w - 2.0f * margin) / (count + 0.3f);
		// The first point sits 0.6 slot inside the margin, so the example above gives startX ≈ 50
		// + 22 = 72.
		float startOffset = 0.6f * pointSpacing;

		// A bubble height plus half a dot height plus 3 dp, taken from the float view or fixed 32
		// dp and 17 dp; at density 2 without a float view that is 64 + 17 + 6 = 87 px.
		yBase = (floatView == null ? UiUtil.dpToPx(32.0f) : floatView.bubbleHeight) + (floatView == null ? UiUtil.dpToPx(17.0f) : floatView.dotHeight) / 2f + UiUtil.dpToPx(3.0f);
		float yTOB = UiUtil.dpToPx(25.0f); // 下至图表底部的距离
		// Pixels per value unit: the height left after yBase and 25 dp of bottom space; h 300 at
		// density 2 gives (300 − 87 − 50) / 1 = 163.
		yScale = (h - yBase - yTOB) / h_spec;

		// Y 轴
		drawYAxis(maxValue, heightFalse, canvas, w, yBase);

		startX = margin + startOffset;

		// 上界与下界坐标
		float y20 = yBase + mapValueToY(maxValue, heightFalse, maxValue, p);
		float y0 = yBase + mapValueToY(maxValue, heightFalse, heightFalse, p);

		// 渐变范围
		LinearGradient mLinearGradient = new LinearGradient(0, y20, 0, y0, new int[] { ResUtil.getColor2(R.color.short_time_dot_color), Color.WHITE }, null,
				Shader.TileMode.MIRROR);
		linePaint.setShader(mLinearGradient);

		for (int i = 0; i < count; i++) {
			DataPoint p1 = datas.get(i);
			// X values 0, 1, 2… land one pointSpacing apart, starting at startX.
			float x = startX + p1.getX() * pointSpacing;
			float y = yBase + mapValueToY(maxValue, heightFalse, p1.getY(), p);
			dotPoints.add(new DataPoint(x, y));

			// 画下X轴文字
			if (i % 10 == 0 || i == count - 1) {
				DrawUtil.drawText(canvas, textPaint, ALIGN_TYPE.CENTER_BOTTOM,
						x,
						h - ResUtil.getDimension2(R.dimen.short_time_text_margin_bottom),
						p1.getXContent());
			}

		}
		
		// 峰点计算
		if (peakPoints!=null) {
			peakPoints.clear();
		}else {
			peakPoints = new Vector<DataPoint>();
		}
		if (dotPoints.size() > 0) {
			for (int i = 0; i < dotPoints.size(); i++) {
				// The endpoints are always kept so the curve spans the whole series.
				if (i == 0) {
					peakPoints.add(dotPoints.get(i));
				}else if (i == dotPoints.size() - 1) {
					peakPoints.add(dotPoints.get(dotPoints.size() - 1));
				}else {
					// Keeps an interior point not below both neighbours or not above both; ties
					// count, so every point of a flat run is kept.
					if (dotPoints.get(i).getY() >= dotPoints.get(i - 1).getY() && dotPoints.get(i).getY() >= dotPoints.get(i + 1).getY()
				    		|| dotPoints.get(i).getY() <= dotPoints.get(i - 1).getY() && dotPoints.get(i).getY() <= dotPoints.get(i + 1).getY()) {
						peakPoints.add(dotPoints.get(i));
					}
					
				}
			}
		}
		
		// The curve has three parts: a flat line from the left edge to the first peak,
		// moveSpace-wide segments interpolated through the peaks, and a flat line from just before
		// the last peak to the right edge.
		if (peakPoints.size() > 0) {
			// 绘制曲线  
			canvas.drawLine(0, peakPoints.get(0).getY(), peakPoints.get(0).getX(), peakPoints.get(0).getY(), linePaint);
   	        // This loop variable shadows the startX field, which keeps the value set above.
   	        for(float startX=peakPoints.get(0).getX(); startX < peakPoints.get(peakPoints.size() - 1).getX() - moveSpace;startX += moveSpace)  
   	        {  
   	        	canvas.drawLine(startX, DrawUtil.interpolateCurveY(peakPoints, startX),  
   	        	startX + moveSpace,DrawUtil.interpolateCurveY(peakPoints, startX + moveSpace), linePaint);  
   	        }  
   	        canvas.drawLine(peakPoints.get(peakPoints.size() - 1).getX() - moveSpace, peakPoints.get(peakPoints.size() - 1).getY(), w,
   	        		peakPoints.get(peakPoints.size() - 1).getY(), linePaint);  
		}

		
	}


	private void ensureInitialized() {
		if (!initialized) {
			initPaints();
		}
	}


	/**
	 * Clamps into [0,1]; 1.04 becomes 1 and −0.2 becomes 0.
	 */
	private void setAnimProgress(float animProgress) {
		if (animProgress > 1.0f) {
			this.animProgress = 1.0f;
		} else if (animProgress < 0f) {
			this.animProgress = 0f;
		} else {
			this.animProgress = animProgress;
		}

	}


	public void startAnimation() {
		// Any positive progress, mid-run or finished, blocks a restart; only resetChart, also
		// reached through setData, returns it to 0.
		if (animProgress > 0) {
			return;
		}

		cancelAnimation();
		// Must match the 700 in onTick, which computes progress from the same total.
		int duration = 700;
		// Ticks every 25 ms, so roughly 28 redraws over one run.
		animTimer = new ProgressCountDownTimer(duration, 25);
		animTimer.start();
	}


	/**
	 * A cancelled CountDownTimer does not call onFinish, so progress stays where it was.
	 */
	private void cancelAnimation() {
		if (animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}
	}


	public void resetChart() {
		cancelAnimation();
		setAnimProgress(0.0f);
	}
	
	
	public void setUpdateDot(boolean updateDot) {
		this.updateDot = updateDot;
		if (floatView != null) {
			floatView.setDrawDot(updateDot);
			floatView.postInvalidate();
		}
		this.postInvalidate();
	}


	class ProgressCountDownTimer extends CountDownTimer {

		public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Creating a timer hides the float view's dot until onFinish turns it back on.
			updateDot = false;
			if (floatView != null) {
				floatView.setDrawDot(false);
				floatView.postInvalidate();
			}
		}


		@Override
		public void onFinish() {
			cancelAnimation();
			// Forces exactly 1, since the last tick can fall short of the full duration.
			setAnimProgress(1.0f);
			updateDot = true;
			postInvalidate();
			if (floatView != null) {
				floatView.setData(dataPoints, viewWidth, viewHeight, minValue, maxValue, animProgress, pointSpacing, yScale,
						startX, yBase);
			}
		}


		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed share of 700 ms; with 350 ms remaining this gives 0.5.
			setAnimProgress(((float) 700 - (float) millisUntilFinished) / 700);

			postInvalidate();
		}
	}
}
