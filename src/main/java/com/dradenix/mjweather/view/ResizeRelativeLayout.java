/*
 * A RelativeLayout that forwards each size change, after the superclass handles it, to a single
 * optional listener. It mirrors the LinearLayout variant in the same package.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

    /**
     * Setting a new listener replaces the previous one, and null stops reporting.
     */
    private OnResizeListener resizeListener;

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }


    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called on every size change, including the first layout, where oldw and oldh are 0.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {

        /**
         * View 尺寸变化时回调
         * @param w             新宽度
         * @param h             新高度
         * @param oldw          原宽度
         * @param oldh          原高度
         */

        public void onResize(int w, int h, int oldw, int oldh);
    }


}
