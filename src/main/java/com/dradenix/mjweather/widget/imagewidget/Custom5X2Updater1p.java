/*
 * Renders a 5x2 home-screen widget image by painting, according to the current skin description,
 * into one reused ARGB bitmap held in cachedBitmap. loadBackgroundBitmap creates or clears that
 * bitmap, and each draw method does nothing while it is null. drawBackgroundLayer erases the
 * bitmap before painting, so any layer drawn before it is lost. drawWeatherLayer paints the icons
 * and then the text, and drawTimeLayer paints the clock, the custom text and then saves the
 * result. Text comes from formatText, which fills $-placeholders in each user template with date,
 * lunar, weekday, current weather, city and five-day forecast values for the current city.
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
 * Single shared renderer. The overriding methods are synchronized on this one instance, so only
 * one of them works on the shared bitmap at a time.
 */
public class Custom5X2Updater1p extends CustomUpdater {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Custom5X2Updater1p instance = null;

    private Custom5X2Updater1p() {
    }

    /**
     * The method is synchronized, so two threads calling it at the same time still get the same
     * instance.
     */
    public synchronized static Custom5X2Updater1p getInstance() {
        if (instance == null) {
            instance = new Custom5X2Updater1p();
        }
        return instance;
    }

    /**
     * Creates the bitmap only the first time a skin is available; later calls reuse it and clear
     * it to fully transparent. The result is null when skinInfo is null or skinEnginVer is below
     * 3, and for engine 6 or higher when the canvas size is zero and the index from
     * getScreenTypeIntValue is above 12.
     */
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {
        if (cachedBitmap == null) {
            if (skinInfo != null) {
                // The index from getScreenTypeIntValue selects the entry in the per-layout size
                // tables used below.
                int index = Gl.getScreenTypeIntValue();
                if (skinInfo.skinEnginVer >= 6) {
                    // For skin engine 6 or higher, an explicit canvas size in the skin takes
                    // precedence, but only when both dimensions are non-zero.
                    if (skinInfo != null && skinInfo.canvasWidth != 0 && skinInfo.canvasHeight != 0) {
                        cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth,
                                skinInfo.canvasHeight,
                                Bitmap.Config.ARGB_8888);
                    } else if (index <= 12) {
                        // Fallback for engine 6 or higher: the width comes from layoutWidthsF and
                        // the height from layoutHeightsE. This is only done for an index up to 12.
                        cachedBitmap = Bitmap.createBitmap(layoutWidthsF[index],
                                layoutHeightsE[index], Bitmap.Config.ARGB_8888);
                    }

                } else if (skinInfo.skinEnginVer >= 3) {
                    // Engines 3 to 5 use the same width table but take their height from
                    // layoutHeightsD.
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsF[index],
                            layoutHeightsD[index], Bitmap.Config.ARGB_8888);
                }
            } else {
                MojiLog.error("Custom5X2Updater", "mSkinInfo is null");
            }
        } else {
            // Reusing the bitmap means the previous frame's pixels stay until this transparent
            // erase.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        return cachedBitmap;
    }

    /**
     * Draws the clock pieces on top of whatever the bitmap already holds, without clearing it
     * first. Each piece is drawn only when the skin defines an icon slot for it.
     */
    @Override
    protected synchronized void drawTimeLayer(Context context) {
        if (cachedBitmap != null) {
            Canvas cv = new Canvas(cachedBitmap);
            TimeInfo timeInfo = new TimeInfo(context);
            // Looked up before the 12/24-hour check because the colon is drawn in both modes.
            SkinDrawIconInfo colonIconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);

            // 冒号
            if (colonIconInfo != null) {
                Bitmap colonBitmap = loadColonBitmap(context, skinInfo.useOrgNumberIcon);
                drawScaledBitmap(colonBitmap, colonIconInfo, cv, null);
            }

            // The AM/PM marker exists only in 12-hour mode. It is drawn when the skin has a slot
            // for it and a bitmap could be loaded.
            if (!timeInfo.is24Hour) {
                SkinDrawIconInfo ampmIconInfo = skinInfo
                        .GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
                if (ampmIconInfo != null) {
                    Bitmap ampmBitmap = loadAmPmBitmap(context, timeInfo.isPm);
                    if (ampmBitmap != null) {
                        drawScaledBitmap(ampmBitmap, ampmIconInfo, cv, null);
                    }
                }
            }
            try {
                SkinDrawIconInfo iconInfo;
                // timeContentTypes and getTimeValue share the index i, so the i-th digit slot is
                // drawn with the i-th time value. Any exception stops the remaining digits, but
                // the custom text below is still drawn.
                for (int i = 0; i < timeContentTypes.length; i++) {
                    iconInfo = skinInfo.GetTargetIconInfo(timeContentTypes[i]);
                    if (iconInfo != null) {
                        // Unlike the AM/PM bitmap, the digit bitmap is passed on without a null
                        // check.
                        Bitmap timeBitmap = loadTimeDigitBitmap(context, skinInfo.useOrgNumberIcon,
                                getTimeValue(i, timeInfo));
                        drawScaledBitmap(timeBitmap, iconInfo, cv, null);
                    }
                }
            } catch (Exception e) {
                MojiLog.warnThrowable("Custom5X2Updater", e);
            }

            // 绘制文字信息
            drawCustomText(context, cv);
            // The composed frame is written under this fixed file name after the text has been
            // drawn.
            saveBitmap(context, "time_52.png", cachedBitmap);
        }
    }

    /**
     * Always clears the whole bitmap first. A background image is drawn only when
     * getWidgetUseBackground returns 0 and the skin defines a CT_BACKGROUND slot.
     */
    @Override
    protected synchronized void drawBackgroundLayer(Context context) {
        if (cachedBitmap != null) {
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            // Any non-zero value leaves the bitmap fully transparent after the erase.
            int type = Gl.getWidgetUseBackground();
            if (type == 0) {
                CityWeatherInfo info = WeatherData.getCityInfo(Gl
                        .getCurrentCityIndex());
                SkinDrawIconInfo backgroundIconInfo = skinInfo
                        .GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
                if (backgroundIconInfo != null) {
                    Canvas cv = new Canvas(cachedBitmap);
                    // Built-in drawable that loadSkinBitmap receives along with useOrgBackground
                    // and the skin file name.
                    int bkgId = R.drawable.org3_widgetback3;
                    Bitmap bitmap = loadSkinBitmap(context,
                            bkgId,
                            skinInfo.useOrgBackground,
                            "widget_5x2_bkg.png");

                    drawScaledBitmap(bitmap, backgroundIconInfo, cv, null);
                }
            }
        }
    }

    /**
     * The icons go first so that text drawn afterwards sits on top of them. Both layers read the
     * same city record fetched here.
     */
    @Override
    protected synchronized void drawWeatherLayer(Context context) {
        if (cachedBitmap != null) {
            Canvas cv = new Canvas(cachedBitmap);
            CityWeatherInfo info = WeatherData.getCityInfo(Gl
                    .getCurrentCityIndex());
            drawIconLayer(context, info, cv);
            drawTextLayer(context, info, cv);
        }
    }

    /**
     * Works in two passes. The first fills realShowText for each CT_CUSTOM entry; the second draws
     * every non-empty text, with an optional blurred shadow. Both try blocks wrap a whole loop, so
     * one exception ends that pass for all the remaining entries.
     */
    private void drawTextLayer(Context context, CityWeatherInfo info, Canvas cv) {
        List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;
        try {
            // Texts are re-formatted only while isUserTextBeAnalysisCount is 0. Otherwise the
            // second pass draws whatever realShowText the entries already hold.
            if (0 == skinInfo.isUserTextBeAnalysisCount) {
                int min = 6;
                int max = 0;
                for (SkinDrawTextInfo iter : needDrawTextList) {
                    if (iter.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                        if (iter != null) {
                            // formatText is called with fdays 0. It returns the template with each
                            // placeholder replaced by its current value.
                            iter.realShowText = formatText(context, info, iter.userSettingText, 0);
                            if (iter.realShowText != null) {
                                // String.replace is literal and removes every occurrence of the
                                // no_value text. A missing value therefore disappears instead of
                                // showing the marker.
                                iter.realShowText = iter.realShowText.replace(context.getResources().getString(R.string.no_value), "");
                            }
                        }

                        // Records the lowest and highest forecast day referenced by the templates.
                        // For example, "$w_fd3_day_desp" has '3' at index 5, and '3' minus 0x30 is
                        // 3. min starts at 6 so that any day from 1 to 5 lowers it.
                        if (iter.userSettingText.startsWith("$w_fd")) {
                            int t = (iter.userSettingText.charAt(5) - 0x30);
                            max = max < t ? t : max;
                            min = min > t ? t : min;
                        }
                    }
                }
                if (0 < (max - min + 1)) {
                    int cityCount = max - min + 1;
                }
            }

        } catch (Exception e) {
            MojiLog.debugWithException("Custom5X2Updater", "", e);

        }

        // One Paint is reused for every entry. Every style property is therefore reset before each
        // foreground draw, so that bold, italic or underline from one entry does not carry over to
        // the next.
        Paint foregroundPaint = new Paint();
        foregroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setAntiAlias(true);
        Typeface foregroundPaintTypeface = foregroundPaint.getTypeface();

        // The shadow paint keeps its color, size, align and mask filter from the previous shadowed
        // entry; these are all set again whenever a shadow is drawn.
        Paint shadowPaint = new Paint();
        Typeface shadowPaintTypeface = shadowPaint.getTypeface();
        try {

            for (SkinDrawTextInfo iter : needDrawTextList) {
                if (iter.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    // Typeface, skew and fake-bold are restored to the paint's defaults before
                    // every entry, whether or not it uses a shadow.
                    shadowPaint.setTypeface(shadowPaintTypeface);
                    shadowPaint.setTextSkewX(0);
                    shadowPaint.setFakeBoldText(false);

                    // A null realShowText throws here, and the outer catch then ends drawing for
                    // the rest of the list.
                    if (iter.realShowText.length() > 0) {
                        // 绘制阴影
                        if (iter.useShadow == true) {
                            // Only the RGB channels of shadowColor are used; alpha is forced to
                            // 0xFF, so the shadow is always opaque before blurring. The foreground
                            // color below is built the same way.
                            shadowPaint.setColor(Color.argb(0xFF,
                                    Color.red(iter.shadowColor),
                                    Color.green(iter.shadowColor),
                                    Color.blue(iter.shadowColor)));
                            shadowPaint.setTextSize(iter.size);
                            shadowPaint.setTextAlign(iter.align);
                            // A new NORMAL blur of radius shadowBlurSize is created for each
                            // shadowed entry, which softens the shadow's edges.
                            BlurMaskFilter pqWeatherMaskFilter = new BlurMaskFilter(
                                    iter.shadowBlurSize, BlurMaskFilter.Blur.NORMAL);
                            shadowPaint.setMaskFilter(pqWeatherMaskFilter);

                            // Vertical text is drawn by drawCenteredText for the shadow but by
                            // drawAlignedText for the foreground. Neither call applies
                            // shadowOffsetX or shadowOffsetY here.
                            if ("Vertical".equals(iter.direction)) {
                                drawCenteredText(cv, shadowPaint, iter);
                            } else {
                                // rotate is a string in degrees. If it is not an integer, the
                                // angle stays 0 and the text is drawn unrotated.
                                if (Util.isNotEmpty(iter.rotate)) {
                                    int angle = 0;
                                    try {
                                        angle = Integer.parseInt(iter.rotate);
                                    } catch (Exception e) {
                                        MojiLog.debugWithException("Custom5X2Updater",
                                                "", e);

                                    }
                                    // Rotates the canvas around the text anchor (x, y), not around
                                    // the shadow position. The offset shadow therefore turns
                                    // together with the text.
                                    cv.rotate(angle, iter.x, iter.y);
                                    cv.drawText(iter.realShowText, iter.x
                                                    + iter.shadowOffsetX,
                                            iter.y + iter.shadowOffsetY, shadowPaint);
                                    // Undoes the rotation at once, so that later entries and later
                                    // layers are drawn on an unrotated canvas.
                                    cv.rotate(-angle, iter.x, iter.y);
                                } else {
                                    cv.drawText(iter.realShowText, iter.x
                                                    + iter.shadowOffsetX,
                                            iter.y + iter.shadowOffsetY, shadowPaint);
                                }

                            }
                        }

                        // 绘制前景（文字本身）
                        foregroundPaint.setTypeface(foregroundPaintTypeface);
                        // Resets the foreground style; the typeface was restored on the line
                        // above.
                        foregroundPaint.setFakeBoldText(false);
                        foregroundPaint.setUnderlineText(false);
                        foregroundPaint.setTextSkewX(0);
                        foregroundPaint.setTextSize(iter.size);
                        foregroundPaint.setTextAlign(iter.align);

                        if (iter.bold) {
                            foregroundPaint.setFakeBoldText(true);
                        }
                        if (iter.italic) {
                            // A negative skew of -0.25 slants the glyphs to the right, which gives
                            // the italic look.
                            foregroundPaint.setTextSkewX((float) -0.25);
                        }
                        if (iter.underline) {
                            foregroundPaint.setUnderlineText(true);
                        }
                        // The foreground is drawn after the shadow, so the text always lies on top
                        // of its own shadow.
                        foregroundPaint.setColor(Color.argb(0xFF,
                                Color.red(iter.color), Color.green(iter.color),
                                Color.blue(iter.color)));

                        // Same choice as for the shadow: vertical text, otherwise rotated about
                        // (x, y) or drawn straight, with the rotation undone right after drawing.
                        if ("Vertical".equals(iter.direction)) {
                            drawAlignedText(cv, foregroundPaint, iter);
                        } else {
                            if (Util.isNotEmpty(iter.rotate)) {
                                int angle = 0;
                                try {
                                    angle = Integer.parseInt(iter.rotate);
                                } catch (Exception e) {
                                    MojiLog.debugWithException("Custom5X2Updater", "", e);

                                }
                                cv.rotate(angle, iter.x, iter.y);
                                cv.drawText(iter.realShowText, iter.x, iter.y, foregroundPaint);
                                cv.rotate(-angle, iter.x, iter.y);
                            } else {
                                cv.drawText(iter.realShowText, iter.x, iter.y, foregroundPaint);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            MojiLog.debugWithException("Custom5X2Updater", "", e);
        }
    }

    /**
     * Draws every icon slot of the skin that comes after CT_BACKGROUND_MASK in the enum. The
     * switch maps each content type to a weather code, an icon style, a current-or-forecast flag
     * and an icon set index, and loadWeatherBitmap then turns these into a bitmap.
     */
    private void drawIconLayer(Context cxt, CityWeatherInfo info, Canvas cv) {
        MojiLog.verbose("Custom5X2Updater", "准备绘制自定义图标,~~~~~~");

        try {
            List<SkinDrawIconInfo> needDrawIconList = skinInfo.needDrawIconList;
            for (SkinDrawIconInfo iconInfo : needDrawIconList) {
                // Relies on the enum order: background, mask and clock types must be declared at
                // or before CT_BACKGROUND_MASK to be skipped here.
                if (iconInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
                    Bitmap weatherBitmap = null;
                    int weatherIconId = -1;
                    int iconType = 0;
                    boolean isCurrent = false;
                    // Starting values: weather code -1, style 0, forecast, set 0. An unmatched
                    // content type reaches loadWeatherBitmap with these values.
                    int iconIndex = 0;// 使用第几套天气图标：0、1、2

                    switch (iconInfo.contentType) {
                        case CT_CUSTOM: {
                            // 自定义图标
                            String bitmapName = iconInfo.customBitmapName;
                            weatherBitmap = loadSkinBitmapOrDefault(cxt,
                                    bitmapName);
                            break;
                        }
                        case CT_WEATHER_ICON_CURRENT: // 实况天气图标
                        case CT_WEATHER_ICON_FORECAST_00_12: // 现在到12点天气预报图标
                        {
                            // The current and 0–12 hour slots both use the live weather code. The
                            // code is -1 when the city or its main info is missing.
                            weatherIconId = (info == null || info.mWeatherMainInfo == null) ? -1
                                    : info.mWeatherMainInfo.mWeatherId;
                            isCurrent = true;
                            break;
                        }
                        case CT_WEATHER_ICON_FORECAST_DAY_1: // 五天预报白天天气图标1
                            weatherIconId = getWeatherIconId(info, 1, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_2: // 五天预报白天天气图标2
                            weatherIconId = getWeatherIconId(info, 2, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_3: // 五天预报白天天气图标3
                            weatherIconId = getWeatherIconId(info, 3, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_4: // 五天预报白天天气图标4
                            weatherIconId = getWeatherIconId(info, 4, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_5: // 五天预报白天天气图标5
                            weatherIconId = getWeatherIconId(info, 5, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_1: // 五天预报夜晚天气图标1
                            weatherIconId = getWeatherIconId(info, 1, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_2: // 五天预报夜晚天气图标2
                            weatherIconId = getWeatherIconId(info, 2, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_3: // 五天预报夜晚天气图标3
                            weatherIconId = getWeatherIconId(info, 3, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_4: // 五天预报夜晚天气图标4
                            weatherIconId = getWeatherIconId(info, 4, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_5: // 五天预报夜晚天气图标5
                            weatherIconId = getWeatherIconId(info, 5, false);
                            break;
                        // The four TYPE cases deliberately fall through to the CURRENT_TYPE3
                        // block, which fetches the live code. Each case sets iconType only for its
                        // own content type. For example, FORECAST_00_12_TYPE2 sets iconType 2,
                        // fails the three later checks and ends with style 2 and the current code.
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE2: {
                            iconType = 2;
                        }
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE3: {
                            if (SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12_TYPE3 == iconInfo.contentType)
                                iconType = 3;
                        }
                        case CT_WEATHER_ICON_CURRENT_TYPE2: {
                            if (iconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT_TYPE2)
                                iconType = 2;
                        }
                        case CT_WEATHER_ICON_CURRENT_TYPE3: {
                            if (SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT_TYPE3 == iconInfo.contentType)
                                iconType = 3;
                            // Reached by all four TYPE cases, with isCurrent set to true for each
                            // of them.
                            weatherIconId = (info == null || info.mWeatherMainInfo == null) ? -1
                                    : info.mWeatherMainInfo.mWeatherId;
                            isCurrent = true;
                            break;
                        }
                        case CT_WEATHER_ICON1_FORECAST_DAY_1: // 五天预报白天天气图标1
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 1, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_2: // 五天预报白天天气图标2
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 2, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_3: // 五天预报白天天气图标3
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 3, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_4: // 五天预报白天天气图标4
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 4, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_5: // 五天预报白天天气图标5
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 5, true);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_1: // 五天预报夜晚天气图标1
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 1, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_2: // 五天预报夜晚天气图标2
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 2, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_3: // 五天预报夜晚天气图标3
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 3, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_4: // 五天预报夜晚天气图标4
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 4, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_5: // 五天预报夜晚天气图标5
                            iconIndex = 1;
                            weatherIconId = getWeatherIconId(info, 5, false);
                            break;
                        case CT_WEATHER_ICON1_FORECAST_00_12: // 现在到12点天气预报图标
                        case CT_WEATHER_ICON1_CURRENT: // 实况天气图标
                        {
                            iconIndex = 1;
                            weatherIconId = (info == null || info.mWeatherMainInfo == null) ? -1
                                    : info.mWeatherMainInfo.mWeatherId;
                            isCurrent = true;
                            break;
                        }
                        case CT_WEATHER_ICON2_CURRENT: // 实况天气图标
                        case CT_WEATHER_ICON2_FORECAST_00_12: // 现在到12点天气预报图标
                        {
                            iconIndex = 2;
                            weatherIconId = (info == null || info.mWeatherMainInfo == null) ? -1
                                    : info.mWeatherMainInfo.mWeatherId;
                            isCurrent = true;
                            break;
                        }
                        case CT_WEATHER_ICON2_FORECAST_DAY_1: // 五天预报白天天气图标1
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 1, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_2: // 五天预报白天天气图标2
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 2, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_3: // 五天预报白天天气图标3
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 3, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_4: // 五天预报白天天气图标4
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 4, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_5: // 五天预报白天天气图标5
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 5, true);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_1: // 五天预报夜晚天气图标1
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 1, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_2: // 五天预报夜晚天气图标2
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 2, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_3: // 五天预报夜晚天气图标3
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 3, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_4: // 五天预报夜晚天气图标4
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 4, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_5: // 五天预报夜晚天气图标5
                            iconIndex = 2;
                            weatherIconId = getWeatherIconId(info, 5, false);
                            break;

                        default:
                            break;
                    }
                    // Custom slots already loaded their own bitmap by name; every other slot goes
                    // through loadWeatherBitmap, even when the weather code is -1.
                    if (iconInfo != null
                            && iconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
                        weatherBitmap = loadWeatherBitmap(cxt,
                                skinInfo.useOrgWeatherIcon, weatherIconId,
                                iconType, isCurrent, info, iconIndex);
                    }

                    if (iconInfo != null) {
                        // Missing or recycled bitmaps are skipped silently instead of being drawn.
                        if (weatherBitmap != null && !weatherBitmap.isRecycled()) {
                            drawScaledBitmap(weatherBitmap, iconInfo, cv, null);
                        }
                    }

                }
            }
        } catch (Exception e) {
            MojiLog.debugWithException("Custom5X2Updater", "", e);
        }

    }

    /**
     * Builds the display text by substituting each $-placeholder in the template, in the city's
     * own time zone. replaceFirst changes only the first match, so a placeholder that appears
     * twice keeps its second copy, except $w_cd_desp, which is replaced twice. Replacement values
     * follow Matcher rules, so a '$' or '\' inside a value is treated specially.
     */
    private String formatText(Context context, CityWeatherInfo info,
                              String in, int fdays) {
        String ret = "";
        // Runs outside the try, so a null info or main info throws out to the caller instead of
        // returning "".
        TimeZone mTimeZone = TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(mTimeZone);
        // Java's DAY_OF_WEEK in the city zone, where 1 is Sunday and 7 is Saturday. The
        // Util.getWeek* helpers receive this number.
        int currentWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        Date mCurrentTime = mCalendar.getTime();
        try {
            // Every formatDate call below is preceded by a setTimeZone call with the same pattern
            // string and the city zone.
            MojiDateUtil.setTimeZone(
                    mTimeZone,
                    "M"
                            + context.getResources().getString(
                            R.string.voice_month)
                            + "d"
                            + context.getResources().getString(
                            R.string.voice_date));
            // The pattern is month, the voice_month text, day, then the voice_date text. Both
            // words come from resources, so the output follows the app's language.
            ret = in.replaceFirst("\\$date_short_type1", MojiDateUtil.formatDate(
                    mCurrentTime,
                    "M"
                            + context.getResources().getString(
                            R.string.voice_month)
                            + "d"
                            + context.getResources().getString(
                            R.string.voice_date)));
            MojiDateUtil.setTimeZone(mTimeZone, "MM-dd");
            ret = ret.replaceFirst("\\$date_short_type2",
                    MojiDateUtil.formatDate(mCurrentTime, "MM-dd"));
            MojiDateUtil.setTimeZone(mTimeZone, "MM/dd");
            ret = ret.replaceFirst("\\$date_short_type3",
                    MojiDateUtil.formatDate(mCurrentTime, "MM/dd"));

            // Sets up all three patterns before they are used for the year, month and day
            // placeholders.
            MojiDateUtil.setTimeZone(mTimeZone, "yyyy");
            MojiDateUtil.setTimeZone(mTimeZone, "M");
            MojiDateUtil.setTimeZone(mTimeZone, "d");
            // 年月日
            ret = ret
                    .replaceFirst("\\$date_year", MojiDateUtil.formatDate(mCurrentTime, "yyyy"));
            ret = ret.replaceFirst("\\$date_month", MojiDateUtil.formatDate(mCurrentTime, "M"));
            ret = ret.replaceFirst("\\$date_day", MojiDateUtil.formatDate(mCurrentTime, "d"));
            // 农历
            NongliUtil mNongLi = new NongliUtil(mCalendar);
            // Both lunar date forms are computed from the calendar that is set to the city zone.
            ret = ret.replaceFirst("\\$date_nl", mNongLi.getNongliDate());
            ret = ret.replaceFirst("\\$date_nongli_type2", mNongLi.getNongliDateType2());
            // 节气
            ret = ret.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));
            // 星期
            ret = ret.replaceFirst("\\$week", Util.getWeek(currentWeek));
            // Weekday variants 2 to 5 all use the same currentWeek value; only the helper changes
            // the wording.
            ret = ret.replaceFirst("\\$cur_week_type2", Util.getWeekType2(currentWeek));
            ret = ret.replaceFirst("\\$cur_week_type3", Util.getWeekType3(currentWeek));
            ret = ret.replaceFirst("\\$cur_week_type4", Util.getWeekType4(currentWeek));
            ret = ret.replaceFirst("\\$cur_week_type5", Util.getWeekType5(currentWeek));
            // 时间
            ret = ret.replaceFirst("\\$time_type1", "");
            // The time placeholders are removed here; the time itself is drawn by the clock layer.
            ret = ret.replaceFirst("\\$time_type2", "");
            ret = ret.replaceFirst("\\$time_hour_type1", "");
            ret = ret.replaceFirst("\\$time_minute_type1", "");
            ret = ret.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(MojiDateUtil.formatDate(mCurrentTime, "M"), false));
            ret = ret.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(MojiDateUtil.formatDate(mCurrentTime, "M"), true));
            // Quality index and description come from mPMInfo; if it is null, the catch ends the
            // remaining replacements.
            ret = ret.replaceFirst("\\$aqi_index_type1", info.mPMInfo.mQualityIndex + "");
            ret = ret.replaceFirst("\\$aqi_quality_desp_type1", info.mPMInfo.mQualityDescribe);

            // 温度符号 替换
            String mTempUnit = UNIT_TEMP.getSymbolByCurrentUnitTemp();
            // Rewrites degree signs typed in the template itself into the current unit symbol.
            // Temperatures inserted later are converted by UNIT_TEMP, so they are not affected by
            // this.
            ret = ret.replaceAll("\u2103", mTempUnit);
            ret = ret.replaceAll("°C", mTempUnit);
            // 获取当前日期的位置
            int todayIndex = -1;
            // Finds the first forecast entry whose mPredictDate is today in the city zone. If none
            // matches, the index starts from entry 0. The result is then capped at size minus
            // fdays, so that fdays entries fit after it.
            List<WeatherDayDetailInfo> beginListTemp = info.mWeatherDayDetailInfoList;
            if (beginListTemp != null) {
                for (int i = 0; i < beginListTemp.size(); i++) {
                    WeatherDayDetailInfo temp = beginListTemp.get(i);
                    Date detailDate = new Date(temp.mPredictDate);
                    // A Date built with new Date(long) is never null, so only the isToday check
                    // decides the match.
                    if (detailDate != null && MojiDateUtil.isToday(detailDate, info.mWeatherMainInfo.mTimezone)) {
                        todayIndex = i;
                        break;
                    }
                }
                int magicNumTemp = todayIndex + 1;
                // With fdays 0, this always holds for an index of -1, so "today not found" becomes
                // 0. With 7 entries and today at index 2, the index stays 2.
                if (todayIndex < info.mWeatherDayDetailInfoList.size() - fdays) {
                    if (todayIndex == -1) {// 没有找到当天时从第一天开始
                        todayIndex = 0;
                    } else {
                        int maxIndex = info.mWeatherDayDetailInfoList.size() - fdays;
                    }
                }
                // Caps the index so the window fits; for example, 7 entries with fdays 2 cap it at
                // 5.
                if (todayIndex > beginListTemp.size() - fdays) {
                    todayIndex = beginListTemp.size() - fdays;
                }
            }

            // 当前文字天气内容
            switch (info.mShowType) {
                // Weather that still needs an update shows no_data for the current fields and "_
                // _" for the temperature.
                case ST_NEED_BE_UPDATE: {
                    String noData = Gl.Ct().getString(R.string.no_data);
                    ret = ret.replaceFirst("\\$w_cd_temp_type1", "_ _");
                    ret = ret.replaceFirst("\\$w_cd_desp", noData);
                    ret = ret.replaceFirst("\\$w_cd_desp", noData);
                    ret = ret.replaceFirst("\\$w_cd_date", noData);
                    ret = ret.replaceFirst("\\$w_cd_time", noData);
                    ret = ret.replaceFirst("\\$w_cd_update_time", noData);
                    ret = ret.replaceFirst("\\$time_sunrise", noData);
                    ret = ret.replaceFirst("\\$time_sunset", noData);
                    ret = ret.replaceFirst("\\$w_cd_Humidity", noData);
                    ret = ret.replaceFirst("\\$w_cd_uv", noData);
                    ret = ret.replaceFirst("\\$w_cd_wind", noData);
                }
                break;
                default: {
                    // -100 marks a missing current temperature, which is shown as "--".
                    if (info.mWeatherMainInfo.mCurrentTemperature == -100) {
                        ret = ret.replaceFirst("\\$w_cd_temp_type1", "--");
                    } else {
                        ret = ret.replaceFirst(
                                "\\$w_cd_temp_type1",
                                UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mCurrentTemperature, false));
                    }
                    ret = ret.replaceFirst("\\$w_cd_desp",
                            info.mWeatherMainInfo.mWeatherDescription);
                    ret = ret.replaceFirst("\\$w_cd_desp",
                            info.mWeatherMainInfo.mWeatherDescription);
                    ret = ret.replaceFirst("\\$w_cd_date", Util.formatShowText(info.mWeatherMainInfo.mSolarUpdateDate));
                    ret = ret.replaceFirst("\\$w_cd_time",
                            info.mWeatherMainInfo.mLastUpdateTime);
                    // w_cd_update_time 只需要"yyyy-MM-dd HH:mm"，不需要秒
                    java.util.Date date = new Date(info.mLastUpdateTimeStamp);
                    // The last-update timestamp is split into a date part and an "HH:mm" part.
                    // Both are also joined with a space for $w_cd_update_time, so seconds are
                    // never shown.
                    MojiDateUtil.setTimeZone(mTimeZone, "yyyy-MM-dd");
                    String date_time = MojiDateUtil.formatDate(date, "yyyy-MM-dd");
                    MojiDateUtil.setTimeZone(mTimeZone, "HH:mm");
                    String hour_min = MojiDateUtil.formatDate(date, "HH:mm");
                    ret = ret.replaceFirst("\\$w_cd_update_time", date_time + " " + hour_min);
                    ret = ret.replaceFirst("\\$w_cd_update_date", date_time);
                    ret = ret.replaceFirst("\\$w_cd_update_only_time", hour_min);

                    if (info.mWeatherDayDetailInfoList.size() > 0) {
                        // Sunrise and sunset come from the entry at todayIndex and are formatted
                        // as "HH:mm".
                        ret = ret.replaceFirst(
                                "\\$time_sunrise",
                                MojiDateUtil.formatDate(new Date(
                                                info.mWeatherDayDetailInfoList.get(todayIndex).mSunRise),
                                        "HH:mm"));
                        ret = ret.replaceFirst(
                                "\\$time_sunset",
                                MojiDateUtil.formatDate(
                                        new Date(info.mWeatherDayDetailInfoList.get(
                                                todayIndex).mSunSet), "HH:mm"));
                    } else {
                        ret = ret.replaceFirst("\\$time_sunrise", "");
                        ret = ret.replaceFirst("\\$time_sunset", "");
                    }
                    // The humidity is cast to int, which drops any fraction, so 65.8 is shown as
                    // "65".
                    ret = ret.replaceFirst(
                            "\\$w_cd_Humidity",
                            String.valueOf((int) info.mWeatherMainInfo.mHumidity));
                    ret = ret.replaceFirst("\\$w_cd_uv", info.mWeatherMainInfo.mUV);
                    // For the Beaufort scale, the text is direction, level and symbol; a null or
                    // empty level shows "--" with the unit symbol. Other units show direction and
                    // the converted speed.
                    if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                        if (info.mWeatherMainInfo.mWindLevel == null || "".equals(info.mWeatherMainInfo.mWindLevel)) {
                            ret = ret.replaceFirst("\\$w_cd_wind", "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                        } else {
                            ret = ret.replaceFirst("\\$w_cd_wind", info.mWeatherMainInfo.mWindDirection + info.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                        }
                    } else {
                        ret = ret.replaceFirst("\\$w_cd_wind", info.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(info.mWeatherMainInfo.mWindSpeeds, true));
                    }
                }
                break;
            }
            // 当前城市名称
            String cityName = info.mCityName;
            // An empty name shows the add_city prompt. A name longer than 10 characters is cut to
            // 10 and followed by "…", so a 12-character name keeps its first 10.
            if (TextUtils.isEmpty(cityName))
                cityName = Gl.Ct().getString(R.string.add_city);
            else if (cityName.length() > 10)
                cityName = cityName.substring(0, 10) + "…";
            ret = ret.replaceFirst("\\$city_name", cityName);

            // 未来五天白天夜间天气文字内容
            switch (info.mShowType) {
                case ST_NEED_BE_UPDATE: {
                    // Clears all five forecast days. The temperature patterns include "°/" and
                    // "°", so the separators in the template disappear together with the values.
                    for (int i = 1; i <= 5; i++) {
                        ret = ret.replaceFirst("\\$w_fd" + i + "_day_desp", "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_night_desp", "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_date_type1", "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_date_type2", "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_week", "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_day_temp°/", "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_night_temp°", "");
                    }
                }
                break;
                default: {
                    for (int i = 1; i <= 5; i++) {
                        // Day i reads entry todayIndex + i - 1; for example, with todayIndex 2,
                        // day 3 reads entry 4. Entries past the end of the list give "" instead of
                        // throwing.
                        int todayPos = todayIndex;
                        int size = info.mWeatherDayDetailInfoList.size();

                        ret = ret.replaceFirst("\\$w_fd" + i + "_day_desp", todayPos + i - 1 < size ? info.mWeatherDayDetailInfoList.get(todayPos + i - 1).mHighWeatherDescription : "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_night_desp", todayPos + i - 1 < size ? info.mWeatherDayDetailInfoList.get(todayPos + i - 1).mLowWeatherDescription : "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_date_type1", todayPos + i - 1 < size ? Util.formatShowText(info.mWeatherDayDetailInfoList.get(todayPos + i - 1).mDate) : "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_date_type2", todayPos + i - 1 < size ? Util.formatDateText(info.mWeatherDayDetailInfoList.get(todayPos + i - 1).mDate, false) : "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_week", todayPos + i - 1 < size ? Util.formatShowText(info.mWeatherDayDetailInfoList.get(todayPos + i - 1).mWeek) : "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_day_temp", todayPos + i - 1 < size ? UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherDayDetailInfoList
                                .get(todayPos + i - 1).mHighTemperature,
                                false) : "");
                        ret = ret.replaceFirst("\\$w_fd" + i + "_night_temp", todayPos + i - 1 < size ? UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherDayDetailInfoList
                                .get(todayPos + i - 1).mLowTemperature,
                                false) : "");
                    }
                }
                break;
            }
        } catch (Exception e) {
            // Any failure keeps the placeholders replaced so far and returns that partial text.
            MojiLog.debugWithException("Custom5X2Updater", "转换实际文字时出错", e);
        }
        if (ret != null)
            MojiLog.verbose("Custom5X2Updater", "SkinUerString = " + ret);

        // Returns "" only when the exception happens in the first replacement step; otherwise the
        // text is returned as far as it was built.
        return ret;
    }

}
