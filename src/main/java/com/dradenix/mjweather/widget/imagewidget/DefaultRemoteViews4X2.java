/*
 * Builds the default-skin 4x2 widget views and renders its clock as hour and minute images. The
 * last shown digits are kept in four fields and persisted through Gl as one HHMM integer.
 * updateTimeLayer reloads them and converts them to the clock's 12- or 24-hour form. With clock
 * animation enabled it then draws flip-card halves, old and new digits, for each part that
 * changed; otherwise it draws plain hour and minute images. Either way it stores the new digits.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.TimeInfo;

public class DefaultRemoteViews4X2 extends ImageRemoteViews4X2 {

    // Time info
    private int hourTens = 0;
    /**
     * Each of the four fields holds one decimal digit of the last time drawn; they start at zero
     * and are refreshed from the saved time before each update.
     */
    private int hourOnes = 0;
    private int minuteTens = 0;
    private int minuteOnes = 0;

    private DefaultRemoteViews4X2(Context context) {
        super(context, R.layout.widget_4x2_org);
    }

    public static synchronized DefaultRemoteViews4X2 create(Context context) {
        return new DefaultRemoteViews4X2(context);
    }

    @Override
    public void updateTimeLayer(Context context) {
        // Nothing changes until isDataReady allows it. The time layer view is hidden and the clock
        // is built in the widget_hour and widget_minute containers instead.
        if (isDataReady(context)) {
            // Setting time layer.
            MojiLog.debug("ImageRemoteViews4X2", "默认4*2 时间更新");
            setViewVisibility(R.id.widgetTimeLayer, View.GONE);

            updateTimeDigits(context);

            TimeInfo timeInfo = new TimeInfo(context);
            // Create NinePatch
            Bitmap bitmapHour = BitmapFactory.decodeResource(context.getResources(), R.drawable.org3_time_mask_pt);
            NinePatch ninePatchHour = new NinePatch(bitmapHour, bitmapHour.getNinePatchChunk(), null);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.org3_widget_divideline);
            NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);

            boolean is_support_page_turning = Gl.getClockAimationEnable();
            if (is_support_page_turning) {
                // Update time with page turning.
                updateTimeWithPageTurning(timeInfo, ninePatchHour, ninePatch, context);
            } else {
                // No animation.
                updateTimeStatic(timeInfo, ninePatchHour, ninePatch, context);
            }

            // Both nine-patch source bitmaps are recycled only after the chosen path has built
            // every time image from them.
            BitmapUtil.recycleBitmap(bitmapHour);
            BitmapUtil.recycleBitmap(bitmap);
        }
    }

    /**
     * Unpacks the saved HHMM integer, so 1435 gives the digits 1, 4, 3 and 5; a saved value of 0
     * leaves the fields unchanged.
     */
    private void updateTimeDigits(Context context) {
        int prefTime = Gl.getPrefTime();
        if (prefTime != 0) {
            hourTens = prefTime / 1000;
            hourOnes = prefTime % 1000 / 100;
            minuteTens = prefTime % 100 / 10;
            minuteOnes = prefTime % 10;

            // Convert to 12-hour format.
            if (!Util.is24HourFormat(context)) {
                // In 12-hour mode, hours above 12 drop by 12 and 00 becomes 12: 14 gives 0 and 2,
                // 22 gives 1 and 0, 12 stays 12, and 00 gives 1 and 2.
                if (hourTens * 10 + hourOnes > 12) {
                    int hour = hourTens * 10 + hourOnes - 12;
                    if (hour < 10 && hour != 0) {
                        hourTens = 0;
                        hourOnes = hour;
                    } else if (hour == 0) {
                        hourTens = 1;
                        hourOnes = 2;
                    } else {
                        hourTens = 1;
                        hourOnes = hour - 10;
                    }
                } else {
                    if (hourTens == 0 && hourOnes == 0) {
                        hourTens = 1;
                        hourOnes = 2;
                    }
                }
            }
        }
    }

    /**
     * The hour part flips only when the hour ones digit differs from the one last drawn, as from
     * 09 to 10. Each flip builds four halves: indices 1 and 3 from the new digits and 2 and 4 from
     * the old, set into the top and bottom new and old slots.
     */
    private void updateTimeWithPageTurning(TimeInfo timeInfo, NinePatch ninePatchHour, NinePatch ninePatch,
                                           Context context){
        setViewVisibility(R.id.widget_hour, View.VISIBLE);
        setViewVisibility(R.id.widget_minute, View.VISIBLE);
        // Both containers are emptied before adding, so each update holds exactly one child layout
        // per part.
        removeAllViews(R.id.widget_hour);
        removeAllViews(R.id.widget_minute);
        Uri minUri = null;
        if (hourOnes != timeInfo.hourOnes) {
            addView(R.id.widget_hour, new RemoteViews(context.getPackageName(), R.layout.pageturning_h));
            setImageViewUri(R.id.topnewhalf_h, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, true, 1, SkinUtil
                    .getNumBitmapResID(timeInfo.hourTens), SkinUtil
                    .getNumBitmapResID(timeInfo.hourOnes)));
            setImageViewUri(R.id.topoldhalf_h, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, true, 2, SkinUtil
                    .getNumBitmapResID(hourTens), SkinUtil
                    .getNumBitmapResID(hourOnes)));
            setImageViewUri(R.id.bottomnewhalf_h, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, true, 3, SkinUtil
                    .getNumBitmapResID(timeInfo.hourTens), SkinUtil
                    .getNumBitmapResID(timeInfo.hourOnes)));
            setImageViewUri(R.id.bottomoldhalf_h, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context,
                    true, 4, SkinUtil.getNumBitmapResID(hourTens),
                    SkinUtil.getNumBitmapResID(hourOnes)));
            // The fields take the new digits only after the old-digit halves have been rendered
            // from them.
            hourOnes = timeInfo.hourOnes;
            hourTens = timeInfo.hourTens;
        } else {
            minUri = BitmapUtil.createTimeImageUri(ninePatchHour, ninePatch, context, true, "whole_hour.png",
                    SkinUtil.getNumBitmapResID(timeInfo.hourTens),
                    SkinUtil.getNumBitmapResID(timeInfo.hourOnes));
            addView(R.id.widget_hour, new RemoteViews(context.getPackageName(), R.layout.pt_h_static));
            setImageViewUri(R.id.page_turning_hour_bkg2, minUri);
            hourOnes = timeInfo.hourOnes;
            hourTens = timeInfo.hourTens;
        }
        // By this point hourOnes already holds the new digit, so the minute part stays static
        // exactly when the minute ones digit is unchanged, and flips otherwise.
        if (minuteOnes == timeInfo.minuteOnes
                && hourOnes == timeInfo.hourOnes) {
            minUri = BitmapUtil.createTimeImageUri(ninePatchHour, ninePatch, context, false, "whole_minute.png",
                    SkinUtil.getNumBitmapResID(timeInfo.minuteTens),
                    SkinUtil.getNumBitmapResID(timeInfo.minuteOnes));
            addView(R.id.widget_minute, new RemoteViews(context.getPackageName(), R.layout.pt_m_static));
            setImageViewUri(R.id.page_turning_minute_bkg2, minUri);
            hourOnes = timeInfo.hourOnes;
            hourTens = timeInfo.hourTens;
        } else {
            addView(R.id.widget_minute, new RemoteViews(context.getPackageName(), R.layout.pageturning_m));
            setImageViewUri(R.id.topnewhalf_m, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, false, 1, SkinUtil
                    .getNumBitmapResID(timeInfo.minuteTens), SkinUtil
                    .getNumBitmapResID(timeInfo.minuteOnes)));
            setImageViewUri(R.id.topoldhalf_m, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, false, 2, SkinUtil
                    .getNumBitmapResID(minuteTens), SkinUtil
                    .getNumBitmapResID(minuteOnes)));
            setImageViewUri(R.id.bottomnewhalf_m, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, false, 3, SkinUtil
                    .getNumBitmapResID(timeInfo.minuteTens), SkinUtil
                    .getNumBitmapResID(timeInfo.minuteOnes)));
            setImageViewUri(R.id.bottomoldhalf_m, BitmapUtil.createTimeHalfImageUri(ninePatchHour, ninePatch, context, false, 4, SkinUtil
                    .getNumBitmapResID(minuteTens), SkinUtil
                    .getNumBitmapResID(minuteOnes)));
            minuteOnes = timeInfo.minuteOnes;
            minuteTens = timeInfo.minuteTens;
        }
        // Persists the digits as one HHMM integer: 1, 4, 3 and 5 give 1435, which updateTimeDigits
        // unpacks on the next update. The minute digits here change only when the minute part
        // flipped.
        int time = minuteOnes + minuteTens * 10 + hourOnes * 100 + hourTens * 1000;
        Gl.savePrefTime(time);
    }

    /**
     * Without animation, the new digits are stored and saved first, then the whole hour and minute
     * images are drawn straight from the current time.
     */
    private void updateTimeStatic(TimeInfo timeInfo, NinePatch ninePatchHour, NinePatch ninePatch,
                                  Context context) {
        setViewVisibility(R.id.widget_hour, View.VISIBLE);
        setViewVisibility(R.id.widget_minute, View.VISIBLE);
        removeAllViews(R.id.widget_hour);
        removeAllViews(R.id.widget_minute);
        // Save the time.
        hourTens = timeInfo.hourTens;
        hourOnes = timeInfo.hourOnes;
        minuteTens = timeInfo.minuteTens;
        minuteOnes = timeInfo.minuteOnes;
        int time = minuteOnes + minuteTens * 10 + hourOnes * 100 + hourTens * 1000;
        Gl.savePrefTime(time);
        Uri hourUri = BitmapUtil.createTimeImageUri(ninePatchHour, ninePatch, context, true, "full_hour",
                SkinUtil.getNumBitmapResID(timeInfo.hourTens),
                SkinUtil.getNumBitmapResID(timeInfo.hourOnes));
        addView(R.id.widget_hour, new RemoteViews(context.getPackageName(), R.layout.pt_h_static));
        setImageViewUri(R.id.page_turning_hour_bkg2, hourUri);
        Uri minUri = BitmapUtil.createTimeImageUri(ninePatchHour, ninePatch, context, false, "full_minute",
                SkinUtil.getNumBitmapResID(timeInfo.minuteTens),
                SkinUtil.getNumBitmapResID(timeInfo.minuteOnes));
        addView(R.id.widget_minute, new RemoteViews(context.getPackageName(), R.layout.pt_m_static));
        setImageViewUri(R.id.page_turning_minute_bkg2, minUri);
    }
}
