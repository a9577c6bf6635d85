/*
 * Draws a water level as two filled sine waves and can animate them by moving their phase. The
 * constructor reads colours, level and the 1/2/3 size choices into ratios; onDraw turns these
 * ratios and the view size into pixels on each draw. The runnable frame advances the shared phase
 * and reposts itself every FRAME_DELAY ms while waving is set. startWave begins that loop, and
 * detaching from the window ends it.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.R;

/**
 * Water level drawn as two moving sine waves: the level stands at `progress` percent of the
 * height, the front wave in above_wave_color, the wave behind it in blow_wave_color.
 * wave_height, wave_length and wave_hz choose 1 (large), 2 (middle) or 3 (little) for the
 * amplitude, the wave length and the speed.
 */
public class WaveView extends View {

	private static final int LARGE = 1;
	private static final int MIDDLE = 2;
	private static final int LITTLE = 3;
	private static final long FRAME_DELAY = 16;

	private final Paint abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path abovePath = new Path();
	private final Path belowPath = new Path();
	private int progress;
	private float amplitudeRatio;
	private float lengthRatio;
	private float phaseStep;
	private float phase;
	private boolean waving;

	/**
	 * Each run moves both waves by phaseStep and redraws. At MIDDLE speed that is 0.13 rad per 16
	 * ms frame, about 8 rad per second. The phase wraps back by 2π so it stays small and sin keeps
	 * its precision.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			phase += phaseStep;
			if (phase > Math.PI * 2) {
				phase -= Math.PI * 2;
			}
			invalidate();
			// Checked after invalidate, so clearing waving still lets one last frame draw before
			// the loop stops.
			if (waving) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView, defStyle, 0);
		abovePaint.setColor(a.getColor(R.styleable.WaveView_above_wave_color, 0xCCFFFFFF));
		belowPaint.setColor(a.getColor(R.styleable.WaveView_blow_wave_color, 0x66FFFFFF));
		progress = clamp(a.getInt(R.styleable.WaveView_progress, 80));
		int height = a.getInt(R.styleable.WaveView_wave_height, MIDDLE);
		int length = a.getInt(R.styleable.WaveView_wave_length, LARGE);
		int hz = a.getInt(R.styleable.WaveView_wave_hz, MIDDLE);
		a.recycle();
		// Any value other than LARGE or LITTLE, including an unknown one, falls back to the middle
		// ratio.
		amplitudeRatio = height == LARGE ? 0.08f : height == LITTLE ? 0.02f : 0.05f;
		lengthRatio = length == LARGE ? 1.5f : length == LITTLE ? 0.5f : 1f;
		phaseStep = hz == LARGE ? 0.26f : hz == LITTLE ? 0.06f : 0.13f;
	}

	/**
	 * Limits a level to 0..100, for example 120 becomes 100 and -5 becomes 0.
	 */
	private static int clamp(int value) {
		return Math.max(0, Math.min(100, value));
	}

	/** Water level in percent, 0..100. */
	public void setProgress(int progress) {
		this.progress = clamp(progress);
		invalidate();
	}

	public void startWave() {
		if (!waving) {
			waving = true;
			// Removing first keeps at most one frame chain queued, so the waves never speed up.
			removeCallbacks(frame);
			post(frame);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		waving = false;
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		// Level and amplitude scale with the height. For example, h 200 and progress 80 give a
		// level at y 40, and MIDDLE amplitude gives 10 px. With w 400 and lengthRatio 1.5, one
		// wave period is 600 px.
		float level = h * (1 - progress / 100f);
		float amplitude = h * amplitudeRatio;
		double omega = Math.PI * 2 / (w * lengthRatio);
		// The back wave is a quarter period ahead and is drawn first, so the front wave covers it.
		buildWave(belowPath, w, h, level, amplitude, omega, phase + Math.PI * 0.5);
		buildWave(abovePath, w, h, level, amplitude, omega, phase);
		canvas.drawPath(belowPath, belowPaint);
		canvas.drawPath(abovePath, abovePaint);
	}

	/**
	 * Fills the area under the curve. The path starts at the bottom-left, samples the wave every 4
	 * px, then goes down the right edge and closes.
	 */
	private static void buildWave(Path path, int w, int h, float level, float amplitude, double omega, double shift) {
		path.reset();
		path.moveTo(0, h);
		for (int x = 0; x <= w; x += 4) {
			path.lineTo(x, (float) (level + amplitude * Math.sin(omega * x + shift)));
		}
		// Ends exactly at w, since w need not be a multiple of 4.
		path.lineTo(w, (float) (level + amplitude * Math.sin(omega * w + shift)));
		path.lineTo(w, h);
		path.close();
	}
}
