/*
 * Renders a 4x1 home-screen widget from the current skin into one reusable ARGB bitmap, which is
 * drawn in separate layers. loadBackgroundBitmap creates or clears the shared cachedBitmap, sized
 * from the skin engine version. Each draw method then erases that same bitmap, paints its layer
 * and hands the result to saveBitmap under its own file name, so a layer must be saved before the
 * next one is drawn. The background layer stretches a nine-patch chosen by a setting and by
 * daylight, and the time layer composes colon, AM/PM and digit images. The weather layer draws
 * icons and then skin-defined texts, whose placeholders replacePlaceholders fills with date,
 * lunar, air-quality, current and five-day forecast values for the current city. Loading and the
 * three public draw methods are synchronized on the single instance, and recycleCachedBitmap drops
 * the bitmap so the next load allocates a fresh one.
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
import com.dradenix.mjweather.widget.TimeInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Singleton updater that draws with cachedBitmap and skinInfo, which it uses but does not declare,
 * and with the layout-size tables and timeContentTypes read from ImageAppWidgetUpdater.
 */
public class Default4X1Updater extends ImageAppWidgetUpdater {
    /**
     * Created lazily by getInstance under the class lock and never reset here, so one updater and
     * its cached bitmap serve every widget update.
     */
    private static Default4X1Updater instance;
    /**
     * Private, so getInstance is the only way to obtain the updater.
     */
    private Default4X1Updater() {
        super();
    }
    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized Default4X1Updater getInstance() {
        if (instance == null) {
            instance = new Default4X1Updater();
        }
        return instance;
    }

    // 生成背景图片并返回, 如果旧的图片是空的, 则新建背景图片并返回, 否则清空原图中的所有像素代表透明.
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {
        // Only the first call, or the first call after recycleCachedBitmap, allocates; later calls
        // reuse the same pixels. With no skin loaded nothing is allocated and null is returned,
        // and each draw method then skips its work because it checks cachedBitmap first.
        if(cachedBitmap == null) {
            if(skinInfo != null) {
                // Screen type indexes the superclass layout-size tables used by the fallback and
                // older engine branches below.
                int screenType = Gl.getScreenTypeIntValue();
                // Size is chosen by skin engine version: 6 and up prefers the skin's own canvas
                // size, 3 to 5 use table C by table D, and older skins use table A by table B. For
                // example, a version 4 skin on screen type 2 gets a bitmap layoutWidthsC[2] wide
                // and layoutWidthsD[2] high.
                if (skinInfo.skinEnginVer >= 6) {
                    if (skinInfo.canvasWidth > 0 && skinInfo.canvasHeight > 0) {
                        cachedBitmap = Bitmap
                                .createBitmap(skinInfo.canvasWidth,
                                        skinInfo.canvasHeight,
                                        Bitmap.Config.ARGB_8888);

                    } else {
                        // The fallback for a version 6+ skin without a positive canvas size covers
                        // only screen types up to 12, using C by E; above that no bitmap is
                        // created and null is returned.
                        if (Gl.getScreenTypeIntValue() <= 12) {
                            // 6.0以上版本如果没有给出 CanvasWidth 和 CanvasHeight, 只能用旧的布局参数
                            cachedBitmap = Bitmap.createBitmap(ImageAppWidgetUpdater.layoutWidthsC[screenType],
                                    ImageAppWidgetUpdater.layoutWidthsE[screenType],
                                    Bitmap.Config.ARGB_8888);
                        }
                    }
                } else if (skinInfo.skinEnginVer >= 3) {
                    cachedBitmap = Bitmap.createBitmap(ImageAppWidgetUpdater.layoutWidthsC[screenType],
                            ImageAppWidgetUpdater.layoutWidthsD[screenType], Bitmap.Config.ARGB_8888);
                } else {
                    cachedBitmap = Bitmap.createBitmap(ImageAppWidgetUpdater.layoutWidthsA[screenType],
                            ImageAppWidgetUpdater.layoutWidthsB[screenType], Bitmap.Config.ARGB_8888);
                }
            } else {
                MojiLog.error("ImageRemoteViews4X1", "mSkinInfo is null");
            }
        } else {
            // A reused bitmap is cleared to fully transparent, so the next layer starts empty
            // instead of on top of the previous drawing.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        return cachedBitmap;
    }

    @Override
    public void recycleCachedBitmap() {
        // Setting the field to null after recycling makes the next loadBackgroundBitmap allocate a
        // new bitmap rather than erase a recycled one.
        BitmapUtil.recycle(cachedBitmap);
        cachedBitmap = null;
    }

    // 画背景层
    @Override
    public synchronized void drawBackgroundLayer(Context context) {
        // Nothing is drawn until loadBackgroundBitmap has produced a bitmap.
        if(cachedBitmap != null) {
            // The current city must have weather info with main info here, because the sunrise and
            // sunset epoch milliseconds are read directly and turned into Dates for the daylight
            // test below.
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            final long sunRiseLong = cityWeatherInfo.mWeatherMainInfo.mSunRise;
            Date sunrise = new Date(sunRiseLong);
            final long sunSetLong = cityWeatherInfo.mWeatherMainInfo.mSunSet;
            Date sunset = new Date(sunSetLong);
            final long current = System.currentTimeMillis();
            Date currentDate = new Date(current);

            // The background is drawn only while the skin's user-text analysis count is below 1;
            // otherwise the bitmap is not erased or drawn on and nothing is saved.
            if (skinInfo.isUserTextBeAnalysisCount < 1) {
                cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
                // The skin must declare a background slot; its position and size become the
                // destination rectangle, and without a slot the layer is skipped.
                SkinDrawIconInfo drawIconItem =
                    skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
                if (drawIconItem != null) {
                    Bitmap iconBitmap = null;
                    Canvas bitmapOfBackgroundCanvas = new Canvas(cachedBitmap);

                    try {
                        // The destination spans (x, y) to (x + width, y + height); for example, x
                        // 10, y 0, width 300 and height 80 give Rect(10, 0, 310, 80).
                        final Rect dst = new Rect(drawIconItem.x, drawIconItem.y,
                                drawIconItem.x + drawIconItem.width, drawIconItem.y + drawIconItem.height);
                        // Setting 0 follows daylight: with sunrise 06:00, sunset 18:00 and the
                        // time now 12:00, the first image is used if isBetween reports the time in
                        // range, and at 20:00 the second is used. Setting 1 always uses the third
                        // image, and any other value loads nothing, which is logged as an error
                        // below.
                        switch(Gl.getOrgWidgetUseBackground()) {
                            case 0:
                                if (isBetween(currentDate, sunrise, sunset)) {
                                    iconBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback1);
                                } else {
                                    iconBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback2);
                                }
                                break;
                            case 1:
                                iconBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback3);
                                break;
                            default:
                                break;
                        }

                        if (iconBitmap != null) {
                            // The image is drawn as a nine-patch using its own chunk, so it
                            // stretches to the slot size, and the file is saved only when an image
                            // was actually drawn.
                            byte[] npbChunk = iconBitmap.getNinePatchChunk();
                            NinePatch np = new NinePatch(iconBitmap, npbChunk, null);
                            drawNinePatch(np, dst, bitmapOfBackgroundCanvas, null);
                            saveBitmap(context, "background_41.png", cachedBitmap);
                        } else {
                            MojiLog.error("Default4X1Updater", "画默认皮肤背景时出现decodeResource错误");
                        }
                    } catch (Exception e) {
                        MojiLog.errorWithException("Default4X1Updater", "画默认皮肤背景时出现错误",e);
                    } finally {
                        // Recycled in finally, so the source image is released after both success
                        // and failure; the drawn pixels already live in cachedBitmap.
                        BitmapUtil.recycle(iconBitmap);
                    }
                }
            }
        }
    }

    // 画时间层
    @Override
    public synchronized void drawTimeLayer(Context context) {
        if(cachedBitmap != null) {
            try {
                // The canvas writes straight into the shared bitmap, which is erased next so that
                // only the time layer remains on it.
                Canvas bitmapOfTimeCanvas = new Canvas(cachedBitmap);
                TimeInfo timeInfo = new TimeInfo(context);

                cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
                SkinInfo localSkinInfo = skinInfo;

                // 画冒号
                SkinDrawIconInfo drawIconItem = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
                // The colon image is always loaded and then recycled right after use, even when
                // the skin declares no colon slot.
                Bitmap iconBitmap = loadDrawableBitmap(context, R.drawable.org4_widget_colon);
                if (drawIconItem != null) {
                    drawScaledBitmap(iconBitmap, drawIconItem, bitmapOfTimeCanvas, null);
                }
                BitmapUtil.recycle(iconBitmap);

                // 画上下午标志
                if (!timeInfo.is24Hour) {
                    // The AM/PM marker appears only in 12-hour mode, drawn in white at the slot's
                    // origin with the slot height as its size.
                    drawIconItem =
                        skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
                    if (drawIconItem != null) {
                        drawAmPm(bitmapOfTimeCanvas, timeInfo, drawIconItem.height,
                                drawIconItem.x, drawIconItem.y, Color.WHITE);
                    }
                }

                //画时间
                for (int i = 0;i < ImageAppWidgetUpdater.timeContentTypes.length;i++) {
                    // Each entry of timeContentTypes is one digit slot. Index i tells getTimeValue
                    // which digit of the current time to return, the skin's useOrgNumberIcon flag
                    // chooses the image set, and slots the skin does not declare are skipped.
                    drawIconItem =
                        skinInfo.GetTargetIconInfo(ImageAppWidgetUpdater.timeContentTypes[i]
                    );
                    if (drawIconItem != null) {
                        int timeDigit = getTimeValue(i, timeInfo);
                        iconBitmap = loadTimeDigitBitmap(
                                context,
                                skinInfo.useOrgNumberIcon,
                                timeDigit
                        );
                        if (iconBitmap != null) {
                            drawScaledBitmap(iconBitmap, drawIconItem, bitmapOfTimeCanvas, null);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure is only logged as a warning, and the save below still runs, so a
                // partly drawn time layer can be saved.
                MojiLog.warnThrowable("Default4X1Updater", e);
            }
            saveBitmap(context, "time_41.png", cachedBitmap);
        }
    }

    @Override
    public synchronized void drawWeatherLayer(Context context) {
        if(cachedBitmap != null) {
            // Icons are drawn before texts, so text lands on top of any icon it overlaps.
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            Canvas bitmapOfWeatherCanvas = new Canvas(cachedBitmap);
            drawWeatherIcons(context, cityWeatherInfo, bitmapOfWeatherCanvas);
            drawCustomTexts(context, cityWeatherInfo, bitmapOfWeatherCanvas);
            // One saved image holds both the icons and the texts of this layer.
            saveBitmap(context, "weather_41.png", cachedBitmap);
        }
    }

    //绘制文本信息
    private void drawCustomTexts(Context context,
            CityWeatherInfo cityWeatherInfo, Canvas bitmapOfWeatherCanvas) {
        // nClickScroll grows as forecast-day text items are met and is passed to
        // replacePlaceholders, where it sets how many forecast days the start position must leave
        // room for. Items processed earlier therefore see a smaller value than later ones.
        int nClickScroll = 0;
        // The skin's own item objects are updated in place: realShowText is written into them here
        // and read back in the drawing pass below.
        List<SkinDrawTextInfo> customList = skinInfo.needDrawTextList;
        // dForecast is a horizontal pixel shift for the current-temperature text, derived from the
        // length of the current description.
        int dForecast = 0;
        //自定义文字
        try {
            // Starting max at 0 and min at 6 makes max - min + 1 equal to 0 - 6 + 1 = -5 until the
            // first $w_fd item is seen, so nClickScroll stays 0 until then.
            int maxForecast = 0;
            int minForecast = 6;
            for (SkinDrawTextInfo drawTextItem : customList) {
                if (drawTextItem != null
                        && drawTextItem.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    if (drawTextItem != null) {
                        // Placeholders are filled per item, and the app's no-value string is then
                        // removed, so a missing value shows as nothing.
                        drawTextItem.realShowText = replacePlaceholders(
                                context,
                                cityWeatherInfo,
                                drawTextItem.userSettingText,
                                nClickScroll
                        );
                        if (drawTextItem.realShowText != null) {
                            drawTextItem.realShowText = drawTextItem.realShowText.replace(
                                    context.getResources().getString(R.string.no_value), "");
                        }
                        if ("$w_cd_desp".equals(drawTextItem.userSettingText)) {
                            // Length is measured against a one-character description. For example,
                            // a two-character description at size 20 gives wordNumDiff 1 and
                            // dForecast -20, moving the temperature text 20 pixels left; a
                            // one-character description gives 0.
                            int wordNumDiff = drawTextItem.realShowText.length()
                                    - "晴".length();
                            dForecast = -(drawTextItem.size * wordNumDiff);
                        }
                        //$w_fd1 --- $w_fd5 为5日详细预报
                        if (drawTextItem.userSettingText.startsWith("$w_fd")) {
                            // The character after the five-character $w_fd prefix is read as the
                            // day digit, so $w_fd3_day_temp gives 3; with items for days 1 and 3,
                            // the span is 3 - 1 + 1 = 3.
                            int num = drawTextItem.userSettingText.charAt(5) - '0';
                            if (maxForecast < num) {
                                maxForecast = num;
                            }
                            if (minForecast > num) {
                                minForecast = num;
                            }
                        }
                        // Keeps the largest span seen so far, so nClickScroll never shrinks within
                        // one call.
                        nClickScroll = nClickScroll < maxForecast - minForecast + 1 ? maxForecast
                                - minForecast + 1 : nClickScroll;
                    }
                }
            }

        } catch (Exception e) {
            // A failure here ends the first pass for all remaining items and leaves their shown
            // text as it was; it is logged at debug level and drawing still goes ahead.
            MojiLog.debugWithException("Default4X1Updater", e);
        }
        try {
            // Both paints are reused for every item, so each style they carry is reset per item
            // before drawing.
            Paint customTextPaint = new Paint();
            customTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            customTextPaint.setAntiAlias(true);
            // The default typefaces are kept so that each item can restore them.
            Typeface tfBackup = customTextPaint.getTypeface();

            Paint shadowPaint = new Paint();
            Typeface shadowTf = shadowPaint.getTypeface();

            for (SkinDrawTextInfo drawTextItem : customList) {
                if (drawTextItem.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    shadowPaint.setTypeface(shadowTf);
                    shadowPaint.setTextSkewX(0);
                    shadowPaint.setFakeBoldText(false);

                    // Items whose text came out empty are not drawn at all, neither shadow nor
                    // text.
                    if (drawTextItem.realShowText.length() > 0) {
                        shadowPaint.setColor(context.getResources().getColor(
                                R.color.widget_shadow));
                        shadowPaint.setTextSize(drawTextItem.size);
                        shadowPaint.setTextAlign(drawTextItem.align);
                        // setAlpha after setColor overrides the colour's own alpha, so the shadow
                        // is always drawn at 0x66 opacity.
                        shadowPaint.setAlpha(0x66);
                        // Both branches set the same one-pixel downward offset and one-pixel
                        // normal blur, and the offset is stored back into the item.
                        if (!"$w_cd_temp_type1\u00b0".equals(drawTextItem.userSettingText)) {
                            drawTextItem.shadowOffsetY = 1;
                            shadowPaint.setMaskFilter(new BlurMaskFilter(1,
                                    BlurMaskFilter.Blur.NORMAL));
                        } else {
                            drawTextItem.shadowOffsetY = 1;
                            shadowPaint.setMaskFilter(new BlurMaskFilter(1,
                                    BlurMaskFilter.Blur.NORMAL));
                        }

                        // Only the item whose setting text is the current temperature followed by
                        // a degree sign gets the dForecast shift, for both its shadow and its
                        // text.
                        if ("$w_cd_temp_type1\u00b0".equals(drawTextItem.userSettingText)) {
                            bitmapOfWeatherCanvas.drawText(drawTextItem.realShowText,
                                    drawTextItem.x + drawTextItem.shadowOffsetX
                                            + dForecast,
                                    drawTextItem.y + drawTextItem.shadowOffsetY,
                                    shadowPaint
                            );
                        } else {
                            bitmapOfWeatherCanvas.drawText(drawTextItem.realShowText,
                                    drawTextItem.x + drawTextItem.shadowOffsetX,
                                    drawTextItem.y + drawTextItem.shadowOffsetY,
                                    shadowPaint
                            );
                        }

                        // The text paint is reset to plain style, and bold, italic and underline
                        // are then applied only when the item asks for them; italic uses a -0.25
                        // skew.
                        customTextPaint.setTypeface(tfBackup);
                        customTextPaint.setFakeBoldText(false);
                        customTextPaint.setUnderlineText(false);
                        customTextPaint.setTextSkewX(0);
                        customTextPaint.setTextSize(drawTextItem.size);
                        customTextPaint.setTextAlign(drawTextItem.align);
                        if (drawTextItem.bold) {
                            customTextPaint.setFakeBoldText(true);
                        }
                        if (drawTextItem.italic) {
                            customTextPaint.setTextSkewX(-0.25f);
                        }
                        if (drawTextItem.underline) {
                            customTextPaint.setUnderlineText(true);
                        }
                        // Text is white at alpha 0xe5 and drawn after its shadow, so it sits over
                        // it.
                        customTextPaint.setColor(0xffffffff);
                        customTextPaint.setAlpha(0xe5);

                        if ("$w_cd_temp_type1\u00b0".equals(drawTextItem
                                .userSettingText)) {
                            bitmapOfWeatherCanvas.drawText(drawTextItem.realShowText,
                                    drawTextItem.x + dForecast, drawTextItem.y,
                                    customTextPaint);
                        } else {
                            bitmapOfWeatherCanvas.drawText(drawTextItem.realShowText,
                                    drawTextItem.x, drawTextItem.y, customTextPaint);
                        }
                    }

                }
            }

        } catch (Exception e2) {
            // Any exception stops the drawing of the remaining text items; whatever was drawn
            // already stays on the bitmap.
            MojiLog.errorWithException("Default4X1Updater", "", e2);
        }
    }

    //绘制图标信息
    private void drawWeatherIcons(
            Context context,
            CityWeatherInfo cityWeatherInfo,
            Canvas bitmapOfWeatherCanvas) {
        // Each skin icon item is resolved to selectors for loadWeatherBitmap. iconSeries picks
        // series 0, 1 or 2, iconVer picks type 0, 2 or 3, and forecastIndex carries either the
        // current weather id or a day or night forecast icon id.
        try {
            Bitmap iconBitmap;

            for (SkinDrawIconInfo drawIconItem : skinInfo.needDrawIconList) {
                // This relies on enum order: every content type declared at or before
                // CT_BACKGROUND_MASK is skipped, so reordering BitmapContentType changes what this
                // layer draws.
                if (drawIconItem.contentType.ordinal() <= SkinInfo.BitmapContentType.CT_BACKGROUND_MASK
                        .ordinal()) continue;
                iconBitmap = null;
                int iconSeries = 0;
                // -1 remains when the city or its main info is missing in the current-weather
                // cases, and for any type that matches no case.
                int forecastIndex = -1;
                int iconVer = 0;
                boolean canUseWeatherID = false;
                switch (drawIconItem.contentType) {
                    default:
                        break;
                    case CT_WEATHER_ICON_CURRENT: // 实况
                    case CT_WEATHER_ICON_FORECAST_00_12: { // 当日预报
                        // Current and same-day slots use the main weather id and set
                        // canUseWeatherID. Forecast slots instead ask getWeatherIconId for day N,
                        // passing true for the daytime icon and false for night.
                        canUseWeatherID = true;
                        if (cityWeatherInfo != null
                                && cityWeatherInfo.mWeatherMainInfo != null) {
                            forecastIndex = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        break;
                    }
                    // 1~5 白天天气
                    case CT_WEATHER_ICON_FORECAST_DAY_1:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 1, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_2:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 2, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_3:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 3, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_4:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 4, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_5:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 5, true);
                        break;
                    // 1~5 夜间天气
                    case CT_WEATHER_ICON_FORECAST_NIGHT_1:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 1, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 2, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 3, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 4, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 5, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE3: // 当日预报 type3
                    case CT_WEATHER_ICON_CURRENT_TYPE3: { // 实况 type3
                        iconVer = 3;
                        canUseWeatherID = true;
                        if (cityWeatherInfo != null
                                && cityWeatherInfo.mWeatherMainInfo != null) {
                            forecastIndex = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        break;
                    }
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE2: // 当日预报 type2
                    case CT_WEATHER_ICON_CURRENT_TYPE2: { // 实况 type2
                        iconVer = 2;
                        canUseWeatherID = true;
                        if (cityWeatherInfo != null
                                && cityWeatherInfo.mWeatherMainInfo != null) {
                            forecastIndex = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        break;
                    }
                    case CT_WEATHER_ICON1_CURRENT: // 实况 / 当日预报
                    case CT_WEATHER_ICON1_FORECAST_00_12: {
                        canUseWeatherID = true;
                        iconSeries = 1;
                        if (cityWeatherInfo != null
                                && cityWeatherInfo.mWeatherMainInfo != null) {
                            forecastIndex = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        break;
                    }
                    // 1~5 白天天气
                    case CT_WEATHER_ICON1_FORECAST_DAY_1:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 1, true);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_2:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 2, true);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_3:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 3, true);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_4:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 4, true);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_5:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 5, true);
                        break;
                    // 1~5 夜间天气
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 1, false);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 2, false);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 3, false);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 4, false);
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                        iconSeries = 1;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 5, false);
                        break;
                    case CT_WEATHER_ICON2_CURRENT: // 实况 / 当日预报
                    case CT_WEATHER_ICON2_FORECAST_00_12: {
                        canUseWeatherID = true;
                        iconSeries = 2;
                        if (cityWeatherInfo != null
                                && cityWeatherInfo.mWeatherMainInfo != null) {
                            forecastIndex = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        break;
                    }
                    // 1~5 白天天气
                    case CT_WEATHER_ICON2_FORECAST_DAY_1:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 1, true);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_2:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 2, true);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_3:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 3, true);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_4:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 4, true);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_5:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 5, true);
                        break;
                    // 1~5 夜间天气
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 1, false);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 2, false);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 3, false);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 4, false);
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                        iconSeries = 2;
                        forecastIndex = getWeatherIconId(cityWeatherInfo, 5, false);
                        break;
                    case CT_CUSTOM: {
                        // Custom icons are matched by file name; an unknown name leaves iconBitmap
                        // null, and nothing is drawn for it.
                        if ("location.png".equals(drawIconItem.customBitmapName)) {
                            iconBitmap = loadDrawableBitmap(context,
                                    R.drawable.org3_widget_location);
                        }
                        else if ("refresh.png".equals(drawIconItem.customBitmapName)) {
                            iconBitmap = loadDrawableBitmap(context, R.drawable.org3_widget_refresh);
                        } else if ("divideline.png".equals(drawIconItem.customBitmapName)) {
                            // The divider is stretched as a nine-patch into its slot and drawn
                            // here directly; continue skips the scaled drawing below.
                            iconBitmap = loadDrawableBitmap(context, R.drawable.org4_widget_divideline);
                            if (iconBitmap != null) {
                                byte[] npbChunk = iconBitmap.getNinePatchChunk();
                                NinePatch np = new NinePatch(iconBitmap, npbChunk, null);
                                Rect dst = new Rect(drawIconItem.x, drawIconItem.y,
                                        drawIconItem.x+drawIconItem.width, drawIconItem.y+drawIconItem.height);
                                drawNinePatch(np, dst, bitmapOfWeatherCanvas, null);
                            }
                            continue;
                        }
                        break;
                    }
                }
                // Every non-custom slot goes through loadWeatherBitmap with the selectors gathered
                // above, including any type that matched no case, which passes forecastIndex -1,
                // iconVer 0 and series 0.
                if (drawIconItem != null) {
                    switch (drawIconItem.contentType) {
                        case CT_CUSTOM: {
                            break;
                        }
                        default:
                            iconBitmap = loadWeatherBitmap(
                                    context,
                                    skinInfo.useOrgWeatherIcon,
                                    forecastIndex,
                                    iconVer,
                                    canUseWeatherID,
                                    cityWeatherInfo,
                                    iconSeries);
                    }
                }
                // Recycled bitmaps are skipped, because Android throws when a recycled bitmap is
                // drawn.
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    drawScaledBitmap(iconBitmap, drawIconItem, bitmapOfWeatherCanvas, null);
                }
            }
        } catch (Exception e) {
            // One failing item ends the loop, so later icons are not drawn.
            MojiLog.errorWithException("Default4X1Updater", "", e);
        }
    }



    /**
     * 将使用的文字信息中包含的通配符替换成实际值
     * <p>
     * 包括日期和天气信息
     * <p>
     * 包括未来5天的天气信息的替换
     */
    private String replacePlaceholders(Context remoteViewsContext,
            CityWeatherInfo cityWeatherInfo, String SkinUserText, int nClickScroll) {

        // Starts empty, so a failure before the first replacement returns an empty string; a later
        // failure returns the text with only the placeholders replaced so far.
        String realSkinUserText = "";
        // The calendar takes the city's time zone, so the date, week, lunar and time placeholders
        // follow the city's local clock; Java maps an unknown zone ID to GMT.
        String TimeZoneDesp = cityWeatherInfo.mWeatherMainInfo.mTimezone;

        TimeZone tz = TimeZone.getTimeZone(TimeZoneDesp);

        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);

        // Calendar numbers the days 1 for Sunday to 7 for Saturday, and that number goes to each
        // Util week helper below.
        int weekInt = c.get(Calendar.DAY_OF_WEEK);
        Date time = c.getTime();
        try {
            // 短日期
            MojiDateUtil.getDateFormat(tz, "M"+ remoteViewsContext.getResources().getString(R.string.voice_month) + "d" + remoteViewsContext.getResources().getString(R.string.voice_date));
            // Every placeholder is replaced with replaceFirst, so only its first occurrence in the
            // text changes and any later copies stay as written.
            realSkinUserText = SkinUserText.replaceFirst("\\$date_short_type1", MojiDateUtil.formatDate(time, "M"+ remoteViewsContext.getResources().getString(R.string.voice_month) + "d" + remoteViewsContext.getResources().getString(R.string.voice_date)));
            MojiDateUtil.getDateFormat(tz, "MM-dd");
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_short_type2", MojiDateUtil.formatDate(time, "MM-dd"));
            MojiDateUtil.getDateFormat(tz, "MM/dd");
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_short_type3", MojiDateUtil.formatDate(time, "MM/dd"));

            MojiDateUtil.getDateFormat(tz, "yyyy");
            MojiDateUtil.getDateFormat(tz, "M");
            MojiDateUtil.getDateFormat(tz, "d");
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_year", MojiDateUtil.formatDate(time, "yyyy"));
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_month", MojiDateUtil.formatDate(time, "M"));
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_day", MojiDateUtil.formatDate(time, "d"));

            //农历
            NongliUtil nongli = new NongliUtil(c);
            // The lunar date uses the same city-zoned calendar, while the solar term just below is
            // computed from a new Date for the current instant.
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_nl", nongli.getLunarDate());
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_nongli_type2", nongli.getLunarDateType2());
            //时节信息
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));

            //当前星期
            realSkinUserText = realSkinUserText.replaceFirst("\\$week", Util.getWeekName(weekInt));

            realSkinUserText = realSkinUserText.replaceFirst("\\$cur_week_type2", Util.getWeekType2(weekInt));
            realSkinUserText = realSkinUserText.replaceFirst("\\$cur_week_type3", Util.getWeekType3(weekInt));
            realSkinUserText = realSkinUserText.replaceFirst("\\$cur_week_type4", Util.getWeekType4(weekInt));
            realSkinUserText = realSkinUserText.replaceFirst("\\$cur_week_type5", Util.getWeekType5(weekInt));

            // 时间
            String timeFormat = "hh";
            // hh gives 12-hour hours (01 to 12) and HH gives 24-hour hours (00 to 23), chosen from
            // the app context's setting; at 15:07, $time_hour_type1 becomes 03 or 15.
            if (Util.is24HourFormat(Gl.getAppContext()))
                timeFormat = "HH";

            // 时
            MojiDateUtil.getDateFormat(tz, timeFormat + remoteViewsContext.getResources().getString(R.string.voice_hour )+ "mm"+ remoteViewsContext.getResources().getString(R.string.voice_minute));
            realSkinUserText = realSkinUserText.replaceFirst("\\$time_type1", MojiDateUtil.formatDate(time, timeFormat+ remoteViewsContext.getResources().getString(R.string.voice_hour) + "mm"+ remoteViewsContext.getResources().getString(R.string.voice_minute)));

            MojiDateUtil.getDateFormat(tz, timeFormat + ":mm");
            realSkinUserText = realSkinUserText.replaceFirst("\\$time_type2", MojiDateUtil.formatDate(time, timeFormat + ":mm"));
            MojiDateUtil.getDateFormat(tz, timeFormat);
            realSkinUserText = realSkinUserText.replaceFirst("\\$time_hour_type1", MojiDateUtil.formatDate(time, timeFormat));

            // 分
            MojiDateUtil.getDateFormat(tz, "mm");
            realSkinUserText = realSkinUserText.replaceFirst("\\$time_minute_type1", MojiDateUtil.formatDate(time, "mm"));

            // 英文月份
            String month = MojiDateUtil.formatDate(time, "M");
            // The month number as text, such as 3 for March, is turned into an English name, with
            // the two placeholders passing false and true respectively.
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(month, false));
            realSkinUserText = realSkinUserText.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(month, true));

            // The AQI values come from mPMInfo, which the city info must carry when a text is
            // processed.
            realSkinUserText = realSkinUserText.replaceFirst("\\$aqi_index_type1", ""
                    + cityWeatherInfo.mPMInfo.mQualityIndex);
            realSkinUserText = realSkinUserText.replaceFirst("\\$aqi_quality_desp_type1",
                    cityWeatherInfo.mPMInfo.mQualityDescribe);
            //替换所有用户文本中温度带的符号
            String unitSyb = UNIT_TEMP.getSymbolByCurrentUnitTemp();
            // Unlike the other replacements, replaceAll swaps every ℃ and every °C in the text for
            // the current unit's symbol; a bare ° is left alone.
            realSkinUserText = realSkinUserText.replaceAll("℃", unitSyb);
            realSkinUserText = realSkinUserText.replaceAll("°C", unitSyb);

            List<WeatherDayDetailInfo> infoList = null;
            infoList = cityWeatherInfo.mWeatherDayDetailInfoList;

            int forecastStartPosition;
            // The start of the five-day window is the first entry whose predict date is today in
            // the city zone, or 0 if none is, clamped so that nClickScroll days fit. With 7
            // entries, nClickScroll 5 and today at index 4, the start is min(4, 7 - 5) = 2; with
            // today at index 1 it is 1. A null list gives -1.
            if (infoList != null) {
                int curDayPosition = -1;
                for (int i = 0; i < infoList.size(); i++) {
                    WeatherDayDetailInfo weatherDayDetailInfoi = infoList.get(i);
                    Date localDate = new Date(weatherDayDetailInfoi.mPredictDate);
                    if (localDate != null
                            && MojiDateUtil.isToday(localDate, cityWeatherInfo.mWeatherMainInfo.mTimezone)) {
                        curDayPosition = i;
                        break;
                    }
                }

                // Not finding today falls back to 0 unless nClickScroll exceeds the list size; in
                // that case the clamp below sets the start to size minus nClickScroll.
                if (curDayPosition < infoList.size() - nClickScroll && curDayPosition == -1) {
                    curDayPosition = 0;
                }
                forecastStartPosition = curDayPosition > infoList.size() - nClickScroll
                        ? infoList.size() - nClickScroll : curDayPosition;
            } else {
                forecastStartPosition = -1;
            }
            // Data awaiting update shows the app's no-data text for the current conditions and _ _
            // for the temperature, instead of values from the stored main info.
            if (cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {
                String noValue = (Gl.getAppContext()
                        .getString(R.string.no_data));
                // 当前温度
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_temp_type1", "_ _");
                // 实况描述
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_desp", noValue);
                // Replaced twice, so up to two occurrences of the description placeholder are
                // filled, here and in the branch below.
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_desp", noValue);
                // 日期
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_date", noValue);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_time", noValue);
                // 实况更新时间
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_update_time", noValue);
                // 日出时间
                realSkinUserText = realSkinUserText.replaceFirst("\\$time_sunrise", noValue);
                // 日落时间
                realSkinUserText = realSkinUserText.replaceFirst("\\$time_sunset", noValue);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_Humidity", noValue);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_uv", noValue);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_wind", noValue);
            }
            else {
                // 当前温度
                if (cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                    // A current temperature of exactly -100 is shown as --; any other value is
                    // formatted in the current temperature unit.
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_temp_type1", "--");
                } else {
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_temp_type1", UNIT_TEMP.getValueStringByCurrentUnitTemp(cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false));
                }

                // 实况描述
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_desp",cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_desp",cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                // 日期
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_date",Util.formatText(cityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));
                // $w_cd_time takes the stored last-update time string as it is, while the
                // update-time placeholders below are formatted from the update timestamp.
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_time", cityWeatherInfo.mWeatherMainInfo.mLastUpdateTime);
                // 实况更新日期和实况更新时间
                Date date = new Date(cityWeatherInfo.mLastUpdateTimeStamp);
                // The update timestamp is split into a yyyy-MM-dd date and a 24-hour HH:mm time,
                // which the combined, date-only and time-only placeholders share.
                MojiDateUtil.getDateFormat(tz, "yyyy-MM-dd");
                String dateString = MojiDateUtil.formatDate(date, "yyyy-MM-dd");
                MojiDateUtil.getDateFormat(tz, "HH:mm");
                String timeString = MojiDateUtil.formatDate(date, "HH:mm");
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_update_time", dateString + " " + timeString);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_update_date", dateString);
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_update_only_time", timeString);
                // 日出时间
                if (cityWeatherInfo.mWeatherDayDetailInfoList.size() > 0) {
                    // Sunrise and sunset come from the forecast entry at the window start and are
                    // always formatted as 24-hour HH:mm, whatever the 12/24-hour setting.
                    realSkinUserText = realSkinUserText.replaceFirst(
                            "\\$time_sunrise",
                            MojiDateUtil.formatDate(new Date(cityWeatherInfo.mWeatherDayDetailInfoList
                                    .get(forecastStartPosition).mSunRise),
                                    "HH:mm"));
                    // 日落时间
                    realSkinUserText = realSkinUserText.replaceFirst(
                            "\\$time_sunset",
                            MojiDateUtil.formatDate(new Date(cityWeatherInfo.mWeatherDayDetailInfoList
                                    .get(forecastStartPosition).mSunSet),
                                    "HH:mm"));
                } else {
                    realSkinUserText = realSkinUserText.replaceFirst("\\$time_sunrise", "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$time_sunset", "");
                }

                // Humidity is cast to int, so any fraction is dropped before it is shown.
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_Humidity", String.valueOf((int) cityWeatherInfo.mWeatherMainInfo.mHumidity));
                realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_uv", cityWeatherInfo.mWeatherMainInfo.mUV);

                // 风向风力，需要根据风力和风向的单位进行处理
                if(Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                    // With the Beaufort unit, the text is direction plus level plus the Beaufort
                    // symbol, or -- plus the unit symbol when the level is empty. Other units show
                    // the direction followed by the wind speed converted to the current unit.
                    if(cityWeatherInfo.mWeatherMainInfo.mWindLevel != null && !"".equals(cityWeatherInfo.mWeatherMainInfo.mWindLevel)) {
                        realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_wind", cityWeatherInfo.mWeatherMainInfo.mWindDirection
                                + cityWeatherInfo.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                    }else{
                        realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_wind", "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());

                    }
                } else{
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_cd_wind", cityWeatherInfo.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(cityWeatherInfo.mWeatherMainInfo.mWindSpeeds, true));
                }
            }
            // An empty name shows the add-city prompt, and a name longer than 7 characters keeps
            // its first 7 plus an ellipsis, so Saint Petersburg becomes Saint P….
            String cityName = cityWeatherInfo.mCityName;
            if (TextUtils.isEmpty(cityName)) {
                cityName = Gl.getAppContext().getString(R.string.add_city);
            }
            else{
                //如果城市名称大于 7个字符直接截断在7个字符上加"..."显示
                if(cityName.length() > 7 ){
                    cityName = cityName.substring(0, 7) + "…";
                }
            }
            realSkinUserText = realSkinUserText.replaceFirst("\\$city_name", cityName);

            // 未来5 天天气
            if (cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {
                // While data awaits update, the day and night descriptions, dates and week are
                // blanked. The temperature placeholders are removed along with
                // their "°/" and "°" suffixes.
                for (int i = 1; i <= 5; i++) {
                    // 天气描述
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_day_desp","");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_night_desp","");
                    // 日期
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_date_type1", "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_date_type2", "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_week", "");
                    // 温度
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_day_temp°/", "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_night_temp°", "");
                }
            }
            else {
                // Day i of the window maps to index start + i - 1, and an index past the list end
                // yields empty text. For example, start 3 in a 7-entry list fills days 1 to 4 from
                // entries 3 to 6 and leaves day 5 empty.
                for (int i = 1; i <= 5; i++) {
                    int len = cityWeatherInfo.mWeatherDayDetailInfoList.size();
                    int index = 0;
                    index = forecastStartPosition + (i - 1);
                    // 天气描述
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_day_desp", index < len ? cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mHighWeatherDescription : "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_night_desp", index < len ? cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mLowWeatherDescription : "");
                    // 日期
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_date_type1", index < len ? Util.formatText(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mDate) : "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_date_type2", index < len ? Util.formatDateText(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mDate, false) : "");
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_week", index < len ? Util.formatText(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mWeek) : "");
                    // 温度
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_day_temp", index < len ? UNIT_TEMP.getValueStringByCurrentUnitTemp(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mHighTemperature, false) : "");
                    // Here only the bare placeholder is replaced, so any ° or / the skin text puts
                    // after it stays visible, unlike in the update branch above.
                    realSkinUserText = realSkinUserText.replaceFirst("\\$w_fd" + i + "_night_temp", index < len ? UNIT_TEMP.getValueStringByCurrentUnitTemp(cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mLowTemperature, false) : "");
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the partly replaced text is still returned and drawn.
            MojiLog.errorWithException("Default4X1Updater", "转换实际文字时出错", e);
        }
        if (realSkinUserText != null) {
            MojiLog.verbose("Default4X1Updater","SkinUerString = "+realSkinUserText);
        }
        return realSkinUserText;
    }
}
