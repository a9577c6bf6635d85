/*
 * Computes an animation progress value from wall-clock time. configure sets the duration, delay
 * and easing curve, start records the start time as now plus the delay, and getProgress maps the
 * elapsed time to a fraction from 0 to 1 and passes it through the chosen interpolator. Calls go
 * configure, then start, then repeated getProgress.
 */
package com.dradenix.mjweather.util.timer;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 插值算法封装
 * 
 */
public class InterpolatorUtil {
	/**
	 * 插值动画类型的名称
	 */
	public enum TInterpolatorType {
		/**
		 * 0, 不用插值动画
		 */
		ENone,
		/**
		 * 1, EDecelerate
		 */
		EDecelerate,
		/**
		 * 2, EOvershoot
		 */
		EOvershoot,
		/**
		 * 3, ELinear
		 */
		ELinear
	};

	/**
	 * @param duration
	 *            动画时长
	 * @param type
	 *            插值动画的类型
	 * @param delay
	 *            动画开始前的延迟
	 */
	public void configure(long duration, TInterpolatorType type, long delay) {
		if (mDuration != duration) {
			mDuration = duration;
		}
		if (mType != type) {
			mType = type;
			// The switch runs only when the type changes, so calling configure again with the same
			// type keeps the current interpolator object.
			switch (mType) {
			case EDecelerate:
				mInterpolator = new DecelerateInterpolator();
				break;
			case EOvershoot:
				mInterpolator = new OvershootInterpolator();
				break;
			case ELinear:
				mInterpolator = new LinearInterpolator();
				break;
			default:
				break;
			}
		}
		if (mDelay != delay) {
			mDelay = delay;
		}
	}

	/**
	 * @return 当前插值进度
	 */
	public float getProgress() {
		long curTime = System.currentTimeMillis();
		long passedTime = curTime - mStartTime;

		// Negative elapsed time means the delay added in start has not yet run out, so progress
		// stays at 0.
		if (passedTime < 0) {
			return 0.0f;
		}

		// This is checked before the division, so a zero duration gives 1 instead of dividing by
		// zero. For example, a duration of 500 with 250 ms passed gives 0.5 before easing.
		if (passedTime >= mDuration) {
			return 1.0f;
		}

		float value = (float) passedTime / (float) mDuration;

		// With no interpolator object set, the linear fraction is returned unchanged.
		if (mInterpolator != null) {
			value = mInterpolator.getInterpolation(value);
		}

		return value;
	}

	/**
	 * 启动动画
	 */
	public void start() {
		// Adding the delay moves the start time into the future, which getProgress reads as
		// negative elapsed time.
		mStartTime = System.currentTimeMillis() + mDelay;
	}

	/* 当前执行的插值动画 */
	private TInterpolatorType mType = TInterpolatorType.ENone;
	/* 当前执行的插值动画对象 */
	private Interpolator mInterpolator = null;
	/* 动画时长 */
	private long mDuration;
	/* 动画开始前的延迟 */
	private long mDelay;
	/* 动画真正开始的时间 */
	private long mStartTime;
}
