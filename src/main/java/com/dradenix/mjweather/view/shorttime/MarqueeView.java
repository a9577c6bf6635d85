package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;

/**
 * Scrolls its single TextView child sideways when the text is wider than the view: the text
 * moves out to the left (first animation), comes back in from the right (second animation), and
 * the cycle repeats after a pause until stop() is called.
 * Styleable attributes: speed (milliseconds per pixel), pause (milliseconds between cycles),
 * autoStart (start by itself once laid out).
 */
public class MarqueeView extends LinearLayout {

	private static final float DEFAULT_SPEED = 10f;
	private static final int DEFAULT_PAUSE = 1000;

	TextView marqueeContent;
	Animation firstAnimation;
	Animation secondAnimation;
	boolean stopped = true;
	boolean autoStart;
	boolean marqueeNeeded;
	private float speed = DEFAULT_SPEED;
	private int pause = DEFAULT_PAUSE;
	private int textWidth;
	private int viewWidth;

	public MarqueeView(Context context) {
		super(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_dradenix_mjweather_view_shorttime_MarqueeView);
		speed = a.getFloat(R.styleable.com_dradenix_mjweather_view_shorttime_MarqueeView_speed, DEFAULT_SPEED);
		pause = a.getInteger(R.styleable.com_dradenix_mjweather_view_shorttime_MarqueeView_pause, DEFAULT_PAUSE);
		autoStart = a.getBoolean(R.styleable.com_dradenix_mjweather_view_shorttime_MarqueeView_autoStart, false);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		marqueeContent = (TextView) getChildAt(0);
		getViewTreeObserver().addOnGlobalLayoutListener(new ShortTimeTicker(this));
	}

	/** Measures the text against the view and builds the two animations. */
	void prepare() {
		viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		CharSequence text = marqueeContent.getText();
		textWidth = (int) Math.ceil(marqueeContent.getPaint().measureText(text == null ? "" : text.toString()));
		marqueeNeeded = viewWidth > 0 && textWidth > viewWidth;
		if (!marqueeNeeded) {
			return;
		}
		firstAnimation = new TranslateAnimation(0, -textWidth, 0, 0);
		firstAnimation.setDuration((int) (textWidth * speed));
		firstAnimation.setInterpolator(new LinearInterpolator());
		firstAnimation.setFillAfter(true);
		firstAnimation.setAnimationListener(new MarqueeLoopListener(this));

		secondAnimation = new TranslateAnimation(viewWidth, 0, 0, 0);
		secondAnimation.setDuration((int) (viewWidth * speed));
		secondAnimation.setInterpolator(new LinearInterpolator());
		secondAnimation.setFillAfter(true);
		secondAnimation.setAnimationListener(new MarqueeResetListener(this));
	}

	public void start() {
		stopped = false;
		startMarquee();
	}

	public void stop() {
		stopped = true;
		if (marqueeContent != null) {
			marqueeContent.clearAnimation();
		}
		onSecondAnimationEnd();
	}

	/** Runs one cycle after the pause, if the text does not fit. */
	void startMarquee() {
		if (marqueeNeeded) {
			postDelayed(new MarqueeStartTask(this), pause);
		}
	}

	/** While it moves, the text view is as wide as the whole text. */
	void onFirstAnimationStart() {
		setContentWidth(textWidth);
	}

	/** At rest the text view is cut back to the view's width. */
	void onSecondAnimationEnd() {
		setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void setContentWidth(int width) {
		if (marqueeContent == null) {
			return;
		}
		ViewGroup.LayoutParams params = marqueeContent.getLayoutParams();
		if (params != null && params.width != width) {
			params.width = width;
			marqueeContent.setLayoutParams(params);
		}
	}
}
