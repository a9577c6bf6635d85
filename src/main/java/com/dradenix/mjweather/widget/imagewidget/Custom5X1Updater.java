/*
 * Renders the layers of a 5x1 image widget into one reused ARGB bitmap. loadBackgroundBitmap
 * creates or clears the shared cachedBitmap. Each layer method then erases it, paints one layer
 * (the background image, the clock digits and AM/PM mark, or weather icons with template text) and
 * passes the result on under its own file name. A layer must therefore be finished and handed on
 * before the next layer call erases the bitmap. Text comes from skin templates whose $ tokens
 * fillTemplate replaces with date, lunar, air-quality, current and forecast values for the current
 * city.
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
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Singleton updater built on state inherited from CustomUpdater, such as cachedBitmap, skinInfo
 * and the layout size tables, which the drawing methods read and write.
 */
public class Custom5X1Updater extends CustomUpdater {
    /**
     * Lazily created single instance handed out by getInstance; the private constructor keeps code
     * outside the class from building another.
     */
    private static Custom5X1Updater instance;

    private Custom5X1Updater() {
    }

    /**
     * Creates the instance on the first call. The method is synchronized on the class, so two
     * threads calling at once cannot each build their own instance.
     */
    public static synchronized Custom5X1Updater getInstance() {
        if (instance == null) {
            instance = new Custom5X1Updater();
        }
        return instance;
    }

    /**
     * Returns the shared canvas bitmap, creating it on first use and clearing it to fully
     * transparent on later calls. Engine 6.0 and above uses the skin's canvas size, falling back
     * to layoutWidthsF/layoutWidthsH by screen type when either dimension is 0. Engines from 3.0
     * up to 6.0 use layoutWidthsF/layoutWidthsG. With no skin, an older engine, or a screen type
     * above 12 on the fallback path, nothing is created and cachedBitmap stays null, so the three
     * layer methods below draw and save nothing.
     */
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {

        if (cachedBitmap == null) {
            if (skinInfo != null)
            {
                int type = Gl.getScreenTypeIntValue();
                if (skinInfo.skinEnginVer >= 6.0F) {
                    // 未配置画布尺寸时按屏幕类型取默认尺寸
                    if (skinInfo == null || (skinInfo.canvasWidth == 0) || (skinInfo.canvasHeight == 0)) {
                        // The screen type indexes the size tables; on this path only types up to
                        // 12 reach them, and anything else leaves the bitmap uncreated.
                        if (type <= 12) {
                            cachedBitmap = Bitmap.createBitmap(layoutWidthsF[type], layoutWidthsH[type],
                                    Bitmap.Config.ARGB_8888);
                        }
                    } else {
                        // A 6.0+ skin that sets both canvas dimensions gets exactly that size,
                        // whatever the screen type.
                        cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth, skinInfo.canvasHeight,
                                Bitmap.Config.ARGB_8888);
                    }

                } else if (skinInfo.skinEnginVer >= 3.0F) {
                    // Engines from 3.0 up to but not including 6.0 take the table size and ignore
                    // any canvas size in the skin.
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsF[type], layoutWidthsG[type],
                            Bitmap.Config.ARGB_8888);
                }

            } else {
                MojiLog.error("ImageRemoteViews4X1", "mSkinInfo is null");
            }

        } else {
            // Reusing the bitmap keeps one allocation across updates. Erasing with alpha 0 removes
            // the previous layer's pixels so they do not show through the next one.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        return cachedBitmap;
    }

    /**
     * Paints the clock layer in this order: colon, then the AM/PM mark in 12-hour mode, then one
     * digit bitmap per entry of timeContentTypes, then custom text. Each element is drawn only
     * where the skin defines a target slot. The bitmap is cleared first, so this layer holds
     * nothing from earlier layers.
     */
    @Override
    protected synchronized void drawTimeLayer(Context context) {
        if (cachedBitmap != null) {
            Canvas canvas = new Canvas(cachedBitmap);
            TimeInfo timeInfo = new TimeInfo(context);
            SkinDrawIconInfo iconInfo = null;
            // 设置透明
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            // GetTargetIconInfo gives null when the skin has no slot for that content. Every
            // element below checks for this, so a skin can omit any part of the clock.
            iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON); // :
            if (iconInfo != null) {

                drawScaledBitmap(loadColonBitmap(context, skinInfo.useOrgNumberIcon), iconInfo, canvas, null);
            }

            // The AM/PM mark is drawn only for 12-hour display, and a null bitmap from
            // loadAmPmBitmap also skips it.
            if (!timeInfo.is24Hour) {
                iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
                if (iconInfo != null) {
                    Bitmap ampmBmp = loadAmPmBitmap(context, timeInfo.isPm);
                    if (ampmBmp != null) {
                        drawScaledBitmap(ampmBmp, iconInfo, canvas, null);
                    }
                }
            }

            // 时间数字的处理
            try {
                // Index i selects both the skin slot and the value from getTimeValue, so the order
                // of timeContentTypes must match what getTimeValue returns for each index.
                for (int i = 0; i < timeContentTypes.length; i++) {
                    iconInfo = skinInfo.GetTargetIconInfo(timeContentTypes[i]);
                    if (iconInfo != null) {

                        drawScaledBitmap(
                                loadTimeDigitBitmap(context, skinInfo.useOrgNumberIcon, getTimeValue(i, timeInfo)),
                                iconInfo, canvas, null);
                    }
                }
            }

            catch (Exception e) {
                // A failure on one digit stops the remaining digits, but the custom text and the
                // save below still run.
                MojiLog.warnThrowable("Custom5X1Updater", e);
            }

            // Custom text is painted after the digits, so it lands on top of them.
            drawCustomText(context, canvas);

            // The finished time layer goes to saveBitmap as time_51.png before any later layer
            // erases the shared bitmap.
            saveBitmap(context, "time_51.png", cachedBitmap);
        }
    }

    /**
     * Paints the widget background into the cleared bitmap only when the global background setting
     * is 0 and the skin has a CT_BACKGROUND slot; otherwise the saved layer is fully transparent.
     * The result is passed on as background_51.png whenever cachedBitmap exists.
     */
    @Override
    protected synchronized void drawBackgroundLayer(Context context) {
        if (cachedBitmap != null) {
            // 设置透明
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            if (Gl.getWidgetUseBackground() == 0) {
                WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                SkinDrawIconInfo iconInfo = null;

                iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
                if (iconInfo != null) {
                    Canvas canvas = new Canvas(cachedBitmap);

                    // loadSkinBitmap is given the built-in drawable, the skin's useOrgBackground
                    // flag and the skin file name widget_5x1_bkg.png. The bitmap it returns is
                    // drawn into the CT_BACKGROUND slot.
                    drawScaledBitmap(
                            loadSkinBitmap(context, R.drawable.org3_widgetback3, skinInfo.useOrgBackground,
                                    "widget_5x1_bkg.png"),
                            iconInfo, canvas, null);
                }
            }

            saveBitmap(context, "background_51.png", cachedBitmap);
        }
    }

    /**
     * Paints the weather layer for the current city: icons first and template text second, so text
     * overlaps icons. The bitmap then goes to SkinUtil.saveBitmapToPrivateDir as weather_51.png.
     */
    @Override
    protected void drawWeatherLayer(Context context) {
        if (cachedBitmap != null) {
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            Canvas canvas = new Canvas(cachedBitmap);

            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // The same CityWeatherInfo is passed to both steps, so icons and text describe one
            // snapshot of the data.
            drawIconLayer(context, cityWeatherInfo, canvas);
            drawTextLayer(context, cityWeatherInfo, canvas);

            SkinUtil.saveBitmapToPrivateDir(context, "weather_51.png", cachedBitmap);
        }
    }

    /**
     * Draws every CT_CUSTOM text entry of the skin. When isUserTextBeAnalysisCount is 0, it first
     * rebuilds each entry's realShowText from its template through fillTemplate; any other value
     * leaves the realShowText an entry already holds. It then draws each non-empty text, first its
     * shadow when enabled and then the text itself, honoring vertical direction, rotation, bold,
     * italic and underline.
     */
    private void drawTextLayer(Context context, CityWeatherInfo mCityInfo, Canvas canvas) {
        int needDrawFutureDayCount = 0;
        // minDay and maxDay track the lowest and highest forecast day numbers seen in $w_fd
        // tokens. Starting at 6 and 0 means that with no such token the span stays empty.
        int minDay = 6;
        int maxDay = 0;
        List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;
        try {
            if (skinInfo.isUserTextBeAnalysisCount == 0) {
                Iterator<SkinDrawTextInfo> iter = needDrawTextList.iterator();
                SkinDrawTextInfo textInfo;
                while (iter.hasNext()) {
                    textInfo = iter.next();
                    if (textInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                        if (textInfo != null)
                        {
                            // Each template is filled with a future-day count of 0, so
                            // fillTemplate checks its forecast index bounds against the full list
                            // size.
                            textInfo.realShowText = fillTemplate(context, mCityInfo, textInfo.userSettingText, 0);
                            // Removing the no_value string keeps that placeholder out of the drawn
                            // text for data the city does not have.
                            if (textInfo.realShowText != null) {
                                textInfo.realShowText = textInfo.realShowText.replace(
                                        context.getResources().getString(R.string.no_value), "");
                            }
                        }

                        // The character after $w_fd is the day digit. For $w_fd3_day_temp,
                        // charAt(5) is '3' and tempDay is 3. Only one digit is read.
                        if (textInfo.userSettingText.startsWith("$w_fd")) {
                            // 判断有是否预报的自定义文字?
                            int tempDay = textInfo.userSettingText.charAt(5) - '0';
                            if (tempDay > maxDay) {
                                maxDay = tempDay;
                            }
                            if (tempDay < minDay) {
                                minDay = tempDay;
                            }
                        }
                    }

                }

                needDrawFutureDayCount = 0;

                // Span of forecast days referenced. Tokens for days 1 and 3 give 3 - 1 + 1 = 3.
                // With no forecast tokens it is 0 - 6 + 1 = -5, so the count stays 0.
                if (needDrawFutureDayCount < maxDay - minDay + 1) {
                    needDrawFutureDayCount = maxDay - minDay + 1;
                }

            }

        }

        catch (Exception e) {
            MojiLog.errorWithException("Custom5X1Updater", "", e);
        }


        // 画文字
        Paint p = new Paint();
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        // The default typefaces are captured once. Each entry can then reset its paint before
        // applying its own style, so bold, skew or underline does not leak into the next entry.
        Typeface old = p.getTypeface();


        // A separate paint is used for shadows so the blur mask filter never applies to the main
        // text.
        Paint shadowPaint = new Paint();
        Typeface shadowOld = shadowPaint.getTypeface();

        try {
            // 每段文字先画阴影，再画文字
            for (SkinDrawTextInfo textInfo : needDrawTextList) {
                if (textInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    shadowPaint.setTypeface(shadowOld);
                    shadowPaint.setTextSkewX(0);
                    shadowPaint.setFakeBoldText(false);
                    // Entries with empty text draw neither shadow nor text. A null realShowText
                    // throws here, and because the catch sits outside the loop, all remaining
                    // entries are then skipped.
                    if (textInfo.realShowText.length() > 0) {
                        if (textInfo.useShadow) // 是否使用阴影
                        {
                            // Only the RGB of the skin colors is used. Alpha is forced to 255, so
                            // drawn shadows and text are always opaque.
                            shadowPaint.setColor(Color.argb(255, Color.red(textInfo.shadowColor),
                                    Color.green(textInfo.shadowColor), Color.blue(textInfo.shadowColor)));
                            shadowPaint.setTextSize(textInfo.size);
                            shadowPaint.setTextAlign(textInfo.align);
                            // A new BlurMaskFilter with this entry's own blur radius replaces
                            // whatever the previous entry left on the shared shadow paint.
                            shadowPaint.setMaskFilter(new BlurMaskFilter(textInfo.shadowBlurSize,
                                    BlurMaskFilter.Blur.NORMAL));

                            // Vertical shadows go through drawCenteredText, while vertical text
                            // further down goes through drawAlignedText.
                            if ("Vertical".equals(textInfo.direction)) {
                                drawCenteredText(canvas, shadowPaint, textInfo);
                            } else if (Util.isNotEmpty(textInfo.rotate)) {
                                int angle = 0;
                                try {
                                    angle = Integer.parseInt(textInfo.rotate);

                                }

                                catch (Exception e) {
                                    MojiLog.errorWithException("Custom5X1Updater", "", e);
                                    angle = 0;
                                }

                                // Rotation pivots on the text's own (x, y), not on the offset
                                // shadow position. An unparsable angle such as "45.5" is logged
                                // and treated as 0. Rotating back by -angle afterwards restores
                                // the canvas for the next entry.
                                canvas.rotate(angle, textInfo.x, textInfo.y);
                                canvas.drawText(textInfo.realShowText, textInfo.x + textInfo.shadowOffsetX, textInfo.y
                                        + textInfo.shadowOffsetY, shadowPaint);
                                canvas.rotate(-angle, textInfo.x, textInfo.y);
                            } else {
                                canvas.drawText(textInfo.realShowText, textInfo.x + textInfo.shadowOffsetX, textInfo.y
                                        + textInfo.shadowOffsetY, shadowPaint);
                            }

                        }
                        // Every style flag is reset before this entry's settings are applied;
                        // without this, a bold or underlined entry would carry its style over to
                        // the next one.
                        p.setTypeface(old);
                        p.setFakeBoldText(false);
                        p.setUnderlineText(false);
                        p.setTextSkewX(0);
                        p.setTextSize(textInfo.size);
                        p.setTextAlign(textInfo.align);

                        if (textInfo.bold) {
                            p.setFakeBoldText(true);
                        }
                        if (textInfo.italic) {
                            // A skew of -0.25 slants the glyphs to fake italics, since the
                            // typeface itself stays at its default.
                            p.setTextSkewX((float) -0.25);
                        }
                        if (textInfo.underline) {
                            p.setUnderlineText(true);
                        }
                        p.setColor(Color.argb(255, Color.red(textInfo.color), Color.green(textInfo.color),
                                Color.blue(textInfo.color)));
                        // The text uses the same three layouts as the shadow (vertical, rotated
                        // about (x, y) by the parsed angle, or plain), drawn without the shadow
                        // offsets.
                        if ("Vertical".equals(textInfo.direction)) {
                            drawAlignedText(canvas, p, textInfo);
                        } else if (Util.isNotEmpty(textInfo.rotate)) {
                            int angle = 0;
                            try {
                                angle = Integer.parseInt(textInfo.rotate);

                            } catch (Exception e) {
                                MojiLog.errorWithException("Custom5X1Updater", "", e);
                                angle = 0;
                            }

                            canvas.rotate(angle, textInfo.x, textInfo.y);
                            canvas.drawText(textInfo.realShowText, textInfo.x, textInfo.y, p);
                            canvas.rotate(-angle, textInfo.x, textInfo.y);
                        } else {
                            canvas.drawText(textInfo.realShowText, textInfo.x, textInfo.y, p);
                        }

                    }
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException("Custom5X1Updater", "", e);
        }
    }

    /**
     * Draws every skin icon whose content type comes after CT_BACKGROUND_MASK in enum order. For
     * each one it picks a weather id and variant, loads the bitmap and draws it into the icon's
     * slot. Current and 00_12 types use the city's live weather id, DAY_n and NIGHT_n types ask
     * getWeatherIconId for forecast day n, and CT_CUSTOM loads a named skin image. One exception
     * ends the remaining icons, because the try surrounds the whole loop.
     */
    private void drawIconLayer(Context context, CityWeatherInfo mCityInfo, Canvas canvas) {
        MojiLog.verbose("Custom5X1Updater", "准备绘制自定义图标,~~~~~~");
        int weatherID = -1; // 图标ID
        int bitmapType = 0;
        boolean bIsUseWeatherId = false;

        Bitmap tempBmp = null;

        try {
            // Types at or before CT_BACKGROUND_MASK are skipped here, so reordering that enum
            // changes which icons this loop draws.
            for (SkinDrawIconInfo iconInfo : skinInfo.needDrawIconList) {
                // 只取需要动态获取的类型即可
                if (iconInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {

                    // 先获取ID
                    tempBmp = null;
                    // All per-icon values are reset, so an icon type that leaves them untouched
                    // does not inherit the previous icon's id, variant or layer.
                    weatherID = -1;
                    bitmapType = 0;
                    bIsUseWeatherId = false;
                    // The layer index is 1 for ICON1 types and 2 for ICON2 types. Plain and
                    // TYPE2/TYPE3 types keep 0. The value is passed through to loadWeatherBitmap.
                    int nBitmapLayerIndex = 0;
                    switch (iconInfo.contentType)
                    {
                        case CT_CUSTOM:
                            weatherID = -1;
                            tempBmp = loadSkinBitmapOrDefault(context, iconInfo.customBitmapName);
                            break;

                        // Current and 00_12 types share the live weather id. If the city or its
                        // main info is null, the id stays -1 but bIsUseWeatherId is still set.
                        case CT_WEATHER_ICON1_CURRENT:
                        case CT_WEATHER_ICON1_FORECAST_00_12:
                            if (null != mCityInfo && null != mCityInfo.mWeatherMainInfo) {
                                weatherID = mCityInfo.mWeatherMainInfo.mWeatherId;
                            }

                            bIsUseWeatherId = true;
                            nBitmapLayerIndex = 1;
                            break;

                        // Forecast slots pass the day number and true for day or false for night,
                        // and they leave bIsUseWeatherId false.
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                            weatherID = getWeatherIconId(mCityInfo, 1, false);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                            weatherID = getWeatherIconId(mCityInfo, 2, false);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_DAY_1:
                            weatherID = getWeatherIconId(mCityInfo, 1, true);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_DAY_2:
                            weatherID = getWeatherIconId(mCityInfo, 2, true);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_DAY_3:
                            weatherID = getWeatherIconId(mCityInfo, 3, true);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                            weatherID = getWeatherIconId(mCityInfo, 3, false);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                            weatherID = getWeatherIconId(mCityInfo, 4, false);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                            weatherID = getWeatherIconId(mCityInfo, 5, false);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_DAY_4:
                            weatherID = getWeatherIconId(mCityInfo, 4, true);
                            nBitmapLayerIndex = 1;
                            break;

                        case CT_WEATHER_ICON1_FORECAST_DAY_5:
                            weatherID = getWeatherIconId(mCityInfo, 5, true);
                            nBitmapLayerIndex = 1;
                            break;


                        // The ICON2 cases mirror the ICON1 ones, with layer index 2.
                        case CT_WEATHER_ICON2_CURRENT:
                        case CT_WEATHER_ICON2_FORECAST_00_12:
                            if (null != mCityInfo && null != mCityInfo.mWeatherMainInfo) {
                                weatherID = mCityInfo.mWeatherMainInfo.mWeatherId;
                            }

                            bIsUseWeatherId = true;
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                            weatherID = getWeatherIconId(mCityInfo, 1, false);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                            weatherID = getWeatherIconId(mCityInfo, 2, false);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_DAY_1:
                            weatherID = getWeatherIconId(mCityInfo, 1, true);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_DAY_2:
                            weatherID = getWeatherIconId(mCityInfo, 2, true);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_DAY_3:
                            weatherID = getWeatherIconId(mCityInfo, 3, true);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_DAY_4:
                            weatherID = getWeatherIconId(mCityInfo, 4, true);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_DAY_5:
                            weatherID = getWeatherIconId(mCityInfo, 5, true);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                            weatherID = getWeatherIconId(mCityInfo, 3, false);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                            weatherID = getWeatherIconId(mCityInfo, 4, false);
                            nBitmapLayerIndex = 2;
                            break;

                        case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                            weatherID = getWeatherIconId(mCityInfo, 5, false);
                            nBitmapLayerIndex = 2;
                            break;

                        // Plain forecast icons keep layer index 0 and bitmap type 0.
                        case CT_WEATHER_ICON_FORECAST_NIGHT_1:
                            weatherID = getWeatherIconId(mCityInfo, 1, false);
                            break;

                        case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                            weatherID = getWeatherIconId(mCityInfo, 2, false);
                            break;

                        case CT_WEATHER_ICON_FORECAST_DAY_1:
                            weatherID = getWeatherIconId(mCityInfo, 1, true);
                            break;

                        case CT_WEATHER_ICON_FORECAST_DAY_2:
                            weatherID = getWeatherIconId(mCityInfo, 2, true);
                            break;

                        case CT_WEATHER_ICON_FORECAST_DAY_3:
                            weatherID = getWeatherIconId(mCityInfo, 3, true);
                            break;

                        case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                            weatherID = getWeatherIconId(mCityInfo, 3, false);
                            break;

                        case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                            weatherID = getWeatherIconId(mCityInfo, 4, false);
                            break;

                        case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                            weatherID = getWeatherIconId(mCityInfo, 5, false);
                            break;

                        case CT_WEATHER_ICON_FORECAST_DAY_4:
                            weatherID = getWeatherIconId(mCityInfo, 4, true);
                            break;

                        case CT_WEATHER_ICON_FORECAST_DAY_5:
                            weatherID = getWeatherIconId(mCityInfo, 5, true);
                            break;

                        case CT_WEATHER_ICON_FORECAST_00_12:
                            if (null != mCityInfo && null != mCityInfo.mWeatherMainInfo) {
                                weatherID = mCityInfo.mWeatherMainInfo.mWeatherId;

                            }
                            bIsUseWeatherId = true;
                            break;

                        case CT_WEATHER_ICON_CURRENT:
                            if (null != mCityInfo && null != mCityInfo.mWeatherMainInfo) {
                                weatherID = mCityInfo.mWeatherMainInfo.mWeatherId;
                            }

                            bIsUseWeatherId = true;
                            break;

                        // The TYPE2 and TYPE3 variants use the live weather id with bitmap type 2
                        // or 3.
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
                        case CT_WEATHER_ICON_CURRENT_TYPE2:
                            if (null != mCityInfo && null != mCityInfo.mWeatherMainInfo) {
                                weatherID = mCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            bIsUseWeatherId = true;
                            bitmapType = 2;
                            break;

                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
                        case CT_WEATHER_ICON_CURRENT_TYPE3:
                            if (null != mCityInfo && null != mCityInfo.mWeatherMainInfo) {
                                weatherID = mCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            bIsUseWeatherId = true;
                            bitmapType = 3;
                            break;

                        // Any other type keeps the defaults: id -1, type 0, layer 0 and no live-id
                        // flag.
                        default:
                            break;

                    } // end switch

                    // 再获取图片
                    if (iconInfo != null && (iconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM)) {
                        // Every non-custom type, including ones the switch did not match, goes
                        // through loadWeatherBitmap with the values chosen above.
                        tempBmp = loadWeatherBitmap(context, skinInfo.useOrgWeatherIcon, weatherID, bitmapType,
                                bIsUseWeatherId, mCityInfo, nBitmapLayerIndex);
                    }
                    // 绘制图标
                    if (iconInfo != null && tempBmp != null && (!tempBmp.isRecycled())) {
                        // A missing or recycled bitmap is skipped and leaves that slot empty.
                        drawScaledBitmap(tempBmp, iconInfo, canvas, null);
                    }

                } // end if
            } // end for

        } // end try
        catch (Exception e) {
            MojiLog.errorWithException("Custom5X1Updater", "", e);
        }

    }

    /**
     * Returns the template text with its $ tokens replaced by live values. Each token is filled
     * only as often as it is replaced below: once for most, twice for $w_cd_desp, and later copies
     * stay as written. Date and week values follow the city's time zone. Forecast tokens $w_fd1 to
     * $w_fd5 map to consecutive entries starting at today's entry in the forecast list.
     */
    private String fillTemplate(Context context, CityWeatherInfo mCityInfo, String skinUserString,
            int needDrawFutureDayCount) {
        // The result stays "" until the first replacement. The time-zone lookup below reads
        // mWeatherMainInfo outside the try, so a null city or main info throws to the caller
        // instead of being logged here.
        String skinUserStringClone = "";
        // 获取现在时间
        TimeZone timeZone = TimeZone.getTimeZone(mCityInfo.mWeatherMainInfo.mTimezone);
        // The Calendar is set to the city's zone, so iWeek and the lunar date below follow the
        // city's local day, not the device's.
        Calendar day = Calendar.getInstance();
        day.setTimeZone(timeZone);
        int iWeek = day.get(Calendar.DAY_OF_WEEK);
        Date currentDate = day.getTime();
        try {
            // $date_short_type1;M月d日
            MojiDateUtil.applyTimeZone(timeZone, "M"
                    + context.getResources().getString(R.string.voice_month) + "d"
                    + context.getResources().getString(R.string.voice_date));
            // applyTimeZone is called with the exact pattern before each format of that pattern.
            // The month/day pattern is built from localized month and day suffix strings.
            skinUserStringClone = skinUserString.replaceFirst("\\$date_short_type1",
                    MojiDateUtil.format(currentDate, "M"
                            + context.getResources().getString(R.string.voice_month) + "d"
                            + context.getResources().getString(R.string.voice_date)));

            // $date_short_type2;MM-dd
            MojiDateUtil.applyTimeZone(timeZone, "MM-dd");
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_short_type2",
                    MojiDateUtil.format(currentDate, "MM-dd"));

            // $date_short_type3;MM/dd
            MojiDateUtil.applyTimeZone(timeZone, "MM/dd");
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_short_type3",
                    MojiDateUtil.format(currentDate, "MM/dd"));

            // $date_year;yyyy
            // $date_month;M
            // $date_day;d
            MojiDateUtil.applyTimeZone(timeZone, "yyyy");
            // All three patterns are prepared before any is formatted, and the English month names
            // later reuse the M pattern prepared here.
            MojiDateUtil.applyTimeZone(timeZone, "M");
            MojiDateUtil.applyTimeZone(timeZone, "d");

            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_year",
                    MojiDateUtil.format(currentDate, "yyyy"));
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_month",
                    MojiDateUtil.format(currentDate, "M"));
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_day",
                    MojiDateUtil.format(currentDate, "d"));

            // 农历
            NongliUtil mLunarDate = new NongliUtil(day);

            String datestringnongli = mLunarDate.getLunarDate();
            // The lunar date strings come from the same city-zone Calendar as the week day.
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_nl", datestringnongli);

            // $date_nongli_type2
            String datestring_nongli_type2 = mLunarDate.getLunarDateType2();
            // The solar term after this is computed from a fresh new Date() rather than from the
            // city-zone Calendar.
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_nongli_type2", datestring_nongli_type2);

            // $date_jq;
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));


            // $week
            String week = Util.getWeekString(iWeek);
            // iWeek is Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, and the same
            // value feeds all week formats. The time tokens that follow are replaced by empty
            // strings rather than filled.
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$week", week);

            // $cur_week_type2
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$cur_week_type2", Util.getWeekType2(iWeek));
            // $cur_week_type3
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$cur_week_type3", Util.getWeekType3(iWeek));
            // $cur_week_type4
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$cur_week_type4", Util.getWeekType4(iWeek));
            // $cur_week_type5
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$cur_week_type5", Util.getWeekType5(iWeek));

            // $time_type1;HH:mm
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_type1", "");
            // $time_type2;hh:mm
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_type2", "");
            // $time_hour_type1;HH
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_hour_type1", "");
            // $time_minute_type1;mm

            skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_minute_type1", "");

            // 英文月份全称
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_en_month1",
                    Util.getEnglishMonth(MojiDateUtil.format(currentDate, "M"), false));
            // 英文月份简称
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$date_en_month2",
                    Util.getEnglishMonth(MojiDateUtil.format(currentDate, "M"), true));
            // 空气指数
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$aqi_index_type1",
                    "" + mCityInfo.mPMInfo.mQualityIndex);

            // 空气质量描述
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$aqi_quality_desp_type1",
                    mCityInfo.mPMInfo.mQualityDescribe);

            // 设置温度度数符号单位
            String sTimeTempUnit = UNIT_TEMP.getSymbolByCurrentUnitTemp();
            // 替换温度度数单位符号显示
            skinUserStringClone = skinUserStringClone.replaceAll("℃", sTimeTempUnit);
            // Both degree spellings are replaced everywhere with the current unit's symbol. This
            // covers signs the skin wrote literally and any inside values already substituted.
            skinUserStringClone = skinUserStringClone.replaceAll("°C", sTimeTempUnit);
            Date predictDate = null;
            // 预报数据处理
            List<WeatherDayDetailInfo> weatherDayDetailList = mCityInfo.mWeatherDayDetailInfoList;

            // 遍历预报集合找到当天的位置
            int currentHourIndex = -1;
            // Finds today's entry by each entry's mPredictDate in the city's zone. A null list
            // skips the search and leaves currentHourIndex at -1.
            if (weatherDayDetailList != null) {
                for (int i = 0; i < weatherDayDetailList.size(); i++) {
                    WeatherDayDetailInfo oneDayInfo = weatherDayDetailList.get(i);

                    predictDate = new Date(oneDayInfo.mPredictDate);
                    if (predictDate != null) {
                        // The first entry matching today wins, and later matches are ignored.
                        if (MojiDateUtil.isToday(predictDate, mCityInfo.mWeatherMainInfo.mTimezone)) {
                            currentHourIndex = i; // 当天所在位置

                            break;

                        }
                    }
                }

                int nextDayIndex = currentHourIndex + 1;

                // With needDrawFutureDayCount 0 from drawTextLayer, this test holds for -1, so a
                // missing today falls back to entry 0. For example, 7 entries and no match give
                // index 0, so $w_fd1 to $w_fd5 read entries 0 to 4.
                if (currentHourIndex < weatherDayDetailList.size() - needDrawFutureDayCount)
                {
                    // 未找到当天时从头开始
                    if (currentHourIndex == -1) {
                        currentHourIndex = 0;
                    } else
                    {
                        int lastStartIndex = weatherDayDetailList.size() - needDrawFutureDayCount;
                    }
                }

                // 防止越界
                if (currentHourIndex > weatherDayDetailList.size() - needDrawFutureDayCount) {
                    // This clamp keeps the start no later than the list size minus the future-day
                    // count; with a count of 0 it only caps the start at the size.
                    currentHourIndex = weatherDayDetailList.size() - needDrawFutureDayCount;
                }
            }

            // ST_NEED_BE_UPDATE fills the current-condition tokens with the no_data text, and the
            // temperature with "_ _". Every other show type fills them from mWeatherMainInfo.
            switch (mCityInfo.mShowType) {
                // 此刻需要更新数据
                case ST_NEED_BE_UPDATE:

                    String loadDataString = Gl.Ct().getString(R.string.no_data);

                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_temp_type1", "_ _");
                    // 实况天气描述
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_desp", loadDataString);
                    // $w_cd_desp is replaced twice here and in the other branch, so two copies of
                    // it in one template are both filled.
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_desp", loadDataString);
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_date", loadDataString);
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_time", loadDataString);
                    // 更新日期
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_update_time", loadDataString);

                    // 日出时间
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_sunrise", loadDataString);
                    // 日落时间
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_sunset", loadDataString);
                    // 湿度
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_Humidity", loadDataString);
                    // 紫外线描述
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_uv", loadDataString);
                    // 风速风向描述
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_wind", loadDataString);

                    break;

                default:

                    // 实况温度
                    if (mCityInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                        // -100 marks an unknown current temperature and shows as "--"; other
                        // values are converted to the current unit.
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_temp_type1", "--");
                    } else {
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_cd_temp_type1",
                                UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                        mCityInfo.mWeatherMainInfo.mCurrentTemperature, false));
                    }

                    // 实况天气描述

                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_desp",
                            mCityInfo.mWeatherMainInfo.mWeatherDescription);
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_desp",
                            mCityInfo.mWeatherMainInfo.mWeatherDescription);

                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_date",
                            Util.formatDate(mCityInfo.mWeatherMainInfo.mSolarUpdateDate));

                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_time",
                            mCityInfo.mWeatherMainInfo.mLastUpdateTime);
                    // 更新日期
                    Date current = new Date(mCityInfo.mLastUpdateTimeStamp);
                    // The update time is formatted from mLastUpdateTimeStamp in the city zone. The
                    // combined token becomes "yyyy-MM-dd HH:mm", and the date-only and time-only
                    // tokens get the two halves.
                    MojiDateUtil.applyTimeZone(timeZone, "yyyy-MM-dd");
                    String currentDay = MojiDateUtil.format(current, "yyyy-MM-dd");
                    MojiDateUtil.applyTimeZone(timeZone, "HH:mm");
                    String currentHhMM = MojiDateUtil.format(current, "HH:mm");
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_update_time", currentDay + " "
                            + currentHhMM);
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_update_date", currentDay);
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_update_only_time", currentHhMM);

                    // 日出时间
                    if (mCityInfo.mWeatherDayDetailInfoList.size() > 0) {
                        // Sunrise and sunset come from the entry found as today, or entry 0 when
                        // none matched, formatted with the HH:mm pattern last prepared above.
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$time_sunrise",
                                MojiDateUtil.format(
                                        new Date(mCityInfo.mWeatherDayDetailInfoList.get(currentHourIndex).mSunRise),
                                        "HH:mm"));
                        // 日落时间
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$time_sunset",
                                MojiDateUtil.format(new Date(mCityInfo.mWeatherDayDetailInfoList.get(currentHourIndex)
                                        .mSunSet), "HH:mm"));

                    } else {
                        // An empty forecast list blanks both sun tokens.
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_sunrise", "");
                        // 日落时间
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$time_sunset", "");
                    }
                    // 湿度
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_Humidity",
                            String.valueOf((int) mCityInfo.mWeatherMainInfo.mHumidity));

                    // 紫外线描述
                    skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_cd_uv",
                            mCityInfo.mWeatherMainInfo.mUV);
                    // 风速风向描述
                    if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                        // Under the Beaufort unit, the wind token is the direction plus the level
                        // plus the Beaufort symbol, or "--" with the current speed symbol when no
                        // level is known. Other units append mWindSpeeds converted through
                        // getValueStringByCurrentUnitSpeed after the direction.
                        if (mCityInfo.mWeatherMainInfo.mWindLevel != null
                                && !"".equals(mCityInfo.mWeatherMainInfo.mWindLevel)) {
                            skinUserStringClone = skinUserStringClone.replaceFirst(
                                    "\\$w_cd_wind",
                                    mCityInfo.mWeatherMainInfo.mWindDirection + mCityInfo.mWeatherMainInfo.mWindLevel
                                            + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                        } else {
                            skinUserStringClone = skinUserStringClone.replaceFirst(
                                    "\\$w_cd_wind",
                                    "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                        }
                    } else {
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_cd_wind",
                                mCityInfo.mWeatherMainInfo.mWindDirection
                                        + UNIT_SPEED.getValueStringByCurrentUnitSpeed(
                                                mCityInfo.mWeatherMainInfo.mWindSpeeds, true));
                    }

                    break;


            }


            // An empty or null name falls back to the add_city string. Names longer than 10
            // characters keep the first 10 and gain an ellipsis, so a 12-character name shows 10
            // characters plus "…".
            String cityName = mCityInfo.mCityName;

            if (TextUtils.isEmpty(cityName)) {
                cityName = Gl.Ct().getString(R.string.add_city);
            } else if (cityName.length() > 10) {
                cityName = cityName.substring(0, 10) + "…"; // 对名称过长的处理
            }

            // 城市名称
            skinUserStringClone = skinUserStringClone.replaceFirst("\\$city_name", cityName);
            // 未来5天的预报
            // $w_fdx_day_desp：白天天气
            // $w_fdx_night_desp：晚上天气
            // $w_fdx_date_type1：日期
            // $w_fdx_date_type2：日期
            // $w_fdx_week：周
            // $w_fdx_day_temp：白天温度
            // $w_fdx_night_temp：晚上温度

            switch (mCityInfo.mShowType)
            {
                case ST_NEED_BE_UPDATE:
                    // When data must be updated, all five forecast slots are blanked. The
                    // temperature patterns here match only when the skin wrote a degree sign right
                    // after the token, plus a slash for the day value.
                    for (int i = 1; i <= 5; i++) {

                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_day_desp", "");

                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_night_desp", "");

                        // $w_fdx_date_type1：日期
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_date_type1", "");

                        // $w_fdx_date_type2：日期
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_date_type2", "");

                        // $w_fdx_week：周
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_week", "");

                        // $w_fdx_day_temp：白天温度\u00b0/
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_day_temp°/", "");

                        // $w_fdx_night_temp：晚上温度\u00b0
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_night_temp°", "");

                    }
                    break;


                default:
                    // Slot i reads entry currentHourIndex + i - 1, so $w_fd1 is today's entry and
                    // $w_fd5 is four entries later. Indexes past the list give empty text. For
                    // example, with 7 entries and today at 4, slots 1 to 3 read entries 4 to 6 and
                    // slots 4 and 5 are blank.
                    for (int i = 1; i <= 5; i++) {
                        int totalSize = mCityInfo.mWeatherDayDetailInfoList.size();
                        int index = currentHourIndex + (i - 1);
                        // $w_fdx_day_desp：白天天气
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_fd" + i + "_day_desp",
                                (index < totalSize) ? mCityInfo.mWeatherDayDetailInfoList.get(index).mHighWeatherDescription
                                        : "");
                        // $w_fdx_night_desp：晚上天气
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_fd" + i + "_night_desp",
                                (index < totalSize) ? mCityInfo.mWeatherDayDetailInfoList.get(index).mLowWeatherDescription
                                        : "");
                        // $w_fdx_date_type1：日期
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_fd" + i + "_date_type1",
                                (index < totalSize) ? Util.formatDate(mCityInfo.mWeatherDayDetailInfoList
                                        .get(index).mDate) : "");

                        // $w_fdx_date_type2：日期
                        skinUserStringClone = skinUserStringClone.replaceFirst("\\$w_fd" + i + "_date_type2",
                                (index < totalSize) ? Util.formatDate(mCityInfo.mWeatherDayDetailInfoList.get(index).mDate, false) : "");

                        // $w_fdx_week：周
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_fd" + i + "_week",
                                (index < totalSize) ? Util.formatWeek(mCityInfo.mWeatherDayDetailInfoList
                                        .get(index).mWeek) : "");
                        // $w_fdx_day_temp：白天温度
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_fd" + i + "_day_temp",
                                (index < totalSize) ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                        mCityInfo.mWeatherDayDetailInfoList.get(index).mHighTemperature, false) : "");

                        // $w_fdx_night_temp：晚上温度
                        skinUserStringClone = skinUserStringClone.replaceFirst(
                                "\\$w_fd" + i + "_night_temp",
                                (index < totalSize) ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                        mCityInfo.mWeatherDayDetailInfoList.get(index).mLowTemperature, false) : "");

                    }
                    break;
            }

        } catch (Exception e) {
            // Any failure stops substitution at that point. The returned string keeps the tokens
            // filled so far, and the remaining $ tokens stay unreplaced.
            MojiLog.errorWithException("Custom5X1Updater", "转换实际文字时出错", e);
        }

        if (skinUserStringClone != null) {
            MojiLog.verbose("Custom5X1Updater", "SkinUerString = " + skinUserStringClone);
        }
        // The result is never null: it starts as "", and each replaceFirst or replaceAll yields a
        // non-null string.
        return skinUserStringClone;
    }

}
