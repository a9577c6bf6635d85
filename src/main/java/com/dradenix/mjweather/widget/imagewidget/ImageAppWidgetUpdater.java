/*
 * Base for widgets drawn as images: subclasses paint background, time and weather layers onto
 * canvases, and this class supplies the drawing helpers and bitmap loaders they share. Bitmaps
 * come either from built-in drawables or from PNG files under the current skin directory in the
 * app's files directory. Both are loaded synchronously through Universal Image Loader, with
 * built-in drawables as fallback when a skin file is missing. setSkinInfo stores the skin and then
 * calls the subclass's loadBackgroundBitmap hook, and it and recycleCachedBitmap are synchronized
 * on the instance. saveBitmap writes a finished image into the app's files directory.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinDrawIconInfo;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.MJAppWidgetUpdater;
import com.dradenix.mjweather.widget.TimeInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * image类型 appwidget更新类
 */
abstract public class ImageAppWidgetUpdater implements MJAppWidgetUpdater {
    /**
     * Current skin; it stays null until setSkinInfo runs, and hasSkinInfo reports exactly that.
     */
    protected SkinInfo skinInfo;
    /**
     * Each layout size table below holds 13 entries read by the same index; entries 4 and 6 are 0
     * in every table.
     */
    protected static final int[] layoutWidthsA = { 240, 320, 480, 480, 0, 240,
            0, 640, 540, 800, 720, 720, 600 };
    protected static final int[] layoutHeightsA = { 130, 198, 324, 342, 0, 160,
            0, 400, 337, 420, 400, 400, 320 };
    protected static final int[] layoutWidthsB = {
              73, 100, 150, 150, 0, 75, 0, 200,169, 230,230,230,150 };
    protected static final int[] layoutWidthsC = {240 , 320, 480, 480, 0, 240,
          0, 640, 540,800,720,720,600  };
    protected static final int[] layoutHeightsB = { 125, 194, 321, 342 , 0, 160,
         0, 350, 337, 420,400,400,320 };
    protected static final int[] layoutWidthsD = { 60, 98, 150, 150, 0, 75,
            0,170, 150,230,230,230,150   };
    protected static final int[] layoutHeightsC = {  125, 190,280, 300, 0, 160,
            0,  350, 305, 475,390,390,320 };
    protected static final int[] layoutWidthsE = { 65, 100,  130,  150, 0,  80,
            0, 170, 135, 200,180,180,150 };
    protected static final int[] layoutWidthsF = { 240, 320, 480, 480, 0, 240,
            0, 640, 540, 800,720,720,600   };
    protected static final int[] layoutHeightsD = {125, 194, 321,342, 0, 160,
            0, 350, 337, 400,400,400,320 };
    protected static final int[] layoutWidthsG = {   60, 98, 150, 150,0,75,
            0, 170, 150, 200,230,230,150 };
    protected static final int[] layoutHeightsE = { 125, 190,280,300, 0, 160,
            0, 350,305,  400,390 ,390,320  };
    protected static final int[] layoutWidthsH = {65, 100, 130,150, 0, 80,
            0, 170, 135, 200,180,180,150 };

    /**
     * The order matters: getTimeValue reads indexes 0 to 3 as hour tens, hour units, minute tens
     * and minute units, matching this array.
     */
    public static final SkinInfo.BitmapContentType[] timeContentTypes = new SkinInfo.BitmapContentType[] {
            SkinInfo.BitmapContentType.CT_TIME_HOUR_TENS,SkinInfo.BitmapContentType.CT_TIME_HOUR_UNITS,
            SkinInfo.BitmapContentType.CT_TIME_MINUTE_TENS, SkinInfo.BitmapContentType.CT_TIME_MINUTE_UNITS};
    /**
     * Bitmap held by the instance; recycleCachedBitmap recycles it and nulls the field, so readers
     * must expect null afterwards.
     */
    protected Bitmap cachedBitmap;

    /**
     * Assigns the skin before calling the hook, so loadBackgroundBitmap sees the new skinInfo; the
     * hook's returned bitmap is ignored here.
     */
    @Override
    public synchronized void setSkinInfo(SkinInfo skinInfo) {
        this.skinInfo = skinInfo;
        loadBackgroundBitmap();
    }

    /**
     * Nulls the field after recycling, so later callers find no bitmap rather than a recycled one.
     */
    @Override
    public synchronized void recycleCachedBitmap() {
        BitmapUtil.recycle(cachedBitmap);
        cachedBitmap = null;
    }

    /**
     * Subclass hook, called from setSkinInfo after skinInfo is assigned.
     */
    protected abstract Bitmap loadBackgroundBitmap();

    @Override
    public boolean hasSkinInfo() {
        return skinInfo != null;
    }

    /**
     * Writes bmp as PNG into the app's private files directory, opened world-readable.
     * openFileOutput takes a bare name, so a filePath with separators throws and lands in the
     * catch. A null bitmap, a failed compress and any exception are only logged, so callers get no
     * failure signal. The stream is closed in finally, and close errors are ignored.
     */
    public void saveBitmap(Context context, String filePath, Bitmap bmp) {
        FileOutputStream outStream = null;
        try {
            outStream = context.openFileOutput(filePath, Context.MODE_WORLD_READABLE);
            // The quality value 80 has no effect for PNG, which is lossless; flush runs only after
            // a successful compress.
            if (bmp != null && bmp.compress(Bitmap.CompressFormat.PNG, 80, outStream)) {
                outStream.flush();
            } else {
                MojiLog.error("ImageAppWidgetUpdater", "failed to compress bmp to file");
            }
        } catch (Exception ex) {
            MojiLog.errorWithException("ImageAppWidgetUpdater", "failed to open file: " + filePath, ex);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Stretches the nine-patch into location; a null nine-patch draws nothing, and draw errors are
     * logged.
     */
    protected void drawNinePatch(NinePatch ninePatch, Rect location, Canvas canvas, Paint paint) {
        if (ninePatch == null) {
            return;
        }

        try {
            // PaintFlagsDrawFilter takes (flags to clear, flags to set), so this turns bitmap
            // filtering on for the stretched draw, and the filter after the draw clears it again.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
            ninePatch.draw(canvas, location, paint);
            // 清除绘图设置
            canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0));
        } catch (Exception e) {
            MojiLog.errorObjectThrowable("ImageAppWidgetUpdater",e);
        }
    }

    /**
     * 绘制缩放后的位图
     */
    public void drawScaledBitmap(Bitmap bmp, SkinDrawIconInfo sdii, Canvas canvas, Paint paint) {
        try {
            // A null or recycled bitmap is logged and skipped; anything else that throws,
            // including a null sdii, is caught and logged by the outer try.
            if (bmp == null || bmp.isRecycled()) {
                MojiLog.error("drawBitmap", "bmp == null || bmp.isRecycled()");
                return;
            }
            // Scaling happens only when the bitmap's size differs from the target box; an exact
            // fit is drawn unfiltered at sdii.x, sdii.y.
            if (bmp.getWidth() != sdii.width || bmp.getHeight() != sdii.height) {
                Matrix matrix = new Matrix();
                // The scale is applied about the origin first and the translate second, so
                // (sdii.x, sdii.y) ends up as the top-left corner. For example, a 100x50 bitmap
                // drawn into a 200x100 box at (10, 20) gets factors 2.0 and 2.0 and covers (10,
                // 20) to (210, 120).
                matrix.postScale(((float) sdii.width) / bmp.getWidth(), ((float) sdii.height) / bmp.getHeight());
                matrix.postTranslate(sdii.x, sdii.y);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(bmp, matrix, paint);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0));
            } else {
                canvas.drawBitmap(bmp, sdii.x, sdii.y, paint);
            }

        } catch (Exception e) {
            MojiLog.errorObjectThrowable("drawBitmap",e);
        }
    }

    /**
     * Draws "AM" or "PM" only for 12-hour time, and nothing in 24-hour mode. top is passed to
     * drawText as the text baseline, not the top edge, and left is the text's left edge.
     */
    public void drawAmPm(Canvas canvas, TimeInfo timeInfo, int fontsize, int left, int top, int color) {
        Paint paint = new Paint();
        paint.setTextSize(fontsize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        if (!timeInfo.is24Hour) {
            String str = timeInfo.isPm ? "PM" : "AM";
            canvas.drawText(str, left, top, paint);
        }
    }

    /**
     * 加载冒号图
     */
    public Bitmap loadColonBitmap(Context context, boolean fromResId) {
        Bitmap bmp = null;
        // With fromResId, the built-in colon drawable is used with no fallback. Otherwise the
        // skin's colon_b.png is tried, then colon_w.png, then the built-in clear drawable.
        if (fromResId) {
            bmp = loadDrawableBitmap(context, R.drawable.colon);
        } else {
            bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "colon_b.png");
            if (bmp == null) {
                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "colon_w.png");
            }
            if(bmp == null){
                bmp  = loadDrawableBitmap(context, R.drawable.clear);
            }
        }
        
        return bmp;
    }

    protected Bitmap loadFileBitmap(String filePath) {
        MojiLog.debug("loadImageSync", filePath);
        return ImageLoader.getInstance().loadImageSync("file://" + filePath);
    }

    /**
     * 加载时间数字图
     */
    public Bitmap loadTimeDigitBitmap(Context context, boolean fromResId, int unitsValue) {
        Bitmap bmp;
        // There are three sources: org3 digits when fromResId, org4 digits when the skin directory
        // is "ORG", otherwise n<digit>.png in the skin directory. For example, 7 with skin
        // directory S loads <filesDir>/S/n7.png. A digit outside 0 to 9 becomes drawable id 0 on
        // the built-in paths, and a null result is only logged.
        if (fromResId) {
            bmp = loadDrawableBitmap(context, getOrg3DigitDrawable(unitsValue));
        } else {
            if ("ORG".equals(Gl.getCurrentSkinDir())) {
                bmp = loadDrawableBitmap(context, getOrg4DigitDrawable(unitsValue));
            } else {
                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/n" + unitsValue + ".png");
            }
        }
        if (bmp == null) {
            MojiLog.debug("ImageAppWidgetUpdater", "获取时间数字图片失败");
        }
        return bmp;
    }

    /**
     * 按 timeContentTypes 的下标取时间数字
     */
    public int getTimeValue(int timeContentType, TimeInfo timeInfo) {
        // The index follows timeContentTypes; any other index returns 0.
        int value = 0;
        switch(timeContentType) {
            case 0:
                value = timeInfo.hourTens;
                break;
            case 1:
                value = timeInfo.hourOnes;
                break;
            case 2:
                value = timeInfo.minuteTens;
                break;
            case 3:
                value = timeInfo.minuteOnes;
                break;
            default:
                break;

        }
        return value;
    }

    protected boolean isBetween(Date date, Date from, Date to) {
        // The range is half-open: true when from <= date < to, so a date equal to to falls
        // outside.
        return date.getTime() >= from.getTime() && date.getTime() < to.getTime();
    }

    protected Bitmap loadDrawableBitmap(Context context, int id) {
        return ImageLoader.getInstance().loadImageSync("drawable://" + id);
    }

    /**
     * 获取某天温度对应的天气图标
     */
    protected int getWeatherIconId(CityWeatherInfo info, int days, boolean isHighTemp) {
        // Returns -1 when info or its day list is null, when days is not below the list size, or
        // when an exception is thrown before an id is picked, such as a negative days.
        int id = -1;
        try {
            if (info == null || info.mWeatherDayDetailInfoList == null || info.mWeatherDayDetailInfoList.size() <= days)  {
                id = -1;
            } else if (isHighTemp) {
                //夜间并且是今天的天气
                if(days == 1 && info.mWeatherMainInfo.mDaylight == 0){
                    // With mDaylight 0 on day index 1, the low icon is returned even though
                    // isHighTemp is true; every other case with isHighTemp gets the high icon.
                    id = info.mWeatherDayDetailInfoList.get(days).mLowWeatherIconId;  
                }else{
                    id = info.mWeatherDayDetailInfoList.get(days).mHighWeatherIconId;
                }
            } else {
                id = info.mWeatherDayDetailInfoList.get(days).mLowWeatherIconId;
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable("ImageAppWidgetUpdater",e);
        } 
        
        MojiLog.debug("ImageAppWidgetUpdater", "Day:" + days + " isDay:" + isHighTemp + " id:" + id);
        return id;
    }

    /**
     * Resolves a weather bitmap in one of three ways: built-in icons when fromResId, UiUtil icons
     * when the skin directory is "ORG", otherwise skin PNG files named from mapWeatherCode.
     * Current conditions take day or night from the current city, while forecasts (isCurrent
     * false) always ask for the day variant. An exception is logged, and whatever bmp held at that
     * point, usually null, is returned.
     */
    protected Bitmap loadWeatherBitmap(Context context, boolean fromResId, int weatherId, int temp, boolean isCurrent, CityWeatherInfo info, int layerType) {
        Bitmap bmp = null;
        if (!fromResId) {
            try {
                if ("ORG".equals(Gl.getCurrentSkinDir())) {
                    int resId;
                    if (isCurrent) {
                        resId = UiUtil.getWeatherIcon(weatherId, UiUtil.isDay(WeatherData.getCityInfo(Gl.getCurrentCityIndex())));
                        bmp = loadDrawableBitmap(context, resId); 
                    } else {
                        resId = UiUtil.getWeatherIcon(weatherId, true);
                        bmp = loadDrawableBitmap(context, resId); 
                    }
                }else{
                    int mojiWeatherId;
                    if (isCurrent) {
                        // For example, weatherId 3 for current conditions at night maps to 33.
                        mojiWeatherId = mapWeatherCode(weatherId, UiUtil.isDay(WeatherData.getCityInfo(Gl.getCurrentCityIndex())));
                    } else {
                        mojiWeatherId = mapWeatherCode(weatherId, true);
                    }
                    
                    // Code 45 from mapWeatherCode is drawn with the skin's code-18 image files.
                    if(mojiWeatherId == 45){
                        mojiWeatherId = 18;
                    }else if(mojiWeatherId == 46){
                        mojiWeatherId = 32;
                    }
                    // With temp 0, the file prefix follows layerType: 0 gives w, 1 gives x and 2
                    // gives y, so code 33 on layer 1 loads x33.png. Code 44 uses na.png, xna.png
                    // or yna.png instead. Any other layerType loads nothing and drops to the
                    // built-in na drawable.
                    if(temp == 0){
                        if (mojiWeatherId != 44) {
                            if(layerType == 0){
                                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "w" + mojiWeatherId + ".png");
                            }else if(layerType == 1){
                                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "x" + mojiWeatherId + ".png");
                            }else if(layerType == 2) {
                                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "y" + mojiWeatherId + ".png");
                            }
                        } else{
                            if(layerType == 0){
                                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "na.png");
                            }else if(layerType == 1){
                                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "xna.png");
                            }else if(layerType == 2) {
                                bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "yna.png");
                            }
                        }
                        if(bmp == null){
                            bmp = loadDrawableBitmap(context, R.drawable.na); 
                        }
                    }else{
                        // A nonzero temp ignores layerType and selects w<code>_t<temp>.png: code 2
                        // with temp 3 gives w2_t3.png, while code 44 gives na_t3.png.
                        if (mojiWeatherId != 44) {
                            bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "w" + mojiWeatherId + "_t" + temp + ".png");
                        } else{
                            bmp = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + "na_t" + temp + ".png");
                        }
                        if(bmp == null){
                            bmp = loadDrawableBitmap(context, R.drawable.na); 
                        }
                    }
                }
            } catch (Exception e) {
                MojiLog.errorWithException("ImageAppWidgetUpdater", "", e);
            }
        } else {
            try {
            		int resId;
            		// Built-in icons follow the same day/night rule as the skin path.
            		if (isCurrent) {
            			resId = UiUtil.getBuiltInWeatherIcon(weatherId, UiUtil.isDay(WeatherData.getCityInfo(Gl.getCurrentCityIndex())));
            		}else {
            			resId = UiUtil.getBuiltInWeatherIcon(weatherId, true);
            		}
            		bmp = loadDrawableBitmap(context, resId); 
            } catch (Exception e) {
                MojiLog.errorWithException("ImageAppWidgetUpdater", "", e);
            }
        }
        return bmp;

    }

    /**
     * Built-in digit images indexed by digit value 0 to 9; both getters return 0 for values
     * outside that range instead of indexing.
     */
    private static final int[] org3DigitDrawables = new int[] { R.drawable.org3_nw0, R.drawable.org3_nw1,
            R.drawable.org3_nw2, R.drawable.org3_nw3, R.drawable.org3_nw4, R.drawable.org3_nw5, R.drawable.org3_nw6,
            R.drawable.org3_nw7, R.drawable.org3_nw8, R.drawable.org3_nw9 };
    private static final int[] org4DigitDrawables = new int[] { R.drawable.org4_widget_nw0, R.drawable.org4_widget_nw1,
            R.drawable.org4_widget_nw2, R.drawable.org4_widget_nw3, R.drawable.org4_widget_nw4, R.drawable.org4_widget_nw5, R.drawable.org4_widget_nw6, R.drawable.org4_widget_nw7, R.drawable.org4_widget_nw8,
            R.drawable.org4_widget_nw9 };

    public int getOrg3DigitDrawable(int value) {
        return (value < 0 || value > 9) ? 0 : org3DigitDrawables[value];
    }

    public int getOrg4DigitDrawable(int value) {
        return (value < 0 || value > 9) ? 0 : org4DigitDrawables[value];
    }

    /**
     * 把controller定义的weather id映射到皮肤的天气代码
     */
    public int mapWeatherCode(int weatherId, boolean isDay) {
        // Starts at 10, which is what cases 10 and 11 return, since they break without assigning.
        int retVal = 10;
        // Paired codes collapse to one variant chosen by isDay, whichever member is passed: 30
        // with isDay true gives 0, and 0 with isDay false gives 30. The single codes listed map to
        // themselves, and 45 and 46 both give 45. Unlisted codes, such as 12, 22 to 28 or any
        // negative value, give 44, which loadWeatherBitmap treats as the na image.
        switch (weatherId) {
                case 0:
                case 30:
                    retVal = isDay ? 0 : 30;
                    break;
                case 1:
                case 31:
                    retVal = isDay ? 1 : 31;
                    break;
                case 2:
                    retVal = 2;
                    break;
                case 3:
                case 33:
                    retVal = isDay ? 3 : 33;
                    break;
                case 4:
                    retVal = 4;
                    break;
                case 5:
                    retVal = 5;
                    break;
                case 6:
                    retVal = 6;
                    break;
                case 7:
                    retVal = 7;
                    break;
                case 8:
                    retVal = 8;
                    break;
                case 9:
                    retVal = 9;
                    break;
                case 10:
                case 11:
                    break;
                case 13:
                case 34:
                    retVal = isDay ? 13 : 34;
                    break;
                case 14:
                    retVal = 14;
                    break;
                case 15:
                    retVal = 15;
                    break;
                case 16:
                    retVal = 16;
                    break;
                case 17:
                    retVal = 17;
                    break;
                case 18:
                case 32:
                    retVal = isDay ? 18 : 32;
                    break;
                case 19:
                    retVal = 19;
                    break;
                case 20:
                case 36:
                    retVal = isDay ? 20 : 36;
                    break;
                case 21:
                    retVal = 21;
                    break;
                case 29:
                case 35:
                    retVal = isDay ? 29 : 35;
                    break;
                case 45:
                case 46: 
                    retVal = 45;
                    break;
                default:
                    retVal = 44; // NA
                    break;
            }
        return retVal;
    }

    /**
     * True when the path holds any of the four time placeholders; a null path throws.
     */
    protected boolean containsTimeType(final String path) {
        return path.contains("$time_type1") || path.contains("$time_type2") || path.contains("$time_hour_type1")
                || path.contains("$time_minute_type1");
    }

    /**
     * 绘制背景层
     */
    protected abstract void drawBackgroundLayer(Context context);

    /**
     * 绘制时间层
     */
    protected abstract void drawTimeLayer(Context context);

    /**
     * 绘制天气层
     */
    protected abstract void drawWeatherLayer(Context context);
}
