/*
 * Sizes the three thumbnail images on the home page as equal squares once their container has been
 * measured. It listens for a global layout pass, computes one side length from the container width
 * and applies it to image1, image2 and image3.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class ImageSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomePageActivity activity;
    private boolean layoutPending;

    ImageSizeLayoutListener(HomePageActivity activity) {
        this.activity = activity;
        layoutPending = true;
    }

    @Override
    public void onGlobalLayout() {
        // Only the first callback does the work. If the container still measured 0 at that point,
        // later callbacks do nothing and the images keep their old size.
        if (layoutPending) {
            layoutPending = false;
            int width = activity.imageLayout.getMeasuredWidth();
            MojiLog.debugWithObject(this, "width = " + width);
            if (width != 0) {
                activity.imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The three squares share the width minus 4dp. Example: a width of 1084 px at
                // density 3 gives (1084 - 12) / 3 = 357 px each.
                int imageWidth = (int) (((float) width - 4 * ResUtil.getDensity()) / 3);
                setViewSize(activity.image1, imageWidth);
                setViewSize(activity.image2, imageWidth);
                setViewSize(activity.image3, imageWidth);
            }
        }
    }

    private void setViewSize(ImageView imageView, int imageWidth) {
        if (imageView.getLayoutParams() != null) {
            // Existing layout params must be LinearLayout.LayoutParams, otherwise this cast
            // throws.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
        } else {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
        }
        imageView.requestLayout();
    }
}
