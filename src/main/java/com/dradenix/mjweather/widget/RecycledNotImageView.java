/*
 * ImageView whose drawing does not throw to its caller: any Exception from the normal draw is
 * logged with the view id and sent to the crash-reporting library, and the rest of that draw is
 * skipped.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.bugly.crashreport.CrashReport;

public class RecycledNotImageView extends ImageView {

    public RecycledNotImageView(Context context) {
        super(context);
    }
    public RecycledNotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RecycledNotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Catches and reports exceptions thrown while drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        }catch(Exception e){
            MojiLog.error("RecycledNotImageView", "------" + this.getId() + "-----" + e);
            CrashReport.postCatchedException(e);
        }
    }
}
