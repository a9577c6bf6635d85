/*
 * Fades the subject screen's title bar as it scrolls. The bar is transparent for a negative
 * scrollY, gains alpha over the first 120 units, and is solid 0xFF212121 from there on.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.view.ScrollListenerScrollView;

class SubjectScrollListener implements ScrollListenerScrollView.ScrollViewListener {
    final SubjectActivity activity;

    SubjectScrollListener(SubjectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrolled(ScrollListenerScrollView scrollView, int scrollX,
                               int scrollY, int oldScrollX, int oldScrollY) {
            // 根据滚动距离调整标题栏背景透明度
            if (scrollY >= 0) {
                // For example, scrollY 30 gives progress 0.25 and alpha (int) 63.75 = 63 = 0x3F,
                // so the color is 0x3F212121.
                if (scrollY < 120) {
                    float progress = Math.abs((float) scrollY / 120);
                    // The shift binds tighter than the mask, so the alpha byte sits in the top
                    // eight bits and 0x212121 gives the RGB.
                    int alpha = (int) (progress * 255) << 24 & 0xFF000000;
                    int red = 0x212121;
                    activity.titleBar.setBackgroundColor(alpha | red);
                } else {
                    activity.titleBar
                            .setBackgroundColor(0xFF212121);
                }
            } else {
                activity.titleBar.setBackgroundColor(ResUtil.getColor2(R.color.transparent));
            }
    }
}
