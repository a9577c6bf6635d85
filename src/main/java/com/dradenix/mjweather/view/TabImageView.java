/*
 * Image view for tabs that redraws itself when its own current drawable asks to be invalidated,
 * and passes requests from any other drawable to the parent class.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dradenix.mjweather.widget.RecycledNotImageView;

public class TabImageView extends RecycledNotImageView {
    public TabImageView(Context context) {
        super(context);
    }

    public TabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // The check compares by identity, so only the drawable returned by getDrawable() triggers
        // the direct redraw of the whole view.
        if (drawable == this.getDrawable()) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }
}
