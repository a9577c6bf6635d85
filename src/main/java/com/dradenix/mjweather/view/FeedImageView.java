/*
 * An image view that gives visual press feedback when it is clickable and has a drawable. A press
 * dims the image and sets a dark background, and release or cancel restores both. The event is
 * always passed on to the parent class afterwards, so normal click handling still runs.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.widget.RecycledNotImageView;

public class FeedImageView extends RecycledNotImageView {
    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each action is checked separately. A down event sets alpha 150 and the dark background,
        // while up or cancel sets alpha 255 and removes the background, so an interrupted press
        // does not leave the image dimmed.
        if (isClickable() && getDrawable() != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getDrawable().setAlpha(255);
                setBackgroundDrawable(null);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getDrawable().setAlpha(150);
                setBackgroundResource(R.drawable.black_50_drawable);
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                getDrawable().setAlpha(255);
                setBackgroundDrawable(null);
            }
        } else if (isClickable() && getDrawable() != null) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                getDrawable().setAlpha(255);
                setBackgroundDrawable(null);
            }
        }

        return super.onTouchEvent(event);
    }
}
