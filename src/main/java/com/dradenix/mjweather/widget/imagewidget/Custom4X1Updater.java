/*
 * Renders the 4x1 widget skin into one reusable ARGB bitmap, one layer at a time.
 * loadBackgroundBitmap creates or clears the inherited cachedBitmap, sized from the skin info. The
 * time, background and weather draw methods each erase that same bitmap, paint their layer and
 * save it to its own png, so a layer's pixels exist only in its saved file. The layers do nothing
 * until loadBackgroundBitmap has produced a bitmap. Weather text comes from skin templates whose
 * placeholders replacePlaceholders fills from the current city's weather, and all draw methods
 * synchronize on the single instance from getInstance.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.skin.SkinDrawIconInfo;
import com.dradenix.mjweather.data.skin.SkinDrawTextInfo;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.NongliUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.TimeInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 4x1的widget渲染
 */
public class Custom4X1Updater extends CustomUpdater{
    /**
     * The one shared instance, created on the first getInstance call and returned on every call
     * after that.
     */
    private static Custom4X1Updater instance = null;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private Custom4X1Updater() {
    }

    /**
     * On the first call this allocates cachedBitmap; later calls clear it to fully transparent and
     * return the same object. It returns null when skinInfo is null, and also for an engine 6 or
     * later skin with no positive canvas size on a screen type above 12. In both cases every draw
     * layer is skipped, because each one checks cachedBitmap first.
     */
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {
        if (cachedBitmap == null) {
            if (skinInfo != null) {
                // The value is read once and used as the index into whichever pair of size tables
                // the engine version selects below.
                int screenType = Gl.getScreenTypeIntValue();
                // Engine 6 and later use the canvas size from the skin file, keeping its
                // transparent margins. Engines 3 to 5 use the C widths and D heights, and older
                // skins use the A and B tables. screenType indexes these tables.
                if (skinInfo.skinEnginVer >= 6) {
                    // Both dimensions must be positive to use the skin's own canvas size; a zero
                    // or negative value in either one falls back to the C and D tables.
                    if (skinInfo.canvasWidth > 0 && skinInfo.canvasHeight > 0) {
                        // 按照主题配置文件中的原始尺寸来生成 (带上透明区域)
                        cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth, skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);
                    } else {
                        // Only screen types up to 12 get a fallback size here; a larger type
                        // leaves cachedBitmap null for this skin.
                        if (Gl.getScreenTypeIntValue() <= 12) {
                            cachedBitmap = Bitmap.createBitmap(layoutWidthsC[screenType], layoutWidthsD[screenType],
                                    Bitmap.Config.ARGB_8888);
                        }
                    }
                } else if (skinInfo.skinEnginVer >= 3) {
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsC[screenType], layoutWidthsD[screenType],
                            Bitmap.Config.ARGB_8888);
                } else {
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsA[screenType], layoutWidthsB[screenType],
                            Bitmap.Config.ARGB_8888);
                }
            } else {
                MojiLog.error("Custom4X1Updater", "mSkinInfo is null");
            }
        } else {
            // Reusing the existing bitmap avoids a new allocation; erasing to alpha 0 keeps the
            // previous layer's pixels out of the next one.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        // The same object is shared by all three layers, so a caller must finish with one layer's
        // output before another layer is drawn.
        return cachedBitmap;
    }

    /**
     * 时间layer的渲染
     */
    @Override
    protected synchronized void drawTimeLayer(Context context) {
        // With no bitmap nothing is drawn or saved, so the time png from the last render stays as
        // it was.
        if (cachedBitmap != null) {
            Canvas canvas = new Canvas(cachedBitmap);
            // Captures the clock format and the AM/PM state once, so the colon, AM/PM and digits
            // all come from one snapshot.
            TimeInfo timeInfo = new TimeInfo(context);
            // Reads the field once, so every icon lookup in this layer uses the same skin object.
            SkinInfo skinInfo = this.skinInfo;
            // Clears whatever the last layer left in the shared bitmap before any time element is
            // painted.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            SkinDrawIconInfo iconInfo;
            //就是一个时分中间的冒号
            iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
            if (iconInfo != null) {
                drawScaledBitmap(loadColonBitmap(context, skinInfo.useOrgNumberIcon), iconInfo, canvas, null);
            }
            // AM/PM is drawn only in 12-hour mode, and only when the skin has that slot and the
            // bitmap loads.
            if (!timeInfo.is24Hour) {
                iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
                if (iconInfo != null) {
                    Bitmap bitmap = loadAmPmBitmap(context, timeInfo.isPm);
                    if (bitmap != null) {
                        drawScaledBitmap(bitmap, iconInfo, canvas, null);
                    }
                }
            }
            // An exception on one digit stops the digits after it, but the custom text and the
            // save below still run.
            try {
                // Each entry of timeContentTypes is one digit slot; position i and the time
                // snapshot are passed to getTimeValue to choose the digit bitmap for that slot.
                for (int i = 0; i < timeContentTypes.length; i ++) {
                    iconInfo =skinInfo.GetTargetIconInfo(timeContentTypes[i]);
                    if (iconInfo != null) {
                        Bitmap bmp;
                        bmp = loadTimeDigitBitmap(context, skinInfo.useOrgNumberIcon, getTimeValue(i, timeInfo));
                        drawScaledBitmap(bmp, iconInfo, canvas, null);
                    }
                }
            } catch (Exception e) {
                MojiLog.warnThrowable("Custom4X1Updater", e);
            }
            // Text is painted last, so it sits on top of the colon and digit bitmaps.
            drawCustomText(context, canvas);
            // The finished time layer is written under its own file name, separate from the
            // background and weather layers.
            saveBitmap(context, "time_41.png", cachedBitmap);
        }
    }

    /**
     * 背景layer的渲染
     */
    @Override
    public synchronized void drawBackgroundLayer(Context context) {
        // Skipped when no bitmap exists, like the other layers.
        if (cachedBitmap != null) {
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            SkinDrawIconInfo iconInfo;
            int currentCityIndex = Gl.getCurrentCityIndex();
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(currentCityIndex);
            iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
            //CT_BACKGROUND
            if (iconInfo != null && Gl.getWidgetUseBackground() == 0) {
                Bitmap bmp = null;
                try {
                    Canvas canvas = new Canvas(cachedBitmap);
                    // Passes the built-in drawable, the skin's useOrgBackground flag and the skin
                    // file name, so loadSkinBitmap can choose between the packaged image and the
                    // skin's own.
                    bmp = loadSkinBitmap(context, R.drawable.org3_widgetback3, skinInfo.useOrgBackground, "widget_4x1_bkg.png");
                    drawScaledBitmap(bmp, iconInfo, canvas, null);
                } catch (Exception e) {
                    // A failure while loading or drawing is logged, and the layer is still saved
                    // below.
                    MojiLog.errorWithException("Custom4X1Updater", "画默认皮肤背景时出现错误", e);
                }
            }
            // Saved in every case, so a failed or skipped draw gives a transparent background file
            // and not a stale one.
            saveBitmap(context, "background_41.png", cachedBitmap);
        }
    }

    @Override
    protected synchronized void drawWeatherLayer(Context context) {
        // Skipped when no bitmap exists, like the other layers.
        if (cachedBitmap != null){
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            Canvas canvas = new Canvas(cachedBitmap);
            // The city info may be null here; drawWeatherIcons checks for null before it reads
            // weather ids.
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // Icons are drawn before the texts so that text overlays them where the two overlap.
            drawWeatherIcons(context, cityWeatherInfo, canvas);
            drawCustomTexts(context, cityWeatherInfo, canvas);
            // Unlike the other two layers, this one is written with
            // SkinUtil.saveBitmapToPrivateDir and not the inherited saveBitmap.
            SkinUtil.saveBitmapToPrivateDir(context, "weather_41.png", cachedBitmap);
        }
    }

    /**
     * Works in two passes over the skin's text list. The first fills realShowText for each custom
     * entry from its template; the second paints every custom entry that has text, drawing a
     * blurred shadow first when one is set. Both passes use the same canvas, so rotation and paint
     * state are restored after each entry.
     */
    private void drawCustomTexts(Context context, CityWeatherInfo cityWeatherInfo, Canvas canvas) {
        Paint textPaint;
        List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;
        try {
            // The template pass runs only while isUserTextBeAnalysisCount is 0; otherwise the draw
            // pass uses the realShowText values already stored on the entries.
            if (skinInfo.isUserTextBeAnalysisCount == 0) {
                int min = 6;
                int max = 0;
                for (SkinDrawTextInfo t : needDrawTextList) {
                    // Skips null entries and any entry that is not CT_CUSTOM, so only custom text
                    // templates are expanded.
                    if(t != null && t.contentType != SkinInfo.TextContentType.CT_CUSTOM|| t == null){
                        continue;
                    }
                    if (t != null) {
                        // Mode 0 leaves the today index found in replacePlaceholders unclamped,
                        // because list size minus 0 is never below it.
                        t.realShowText = replacePlaceholders(context, cityWeatherInfo, t.userSettingText,0);
                        if (t.realShowText != null) {
                            // String.replace removes every literal occurrence of the no_value
                            // text, so a missing value leaves a gap and not a marker word.
                            t.realShowText = t.realShowText.replace(context.getResources().getString(R.string.no_value), "");
                        }
                    }
                    // Reads the forecast day digit right after the prefix: for "$w_fd3_day_temp"
                    // the char at index 5 is '3' (code 51), and 51 minus 48 gives 3. min starts at
                    // 6 and max at 0, so the first match sets both.
                    if (t.userSettingText.startsWith("$w_fd")) {
                        int i = t.userSettingText.charAt(5) - 48;
                        max = max < i ? i : max;
                        min = min > i ? i : min;
                    }
                }
                // When at least one forecast placeholder was seen, max minus min plus one is the
                // span of days, e.g. fd2 and fd4 give 3. When none was seen, 0 minus 6 plus 1 is
                // -5, so the block is skipped.
                if (0 < max - min + 1) {
                    int dayCount = max - min + 1;
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException("Custom4X1Updater", "", e);
        }
        // Fresh paints on each call; the default typefaces are captured here so that each entry
        // can be reset to them.
        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        Typeface defaultTypeface = textPaint.getTypeface();
        Paint shadowPaint = new Paint();
        Typeface tf2 = shadowPaint.getTypeface();
        try {

            // Second pass: draws every custom entry. A failure on one entry is caught by the outer
            // catch and stops all the entries after it.
            for (SkinDrawTextInfo t : needDrawTextList) {
                if (t.contentType != SkinInfo.TextContentType.CT_CUSTOM) {
                    continue;
                }
                // The shadow paint is shared across entries, so typeface, skew and bold are reset
                // first or one entry's style would carry into the next.
                shadowPaint.setTypeface(tf2);
                shadowPaint.setTextSkewX(0); // 一定要还原原型
                shadowPaint.setFakeBoldText(false);
                // Entries whose template expanded to nothing are skipped without a shadow or text.
                if (t.realShowText.length() <= 0) {
                    continue;
                }
                // The shadow is painted first so the text drawn next covers it, leaving only the
                // offset, blurred edge visible.
                if (t.useShadow) {// 先画阴影
                    // Only the RGB channels of shadowColor are kept; alpha is forced to 255, so
                    // any transparency in the skin colour is ignored.
                    shadowPaint.setColor(Color.argb(255, Color.red(t.shadowColor), Color.green(t.shadowColor),
                            Color.blue(t.shadowColor)));
                    shadowPaint.setTextSize(t.size);
                    shadowPaint.setTextAlign(t.align);
                    // Blur radius comes straight from shadowBlurSize with NORMAL style, which
                    // blurs both inside and outside the glyph edges.
                    BlurMaskFilter blur = new BlurMaskFilter(t.shadowBlurSize, BlurMaskFilter.Blur.NORMAL);
                    shadowPaint.setMaskFilter(blur);
                    // Vertical text goes to drawCenteredText for the shadow, while the text itself
                    // below goes to drawAlignedText.
                    if ("Vertical".equals(t.direction)) {
                        drawCenteredText(canvas, shadowPaint, t);
                    } else {
                        // A rotate value that cannot be parsed is logged and treated as 0 degrees,
                        // so the text is drawn unrotated.
                        if (Util.isNotEmpty(t.rotate)) {
                            int rotate = 0;
                            try {
                                rotate = Integer.parseInt(t.rotate);
                            } catch (Exception e) {
                                MojiLog.errorWithException("Custom4X1Updater", "", e);
                            }
                            canvas.rotate(rotate, t.x, t.y);//这里旋转的角度 rotate
                            // Rotation pivots on the text anchor, and the shadow is then drawn at
                            // the anchor plus shadowOffsetX and shadowOffsetY.
                            canvas.drawText(t.realShowText, t.x + t.shadowOffsetX, t.y + t.shadowOffsetY, shadowPaint);
                            //再转回去。
                            canvas.rotate(-rotate, t.x, t.y);
                        }else {
                            canvas.drawText(t.realShowText, t.x + t.shadowOffsetX, t.y + t.shadowOffsetY, shadowPaint);
                        }
                    }
                }
                // The text paint is also shared across entries, so typeface, bold, underline and
                // skew are reset before this entry's own style is applied.
                textPaint.setTypeface(defaultTypeface);
                textPaint.setFakeBoldText(false); // 一定要还原原型
                textPaint.setUnderlineText(false); // 一定要还原原型
                textPaint.setTextSkewX(0); // 一定要还原原型
                // Size and alignment come from the entry; alignment decides whether t.x is the
                // left edge, the centre or the right edge of the string.
                textPaint.setTextSize(t.size);
                textPaint.setTextAlign(t.align);
                if (t.bold) {
                    textPaint.setFakeBoldText(true); // 加粗
                }
                if (t.italic) {
                    textPaint.setTextSkewX(-0.25f); // 斜体非fake模式
                }
                if (t.underline) {
                    textPaint.setUnderlineText(true); // 下划线
                }
                // As with the shadow, alpha is forced to 255 and only the RGB of t.color is used.
                textPaint.setColor(Color.argb(255, Color.red(t.color), Color.green(t.color), Color.blue(t.color)));
                if ("Vertical".equals(t.direction)) {
                    drawAlignedText(canvas, textPaint, t);
                } else {
                    // Same parse rule as the shadow, with a bad value giving 0 degrees. Rotating
                    // back afterwards is required because the canvas is shared, and later entries
                    // would otherwise be drawn tilted.
                    if (Util.isNotEmpty(t.rotate)) {
                        int rotate = 0;
                        try {
                            rotate = Integer.parseInt(t.rotate);
                        } catch (Exception e) {
                            MojiLog.errorWithException("Custom4X1Updater", "", e);
                        }
                        canvas.rotate(rotate, t.x, t.y);
                        canvas.drawText(t.realShowText, t.x, t.y, textPaint);
                        canvas.rotate(-rotate, t.x, t.y);
                    } else {
                        canvas.drawText(t.realShowText, t.x, t.y, textPaint);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the draw pass is logged, and the layer is saved by the caller with
            // whatever was drawn before it.
            MojiLog.errorWithException("Custom4X1Updater", "", e);
        }

    }

    /**
     * Walks the skin's icon list and draws each icon whose content type comes after
     * CT_BACKGROUND_MASK in the enum. For every type except CT_CUSTOM it first chooses a weather
     * id, a mode, a current-weather flag and an icon set number, then passes them to
     * loadWeatherBitmap.
     */
    private void drawWeatherIcons(Context context, CityWeatherInfo cityWeatherInfo, Canvas canvas) {
        MojiLog.verbose("Custom4X1Updater", "准备绘制自定义图标,~~~~~~");
        Bitmap bitmap = null;
        int weatherId;
        int mode;
        try {
            // Icons are drawn in list order, so later entries paint over earlier ones.
            for (SkinDrawIconInfo iconInfo : skinInfo.needDrawIconList) {
                bitmap = null;
                // Types at or before CT_BACKGROUND_MASK in the enum are not handled by this layer.
                if (iconInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
                    // Reset for every icon so one icon's choices never reach the next; weatherId
                    // -1 remains when the city or its main info is missing.
                    int dayNum = 0;
                    mode = 0;
                    weatherId = -1;
                    boolean isCurrentWeather = false;
                    switch (iconInfo.contentType) {
                        // Custom icons load a named bitmap from the skin, falling back to a
                        // default, and skip loadWeatherBitmap.
                        case CT_CUSTOM:
                            bitmap = loadSkinBitmapOrDefault(context, iconInfo.customBitmapName);
                            break;
                        // Current and 00-12 icons both use the current weather id from the main
                        // info and set isCurrentWeather.
                        case CT_WEATHER_ICON_CURRENT:
                        case CT_WEATHER_ICON_FORECAST_00_12:
                            isCurrentWeather = true;
                            if ((cityWeatherInfo != null) && (cityWeatherInfo.mWeatherMainInfo != null)) {
                                weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                            }
                            break;
                        // Forecast icons ask getWeatherIconId for day n, where true means the
                        // daytime condition and false the night one, e.g. NIGHT_3 gives (3,
                        // false).
                        case CT_WEATHER_ICON_FORECAST_DAY_1:
                            weatherId = getWeatherIconId(cityWeatherInfo, 1, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_2:
                            weatherId = getWeatherIconId(cityWeatherInfo, 2, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_3:
                            weatherId = getWeatherIconId(cityWeatherInfo, 3, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_4:
                            weatherId = getWeatherIconId(cityWeatherInfo, 4, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_5:
                            weatherId = getWeatherIconId(cityWeatherInfo, 5, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_1:
                            weatherId = getWeatherIconId(cityWeatherInfo, 1, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                            weatherId = getWeatherIconId(cityWeatherInfo, 2, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                            weatherId = getWeatherIconId(cityWeatherInfo, 3, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                            weatherId = getWeatherIconId(cityWeatherInfo, 4, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                            weatherId = getWeatherIconId(cityWeatherInfo, 5, false);
                            break;
                        // TYPE2 slots show the current weather with mode 2; TYPE3 below is the
                        // same with mode 3.
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
                        case CT_WEATHER_ICON_CURRENT_TYPE2:
                            isCurrentWeather = true;
                            mode = 2;
                            if ((cityWeatherInfo != null) && (cityWeatherInfo.mWeatherMainInfo != null)) {
                                weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                            }
                            break;
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
                        case CT_WEATHER_ICON_CURRENT_TYPE3:
                            isCurrentWeather = true;
                            mode = 3;
                            if ((cityWeatherInfo != null) && (cityWeatherInfo.mWeatherMainInfo != null)) {
                                weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                            }
                            break;
                        // ICON1 slots repeat the base set's current and forecast choices with
                        // dayNum 1, and the ICON2 slots below do the same with dayNum 2.
                        case CT_WEATHER_ICON1_CURRENT:
                        case CT_WEATHER_ICON1_FORECAST_00_12:
                            isCurrentWeather = true;
                            dayNum = 1;
                            if ((cityWeatherInfo != null) && (cityWeatherInfo.mWeatherMainInfo != null)) {
                                weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                            }
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_1:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 1, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_2:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 2, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_3:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 3, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_4:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 4, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_5:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 5, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 1, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 2, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 3, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 4, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                            dayNum = 1;
                            weatherId = getWeatherIconId(cityWeatherInfo, 5, false);
                            break;
                        case CT_WEATHER_ICON2_CURRENT:
                        case CT_WEATHER_ICON2_FORECAST_00_12:
                            isCurrentWeather = true;
                            dayNum = 2;
                            if ((cityWeatherInfo != null) && (cityWeatherInfo.mWeatherMainInfo != null)) {
                                weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                            }
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_1:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 1, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_2:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 2, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_3:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 3, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_4:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 4, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_5:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 5, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 1, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 2, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 3, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 4, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                            dayNum = 2;
                            weatherId = getWeatherIconId(cityWeatherInfo, 5, false);
                            break;
                        // Any other type keeps weatherId -1, mode 0 and dayNum 0, and is still
                        // passed to loadWeatherBitmap below.
                        default:
                            break;
                    }
                    // Every type except CT_CUSTOM gets its bitmap from loadWeatherBitmap, using
                    // useOrgWeatherIcon to choose the original or the skin set.
                    if ((iconInfo != null) && (iconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM)) {
                        bitmap = loadWeatherBitmap(context, skinInfo.useOrgWeatherIcon, weatherId, mode, isCurrentWeather,
                                cityWeatherInfo, dayNum);
                    }
                    // Null or recycled bitmaps are skipped, so a missing icon leaves that area
                    // transparent.
                    if ((iconInfo != null) && (bitmap != null) && (!bitmap.isRecycled())) {
                        drawScaledBitmap(bitmap, iconInfo, canvas, null);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception stops the remaining icons; the icons already drawn stay on the layer.
            MojiLog.errorWithException("Custom4X1Updater", "", ex);
        }
    }

    /**
     * 根据模板生成用户所展示的字符串中各个占位符的实际字符串
     * 内容替换
     */
    private String replacePlaceholders(Context context, CityWeatherInfo cityWeatherInfo, String originalStr, int mode) {
        // Starts empty, so an exception before the first replacement returns "". A later exception
        // returns the string with only the earlier placeholders filled. The time zone lookup just
        // below runs outside the try, so a failure there goes to the caller's catch.
        String realStr = "";
        //城市时区
        TimeZone cityTimezone = TimeZone.getTimeZone(cityWeatherInfo.mWeatherMainInfo.mTimezone);
        // The calendar is set to the city's zone, so the weekday and date reflect the city's local
        // day and not the device's.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(cityTimezone);
        //1=Sunday, 2=Monday，依次，直到7=Saturday
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        //系统时间
        Date now = calendar.getTime();
        Date updateDate = null;
        try {
            // Each MojiDateUtil.format below is preceded by setTimeZone with the same pattern,
            // pairing that pattern with the city zone.
            MojiDateUtil.setTimeZone(cityTimezone, "M"
                    + context.getResources().getString(R.string.voice_month) + "d"
                    + context.getResources().getString(R.string.voice_date));

            // replaceFirst takes a regex, so $ is escaped, and only the first occurrence of each
            // placeholder in the template is replaced.
            realStr = originalStr.replaceFirst("\\$date_short_type1",
                    MojiDateUtil.format(now, "M"
                            + context.getResources().getString(R.string.voice_month) + "d"
                            + context.getResources().getString(R.string.voice_date)));
            MojiDateUtil.setTimeZone(cityTimezone, "MM-dd");
            realStr = realStr.replaceFirst("\\$date_short_type2", MojiDateUtil.format(now, "MM-dd"));
            MojiDateUtil.setTimeZone(cityTimezone, "MM/dd");
            realStr = realStr.replaceFirst("\\$date_short_type3", MojiDateUtil.format(now, "MM/dd"));
            MojiDateUtil.setTimeZone(cityTimezone, "yyyy");
            realStr = realStr.replaceFirst("\\$date_year", MojiDateUtil.format(now, "yyyy"));
            MojiDateUtil.setTimeZone(cityTimezone, "M");
            realStr = realStr.replaceFirst("\\$date_month", MojiDateUtil.format(now, "M"));
            MojiDateUtil.setTimeZone(cityTimezone, "d");
            realStr = realStr.replaceFirst("\\$date_day", MojiDateUtil.format(now, "d"));
            // The lunar date is worked out from the calendar already set to the city zone.
            NongliUtil nongliUtil = new NongliUtil(calendar);
            realStr = realStr.replaceFirst("\\$date_nl", nongliUtil.getLunarDate());// 农历日期
            realStr = realStr.replaceFirst("\\$date_nongli_type2", nongliUtil.getLunarDateType2());
            // The solar term is computed from new Date(), the current instant, and not from the
            // city calendar.
            realStr = realStr.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));// 节气
            realStr = realStr.replaceFirst("\\$week", Util.getWeekName(weekDay));
            realStr = realStr.replaceFirst("\\$cur_week_type2", Util.getWeekNameType2(weekDay));
            realStr = realStr.replaceFirst("\\$cur_week_type3", Util.getWeekNameType3(weekDay));
            realStr = realStr.replaceFirst("\\$cur_week_type4", Util.getWeekNameType4(weekDay));
            realStr = realStr.replaceFirst("\\$cur_week_type5", Util.getWeekNameType5(weekDay));
            // The time placeholders are replaced with empty strings, so this expansion never shows
            // a time value for them.
            realStr = realStr.replaceFirst("\\$time_type1", "");
            realStr = realStr.replaceFirst("\\$time_type2", "");
            realStr = realStr.replaceFirst("\\$time_hour_type1", "");
            realStr = realStr.replaceFirst("\\$time_minute_type1", "");
            // 英文月份缩写和全称
            realStr = realStr.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(MojiDateUtil.format(now, "M"), false));
            realStr = realStr.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(MojiDateUtil.format(now, "M"), true));
            // AQI指数
            realStr = realStr.replaceFirst("\\$aqi_index_type1", cityWeatherInfo.mPMInfo.mQualityIndex + "");
            realStr = realStr.replaceFirst("\\$aqi_quality_desp_type1", cityWeatherInfo.mPMInfo.mQualityDescribe);
            String tempSymbol;
            tempSymbol = UNIT_TEMP.getSymbolByCurrentUnitTemp();
            // Every ℃ and °C in the template is swapped for the current unit symbol before any
            // weather values are inserted.
            realStr = realStr.replaceAll("℃", tempSymbol);
            realStr = realStr.replaceAll("°C", tempSymbol);
            int index;
            // Finds the detail entry whose predicted date is today in the city zone. If none
            // matches, index goes to -1 and the step below moves it to 0. With 7 entries and today
            // at position 1 in mode 0, index stays 1.
            List<WeatherDayDetailInfo> list = cityWeatherInfo.mWeatherDayDetailInfoList;
            if (list != null) {
                for (index = 0; index < list.size(); ++index) {
                    WeatherDayDetailInfo dayDetailInfo = list.get(index);
                    updateDate = new Date(dayDetailInfo.mPredictDate);
                    // 判断天气的数据是否是本地时间的
                    if ((updateDate != null)
                            && (MojiDateUtil.isToday(updateDate, cityWeatherInfo.mWeatherMainInfo.mTimezone))) {
                        break;
                    }
                }
                // 没有找到当天的数据
                if (index >= list.size()) {
                    // A full scan without a match leaves index equal to the list size, which is
                    // turned into -1 here.
                    index = -1;
                }
                int nextIndex = index + 1;
                // 如果白天天气的数据不是本地时间的，说明异常，重置index
                if (index < list.size() - mode) {
                    if (index == -1) {
                        index = 0;
                    }else {
                        int lastStart = list.size() - mode;
                    }
                }
                // Clamps index to list size minus mode; with mode 0 and index no greater than the
                // size this never fires.
                if (index > list.size() - mode) {
                    index = list.size() - mode;
                }
            } else {
                index = -1;
            }
                // When the city is marked ST_NEED_BE_UPDATE, every current-weather field shows the
                // no_data text and the temperature shows "_ _"; otherwise real values are filled
                // in.
                switch (cityWeatherInfo.mShowType) {
                    case ST_NEED_BE_UPDATE: // 如果是 ShowType_NeedBeUpdate 则更新所有项目
                        String desc = Gl.Ct().getString(R.string.no_data);
                        realStr = realStr.replaceFirst("\\$w_cd_temp_type1", "_ _");
                        // The description placeholder is replaced twice, so a template can use it
                        // in two places.
                        realStr = realStr.replaceFirst("\\$w_cd_desp", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_desp", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_date", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_time", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_update_time", desc);
                        realStr = realStr.replaceFirst("\\$time_sunrise", desc);
                        realStr = realStr.replaceFirst("\\$time_sunset", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_Humidity", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_uv", desc);
                        realStr = realStr.replaceFirst("\\$w_cd_wind", desc);
                        break;
                    default: // 如果有数据，则更新相关项目
                        // 当前温度
                        if (cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                            realStr = realStr.replaceFirst("\\$w_cd_temp_type1", "--");
                        } else {
                            realStr = realStr.replaceFirst("\\$w_cd_temp_type1",
                                    UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                            cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false));
                        }
                        // 当前天气
                        realStr = realStr.replaceFirst("\\$w_cd_desp", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                        realStr = realStr.replaceFirst("\\$w_cd_desp", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                        // 当前时间
                        realStr = realStr.replaceFirst("\\$w_cd_date",
                                Util.formatText(cityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));
                        realStr = realStr.replaceFirst("\\$w_cd_time", cityWeatherInfo.mWeatherMainInfo.mLastUpdateTime);
                        // The last update timestamp is formatted in the city zone as a date, a
                        // time and both joined by a space, filling three placeholders.
                        updateDate = new Date(cityWeatherInfo.mLastUpdateTimeStamp);

                        MojiDateUtil.setTimeZone(cityTimezone, "yyyy-MM-dd");
                        String mLastUpdateDate = MojiDateUtil.format(updateDate, "yyyy-MM-dd");
                        MojiDateUtil.setTimeZone(cityTimezone, "HH:mm");
                        String mLastUpdateTime = MojiDateUtil.format(updateDate, "HH:mm");
                        realStr = realStr.replaceFirst("\\$w_cd_update_time", mLastUpdateDate + " " + mLastUpdateTime);
                        realStr = realStr.replaceFirst("\\$w_cd_update_date", mLastUpdateDate);
                        realStr = realStr.replaceFirst("\\$w_cd_update_only_time", mLastUpdateTime);
                        // Sunrise and sunset come from the entry at the today index and are
                        // formatted with the same HH:mm pattern as the update time; an empty list
                        // blanks both.
                        if (cityWeatherInfo.mWeatherDayDetailInfoList.size() >0) {
                            realStr = realStr.replaceFirst("\\$time_sunrise",
                                    MojiDateUtil.format(new Date(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mSunRise), "HH:mm"));
                            realStr = realStr.replaceFirst("\\$time_sunset",
                                    MojiDateUtil.format(new Date(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mSunSet), "HH:mm"));
                        }else {
                            realStr = realStr.replaceFirst("\\$time_sunrise", "");
                            realStr = realStr.replaceFirst("\\$time_sunset", "");
                        }

                        // 当前湿度
                        realStr = realStr.replaceFirst("\\$w_cd_Humidity",
                                String.valueOf((int) cityWeatherInfo.mWeatherMainInfo.mHumidity));
                        // 当前紫外线
                        realStr = realStr.replaceFirst("\\$w_cd_uv", cityWeatherInfo.mWeatherMainInfo.mUV);
                        // 当前风
                        if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                            if ((cityWeatherInfo.mWeatherMainInfo.mWindLevel == null)
                                    || ("".equals(cityWeatherInfo.mWeatherMainInfo.mWindLevel))) {
                                realStr = realStr.replaceFirst("\\$w_cd_wind", "--"
                                        + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                            } else {
                                realStr = realStr.replaceFirst("\\$w_cd_wind",
                                        cityWeatherInfo.mWeatherMainInfo.mWindDirection
                                                + cityWeatherInfo.mWeatherMainInfo.mWindLevel
                                                + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                            }
                        } else {
                            realStr = realStr.replaceFirst("\\$w_cd_wind",
                                    cityWeatherInfo.mWeatherMainInfo.mWindDirection
                                            + UNIT_SPEED.getValueStringByCurrentUnitSpeed(
                                            cityWeatherInfo.mWeatherMainInfo.mWindSpeeds, true));
                        }
                        break;
                }
            // An empty city name shows the add_city text; a name longer than 10 chars keeps its
            // first 10 and gets "…", so a 12-char name shows as 10 chars plus the ellipsis.
            String name = cityWeatherInfo.mCityName;
            if (TextUtils.isEmpty(name)) {
                name = Gl.Ct().getString(R.string.add_city);
            } else if (name.length() > 10) {
                name = name.substring(0, 10) + "…";
            }
            realStr = realStr.replaceFirst("\\$city_name", name);

            // Fills forecast placeholders for days 1 to 5. In the update-needed state they are all
            // blanked; the day and night temperature patterns also consume the following "°/" and
            // "°" so no bare separators are left.
            switch (cityWeatherInfo.mShowType) {
                case ST_NEED_BE_UPDATE:
                    for (index = 1; index <= 5; index++) {
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_day_desp", "");
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_night_desp", "");
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_date_type1", "");
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_date_type2", "");
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_week", "");
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_day_temp°/", "");
                        realStr = realStr.replaceFirst("\\$w_fd" + index + "_night_temp°", "");
                    }
                    break;
                default:
                    for (int day = 1; day <= 5; day++) {
                        int listLength = cityWeatherInfo.mWeatherDayDetailInfoList.size();
                        // Forecast day n maps to the entry n-1 after today, e.g. today index 1 and
                        // day 3 give entry 3; positions past the end of the list become "".
                        int dayIndex = index + (day - 1);
                        realStr = realStr.replaceFirst("\\$w_fd" + day + "_day_desp",
                                dayIndex < listLength ?  cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mHighWeatherDescription
                                        : "" );
                        realStr = realStr.replaceFirst("\\$w_fd" + day + "_night_desp",
                                dayIndex < listLength ? cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mLowWeatherDescription
                                        : "");
                        // 在周间有天气数据，则更新
                        realStr = realStr.replaceFirst(
                                "\\$w_fd" + day + "_date_type1",
                                dayIndex < listLength ? Util.formatText(cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mDate) : "" );
                        // 在周间有天气数据，则更新
                        realStr = realStr.replaceFirst(
                                "\\$w_fd" + day + "_date_type2",
                                dayIndex < listLength ?  Util.formatDateText(cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mDate, false)
                                        : "");
                        // 在周间有天气数据，则更新
                        realStr =
                                realStr.replaceFirst("\\$w_fd" + day + "_week",
                                        dayIndex < listLength ? Util.formatText(cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mWeek) : "");
                        // 在周间有天气数据，则更新
                        realStr = realStr.replaceFirst("\\$w_fd" + day + "_day_temp",
                                dayIndex < listLength ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                        cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mHighTemperature, false)
                                        : "");
                        // 在周间有天气数据，则更新
                        realStr = realStr.replaceFirst("\\$w_fd" + day + "_night_temp",
                                dayIndex < listLength ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                        cityWeatherInfo.mWeatherDayDetailInfoList.get(dayIndex).mLowTemperature, false)
                                        : "");
                    }
                    break;
            }
        } catch (Exception ex) {
            MojiLog.errorWithException("Custom4X1Updater", "转换实际文字时出错", ex);
        }
        // Logs the expanded string for each template before returning it.
        if (realStr != null) {
            MojiLog.verbose("Custom4X1Updater", "SkinUerString = " + realStr);
        }
        return realStr;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static Custom4X1Updater getInstance() {
        if (instance == null){
            instance = new Custom4X1Updater();
        }
        return instance;
    }
}
