/*
 * A RelativeLayout usable as a checkable row. It keeps a checked flag, adds state_checked to its
 * drawable state, and draws a check-mark drawable over its children near the right edge. Each
 * constructor loads R.drawable.check_item_selector as the mark. setChecked changes the flag and
 * calls refreshDrawableState, which runs onCreateDrawableState and then drawableStateChanged. That
 * call pushes the new state into the mark and invalidates, so dispatchDraw repaints it.
 * Accessibility events and node info report this class as checkable, with the current state.
 */
package com.dradenix.mjweather.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

public class CheckedRelativeLayout extends RelativeLayout implements Checkable{

	/**
	 * Single-state array merged into the drawable state while the view is checked.
	 */
	private static final int[] CHECKED_STATE = new int[] {android.R.attr.state_checked };
	private boolean checked;
	private Drawable checkMarkDrawable;
	private int checkMarkWidth;
	private int checkMarkResId;
	private boolean drawableChanged;
	
	
	public CheckedRelativeLayout(Context context) {
		super(context);
		Drawable d = getResources().getDrawable(R.drawable.check_item_selector);
        if (d != null) {
            setCheckMarkDrawable(d);
        }
	}

	public CheckedRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Drawable d = getResources().getDrawable(R.drawable.check_item_selector);
        if (d != null) {
            setCheckMarkDrawable(d);
        }
	}

	public CheckedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable d = getResources().getDrawable(R.drawable.check_item_selector);
        if (d != null) {
            setCheckMarkDrawable(d);
        }
	}

	/**
	 * Change the checked state of the view to the inverse of its current state
	 */
	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * @return The current checked state of the view
	 * @see android.widget.Checkable#isChecked()
	 */
	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Changes the checked state of this view.
	 * 
	 * @param checked
	 *            true to check the view, false to uncheck it
	 */
	@Override
	public void setChecked(boolean checked) {
		MojiLog.debugWithObject(this, "checked=" + checked);
		// Setting the same value again is a no-op, so the state is not refreshed a second time.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			setContentDescription(checked + "");
			setContentDescription("");
		}
	}
	
	public void setCheckMarkDrawable(int resId) {
        // The same non-zero resource as before is a no-op. A resource of 0 clears the mark through
        // setCheckMarkDrawable(null).
        if (resId != 0 && (resId == checkMarkResId)) {
            return;
        }

        checkMarkResId = resId;

        Drawable d = null;
        if (checkMarkResId != 0) {
            d = getResources().getDrawable(checkMarkResId);
        }
        setCheckMarkDrawable(d);
    }
	
	public void setCheckMarkDrawable(Drawable d) {
        // Detaches the old drawable so it no longer invalidates or schedules work on this view.
        if (checkMarkDrawable != null) {
            checkMarkDrawable.setCallback(null);
            unscheduleDrawable(checkMarkDrawable);
        }
        
        drawableChanged = (d!=checkMarkDrawable);

        if (d != null) {
            // The callback lets the drawable invalidate this view when its state or animation
            // changes.
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            // The drawable's size is read while it shows the checked image, so the minimum height
            // and the reserved width fit that image. The real drawable state is applied
            // afterwards.
            d.setState(CHECKED_STATE);
            setMinimumHeight(d.getIntrinsicHeight());

            checkMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }else {
        	// Without a mark, no width is reserved.
        	checkMarkWidth = 0;
        }

        checkMarkDrawable = d;
    }

	@SuppressLint("NewApi")
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the mark is painted on top of them.
		super.dispatchDraw(canvas);
		MojiLog.debugWithObject(this, "onDraw");
		final Drawable checkMark = checkMarkDrawable;
		if (checkMark!=null) {
			int myHeight = checkMark.getIntrinsicHeight();
			// 垂直居中，右侧留出10dp
            final int top = (getHeight() - myHeight) / 2;
            final int right = getWidth() - Math.round(10 * getResources().getDisplayMetrics().density);
            // Adding scrollX keeps the mark at the visible right edge when the content scrolls.
            // With width 400 px, density 2 and a 30 px mark, right = 380 and left = 350.
            checkMark.setBounds(right - checkMarkWidth + getScrollX(), top, right + getScrollX(), myHeight + top);
            checkMark.draw(canvas);
            MojiLog.debugWithObject(this, "rect=" + checkMark.getBounds());
		}
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, which mergeDrawableStates fills with state_checked while the
        // view is checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
	}
	
	/*
     * (non-Javadoc)
     * 
     * @see android.view.View#drawableStateChanged()
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (checkMarkDrawable != null) {
            int[] state = getDrawableState();
            // The mark follows every state of the layout, such as pressed or checked, not only the
            // checked state.
            checkMarkDrawable.setState(state);
            invalidate();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onInitializeAccessibilityEvent(android.view.accessibility.AccessibilityEvent)
     */
    @TargetApi(14)
	@Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CheckedRelativeLayout.class.getName());
        event.setChecked(checked);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onInitializeAccessibilityNodeInfo(android.view.accessibility.AccessibilityNodeInfo)
     */
	@TargetApi(14)
	@Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckedRelativeLayout.class.getName());
        info.setCheckable(true);
        // Node info reports the current flag, so accessibility services can announce checked or
        // not checked.
        info.setChecked(checked);
    }

}
