/*
 * Icon cell with a label and a check mark: setImageResource decides whether the cell is available,
 * and only available cells accept check changes. setChecked shows or hides the mark at once, while
 * setCheckedAnimated scales it in or out over 300 ms, and this view, as the animation listener,
 * sets the final visibility when the animation ends.
 */
package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;

public class WeatherIconView extends RelativeLayout implements Animation.AnimationListener {
	
	private TextView labelView;
	/**
	 * Original label colors, kept so an available cell can restore them after being blanked.
	 */
	private ColorStateList labelColors;
	private ImageView iconView;
	private ImageView checkView;
	private boolean checked;
	private boolean available;
	private Animation showAnimation;
	private Animation hideAnimation;
	

	public WeatherIconView(Context context) {
		super(context);
		this.initViews(context);
	}
	
	
	public WeatherIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	
	
	public WeatherIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	
	
	private void initViews(Context context) {
		checked = false;
		available = true;
		
		LayoutInflater.from(context).inflate(R.layout.view_weather_icon, this);
		
		labelView = (TextView) this.findViewById(R.id.text);
		labelColors = labelView.getTextColors();
		iconView = (ImageView) this.findViewById(R.id.image);
		checkView = (ImageView) this.findViewById(R.id.checkbox);
		
		// The check mark starts hidden, matching checked = false.
		checkView.setVisibility(GONE);
		
		// Both animations scale about the view's center, from zero to full size and back.
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
											Animation.RELATIVE_TO_SELF, 0.5f, 
											Animation.RELATIVE_TO_SELF, 0.5f);
		hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
											Animation.RELATIVE_TO_SELF, 0.5f, 
											Animation.RELATIVE_TO_SELF, 0.5f);
	}
	
	
	public void setImageResource(int res) {
		// The clear drawable marks an empty slot: the check mark is hidden and disabled, and the
		// label turns transparent.
		if (res == R.drawable.clear) {
			available = false;
			iconView.setImageResource(res);
			checkView.setEnabled(false);
			checkView.setVisibility(GONE);
			labelView.setTextColor(this.getResources().getColor(R.color.transparent));
		} else {
			available = true;
			checkView.setEnabled(true);
			labelView.setTextColor(labelColors);
			iconView.setImageResource(res);
		}
	}
	
	
	public void setText(CharSequence text) {
		// Labels longer than five characters are squeezed to 70% width.
		if (text.length() > 5) {
			labelView.setTextScaleX(0.7f);
		}
		labelView.setText(text);
	}
	
	
	public boolean setChecked(boolean flag) {
		// An unavailable cell keeps its state; the return value tells the caller whether the
		// change applied.
		if (available) {
			checked = flag;
			if (checked)
				checkView.setVisibility(VISIBLE);
			else
				checkView.setVisibility(GONE);
		}

		return available;
	}
	
	
	public boolean setCheckedAnimated(boolean flag) {
		if (available) {
			checked = flag;
			// isShown is also false when an ancestor is hidden; an animation starts only when the
			// mark's shown state differs from the target.
			if (checked && !checkView.isShown()) {
				showAnimation.setDuration(300);
				showAnimation.setAnimationListener(this);
				checkView.startAnimation(showAnimation);
			}
			if (!checked && checkView.isShown()) {
				hideAnimation.setDuration(300);
				hideAnimation.setAnimationListener(this);
				checkView.startAnimation(hideAnimation);
			}
		}

		return available;
	}
	
	
	public boolean isChecked() {
		return checked;
	}
	
	
	public boolean isAvailable() {
		return available;
	}


	@Override
	public void onAnimationStart(Animation animation) {
		
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		// Sets the final visibility from the current checked value, whichever animation has just
		// ended.
		if (checked)
			checkView.setVisibility(VISIBLE);
		else
			checkView.setVisibility(GONE);
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
