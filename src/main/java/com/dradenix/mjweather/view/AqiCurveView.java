/*
 * Draws a 24-hour air-quality curve that reveals itself from left to right over 700 ms.
 * setDataToView converts the trend list into pendingPoints and resets the progress to 0. The next
 * onDraw moves the pending points into points before drawing, so the data change takes effect on
 * the drawing thread at the next frame. startScroll runs a ScrollTimer whose ticks raise the
 * progress, redraw the view and post a CurveScrollEvent carrying the revealed pixel width. Call
 * resetCurve before startScroll to run the reveal again, because startScroll returns early
 * whenever progress is above 0.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Vector;

/**
 * 空气质量曲线图
 */
public class AqiCurveView extends View {
	
	private Vector<DataPoint> points;
	/**
	 * Points handed over by setDataToView; the next onDraw adopts them and clears this field.
	 */
	private Vector<DataPoint> pendingPoints;
	
	/**
	 * Fraction of the curve revealed, kept within [0, 1] by setProgress and passed to CurveDrawer.
	 */
	private float progress = 0.0f;
	private ScrollTimer scrollTimer;
	
	public AqiCurveView(Context context) {
		super(context);
	}

	public AqiCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AqiCurveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setDataToView(List<PMInfo.AqiTrend24Hour> aqis
			){
    	// Null or empty input keeps the current curve and its progress unchanged.
    	if(aqis == null || aqis.size() == 0){
    		return ;
    	}
    	pendingPoints = DataPointsConvertor.toAqiPoints(aqis);
    	resetCurve();
        postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MojiLog.debugWithObject(this, "onDraw()");
		
		//更换数据
		if(pendingPoints != null && pendingPoints.size() > 0) {
			points = pendingPoints;
			pendingPoints = null;
		}
		
        //画空气质量曲线
		float contentWidth = getWidth();
		float contentHeight = getHeight();
		FloatPoint yRange = DataPointsConvertor.getYRange(points);
		// The lower bound sits half the data span below the minimum. Data from 40 to 100 gives
		// minValue 40 - 60/2 = 10 and maxValue 100.
		float minValue = yRange.getX() - (yRange.getY() - yRange.getX())/2;
		float maxValue = yRange.getY();
		// Index of the point whose x label equals the "now" string resource, passed on to the
		// drawer.
		int nowIndex = DataPointsConvertor.indexOfXContent(points, ResUtil.getString2(R.string.now));
		CurveDrawer.drawCurve(canvas, points, contentWidth, contentHeight, minValue, maxValue,
				-UiUtil.dpToPx(23.0f),	nowIndex, CurveDrawer.TYPE.AQI, progress);
	}

	private void setProgress(float progress) {
		if(progress > 1.0f){
			this.progress = 1.0f;
		}else if(progress < 0.0f){
			this.progress = 0.0f;
		}else{
			this.progress = progress;
		}
	}
	
	public void startScroll() {
		// Any positive progress means a reveal is running or has finished, so a repeated call does
		// nothing until resetCurve sets progress back to 0.
		if (progress > 0) {
			return;	// 已在执行或已完成
		}
		cancelScroll();
		scrollTimer = new ScrollTimer(700, 25);
		scrollTimer.start();
	}
	
	private void cancelScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
	
	public void resetCurve() {
		cancelScroll();
		setProgress(0);
	}
	
	class ScrollTimer extends CountDownTimer {

		public ScrollTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancelScroll();
			setProgress(1);
			postInvalidate();
			// The tick events carry a pixel width; the finish event carries -1 instead.
			EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.AQI, -1));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed fraction of the 700 ms run. With 300 ms remaining, percent is 400/700 ≈
			// 0.57, and on a 700 px wide view the event carries 400.
			float percent = 1.f * (700 - millisUntilFinished) / 700;
			setProgress(percent);
			postInvalidate();
			EventBus.getDefault().post(new CurveScrollEvent(CurveDrawer.TYPE.AQI, (int) (percent * getWidth())));
		}
	}
	
}
