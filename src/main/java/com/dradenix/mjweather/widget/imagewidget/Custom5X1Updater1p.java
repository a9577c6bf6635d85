/*
 * Renders a 5x1 home-screen widget as one bitmap drawn from the current skin description, and is
 * shared as a lazily created singleton. loadBackgroundBitmap allocates or clears the shared
 * cachedBitmap, and every draw method returns early while that bitmap is null, so it has to run
 * first. The background layer clears the bitmap and paints the skin background. The time layer
 * paints colon, AM/PM and digit icons plus custom text and then saves the result. The weather
 * layer paints weather icons and then the skin's custom texts, whose placeholders are filled by
 * replaceTextPlaceholders from the current city's weather data.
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
 * 自定义5*1的更新类
 */
public class Custom5X1Updater1p extends CustomUpdater {

    /**
     * Single shared instance; it is created on the first getInstance call and reused afterwards,
     * so cachedBitmap and skin state carry over between widget updates.
     */
    private static Custom5X1Updater1p instance = null;

    private Custom5X1Updater1p() {

    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and build two
     * instances.
     */
    public synchronized static Custom5X1Updater1p getInstance() {
        if (instance == null) {
            instance = new Custom5X1Updater1p();
        }
        return instance;
    }

    /**
     * Returns the shared drawing surface. It is created once at the skin's size and cleared to
     * transparent on later calls. It stays null when skinInfo is null, when a new-engine skin has
     * no canvas size and the screen index is above 12, or when the skin engine version is below
     * 3.0.
     */
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {

        // Allocation happens only while no bitmap exists yet; afterwards the same bitmap is
        // reused, so a later skin with a different canvas size still draws onto the first size.
        if (null == cachedBitmap) {
            if (null != skinInfo) {

                // Screen-type index into the layout size tables; the engine-6 fallback below
                // accepts it only when it is at most 12.
                int realIndex = Gl.getScreenTypeIntValue();

                // 新版本皮肤的画板有尺寸字段
                if (skinInfo.skinEnginVer >= 6.0F) {
                    // 新皮肤
                    if (null != skinInfo && 0 != skinInfo.canvasWidth
                            && 0 != skinInfo.canvasHeight) {
                        // Skins of engine 6.0 and above that declare a non-zero canvas width and
                        // height get a bitmap of exactly that size, ignoring the screen-type
                        // tables.
                        cachedBitmap = Bitmap
                                .createBitmap(skinInfo.canvasWidth,
                                        skinInfo.canvasHeight,
                                        Bitmap.Config.ARGB_8888);

                    } else if (realIndex <= 12) {
                        // When an engine-6 skin leaves either canvas dimension at 0, the width and
                        // height come from the layoutWidthsF and layoutWidthsH tables at the
                        // screen index.
                        cachedBitmap = Bitmap
                                .createBitmap(layoutWidthsF[realIndex],
                                        layoutWidthsH[realIndex],
                                        Bitmap.Config.ARGB_8888);
                    }
                } else {
                    // Skins from engine 3.0 up to below 6.0 take the width from layoutWidthsF and
                    // the height from layoutWidthsG. Older engines fall through with no bitmap, so
                    // nothing is drawn for them.
                    if (skinInfo.skinEnginVer >= 3.0F) {
                        cachedBitmap = Bitmap.createBitmap(
                                layoutWidthsF[realIndex],
                                layoutWidthsG[realIndex],
                                Bitmap.Config.ARGB_8888);
                    }
                }
            } else {
                MojiLog.error("ImageRemoteViews4X1", "mSkinInfo is null");
            }
        } else {
            // A reused bitmap is wiped to fully transparent so no pixels from the previous update
            // remain before the layers are redrawn.
            cachedBitmap.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        }

        // May return null; each draw method checks cachedBitmap itself rather than relying on this
        // return value.
        return cachedBitmap;
    }

    /**
     * 画时间层。
     */
    @Override
    protected synchronized void drawTimeLayer(Context context) {
        // Without a surface from loadBackgroundBitmap there is nothing to draw on.
        if (null == cachedBitmap) {
            return;
        }

        Canvas mCanvas = new Canvas(cachedBitmap);

        // Captures the current clock state once, so the 12/24-hour mode, the AM/PM flag and every
        // digit come from the same snapshot.
        TimeInfo mTimeInfo = new TimeInfo(context);

        // 画:
        SkinDrawIconInfo mColonInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
        Bitmap mIconBitmap = null;
        // The colon icon is drawn only when the skin places a colon element; useOrgNumberIcon
        // picks the built-in icon set or the skin's own.
        if (null != mColonInfo) {
            mIconBitmap = loadColonBitmap(context, skinInfo.useOrgNumberIcon);
            drawScaledBitmap(mIconBitmap, mColonInfo, mCanvas, null);
        }

        // In 24-hour mode no AM/PM icon is drawn, even when the skin defines a position for one.
        if (!mTimeInfo.is24Hour) {
            // 画12小时制的am和pm
            SkinDrawIconInfo mAmPmInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
            if (null != mAmPmInfo) {
                mIconBitmap = loadAmPmBitmap(context, mTimeInfo.isPm);
                if (null != mIconBitmap) {
                    drawScaledBitmap(mIconBitmap, mAmPmInfo, mCanvas, null);
                }
            }
        }

        // 画0,1,2,3...9
        try {
            // Each entry in timeContentTypes is one digit slot; getTimeValue maps slot i to its
            // digit from the time snapshot. Slots the skin does not place are skipped, and an
            // exception in any slot ends the loop and is only logged.
            for (int i = 0; i < timeContentTypes.length; i++) {
                SkinDrawIconInfo mNumberInfo = skinInfo.GetTargetIconInfo(timeContentTypes[i]);
                if (null != mNumberInfo) {
                    mIconBitmap = loadTimeDigitBitmap(context, skinInfo.useOrgNumberIcon, getTimeValue(i, mTimeInfo));
                    drawScaledBitmap(mIconBitmap, mNumberInfo, mCanvas, null);
                }
            }
        } catch (Exception e) {
            MojiLog.warnThrowable("Custom5X1Updater", e);
        }
        // Custom text is painted over the digits, and the finished time layer is then written out
        // as time_51.png.
        drawCustomText(context, mCanvas);
        saveBitmap(context, "time_51.png", cachedBitmap);
    }

    /**
     * 画背景层。
     */
    @Override
    protected synchronized void drawBackgroundLayer(Context context) {
        // Nothing can be drawn until loadBackgroundBitmap has created the bitmap.
        if (null == cachedBitmap) {
            return;
        }
        // The whole bitmap is cleared to transparent here, so this layer has to be drawn before
        // the time and weather layers or it wipes them.
        cachedBitmap.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));

        // The skin background is painted only when the widget background setting is 0; any other
        // value leaves the bitmap transparent.
        if (Gl.getWidgetUseBackground() == 0) {

            int cityIndex = Gl.getCurrentCityIndex();
            // 得到当前城市数据
            WeatherData.getCityInfo(cityIndex);
            SkinDrawIconInfo mBackgroundInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
            if (null != mBackgroundInfo) {
                Canvas mCanvas = new Canvas(cachedBitmap);
                // Loads either the built-in drawable or the skin's widget_5x1_bkg.png, depending
                // on useOrgBackground, and scales it into the skin's background rectangle.
                Bitmap originBitmap = loadSkinBitmap(context, R.drawable.org3_widgetback3, skinInfo.useOrgBackground, "widget_5x1_bkg.png");
                drawScaledBitmap(originBitmap, mBackgroundInfo, mCanvas, null);
            }
        }

    }

    /**
     * 画天气层。
     */
    @Override
    protected void drawWeatherLayer(Context context) {
        // Same guard as the other layers: no bitmap means no drawing.
        if (null == cachedBitmap) {
            return;
        }
        Canvas mCanvas = new Canvas(cachedBitmap);
        // Both sub-steps use the currently selected city's data, looked up once so that the icons
        // and the text agree.
        CityWeatherInfo mCityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // Icons are drawn first so that the text painted afterwards sits on top of them.
        drawIconLayer(context, mCityWeatherInfo, mCanvas);
        drawWeatherText(context, mCityWeatherInfo, mCanvas);
    }

    /**
     * Draws every custom text element of the skin. The first pass fills each element's
     * realShowText from its placeholder template. The second pass paints an optional blurred
     * shadow and then the styled text, either vertically, rotated around its anchor point, or
     * plainly at (x, y).
     */
    private void drawWeatherText(Context context, CityWeatherInfo mCityWeatherInfo, Canvas mCanvas) {
        List<SkinDrawTextInfo> mTextList = null;
        mTextList = skinInfo.needDrawTextList;

        try {
            int maxDay = 0;
            int minDay = 6;

            // Texts are resolved only while isUserTextBeAnalysisCount is 0; otherwise the
            // realShowText values already stored on the elements are drawn unchanged.
            if (skinInfo.isUserTextBeAnalysisCount == 0) {
                // 先找到有多少天预报信息
                for (SkinDrawTextInfo mTextInfo : mTextList) {
                    if ((null != mTextInfo)
                            && mTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                        if (null != mTextInfo) {
                            // Forecast placeholders are resolved starting from day offset 0, which
                            // is the only start_day value used in this code.
                            mTextInfo.realShowText = replaceTextPlaceholders(context, mCityWeatherInfo, mTextInfo.userSettingText, 0);
                            if (null != mTextInfo.realShowText) {
                                // Every occurrence of the no_value resource string is removed from
                                // the resolved text, so missing values show as empty rather than
                                // as that marker.
                                mTextInfo.realShowText = mTextInfo.realShowText.replace(context.getResources().getString(R.string.no_value), "");
                            }
                        }
                        // The forecast day number is the single character right after "$w_fd". For
                        // "$w_fd3_day_temp", charAt(5) is '3', and subtracting 0x30 gives 3. The
                        // smallest and largest numbers seen are tracked across all texts.
                        if (mTextInfo.userSettingText.startsWith("$w_fd")) {
                            // 是天气预报的内容
                            int day = mTextInfo.userSettingText.charAt(5) - 0x30;
                            maxDay = maxDay < day ? day : maxDay;
                            minDay = minDay > day ? day : minDay;
                        }
                    }
                }
            }

            // 计算需要绘制的预报天数
            int needDrawDay = 0;
            // Counts the forecast days the skin uses, for example 3 for templates using fd1 to
            // fd3. With no forecast templates, maxDay 0 and minDay 6 give 0 - 6 + 1 = -5, so the
            // count stays 0.
            if (needDrawDay < (maxDay - minDay + 1)) {
                needDrawDay = maxDay - minDay + 1;
            }
        } catch (Exception e) {
            MojiLog.errorWithException("Custom5X1Updater", "", e);
        }

        // One Paint is reused for every text; each style property is reset inside the loop so that
        // bold, italic or underline from one element does not leak into the next.
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        Typeface typeface = paint.getTypeface();

        // Separate Paint for shadows, so the blur mask filter set on it never affects the main
        // text paint.
        Paint mShadowPaint = new Paint();
        Typeface mShadowTypeface = mShadowPaint.getTypeface();
        try {

            for (SkinDrawTextInfo mTextInfo : mTextList) {
                // Only CT_CUSTOM elements are painted here; any other text content type in the
                // list is skipped.
                if (mTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    // Restores the shadow paint's default typeface, skew and bold flag before each
                    // element, because the paint is shared across iterations.
                    mShadowPaint.setTypeface(mShadowTypeface);
                    mShadowPaint.setTextSkewX(0);
                    mShadowPaint.setFakeBoldText(false);
                    // Elements that resolved to empty text get neither shadow nor text.
                    if (mTextInfo.realShowText.length() > 0) {
                        // The shadow colour keeps only the red, green and blue of shadowColor,
                        // with alpha forced to 0xFF, so any transparency in the skin value is
                        // dropped.
                        if (mTextInfo.useShadow) {
                            // 画阴影

                            mShadowPaint.setColor(Color.argb(0xFF, Color.red(mTextInfo.shadowColor), Color.green(mTextInfo.shadowColor), Color.blue(mTextInfo.shadowColor)));
                            mShadowPaint.setTextSize(mTextInfo.size);
                            mShadowPaint.setTextAlign(mTextInfo.align);
                            // Blurs the shadow glyphs with radius shadowBlurSize; a new filter is
                            // built for each element because the radius can differ.
                            BlurMaskFilter bmf = new BlurMaskFilter(mTextInfo.shadowBlurSize, BlurMaskFilter.Blur.NORMAL);
                            mShadowPaint.setMaskFilter(bmf);
                            // Vertical shadows go through drawCenteredText, while the vertical
                            // main text below uses drawAlignedText.
                            if ("Vertical".equals(mTextInfo.direction)) {
                                drawCenteredText(mCanvas, mShadowPaint, mTextInfo);
                            } else if (Util.isNotEmpty(mTextInfo.rotate)) {
                                int rotate = 0;
                                try {
                                    // The rotation is given as text in degrees; if it does not
                                    // parse, rotate stays 0 and the shadow is drawn unrotated.
                                    rotate = Integer.parseInt((mTextInfo.rotate));
                                } catch (Exception e) {
                                    MojiLog.errorWithException("Custom5X1Updater", "", e);
                                }
                                // Rotates the canvas around the text anchor, draws at the anchor
                                // shifted by the shadow offsets, then rotates back by the same
                                // angle, so later elements are drawn on an unrotated canvas.
                                mCanvas.rotate(rotate, mTextInfo.x, mTextInfo.y);
                                mCanvas.drawText(mTextInfo.realShowText, mTextInfo.x + mTextInfo.shadowOffsetX, mTextInfo.y + mTextInfo.shadowOffsetY, mShadowPaint);
                                mCanvas.rotate(-rotate, mTextInfo.x, mTextInfo.y);
                            } else {
                                mCanvas.drawText(mTextInfo.realShowText, mTextInfo.x + mTextInfo.shadowOffsetX, mTextInfo.y + mTextInfo.shadowOffsetY, mShadowPaint);
                            }
                        }

                        // 绘制文本正字
                        paint.setTypeface(typeface);
                        // Resets bold, underline and skew before applying this element's flags,
                        // since the paint still holds the previous element's style.
                        paint.setFakeBoldText(false);
                        paint.setUnderlineText(false);
                        paint.setTextSkewX(0);
                        paint.setTextSize(mTextInfo.size);
                        paint.setTextAlign(mTextInfo.align);
                        // 加粗
                        if (mTextInfo.bold) {
                            paint.setFakeBoldText(true);
                        }
                        // 倾斜
                        if (mTextInfo.italic) {
                            // A negative horizontal skew of 0.25 slants the glyphs to imitate
                            // italics, whatever the typeface.
                            paint.setTextSkewX(-0.25f);
                        }
                        if (mTextInfo.underline) {
                            paint.setUnderlineText(true);
                        }
                        // 画文字
                        paint.setColor(Color.argb(
                                0xFF,
                                Color.red(mTextInfo.color),
                                Color.green(mTextInfo.color),
                                Color.blue(mTextInfo.color)));
                        // Rotation and the vertical direction are exclusive: a "Vertical" element
                        // ignores its rotate value.
                        if ("Vertical".equals(mTextInfo.direction)) {
                            drawAlignedText(mCanvas, paint, mTextInfo);
                        } else if (Util.isNotEmpty(mTextInfo.rotate)) {
                            int rotate = 0;
                            try {
                                rotate = Integer.parseInt((mTextInfo.rotate));
                            } catch (Exception e) {
                                MojiLog.errorWithException("Custom5X1Updater", "", e);
                            }
                            mCanvas.rotate(rotate, mTextInfo.x, mTextInfo.y);
                            mCanvas.drawText(mTextInfo.realShowText, mTextInfo.x, mTextInfo.y, paint);
                            mCanvas.rotate(-rotate, mTextInfo.x, mTextInfo.y);
                        } else {
                            mCanvas.drawText(mTextInfo.realShowText, mTextInfo.x, mTextInfo.y, paint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException("Custom5X1Updater", "", e);
        }

    }

    /**
     * Draws every weather and custom icon the skin places. The switch turns each content type into
     * a weather id, a style number (iconType), a scale flag and an icon variant index (0, 1 or 2).
     * Then loadWeatherBitmap, or for CT_CUSTOM the named skin bitmap, supplies the image, which is
     * scaled into the element's rectangle. Any exception stops the remaining icons and is only
     * logged.
     */
    private void drawIconLayer(Context context, CityWeatherInfo mCityWeatherInfo, Canvas mCanvas) {
        MojiLog.verbose("Custom5X1Updater", "准备绘制自定义图标,~~~~~~");
        try {
            Bitmap mIconBitmap = null;
            for (SkinDrawIconInfo mIconInfo : skinInfo.needDrawIconList) {
                // Content types declared in the enum at or before CT_BACKGROUND_MASK, including
                // that one, are not drawn by this layer.
                if (mIconInfo.contentType.ordinal() <= SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
                    continue;
                }
                mIconBitmap = null;
                // Defaults used for any content type the switch does not list: weather id -1,
                // unscaled, style 0 and variant 0 are still passed to loadWeatherBitmap.
                int weatherId = -1;
                boolean isScale = false;
                int iconType = 0;
                int index = 0;
                switch (mIconInfo.contentType) {
                    // Current and 00 to 12 icons show the city's present weather id and are drawn
                    // scaled; without city or main info the id stays -1.
                    case CT_WEATHER_ICON_CURRENT:
                    case CT_WEATHER_ICON_FORECAST_00_12:
                        if (null != mCityWeatherInfo && null != mCityWeatherInfo.mWeatherMainInfo) {
                            weatherId = mCityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        isScale = true;
                        break;
                    case CT_WEATHER_ICON1_CURRENT:
                    case CT_WEATHER_ICON1_FORECAST_00_12:
                    case CT_WEATHER_ICON2_CURRENT:
                    case CT_WEATHER_ICON2_FORECAST_00_12:
                        if (null != mCityWeatherInfo && null != mCityWeatherInfo.mWeatherMainInfo) {
                            weatherId = mCityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        isScale = true;
                        // The ICON1 variants select icon index 1 and the ICON2 variants select
                        // index 2.
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_CURRENT
                                || mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_00_12) ? 1 : 2;
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_1:
                    case CT_WEATHER_ICON1_FORECAST_DAY_1:
                    case CT_WEATHER_ICON2_FORECAST_DAY_1:
                        // Forecast icons take their id from getWeatherIconId for the given day (1
                        // to 5), with true for the day half and false for the night half. The
                        // variant is 1 for ICON1, 2 for ICON2 and 0 for the plain type; these are
                        // not flagged for scaling.
                        weatherId = getWeatherIconId(mCityWeatherInfo, 1, true);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_1) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_1) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_1:
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 1, false);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_1) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_1) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_2:
                    case CT_WEATHER_ICON1_FORECAST_DAY_2:
                    case CT_WEATHER_ICON2_FORECAST_DAY_2:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 2, true);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_2) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_2) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 2, false);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_2) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_2) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_3:
                    case CT_WEATHER_ICON1_FORECAST_DAY_3:
                    case CT_WEATHER_ICON2_FORECAST_DAY_3:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 3, true);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_3) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_3) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 3, false);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_3) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_3) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_4:
                    case CT_WEATHER_ICON1_FORECAST_DAY_4:
                    case CT_WEATHER_ICON2_FORECAST_DAY_4:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 4, true);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_4) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_4) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 4, false);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_4) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_4) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_5:
                    case CT_WEATHER_ICON1_FORECAST_DAY_5:
                    case CT_WEATHER_ICON2_FORECAST_DAY_5:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 5, true);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_5) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_5) ? 2 : 0;
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                        weatherId = getWeatherIconId(mCityWeatherInfo, 5, false);
                        index = (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_5) ? 1
                                : (mIconInfo.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5) ? 2 : 0;
                        break;
                    // TYPE2 sets iconType to 2 and then falls through into the TYPE3 case to share
                    // the weather-id lookup. The check below keeps 2 for TYPE2 and sets 3 for
                    // TYPE3.
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
                    case CT_WEATHER_ICON_CURRENT_TYPE2:
                        iconType = 2;
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
                    case CT_WEATHER_ICON_CURRENT_TYPE3:
                        if (null != mCityWeatherInfo && null != mCityWeatherInfo.mWeatherMainInfo) {
                            weatherId = mCityWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        if (iconType != 2) {
                            iconType = 3;
                        }

                        isScale = true;
                        break;
                    // Custom icons are loaded by the file name the skin gives, from the skin or a
                    // default.
                    case CT_CUSTOM:
                        //自定义的图片
                        mIconBitmap = loadSkinBitmapOrDefault(context, mIconInfo.customBitmapName);
                        break;
                }
                if (null != mIconInfo) {
                    if (mIconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
                        // Every non-custom element is loaded through loadWeatherBitmap, even when
                        // the switch left the weather id at -1.
                        mIconBitmap = loadWeatherBitmap(context, skinInfo.useOrgWeatherIcon, weatherId, iconType, isScale, mCityWeatherInfo, index);
                    }
                    // Missing or already recycled bitmaps are skipped, so one absent image does
                    // not stop the rest of the icons.
                    if (mIconBitmap == null || mIconBitmap.isRecycled()) {
                        continue;
                    }
                    drawScaledBitmap(mIconBitmap, mIconInfo, mCanvas, null);
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException("Custom5X1Updater", "", e);
        }
    }

    /**
     * Builds the display string for a skin text template by replacing each known "$..."
     * placeholder with a value from the city's weather data. Dates are computed in the city's time
     * zone, and forecast day placeholders fd1 to fd5 map to consecutive entries starting at
     * today's forecast entry. On any exception it logs and returns the text as substituted so far,
     * or "" if substitution never started.
     */
    private String replaceTextPlaceholders(Context context, CityWeatherInfo mCityWeatherInfo, String mSkinUserString, int start_day) {
        String mRealString = "";
        // All calendar values below, including the weekday, date and lunar date, use the city's
        // time zone rather than the device's.
        TimeZone timeZone = TimeZone.getTimeZone(mCityWeatherInfo.mWeatherMainInfo.mTimezone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        // Calendar.DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday, and this number is what
        // the week text helpers receive.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Date now = calendar.getTime();
        try {
            // 下面是一条一条检查，用户自定义天气界面时的变量
            // 先解析时间部分
            // 解析出日期
            MojiDateUtil.getDateFormat(timeZone, "M" + context.getResources().getString(R.string.voice_month) + "d" + context.getResources().getString(R.string.voice_date));
            // Each date pattern is formatted through MojiDateUtil, with getDateFormat called on
            // the city zone and the same pattern just before; type1 inserts the localized month
            // and day words after the numbers.
            String date = MojiDateUtil.formatDate(now, "M" + context.getResources().getString(R.string.voice_month) + "d" + context.getResources().getString(R.string.voice_date));
            // replaceFirst treats the pattern as a regular expression, hence the escaped "$", and
            // replaces only the first occurrence, so a template naming the same placeholder twice
            // keeps the second copy unless it is replaced again.
            mRealString = mSkinUserString.replaceFirst("\\$date_short_type1",
                    date);
            MojiDateUtil.getDateFormat(timeZone, "MM-dd");
            date = MojiDateUtil.formatDate(now, "MM-dd");
            mRealString = mRealString.replaceFirst("\\$date_short_type2", date);
            MojiDateUtil.getDateFormat(timeZone, "MM/dd");
            date = MojiDateUtil.formatDate(now, "MM/dd");
            mRealString = mRealString.replaceFirst("\\$date_short_type3", date);

            MojiDateUtil.getDateFormat(timeZone, "yyyy");
            MojiDateUtil.getDateFormat(timeZone, "M");
            MojiDateUtil.getDateFormat(timeZone, "d");
            mRealString = mRealString.replaceFirst("\\$date_year", MojiDateUtil.formatDate(now, "yyyy"));
            mRealString = mRealString.replaceFirst("\\$date_month", MojiDateUtil.formatDate(now, "M"));
            mRealString = mRealString.replaceFirst("\\$date_day", MojiDateUtil.formatDate(now, "d"));

            // Both lunar-calendar texts come from a NongliUtil built on the same zoned calendar.
            NongliUtil nongliUtil = new NongliUtil(calendar);
            mRealString = mRealString.replaceFirst("\\$date_nl",
                    nongliUtil.getNongliDate());
            mRealString = mRealString.replaceFirst("\\$date_nongli_type2",
                    nongliUtil.getNongliDateType2());
            // $JQ 单独处理
            mRealString = mRealString.replaceFirst("\\$date_jq",
                    Util.getSolarTerm(new Date()));
            // The five weekday styles all take the DAY_OF_WEEK number computed above.
            mRealString = mRealString.replaceFirst("\\$week",
                    Util.getWeekText(week));
            mRealString = mRealString.replaceFirst("\\$cur_week_type2",
                    Util.getWeekTextType2(week));
            mRealString = mRealString.replaceFirst("\\$cur_week_type3",
                    Util.getWeekTextType3(week));
            mRealString = mRealString.replaceFirst("\\$cur_week_type4",
                    Util.getWeekTextType4(week));
            mRealString = mRealString.replaceFirst("\\$cur_week_type5",
                    Util.getWeekTextType5(week));

            // Clock placeholders are removed from custom text here.
            mRealString = mRealString.replaceFirst("\\$time_type1", "");
            mRealString = mRealString.replaceFirst("\\$time_type2", "");
            mRealString = mRealString.replaceFirst("\\$time_hour_type1", "");
            mRealString = mRealString.replaceFirst("\\$time_minute_type1", "");
            // The numeric month, for example "3", feeds both English month styles; the boolean
            // selects between the two forms.
            String month = MojiDateUtil.formatDate(now, "M");
            mRealString = mRealString.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(month,
                    false));
            mRealString = mRealString.replaceFirst("\\$date_en_month2",
                    Util.getEnglishMonth(month, true));
            // Air-quality index and description come from the city's PM info.
            mRealString = mRealString.replaceFirst("\\$aqi_index_type1", "" + mCityWeatherInfo.mPMInfo.mQualityIndex);
            mRealString = mRealString.replaceFirst("\\$aqi_quality_desp_type1", mCityWeatherInfo.mPMInfo.mQualityDescribe);

            // 解析温度
            String unitSymbol = UNIT_TEMP.getSymbolByCurrentUnitTemp();

            // 设置温度的单位
            mRealString = mRealString.replaceAll("℃",
                    unitSymbol);
            // Together with the replacement above, both "℃" and "°C" in the template become the
            // symbol of the configured temperature unit. This runs before the weather values are
            // inserted, so only literal template text is converted.
            mRealString = mRealString.replaceAll("°C",
                    unitSymbol);

            // +++ 预报内容
            int start;
            // The forecast start index is worked out here; start is -1 when the city has no
            // forecast list.
            List<WeatherDayDetailInfo> days = mCityWeatherInfo.mWeatherDayDetailInfoList;

            if (null != days) {
                // 找到今天在预报列表中的位置
                int today = -1;
                // Finds the first forecast entry whose predicted date is today in the city's time
                // zone; entries before it, such as yesterday, are skipped by starting there.
                for (int i = 0; i < days.size(); i++) {
                    WeatherDayDetailInfo mWeatherDayDetailInfo = days.get(i);
                    Date mWeatherDate = new Date(mWeatherDayDetailInfo.mPredictDate);
                    if (null != mWeatherDate && MojiDateUtil.isToday(mWeatherDate, mCityWeatherInfo.mWeatherMainInfo.mTimezone)) {
                        today = i;
                        break;
                    }
                }
                // If no entry is today, today is -1 and, with start_day 0, -1 < size always holds,
                // so the search result falls back to index 0.
                if (today < days.size() - start_day) {
                    if (today == -1) {
                        today = 0;
                    }
                }
                // 如果剩余的不够，从末尾往前取
                start = today > days.size() - start_day ? days.size() - start_day : today;
            } else {
                // No forecast list means no valid start position.
                start = -1;
            }
            // -- 预报内容

            switch (mCityWeatherInfo.mShowType) {
                // Data flagged as needing an update shows placeholders instead of stale values:
                // the no_data string for text and "_ _" for the current temperature.
                case ST_NEED_BE_UPDATE:
                    String invaildContent = Gl.Ct().getString(R.string.no_data);
                    mRealString = mRealString.replaceFirst("\\$w_cd_temp_type1", "_ _");

                    // The description placeholder is replaced twice so that a template can show it
                    // in two places.
                    mRealString = mRealString.replaceFirst("\\$w_cd_desp", invaildContent);
                    mRealString = mRealString.replaceFirst("\\$w_cd_desp", invaildContent);
                    mRealString = mRealString.replaceFirst("\\$w_cd_date", invaildContent);
                    mRealString = mRealString.replaceFirst("\\$w_cd_time", invaildContent);
                    mRealString = mRealString.replaceFirst("\\$w_cd_update_time", invaildContent);
                    // 日出的时间部分
                    mRealString = mRealString.replaceFirst("\\$time_sunrise", invaildContent);
                    // 日落
                    mRealString = mRealString.replaceFirst("\\$time_sunset", invaildContent);

                    mRealString = mRealString.replaceFirst("\\$w_cd_Humidity", invaildContent);
                    mRealString = mRealString.replaceFirst("\\$w_cd_uv", invaildContent);
                    mRealString = mRealString.replaceFirst("\\$w_cd_wind", invaildContent);
                    break;
                // A current temperature of -100 is shown as "--"; any other value is converted to
                // the configured unit.
                default:
                    // 当前的天气的温度
                    if (mCityWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                        mRealString = mRealString.replaceFirst("\\$w_cd_temp_type1", "--");
                    } else {
                        mRealString = mRealString.replaceFirst("\\$w_cd_temp_type1",
                                UNIT_TEMP.getValueStringByCurrentUnitTemp(mCityWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false));
                    }
                    mRealString = mRealString.replaceFirst("\\$w_cd_desp", mCityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                    mRealString = mRealString.replaceFirst("\\$w_cd_desp", mCityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                    mRealString = mRealString.replaceFirst("\\$w_cd_date", Util.formatShortDate(mCityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));
                    mRealString = mRealString.replaceFirst("\\$w_cd_time", mCityWeatherInfo.mWeatherMainInfo.mLastUpdateTime);
                    // 更新的时间
                    Date updataTime = new Date(mCityWeatherInfo.mLastUpdateTimeStamp);
                    // The last update timestamp becomes "yyyy-MM-dd HH:mm" for the full
                    // placeholder, with the date and time parts also available on their own.
                    MojiDateUtil.getDateFormat(timeZone, "yyyy-MM-dd");
                    date = MojiDateUtil.formatDate(updataTime, "yyyy-MM-dd");
                    MojiDateUtil.getDateFormat(timeZone, "HH:mm");
                    String updateHourAndMinute = MojiDateUtil.formatDate(updataTime, "HH:mm");
                    mRealString = mRealString.replaceFirst("\\$w_cd_update_time", date + " " + updateHourAndMinute);
                    mRealString = mRealString.replaceFirst("\\$w_cd_update_date", date);
                    mRealString = mRealString.replaceFirst("\\$w_cd_update_only_time", updateHourAndMinute);

                    // Sunrise and sunset come from the forecast entry at start, which is today's
                    // entry or the first entry, formatted as HH:mm.
                    if (mCityWeatherInfo.mWeatherDayDetailInfoList.size() > 0) {
                        // 日出的时间部分
                        date = MojiDateUtil.formatDate(new Date(mCityWeatherInfo.mWeatherDayDetailInfoList.get(start).mSunRise), "HH:mm");
                        mRealString = mRealString.replaceFirst("\\$time_sunrise", date);
                        // 日落
                        date = MojiDateUtil.formatDate(new Date(mCityWeatherInfo.mWeatherDayDetailInfoList.get(start).mSunSet), "HH:mm");
                        mRealString = mRealString.replaceFirst("\\$time_sunset", date);
                    } else {
                        mRealString = mRealString.replaceFirst("\\$time_sunrise", "");
                        mRealString = mRealString.replaceFirst("\\$time_sunset", "");
                    }
                    // Humidity is cast to int, so a fraction is dropped; for example 65.7 becomes
                    // "65".
                    mRealString = mRealString.replaceFirst("\\$w_cd_Humidity",
                            String.valueOf((int) mCityWeatherInfo.mWeatherMainInfo.mHumidity));
                    mRealString = mRealString.replaceFirst("\\$w_cd_uv", mCityWeatherInfo.mWeatherMainInfo.mUV);
                    // On the Beaufort scale the wind shows direction plus level plus the scale
                    // symbol, or "--" with the symbol when no level is known. Other units show
                    // direction plus the speed converted to the current unit.
                    if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                        if (mCityWeatherInfo.mWeatherMainInfo.mWindLevel != null && !"".equals(mCityWeatherInfo.mWeatherMainInfo.mWindLevel)) {
                            mRealString = mRealString.replaceFirst("\\$w_cd_wind",
                                    mCityWeatherInfo.mWeatherMainInfo.mWindDirection + mCityWeatherInfo.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                        } else {
                            mRealString = mRealString.replaceFirst("\\$w_cd_wind", "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                        }
                    } else {
                        mRealString = mRealString.replaceFirst("\\$w_cd_wind",
                                mCityWeatherInfo.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(mCityWeatherInfo.mWeatherMainInfo.mWindSpeeds, true));
                    }
                    break;
            }
            //城市名称
            String cityName = mCityWeatherInfo.mCityName;
            // An empty city name is replaced by the add_city prompt, and names longer than 10
            // characters are cut; a 12-character name becomes its first 10 characters followed by
            // "…".
            if (TextUtils.isEmpty(cityName)) {
                cityName = Gl.Ct().getString(R.string.add_city);
            } else {
                if (cityName.length() > 10) {
                    cityName = cityName.substring(0, 10) + "…";
                }
            }
            mRealString = mRealString.replaceFirst("\\$city_name", cityName);
            switch (mCityWeatherInfo.mShowType) {
                case ST_NEED_BE_UPDATE:
                    // In this state the temperature patterns include a trailing degree sign, and
                    // the day one also a slash. So "$w_fd1_day_temp°/$w_fd1_night_temp°" is
                    // removed whole, and day and night descriptions are blanked.
                    for (int i = 1; i <= 5; i++) {
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_day_desp",

                                ""
                        );
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_night_desp",

                                ""
                        );

                        // 后面简洁日期
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_date_type1",
                                ""
                        );

                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_date_type2",

                                ""
                        );
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i) + "_week",

                                ""
                        );

                        // 高温低温的处理
                        // 高温
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i) + "_day_temp"
                                        + "\u00b0"
                                        + "/",
                                "");
                        // 低温
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_night_temp"
                                        + "\u00b0",
                                "");
                    }

                    // In the update-needed state every forecast placeholder for days 1 to 5 has
                    // now been blanked.
                    break;

                default:
                    // Fills forecast days 1 to 5 from consecutive list entries starting at start.
                    for (int i = 1; i <= 5; i++) {
                        // 预报内容

                        int dayDetailSize = mCityWeatherInfo.mWeatherDayDetailInfoList.size();
                        // Day i reads list entry start + i - 1. With 7 entries and today at index
                        // 3, fd1 reads entry 3 and fd4 reads entry 6, while fd5 gets position 7,
                        // which is past the end, so its placeholders become empty strings.
                        int pos = start + (i - 1);

                        // Day and night descriptions come from the high and low weather
                        // description fields of the entry.
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_day_desp",
                                pos < dayDetailSize ? mCityWeatherInfo.mWeatherDayDetailInfoList.get(pos).mHighWeatherDescription : ""//白天描述
                        );
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_night_desp",
                                pos < dayDetailSize ? mCityWeatherInfo.mWeatherDayDetailInfoList.get(pos).mLowWeatherDescription : ""//夜间描述
                        );

                        // 后面简洁日期
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_date_type1",
                                pos < dayDetailSize ? Util.formatShortDate(mCityWeatherInfo.mWeatherDayDetailInfoList.get(pos).mDate) : ""
                        );

                        // type1 is the short date form and type2 the format from Util.formatDate
                        // with false; the week placeholder uses the entry's own weekday value.
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_date_type2",
                                pos < dayDetailSize ? Util.formatDate(mCityWeatherInfo.mWeatherDayDetailInfoList.get(pos).mDate,
                                        false) : ""
                        );

                        // 本天的周几

                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i) + "_week",
                                pos < dayDetailSize ?
                                        Util.formatWeek(mCityWeatherInfo.mWeatherDayDetailInfoList.get(pos).mWeek) : ""
                        );
                        // 高温低温的处理

                        // 高温
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i) + "_day_temp",
                                pos < dayDetailSize ? UNIT_TEMP.getValueStringByCurrentUnitTemp(mCityWeatherInfo.mWeatherDayDetailInfoList
                                        .get(pos).mHighTemperature, false) : ""
                        );
                        // 低温
                        mRealString = mRealString.replaceFirst("\\$w_fd"
                                        + (i)
                                        + "_night_temp",
                                pos < dayDetailSize ? UNIT_TEMP.getValueStringByCurrentUnitTemp(mCityWeatherInfo.mWeatherDayDetailInfoList
                                        .get(pos).mLowTemperature, false) : ""
                        );
                    }
                    // In this branch the temperature placeholders are replaced without the degree
                    // sign, so a "°" written after them in the template stays in place.
                    break;
            }

        } catch (Exception e) {
            // Failures are only logged; the caller still receives the partly substituted string.
            MojiLog.errorWithException("Custom5X1Updater", "转换实际文字时出错", e);
        }

        if (null != mRealString) {
            MojiLog.verbose("Custom5X1Updater", "SkinUerString = " + mRealString);
        }
        // The returned string can still contain placeholders that were not reached before an
        // exception or that this code does not know.
        return mRealString;
    }
}
