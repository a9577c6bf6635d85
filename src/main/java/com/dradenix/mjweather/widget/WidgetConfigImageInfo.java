/*
 * Wraps a preview bitmap, keeping it and setting valid only when it is non-null, not recycled and
 * of positive height; otherwise the bitmap stays null.
 */
package com.dradenix.mjweather.widget;

import android.graphics.Bitmap;

public class WidgetConfigImageInfo {
    public boolean valid = false;
    public Bitmap bitmap;

    public WidgetConfigImageInfo(Bitmap bitmap){
        if(bitmap == null || bitmap.isRecycled() || bitmap.getHeight() <= 0){
            valid = false;
        }else{
            valid = true;
            this.bitmap = bitmap;
        }
    }
}
