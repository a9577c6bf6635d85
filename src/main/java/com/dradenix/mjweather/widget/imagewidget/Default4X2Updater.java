/*
 * Renders a 4x2 home-screen weather widget into one shared off-screen bitmap and writes each
 * finished layer to a PNG file. loadBackgroundBitmap allocates that bitmap once, sized by skin
 * engine version and screen type, and clears it on later calls. drawBackgroundLayer paints a
 * nine-patch background chosen by a setting and by daylight, then saves it as background_42.png.
 * drawWeatherLayer clears the same bitmap, paints weather icons and then text resolved from skin
 * templates by replacePlaceholders, and saves weather_42.png. skinInfo.isUserTextBeAnalysisCount
 * links the steps: the background is drawn only while it is below one, templates are resolved only
 * while it is zero, and each text pass raises it, so the background must be drawn before the first
 * weather pass.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Default4X2Updater extends ImageAppWidgetUpdater {

    /**
     * Lazily created sole instance; the private constructor leaves getInstance as the only way to
     * obtain one.
     */
    private static Default4X2Updater DEFAULT_2X2_UPDATER;

    private Default4X2Updater() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized Default4X2Updater getInstance() {
        if (DEFAULT_2X2_UPDATER == null) {
            DEFAULT_2X2_UPDATER = new Default4X2Updater();
        }
        return DEFAULT_2X2_UPDATER;
    }

    /**
     * Returns the shared canvas bitmap, allocating it only when absent and otherwise wiping it to
     * transparent, so callers always get an empty surface; the result is null when the screen type
     * is out of range or no size rule applies.
     */
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {
        if (cachedBitmap == null) {
            // A missing skin is treated as engine version 3.0, which selects the layoutWidthsC by
            // layoutHeightsB size below.
            float skinEnginVer = skinInfo != null ? skinInfo.skinEnginVer : 3.0f;
            int sr = Gl.getScreenTypeIntValue();
            // sr indexes the size tables, so values outside 0 to SR_END's ordinal minus one are
            // rejected before any array access, leaving the bitmap null.
            if (sr >= 0 && sr < SkinInfo.ScreenResolution.SR_END.ordinal()) {// 超出分辨率枚举范围则不创建

                // Engine 6.0 and up prefers the skin's own canvas size; both sides must be
                // non-zero because Bitmap.createBitmap rejects zero dimensions.
                if (skinEnginVer >= 6.0f) {
                    if (skinInfo != null && skinInfo.canvasWidth != 0 && skinInfo.canvasHeight != 0) {
                        cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth, skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);

                    } else {
                        // Fallback size applies only to screen types up to 12; above that the
                        // bitmap stays null and both draw methods do nothing.
                        if (sr <= 12) {
                            cachedBitmap = Bitmap.createBitmap(layoutWidthsC[sr], layoutHeightsC[sr], Bitmap.Config.ARGB_8888);
                        }
                    }
                } else if (skinEnginVer >= 3.0f) {
                    // Engines from 3.0 up to below 6.0 pair the C widths with the B heights; older
                    // engines use the A pair.
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsC[sr], layoutHeightsB[sr], Bitmap.Config.ARGB_8888);
                } else {
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsA[sr], layoutHeightsA[sr], Bitmap.Config.ARGB_8888);
                }
            }
        }
        else {
            // Reuse path: clearing to fully transparent so pixels from the previous layer do not
            // show through the next one.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }

        return cachedBitmap;
    }

    /**
     * Frees the pixel memory and drops the reference, so the next loadBackgroundBitmap call
     * allocates afresh, picking up any new skin or screen size.
     */
    @Override
    public void recycleCachedBitmap() {
        BitmapUtil.recycleBitmap(cachedBitmap);
        cachedBitmap = null;
    }

    /**
     * No time layer is drawn for this widget.
     */
    @Override
    protected void drawTimeLayer(Context context) {

    }

    /**
     * Paints the background once per skin analysis: it runs only while isUserTextBeAnalysisCount
     * is below one, which drawTextLayer raises after its pass, so it must precede the first
     * drawWeatherLayer call.
     */
    @Override
    public synchronized void drawBackgroundLayer(Context context) {

        if (cachedBitmap != null) {
            CityWeatherInfo currentCityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // Sunrise, sunset and the current time become Date values that isBetween uses to pick
            // the day or night image for background style 0.
            long sunRise = currentCityInfo.mWeatherMainInfo.mSunRise;
            Date dateRise = new Date(sunRise);
            long sunSet = currentCityInfo.mWeatherMainInfo.mSunSet;
            Date dateSet = new Date(sunSet);
            long currentTimeMillis = System.currentTimeMillis();
            Date dateCurrent = new Date(currentTimeMillis);

            //只在初始化时渲染一次即可
            if ((skinInfo.isUserTextBeAnalysisCount < 1)) {
                // Cleared here as well, since the shared bitmap may still hold a previous layer.
                cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));

                // The skin's background entry supplies the rectangle to fill; without such an
                // entry nothing is drawn.
                SkinDrawIconInfo drawIconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);

                if (drawIconInfo != null) {
                    //draw background bitmap
                    Canvas canvas = new Canvas(cachedBitmap);

                    Bitmap bgBitmap = null;
                    try {
                        int xPos = drawIconInfo.x;
                        int yPos = drawIconInfo.y;
                        // Rect takes left, top, right, bottom, so right and bottom are position
                        // plus size; e.g. x 10 and width 300 give right 310.
                        Rect contentRect = new Rect(xPos, yPos, (drawIconInfo.x + drawIconInfo.width), (drawIconInfo.y + drawIconInfo.height));

                        // Setting 0 switches between two images by daylight, 1 uses a fixed third
                        // image, and any other value leaves bgBitmap null so only an error is
                        // logged.
                        switch (Gl.getOrgWidgetUseBackground()) {
                            case 0:
                                if(isBetween(dateCurrent,dateRise,dateSet)){
                                    bgBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback1);
                                } else {
                                    bgBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback2);
                                }
                                break;
                            case 1:
                                bgBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback3);

                                break;
                            default:
                                break;
                        }

                        if (bgBitmap != null) {

                            // The nine-patch chunk stored in the resource lets drawNinePatch
                            // stretch the image into contentRect while keeping its border areas
                            // unscaled.
                            byte[] chunk = bgBitmap.getNinePatchChunk();
                            NinePatch patch = new NinePatch(bgBitmap, chunk, null);
                            drawNinePatch(patch, contentRect, canvas, null);
                            // Saved at once because drawWeatherLayer later erases this same
                            // bitmap.
                            saveBitmap(context, "background_42.png", cachedBitmap);
                        } else {
                            MojiLog.e("ImageRemoteViews4X1", "画默认皮肤背景时出现decodeResource错误");
                        }
                    } catch (Exception e) {
                        MojiLog.d("ImageRemoteViews4X1", "画默认皮肤背景时出现错误", e);
                    } finally {
                        // Placed in finally so the decoded resource is released after success, a
                        // missing style or an exception alike.
                        BitmapUtil.recycleBitmap(bgBitmap);
                    }
                }
            }
        }
    }

    /**
     * Clears the shared bitmap, draws icons first so that text lands on top of them, then saves
     * the result as weather_42.png.
     */
    @Override
    public synchronized void drawWeatherLayer(Context context) {
        if (cachedBitmap != null) {
            // The city is looked up by the globally selected index and passed on unchecked; the
            // text pass substitutes placeholders only when it is non-null.
            CityWeatherInfo currentCityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            Canvas canvas = new Canvas(cachedBitmap);
            drawIconLayer(context, currentCityInfo, canvas);
            drawTextLayer(context, currentCityInfo, canvas);
            saveBitmap(context, "weather_42.png", cachedBitmap);
        }
    }

    /**
     * Resolves each custom text template once, stores it in textInfo.realShowText, and on every
     * call draws each non-empty resolved string over a soft shadow.
     */
    private void drawTextLayer(Context context, CityWeatherInfo currentCityInfo, Canvas canvas) {
        List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;
        // Horizontal shift for the current-weather description so it clears a wide current
        // temperature; it is computed only during template resolution, so on later calls it stays
        // zero.
        int forecastDayTempCntOffset = 0;
        try {

            // Range of forecast day numbers referenced by templates, seeded so the first match
            // sets both ends; e.g. tokens for days 2 and 4 give min 2 and max 4.
            int minDayNo = 6;
            int maxDayNo = 0;

            //只在初次解析时替换文字
            if (skinInfo.isUserTextBeAnalysisCount == 0) {
                for (SkinDrawTextInfo textInfo : needDrawTextList) {
                    if (textInfo != null) {
                        if (textInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM
                                && textInfo != null) {

                            if (currentCityInfo != null) {
                                // Day index 0 is passed, so forecast slots start at today's entry.
                                textInfo.realShowText = replacePlaceholders(context, currentCityInfo, textInfo.userSettingText, 0);
                                if (textInfo.realShowText != null) {
                                    // String.replace removes every occurrence of the no_value
                                    // resource text, so missing data renders as nothing rather
                                    // than a placeholder word.
                                    textInfo.realShowText = textInfo.realShowText.replace(context.getResources().getString(R.string.no_value), "");
                                }
                            }

                            //高温调整坐标
                            if ("$w_cd_temp_type1°".equals(textInfo.userSettingText)) {
                                // Characters beyond a single digit plus degree sign: e.g. "23°"
                                // has length 3, minus 2 gives 1, and with size 40 the shift is 40
                                // × 1 × 0.6 = 24 pixels.
                                int digitLen = textInfo.realShowText.length() - "0°".length();
                                forecastDayTempCntOffset = (int) (textInfo.size * digitLen * 0.6);
                            }
                            if (textInfo.userSettingText.startsWith("$w_fd")) {
                                // charAt(5) is the character right after "$w_fd"; e.g.
                                // "$w_fd3_week" gives '3' minus '0' = 3.
                                int curDayNo = textInfo.userSettingText.charAt(5) - '0';
                                maxDayNo = maxDayNo < curDayNo ? curDayNo : maxDayNo;
                                minDayNo = minDayNo > curDayNo ? curDayNo : minDayNo;
                            }
                        }
                    }
                }
                if (0 < maxDayNo - minDayNo + 1) {
                    int forecastDaysCount = maxDayNo - minDayNo + 1;
                }
            }
        } catch (Exception e) {
            // A failure here is logged and drawing continues with whatever realShowText values
            // were already set.
            MojiLog.d("Image4X2Updater", "", e);
        }

        // One Paint each for text and shadow is reused across all entries, so every style property
        // is reset per entry before this entry's values are applied.
        Paint textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        // Default typefaces are captured before any change so each entry can start from them
        // again.
        Typeface originalTypeFace = textPaint.getTypeface();

        Paint shadowPaint = new Paint();
        Typeface blurTypeFace = shadowPaint.getTypeface();

        try {
            for (SkinDrawTextInfo textInfo : needDrawTextList) {
                    if (textInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {

                        shadowPaint.setTypeface(blurTypeFace);
                        shadowPaint.setTextSkewX(0.0f);
                        shadowPaint.setFakeBoldText(false);

                        // Entries resolving to an empty string draw nothing; a null realShowText
                        // throws here and the catch below ends the whole loop.
                        if (textInfo.realShowText.length() > 0) {
                            shadowPaint.setColor(context.getResources().getColor(R.color.widget_shadow));
                            shadowPaint.setTextSize(textInfo.size);
                            shadowPaint.setTextAlign(textInfo.align);
                            // Alpha 102 of 255 (40%) replaces the alpha of the shadow colour set
                            // just above.
                            shadowPaint.setAlpha(102);

                            // Both branches give a 1-pixel downward shadow offset with a 1-pixel
                            // normal blur.
                            BlurMaskFilter filter = null;
                            if (!"$w_cd_temp_type1°".equals(
                                    textInfo.userSettingText)) {
                                textInfo.shadowOffsetY = 1;
                                filter = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL);
                            } else {
                                textInfo.shadowOffsetY = 1;
                                filter = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL);
                            }
                            shadowPaint.setMaskFilter(filter);

                            // The description's shadow follows its text's shift by
                            // forecastDayTempCntOffset; the week labels for forecast days 3 and 4
                            // get no shadow at all.
                            if ("$w_cd_desp".equals(
                                    textInfo.userSettingText)) {
                                canvas.drawText(textInfo.realShowText, textInfo.x + textInfo.shadowOffsetX + forecastDayTempCntOffset, textInfo.y + textInfo.shadowOffsetY, shadowPaint);
                            } else if ("$w_fd3_week".equals(
                                    textInfo.userSettingText) ||
                                "$w_fd4_week".equals(
                                        textInfo.userSettingText)) {
                                //不画阴影
                            } else {
                                canvas.drawText(textInfo.realShowText, textInfo.x + textInfo.shadowOffsetX, textInfo.y + textInfo.shadowOffsetY, shadowPaint);
                            }

                            // Style flags carried over from the previous entry are cleared before
                            // this entry's bold, italic and underline are applied.
                            textPaint.setTypeface(originalTypeFace);
                            textPaint.setFakeBoldText(false);
                            textPaint.setUnderlineText(false);
                            textPaint.setTextSkewX(0.0f);

                            textPaint.setTextSize(textInfo.size);
                            // The alignment makes textInfo.x the left edge, centre or right edge
                            // of the string, depending on the skin value.
                            textPaint.setTextAlign(textInfo.align);

                            if (textInfo.bold) {
                                textPaint.setFakeBoldText(true);
                            }

                            if (textInfo.italic) {
                                // A skew of -0.25 slants glyphs to simulate italics with a regular
                                // typeface.
                                textPaint.setTextSkewX(-0.25f);
                            }

                            if (textInfo.underline) {
                                textPaint.setUnderlineText(true);
                            }

                            // The second setColor replaces the skin colour, so text is always
                            // white, and alpha 229 of 255 (about 90%) is applied on top.
                            textPaint.setColor(Color.argb(255, Color.red(textInfo.color), Color.green(textInfo.color), Color.blue(textInfo.color)));
                            textPaint.setColor(Color.WHITE);
                            textPaint.setAlpha(229);

                            if ("$w_cd_desp".equals(
                                    textInfo.userSettingText)) {
                                // Only the description is shifted right by the temperature-width
                                // offset, matching its shadow.
                                canvas.drawText(textInfo.realShowText, textInfo.x + forecastDayTempCntOffset, textInfo.y, textPaint);
                            } else {
                                canvas.drawText(textInfo.realShowText, textInfo.x, textInfo.y, textPaint);
                            }
                        }
                    }
            }
        } catch (Exception e) {
            MojiLog.d("Image4X2Updater", "", e);
        }

        // Incremented even after an exception, which closes off both template resolution and
        // drawBackgroundLayer for later calls.
        skinInfo.isUserTextBeAnalysisCount++;
    }

    /**
     * Draws each icon entry declared after CT_BACKGROUND_MASK, mapping its type to a weather id,
     * icon family and style, loading the matching bitmap and scaling it into the entry's box.
     */
    private void drawIconLayer(Context context, CityWeatherInfo currentCityInfo, Canvas canvas) {
        try {
            List<SkinDrawIconInfo> needDrawIconList = skinInfo.needDrawIconList;
            for (SkinDrawIconInfo iconInfo : needDrawIconList) {

                // Types declared at or before CT_BACKGROUND_MASK in the enum are skipped, so
                // reordering that enum changes which entries this loop draws.
                if (iconInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
                    Bitmap bitmap = null;
                    // Loader defaults: layerId 0 is the plain icon family, useType 0 the default
                    // style, and weatherId stays -1 when the city or its main info is missing.
                    boolean doFindWeatherId = false;
                    int layerId = 0;
                    int useType = 0;
                    int weatherId = -1;

                    switch (iconInfo.contentType) {
                        case CT_CUSTOM:
                            // Custom icons are matched by file name to bundled drawables; an
                            // unknown name leaves bitmap null, so nothing is drawn for it.
                            if ("location.png".equals(iconInfo.customBitmapName)) {
                                bitmap = loadDrawableBitmap(context, R.drawable.org3_widget_location);
                            } else if ("refresh.png".equals(iconInfo.customBitmapName)) {
                                bitmap = loadDrawableBitmap(context, R.drawable.org3_widget_refresh);
                            } else if ("divideline.png".equals(iconInfo.customBitmapName)) {
                                // The divider is a nine-patch stretched to the entry's full box
                                // rather than scaled, and continue skips the generic scaled draw
                                // below.
                                Bitmap line = loadDrawableBitmap(context, R.drawable.org4_widget_divideline);
                                byte[] chunk1 = line.getNinePatchChunk();
                                NinePatch patch1 = new NinePatch(line, chunk1, null);
                                Rect rect = new Rect(iconInfo.x,
                                        iconInfo.y,
                                        iconInfo.x + iconInfo.width,
                                        iconInfo.y + iconInfo.height);
                                drawNinePatch(patch1, rect, canvas, null);
                                continue;
                            }
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_1:
                            // Forecast cases pass a 1-based day number and true for the daytime
                            // icon or false for the night icon; ICON1 cases set layerId 1, ICON2
                            // cases 2, plain ones keep 0.
                            weatherId = getWeatherIconId(currentCityInfo, 1, true);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_2:
                            weatherId = getWeatherIconId(currentCityInfo, 2, true);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_3:
                            weatherId = getWeatherIconId(currentCityInfo, 3, true);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_4:
                            weatherId = getWeatherIconId(currentCityInfo, 4, true);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_DAY_5:
                            weatherId = getWeatherIconId(currentCityInfo, 5, true);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                            weatherId = getWeatherIconId(currentCityInfo, 1, false);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                            weatherId = getWeatherIconId(currentCityInfo, 2, false);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                            weatherId = getWeatherIconId(currentCityInfo, 3, false);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                            weatherId = getWeatherIconId(currentCityInfo, 4, false);
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                            weatherId = getWeatherIconId(currentCityInfo, 5, false);
                            layerId = 1;
                            break;
                        // Current and 00-12 types take the id from current conditions and set
                        // doFindWeatherId, which every forecast case leaves false.
                        case CT_WEATHER_ICON1_CURRENT:
                        case CT_WEATHER_ICON1_FORECAST_00_12:
                            if (currentCityInfo != null
                                    && currentCityInfo.mWeatherMainInfo != null) {
                                weatherId = currentCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            doFindWeatherId = true;
                            layerId = 1;
                            break;
                        case CT_WEATHER_ICON_FORECAST_00_12:
                        case CT_WEATHER_ICON_CURRENT:
                            if (currentCityInfo != null
                                    && currentCityInfo.mWeatherMainInfo != null) {
                                weatherId = currentCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            doFindWeatherId = true;
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_1:
                            weatherId = getWeatherIconId(currentCityInfo, 1, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_2:
                            weatherId = getWeatherIconId(currentCityInfo, 2, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_3:
                            weatherId = getWeatherIconId(currentCityInfo, 3, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_4:
                            weatherId = getWeatherIconId(currentCityInfo, 4, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_DAY_5:
                            weatherId = getWeatherIconId(currentCityInfo, 5, true);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_1:
                            weatherId = getWeatherIconId(currentCityInfo, 1, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                            weatherId = getWeatherIconId(currentCityInfo, 2, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                            weatherId = getWeatherIconId(currentCityInfo, 3, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                            weatherId = getWeatherIconId(currentCityInfo, 4, false);
                            break;
                        case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                            weatherId = getWeatherIconId(currentCityInfo, 5, false);
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_1:
                            weatherId = getWeatherIconId(currentCityInfo, 1, true);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_2:
                            weatherId = getWeatherIconId(currentCityInfo, 2, true);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_3:
                            weatherId = getWeatherIconId(currentCityInfo, 3, true);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_4:
                            weatherId = getWeatherIconId(currentCityInfo, 4, true);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_DAY_5:
                            weatherId = getWeatherIconId(currentCityInfo, 5, true);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                            weatherId = getWeatherIconId(currentCityInfo, 1, false);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                            weatherId = getWeatherIconId(currentCityInfo, 2, false);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                            weatherId = getWeatherIconId(currentCityInfo, 3, false);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                            weatherId = getWeatherIconId(currentCityInfo, 4, false);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                            weatherId = getWeatherIconId(currentCityInfo, 5, false);
                            layerId = 2;
                            break;
                        case CT_WEATHER_ICON2_CURRENT:
                        case CT_WEATHER_ICON2_FORECAST_00_12:
                            if (currentCityInfo != null
                                    && currentCityInfo.mWeatherMainInfo != null) {
                                weatherId = currentCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            doFindWeatherId = true;
                            layerId = 2;
                            break;
                        // The TYPE2 and TYPE3 variants differ from the plain current icon only in
                        // the useType passed to the loader.
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
                        case CT_WEATHER_ICON_CURRENT_TYPE2:
                            if (currentCityInfo != null
                                    && currentCityInfo.mWeatherMainInfo != null) {
                                weatherId = currentCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            doFindWeatherId = true;
                            useType = 2;
                            break;
                        case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
                        case CT_WEATHER_ICON_CURRENT_TYPE3:
                            if (currentCityInfo != null
                                    && currentCityInfo.mWeatherMainInfo != null) {
                                weatherId = currentCityInfo.mWeatherMainInfo.mWeatherId;
                            }
                            doFindWeatherId = true;
                            useType = 3;
                            break;
                        // Unlisted types still reach the loader below with the default id, layer
                        // and style.
                        default:
                            break;
                    }

                    // Custom icons were already loaded in the switch, so only weather types go
                    // through loadWeatherBitmap.
                    if (iconInfo != null && iconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
                        bitmap = loadWeatherBitmap(context, skinInfo.useOrgWeatherIcon, weatherId, useType, doFindWeatherId, currentCityInfo, layerId);
                    }

                    // A recycled bitmap cannot be drawn, so it is skipped along with null results.
                    if (iconInfo != null && bitmap != null && !bitmap.isRecycled()) {
                        drawScaledBitmap(bitmap, iconInfo, canvas, null);
                    }
                }
            }

        } catch (Exception e) {
            // One failure ends the loop, so icons after the failing entry are not drawn.
            MojiLog.d("Image4X2Updater", "", e);
        }
    }

    /**
     * Builds the display string by running the template through a fixed sequence of replaceFirst
     * calls, so each token is replaced at most once (the description token is tried twice);
     * startDayIndex only enters the clamp on the first forecast index.
     */
    private String replacePlaceholders(Context context, CityWeatherInfo cityWeatherInfo, String userSettingText, int startDayIndex) {

        // Returned unchanged if an exception hits before the first substitution.
        String realShowText = "";

        //获取城市的时区和时间信息
        String timezone = cityWeatherInfo.mWeatherMainInfo.mTimezone;
        // The zone id is read outside the try, so a missing main info throws to the caller; an
        // unrecognised id makes TimeZone.getTimeZone fall back to GMT.
        TimeZone timeZone = TimeZone.getTimeZone(timezone);
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timeZone);
        // The weekday comes from a calendar in the city's zone, so near midnight it can differ
        // from the device's own day.
        int nWeekDay = cal.get(Calendar.DAY_OF_WEEK);
        // currentTime is the present instant; the city's zone takes effect only when it is
        // formatted.
        Date currentTime = cal.getTime();

        try {

            //日期
            {
                // Each pattern is given to applyTimeZone with the city zone right before
                // formatDate uses that same pattern; tokens are regexes for replaceFirst, hence
                // the escaped leading $.
                MojiDateUtil.applyTimeZone(timeZone, "M" + context.getResources().getString(R.string.voice_month) + "d" + context.getResources().getString(R.string.voice_date));
                realShowText = userSettingText.replaceFirst("\\$date_short_type1", MojiDateUtil.formatDate(currentTime, "M" + context.getResources().getString(R.string.voice_month) + "d" + context.getResources().getString(R.string.voice_date)));
                MojiDateUtil.applyTimeZone(timeZone, "MM-dd");
                realShowText = realShowText.replaceFirst("\\$date_short_type2", MojiDateUtil.formatDate(currentTime, "MM-dd"));
                MojiDateUtil.applyTimeZone(timeZone, "MM/dd");
                realShowText = realShowText.replaceFirst("\\$date_short_type3", MojiDateUtil.formatDate(currentTime, "MM/dd"));

                // The year, month and day patterns are all prepared before the three substitutions
                // that use them.
                MojiDateUtil.applyTimeZone(timeZone, "yyyy");
                MojiDateUtil.applyTimeZone(timeZone, "M");
                MojiDateUtil.applyTimeZone(timeZone, "d");

                realShowText = realShowText.replaceFirst("\\$date_year", MojiDateUtil.formatDate(currentTime, "yyyy"));
                realShowText = realShowText.replaceFirst("\\$date_month", MojiDateUtil.formatDate(currentTime, "M"));
                realShowText = realShowText.replaceFirst("\\$date_day", MojiDateUtil.formatDate(currentTime, "d"));

                //农历
                NongliUtil nongliUtil = new NongliUtil(cal);
                // Lunar values use the city-zone calendar, while the solar term below uses the
                // device's current Date.
                realShowText = realShowText.replaceFirst("\\$date_nl", nongliUtil.getLunarDate());// 农历
                realShowText = realShowText.replaceFirst("\\$date_nongli_type2", nongliUtil.getLunarDateType2());// 农历
                //节气
                realShowText = realShowText.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));

                //更新周次
                realShowText = realShowText.replaceFirst("\\$week", Util.getWeekText(nWeekDay));
                // All weekday styles derive from the same DAY_OF_WEEK value, where Calendar
                // numbers Sunday as 1.
                realShowText = realShowText.replaceFirst("\\$cur_week_type2", Util.getWeekTextType2(nWeekDay));
                realShowText = realShowText.replaceFirst("\\$cur_week_type3", Util.getWeekTextType3(nWeekDay));
                realShowText = realShowText.replaceFirst("\\$cur_week_type4", Util.getWeekTextType4(nWeekDay));
                realShowText = realShowText.replaceFirst("\\$cur_week_type5", Util.getWeekTextType5(nWeekDay));
            }

            //设置时间格式 realShowText
            {
                //12小时制/24小时制
                String hourFormat;
                // 24-hour mode uses HH (00 to 23); otherwise hh (01 to 12), and none of these
                // patterns adds an AM/PM marker.
                if (Util.is24HourFormat(Gl.Ct())) {
                    hourFormat = "HH";
                } else {
                    hourFormat = "hh";
                }

                MojiDateUtil.applyTimeZone(timeZone, hourFormat + context.getResources().getString(R.string.voice_hour) + "mm" + context.getResources().getString(R.string.voice_minute));
                realShowText = realShowText.replaceFirst("\\$time_type1", MojiDateUtil.formatDate(currentTime, hourFormat + context.getResources().getString(R.string.voice_hour) + "mm" + context.getResources().getString(R.string.voice_minute)));
                MojiDateUtil.applyTimeZone(timeZone, hourFormat + ":mm");
                realShowText = realShowText.replaceFirst("\\$time_type2", MojiDateUtil.formatDate(currentTime, hourFormat + ":mm"));

                MojiDateUtil.applyTimeZone(timeZone, hourFormat);
                realShowText = realShowText.replaceFirst("\\$time_hour_type1", MojiDateUtil.formatDate(currentTime, hourFormat));
                MojiDateUtil.applyTimeZone(timeZone, "mm");
                realShowText = realShowText.replaceFirst("\\$time_minute_type1", MojiDateUtil.formatDate(currentTime, "mm"));
            }

            //英文月份
            {
                // The numeric month, "1" to "12", is mapped to an English name; the boolean picks
                // between its two forms.
                realShowText = realShowText.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(MojiDateUtil.formatDate(currentTime, "M"), false));
                realShowText = realShowText.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(MojiDateUtil.formatDate(currentTime, "M"), true));
            }

            //aqi指数
            {
                // Concatenating "" turns the numeric index into text, e.g. 85 becomes "85".
                realShowText = realShowText.replaceFirst("\\$aqi_index_type1", cityWeatherInfo.mPMInfo.mQualityIndex + "");
                realShowText = realShowText.replaceFirst("\\$aqi_quality_desp_type1", cityWeatherInfo.mPMInfo.mQualityDescribe);
            }

            //温度单位
            {
                // Literal unit marks typed in the template become the user's unit symbol;
                // replaceAll changes every occurrence, and this runs before any temperature value
                // is inserted.
                String symbolByCurrentUnitTemp = UNIT_TEMP.getSymbolByCurrentUnitTemp();
                realShowText = realShowText.replaceAll("℃", symbolByCurrentUnitTemp);
                realShowText = realShowText.replaceAll("°C", symbolByCurrentUnitTemp);
            }

            //获取当天的序号
            int startIndex = -1;

            // Searches for today's entry in the city's zone; startIndex stays -1 when none matches
            // or the list is null.
            List<WeatherDayDetailInfo> weatherDayDetailInfoList = cityWeatherInfo.mWeatherDayDetailInfoList;
            if (weatherDayDetailInfoList != null) {
                for (int i = 0; i < weatherDayDetailInfoList.size(); i++) {

                    WeatherDayDetailInfo weatherDayDetailInfo = weatherDayDetailInfoList.get(i);

                    Date weatherDetailDate = new Date(weatherDayDetailInfo.mPredictDate);
                    String timeZoneId = cityWeatherInfo.mWeatherMainInfo.mTimezone;
                    if (weatherDetailDate != null && MojiDateUtil.isToday(weatherDetailDate, timeZoneId)) {

                        startIndex = i;
                        break;
                    }
                }

                // With startDayIndex 0 the first test always holds for -1, so a missing today
                // falls back to the first entry; e.g. six entries and no match give 0.
                if (startIndex < weatherDayDetailInfoList.size() - startDayIndex && startIndex == -1) {
                    startIndex = 0;
                }

                // Caps the start at size minus startDayIndex; e.g. six entries allow up to 6, so
                // each lookup below still checks its own index.
                if (startIndex > weatherDayDetailInfoList.size() - startDayIndex) {
                    startIndex = weatherDayDetailInfoList.size() - startDayIndex;
                }

            }

            // Cities awaiting update show the no_data text for current fields and "_ _" for the
            // temperature; the description token is replaced twice to cover two occurrences.
            if (cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {
                String loadingText = Gl.Ct().getString(R.string.no_data);
                realShowText = realShowText.replaceFirst("\\$w_cd_temp_type1", "_ _");
                realShowText = realShowText.replaceFirst("\\$w_cd_desp", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_desp", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_date", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_time", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_update_time", loadingText);
                realShowText = realShowText.replaceFirst("\\$time_sunrise", loadingText);
                realShowText = realShowText.replaceFirst("\\$time_sunset", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_Humidity", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_uv", loadingText);
                realShowText = realShowText.replaceFirst("\\$w_cd_wind", loadingText);
            } else {
                // -100 marks a missing current temperature and is shown as "--".
                if (cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                    realShowText = realShowText.replaceFirst("\\$w_cd_temp_type1", "--");
                } else {
                    String curTemperatureStr = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false);
                    realShowText = realShowText.replaceFirst("\\$w_cd_temp_type1", curTemperatureStr);
                }
                realShowText = realShowText.replaceFirst("\\$w_cd_desp", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                realShowText = realShowText.replaceFirst("\\$w_cd_desp", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                realShowText = realShowText.replaceFirst("\\$w_cd_date", Util.formatDisplayText(cityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));
                realShowText = realShowText.replaceFirst("\\$w_cd_time", cityWeatherInfo.mWeatherMainInfo.mLastUpdateTime);

                // The last-update stamp is formatted in the city zone; update_time joins the
                // yyyy-MM-dd date and the HH:mm time with a space.
                Date date = new Date(cityWeatherInfo.mLastUpdateTimeStamp);
                MojiDateUtil.applyTimeZone(timeZone, "yyyy-MM-dd");
                String dateStr = MojiDateUtil.formatDate(date, "yyyy-MM-dd");
                MojiDateUtil.applyTimeZone(timeZone, "HH:mm");
                String timeStr = MojiDateUtil.formatDate(date, "HH:mm");
                realShowText = realShowText.replaceFirst("\\$w_cd_update_time", dateStr + " " + timeStr);
                realShowText = realShowText.replaceFirst("\\$w_cd_update_date", dateStr);
                realShowText = realShowText.replaceFirst("\\$w_cd_update_only_time", timeStr);


                // Sunrise and sunset come from the entry at startIndex, always as 24-hour HH:mm
                // regardless of the hour setting; an empty list blanks both tokens.
                if (cityWeatherInfo.mWeatherDayDetailInfoList.size() > 0) {

                    //日出日落时间
                    realShowText = realShowText.replaceFirst("\\$time_sunrise", MojiDateUtil.formatDate(new Date(cityWeatherInfo.mWeatherDayDetailInfoList.get(startIndex).mSunRise), "HH:mm"));
                    realShowText = realShowText.replaceFirst("\\$time_sunset", MojiDateUtil.formatDate(new Date(cityWeatherInfo.mWeatherDayDetailInfoList.get(startIndex).mSunSet), "HH:mm"));
                } else {
                    realShowText = realShowText.replaceFirst("\\$time_sunrise", "");
                    realShowText = realShowText.replaceFirst("\\$time_sunset", "");
                }
                // The int cast truncates, e.g. 65.7 becomes 65.
                realShowText = realShowText.replaceFirst("\\$w_cd_Humidity", String.valueOf((int) cityWeatherInfo.mWeatherMainInfo.mHumidity));
                realShowText = realShowText.replaceFirst("\\$w_cd_uv", cityWeatherInfo.mWeatherMainInfo.mUV);
                // Beaufort shows direction, level and symbol, or "--" with the symbol when no
                // level is known; other units show direction plus the converted speed.
                if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                    if (cityWeatherInfo.mWeatherMainInfo.mWindLevel != null
                            && !"".equals(cityWeatherInfo.mWeatherMainInfo.mWindLevel)) {
                        realShowText = realShowText.replaceFirst("\\$w_cd_wind", cityWeatherInfo.mWeatherMainInfo.mWindDirection + cityWeatherInfo.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                    } else {
                        realShowText = realShowText.replaceFirst("\\$w_cd_wind", "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                    }
                } else {
                    realShowText = realShowText.replaceFirst("\\$w_cd_wind", cityWeatherInfo.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(cityWeatherInfo.mWeatherMainInfo.mWindSpeeds, true));
                }
            }

            String cityName = cityWeatherInfo.mCityName;
            //城市为空 读添加城市
            if (TextUtils.isEmpty(cityName)) {
                // A missing or empty city name is replaced by the add_city prompt text.
                cityName = Gl.Ct().getString(R.string.add_city);
            } else {
                //超过7个字时截断并加省略号
                if (cityName.length() > 7) {
                    // Names over 7 characters keep the first 7 plus an ellipsis; e.g. a
                    // 9-character name becomes 8 characters long.
                    cityName = cityName.substring(0, 7);
                    cityName += "…";
                }
            }
            realShowText = realShowText.replaceFirst("\\$city_name", cityName);

            //待更新城市的处理
            {
                // Pending cities blank every forecast token for days 1 to 5; the temperature
                // tokens here include the trailing "°/" and "°" so those separators vanish too.
                if (cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {
                    for (int fi = 1; fi <= 5; fi++) {
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_day_desp", "");
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_night_desp", "");

                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_date_type1", "");
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_date_type2", "");
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_week", "");

                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_day_temp°/", "");
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_night_temp°", "");
                    }
                } else {
                    for (int fi = 1; fi <= 5; fi++) {
                        // Slot fi maps to list index startIndex + fi - 1; e.g. startIndex 2 with 6
                        // entries gives indices 2 to 6, and 6 is past the end, so slot 5 is blank.
                        int realStartDayIndex = startIndex + (fi - 1);

                        int currentDay = realStartDayIndex;
                        // Both indices become -1 past the last entry, which turns each token for
                        // that slot into an empty string.
                        int realDayForecastDay = currentDay <= weatherDayDetailInfoList.size() - 1 && currentDay < weatherDayDetailInfoList.size() ? currentDay : -1;
                        int realNightForecastDay = currentDay <= weatherDayDetailInfoList.size() - 1 ? currentDay : -1;
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_day_desp",
                                realDayForecastDay == -1 ? "" : weatherDayDetailInfoList.get(realDayForecastDay).mHighWeatherDescription);
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_night_desp",
                                realNightForecastDay == -1 ? "" : weatherDayDetailInfoList.get(realNightForecastDay).mLowWeatherDescription);

                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_date_type1",
                                realDayForecastDay == -1 ? "" : Util.formatDisplayText(weatherDayDetailInfoList.get(realDayForecastDay).mDate));
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_date_type2",
                                realDayForecastDay == -1 ? "" : Util.formatDisplayDate(weatherDayDetailInfoList.get(realDayForecastDay).mDate, false));
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_week",
                                realDayForecastDay == -1 ? "" : Util.formatDisplayText(weatherDayDetailInfoList.get(realDayForecastDay).mWeek));
                        // The day temperature token is matched without its degree sign here, so
                        // the template's own ° remains after the value.
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_day_temp",
                                realDayForecastDay == -1 ? "" : UNIT_TEMP.getValueStringByCurrentUnitTemp(weatherDayDetailInfoList.get(realDayForecastDay).mHighTemperature, false));
                        realShowText = realShowText.replaceFirst("\\$w_fd" + fi + "_night_temp",
                                realNightForecastDay == -1 ? "" : UNIT_TEMP.getValueStringByCurrentUnitTemp(weatherDayDetailInfoList.get(realNightForecastDay).mLowTemperature, false));
                    }
                }
            }

        } catch (Exception e) {
            // On error the partly substituted text is returned, with later tokens left literal.
            MojiLog.d("Image4X2Updater", "转换实际文字时出错", e);
        }

        if (realShowText != null) {
            MojiLog.verbose("Image4X2Updater", "SkinUerString = " + realShowText);
        }

        return realShowText;
    }

}
