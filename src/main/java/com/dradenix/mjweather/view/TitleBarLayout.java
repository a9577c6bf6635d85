/*
 * RelativeLayout that adds an image mask, fully transparent at first, as a child and stretches it
 * over its whole area in onLayout. Callers set the mask image and its alpha. When the status bar
 * is transparent or Gl.isMIUIV6 returns true, onMeasure grows the height spec by the status bar
 * height. That height comes from Gl's cached value or, when the cache holds 0, from the platform
 * dimension read by reflection and then cached.
 */
package com.dradenix.mjweather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;

/**
 * 自定义TitleBar的layout，带有一层铺满的遮罩图片
 */
public class TitleBarLayout extends RelativeLayout {
    public ImageView maskView;
    private final String maskTag = "imageview_mask";
    private boolean useImageAlpha;

    public TitleBarLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(16)
    private void init(Context context) {
        // From API 16, setImageAlpha changes only the drawable's alpha; older versions fall back
        // to the ImageView alpha setter. Both take 0 to 255.
        useImageAlpha = Build.VERSION.SDK_INT >= 16;

        maskView = new ImageView(context);
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (useImageAlpha) {
            maskView.setImageAlpha(0);
        } else {
            maskView.setAlpha(0);
        }
        // The tag lets onLayout find the mask among children added later.
        maskView.setTag(maskTag);
        // Added during construction, so it has the lowest index and draws beneath children added
        // afterwards.
        addView(maskView);
    }

    public void setImage(Drawable drawable) {
        if (maskView != null) {
            maskView.setImageDrawable(drawable);
        }
    }

    public void setImage(Bitmap bitmap) {
        if (maskView != null) {
            maskView.setImageBitmap(bitmap);
        }
    }

    @TargetApi(16)
    public void setImageAlpha(int alpha) {
        if (maskView != null) {
            if (useImageAlpha) {
                maskView.setImageAlpha(alpha);
            } else {
                maskView.setAlpha(alpha);
            }
        }
    }

    public void setImage(int resId) {
        if (maskView != null) {
            maskView.setImageResource(resId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // MIUI V6或状态栏透明时，需要加上状态栏高度
            if (Gl.isMIUIV6() || Util.isTransparentStatusBar()) {
                int heightTransparent = Gl.getStatusBarHeightTransparent();
                if (heightTransparent == 0) {
                    try {
                        // Reflection reads the internal status bar dimension id; on any exception
                        // it is logged and the height stays 0, leaving the spec unchanged.
                        Class<?> cls = Class.forName("com.android.internal.R$dimen");
                        Object object = cls.newInstance();
                        int height = Integer.parseInt(cls.getField("status_bar_height").get(object).toString());
                        heightTransparent = getResources().getDimensionPixelSize(height);
                        Gl.saveStatusBarHeightTransparent(heightTransparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Adding pixels straight to a MeasureSpec raises its size field while keeping the
                // mode bits, as long as the sum stays within the size range.
                heightMeasureSpec += heightTransparent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getTag() != null && child.getTag().equals(maskTag)) {
                // Lays the mask over the layout's own bounds in local coordinates, replacing the
                // position RelativeLayout gave it.
                child.layout(0, 0, r - l, b - t);
            }
        }
    }
}
