/*
 * A bold white text badge on a rounded red background. It is shown and hidden by changing its
 * visibility, optionally with a 200 ms fade. Every show and hide path goes through applyShow or
 * applyHide, which keep the visible flag in step with the visibility, and isShown also checks that
 * flag. The background drawable is created lazily on the first show and rebuilt when the color
 * changes. A message type can be stored and read back by callers.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.Util;

/**
 * 圆点提示组件
 */
public class BadgeView extends TextView{

	/**
	 * Shared by all instances. Each init replaces both fades, so every badge uses the animations
	 * built by the most recent construction.
	 */
	private static Animation showAnimation;
    private static Animation hideAnimation;
    
	private View anchor;

    private Drawable background;				//背景
    private int backgroundColor;				//背景颜色
    
    /**
     * Records whether show or hide was applied last; applyToggle and isShown read it.
     */
    private boolean visible;
    
    private MessageEvent.TYPE messageType=null;
    
	public BadgeView(Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}
    
    public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
    
    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The anchor is null for badges created from XML or without one.
		init(context, (View) null);
	}
	
	public BadgeView(Context context, View anchor) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle, anchor);
	}
	
	public BadgeView(Context context, AttributeSet attrs, int defStyle, View anchor) {
		super(context, attrs, defStyle);
		init(context, anchor);
	}
	
    private void init(Context context, View anchor) {
		this.anchor = anchor;
		backgroundColor = 0xFFFF544A;//badgeview的默认背景颜色
        
		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dpToPx(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		
		showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setDuration(200);
		
		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setInterpolator(new AccelerateInterpolator());
		hideAnimation.setDuration(200);
		
		visible = false;
		
	}
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
    	super.setText(text, type);
    	//重新设置提醒文字大小
    	if(Util.isEmpty((text.toString()))){
    		// setTextSize(float) uses sp. Empty text gets 7 sp, text starting with "+" gets 17 sp,
    		// and all other text gets 12 sp.
    		setTextSize(7);
    	}else if(text.toString().startsWith("+")){
    		setTextSize(17);
    	}else{
    		setTextSize(12);
    	}
    }

    /**
     * 立即显示控件
     */
    public void showNow(){
    	applyShow(false,null);
    }
    
    /**
     * 显示控件
     * param animate 是否显示过度动画
     */
    public void show(boolean animate) {
        applyShow(animate, showAnimation);
    }

    public void show(Animation anim) {
        applyShow(true, anim);
    }

    /**
     * 立即隐藏
     */
    public void hideNow(){
    	applyHide(false,null);
    }
    
    /**
     * 隐藏控件
     * param animate 是否显示过度动画
     */
    public void hide(boolean animate) {
        applyHide(animate, hideAnimation);
    }

    public void hide(Animation anim) {
        applyHide(true, anim);
    }

    /**
     * 控件切换状态
     * param animate 是否显示过度动画
     */
    public void toggle(boolean animate) {
        applyToggle(animate, showAnimation, hideAnimation);
    }
    
    private void applyShow(boolean animate, Animation anim) {
        // The rounded drawable is installed only when the view has no background, so a background
        // set elsewhere is kept. It is built once and reused.
        if (getBackground() == null) {
            if (background == null) {
                background = createBackground();
            }
            setBackgroundDrawable(background);
        }
        if (animate) {
            startAnimation(anim);
        }
        setVisibility(VISIBLE);
        visible = true;
    }
    
    private void applyHide(boolean animate, Animation anim) {
    	// Visibility becomes GONE before any hide animation starts.
    	setVisibility(GONE);
        if (animate) {
            startAnimation(anim);
        }
        visible = false;
    }
    
    private void applyToggle(boolean animate, Animation inAnim, Animation outAnim) {
        if (visible) {
            // Animates only when requested and an animation object exists; otherwise it switches
            // at once.
            applyHide(animate && (outAnim != null), outAnim);
        } else {
        	applyShow(animate && (inAnim != null), inAnim);
        }
    }
    
    private Drawable createBackground() {
    	// A 9 dp radius for all four corners, given as eight values: an x and a y radius per
    	// corner.
    	int r = dpToPx(9);
		float[] fl = new float[]{ r, r, r, r,r,r,r,r};
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(fl, null, null));
		drawable.getPaint().setColor(backgroundColor);
		return drawable;
	}
    
    @Override
    public boolean isShown() {
        // True only if Android's visibility check up the view hierarchy passes and the visible
        // flag is set.
        return super.isShown() && visible;
    }
    
    /**
     * 改变提醒背景颜色
     * param color 背景颜色
     */
    public void setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        // The new drawable is installed only if the old one is the current background. Otherwise
        // it waits for applyShow, which installs it when the view has no background.
        boolean applied = background != null && getBackground() == background;
        background = createBackground();
        if (applied) {
            setBackgroundDrawable(background);
        }
    }
    
    private int dpToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, getResources().getDisplayMetrics());
    }
    
    /**
     * 设置提醒类型
     * param type 
     */
    public void setMessageType(MessageEvent.TYPE type){
    	this.messageType=type;
    }
    
    public MessageEvent.TYPE getMessageType(){
    	return this.messageType;
    }
}
