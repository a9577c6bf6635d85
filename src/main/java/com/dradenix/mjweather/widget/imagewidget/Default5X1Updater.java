/*
 * Renders skin-defined widget layers into one reusable ARGB bitmap and writes each finished layer
 * out as a PNG. loadBackgroundBitmap must run first: it sizes the shared cachedBitmap from the
 * skin, or clears it if it already exists. Both draw methods do nothing while that bitmap is null.
 * drawBackgroundLayer paints a nine-patch backdrop and saves it. drawWeatherLayer then clears the
 * same bitmap, paints weather icons, paints template text over them and saves a second image, with
 * the text built by resolveTemplate from the current city's data.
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
import com.dradenix.mjweather.data.skin.SkinUtil;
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

/**
 * Declares no field besides sInstance; cachedBitmap, skinInfo and the layoutWidths size tables it
 * reads are inherited.
 */
public class Default5X1Updater extends ImageAppWidgetUpdater {
    
    /**
     * Lazily created shared instance, assigned only inside getInstance while the class lock is
     * held.
     */
    private static Default5X1Updater sInstance = null;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private Default5X1Updater() {
        
    }
    
    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and build two
     * instances.
     */
    public synchronized static Default5X1Updater getInstance() {
        if (sInstance == null) {
            sInstance = new Default5X1Updater();
        }
        return sInstance;
    }
    
    /**
     * Returns the shared canvas bitmap, creating it on first use and clearing it to transparent on
     * later calls. The size is fixed at creation, so a later skin with other dimensions still gets
     * the old bitmap. Returns null in three cases: skinInfo is null, the engine version is below
     * 3, or a version 6 skin has a zero canvas side and a screen type above 12.
     */
    @Override
    protected synchronized Bitmap loadBackgroundBitmap() {
        // Only the first call allocates; after that the existing pixels are wiped so leftovers
        // from the previous layer do not show through.
        if (cachedBitmap == null) {
            // 加载皮肤
            if (skinInfo != null) {
                // The screen type is used directly as the index into the inherited per-screen size
                // tables, so it must lie within their length.
                int screenTypeIntValue = Gl.getScreenTypeIntValue();
                // Skins of version 6 and later may state their own canvas size; skins from version
                // 3 up to 6 always use the table sizes.
                if (skinInfo.skinEnginVer >= 6.0F) {
                    // Both sides must be nonzero, since Bitmap.createBitmap rejects a zero width
                    // or height. Example: a skin declaring 0 by 100 falls back to the table size
                    // when the screen type is 12 or less.
                    if (skinInfo != null && skinInfo.canvasWidth != 0 && skinInfo.canvasHeight != 0) {
                        cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth, skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);
                    } else if (screenTypeIntValue <= 12) {
                        // 如果宽或高为0，则按屏幕类型使用默认的宽高
                        cachedBitmap = Bitmap.createBitmap(layoutWidthsF[screenTypeIntValue], layoutWidthsH[screenTypeIntValue],
                                Bitmap.Config.ARGB_8888);
                    }
                } else if(skinInfo.skinEnginVer >= 3.0F){
                    // This range pairs the F width table with the G height table, while the
                    // version 6 fallback pairs it with the H table.
                    cachedBitmap = Bitmap.createBitmap(layoutWidthsF[screenTypeIntValue], layoutWidthsG[screenTypeIntValue],
                            Bitmap.Config.ARGB_8888);
                }
            } else {
                // With no skin nothing is allocated, and the null return makes both draw methods
                // skip their work.
                MojiLog.error("ImageRemoteViews4X1", "mSkinInfo is null");
            }
        } else {
            // 复用Bitmap对象，先用透明颜色填充
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        // May be null; the draw methods check for that before touching it.
        return cachedBitmap;
    }
    
    /**
     * Paints the backdrop only while the skin's user-text count is below 1. The file is written
     * only after a successful nine-patch draw, so a failed decode or an unknown background setting
     * writes no background_51.png.
     */
    @Override
    public synchronized void drawBackgroundLayer(Context context) {
        if (cachedBitmap != null) {
            Bitmap drawableBitmap = null;
            // These reads of the city's main info sit outside the try below, so an exception here
            // is not caught by this method.
            CityWeatherInfo tmpInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            Date sunRiseDate = new Date(tmpInfo.mWeatherMainInfo.mSunRise);
            Date sunSetDate = new Date(tmpInfo.mWeatherMainInfo.mSunSet);
            Date nowDate = new Date(System.currentTimeMillis());
            // A count of 1 or more skips both painting and saving.
            if (skinInfo.isUserTextBeAnalysisCount < 1) {
                // 复用Bitmap对象，先用透明颜色填充
                cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
                // 开始绘制背景图
                SkinDrawIconInfo drawIconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
                // With no background entry in the skin, nothing is drawn or saved.
                if (drawIconInfo != null) {
                    Canvas preCanvas = new Canvas(cachedBitmap);
                    try {
                        // Converts the skin's x, y, width and height into left, top, right and
                        // bottom. Example: x 10, y 5, width 300, height 80 gives Rect(10, 5, 310,
                        // 85).
                        Rect backBoundRect = new Rect(drawIconInfo.x, drawIconInfo.y, drawIconInfo.x + drawIconInfo.width, drawIconInfo.y
                                + drawIconInfo.height);

                        NinePatch patch;
                        // Setting 0 picks a day or night image, 1 picks one fixed image, and any
                        // other value leaves drawableBitmap null, so the error branch logs and
                        // nothing is saved.
                        switch (Gl.getOrgWidgetUseBackground()) {
                            // When isBetween reports the current time between sunrise and sunset,
                            // for example noon between 06:00 and 18:30, the first image is used;
                            // at any other time the second is used.
                            case 0:
                                // 根据日出日落时间选择白天或夜晚背景
                                if (isBetween(nowDate, sunRiseDate, sunSetDate)) {
                                    drawableBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback1);
                                } else {
                                    drawableBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback2);
                                }
                                break;
                            case 1:
                                drawableBitmap = loadDrawableBitmap(context, R.drawable.org3_widgetback3);
                                break;
                            default:
                                break;
                        }

                        // The decoded resource's nine-patch chunk decides which regions stretch to
                        // fill the skin's background rectangle.
                        if (drawableBitmap != null) {
                            byte[] chunk1 = drawableBitmap.getNinePatchChunk();
                            patch = new NinePatch(drawableBitmap, chunk1, null);
                            drawNinePatch(patch, backBoundRect, preCanvas, null);
                            // 将背景图保存到文件中。
                            saveBitmap(context, "background_51.png", cachedBitmap);
                        } else {
                            MojiLog.error("ImageRemoteViews4X1", "画默认皮肤背景时出现decodeResource错误");
                        }
                    } catch (Exception e) {
                        MojiLog.errorWithException("ImageRemoteViews4X1", "画默认皮肤背景时出现错误", e);
                    } finally {
                        // Runs on every path, so the decoded resource is passed to
                        // BitmapUtil.recycleBitmap after success, after an exception, and also
                        // when it is still null.
                        BitmapUtil.recycleBitmap(drawableBitmap);
                    }
                }
            }
        }
    }

    /**
     * Reuses the bitmap the background was drawn into, so it must run after the background has
     * been saved. The clear below wipes the backdrop from memory, and the saved weather image
     * holds only icons and text.
     */
    @Override
    public synchronized void drawWeatherLayer(Context context) {
        if (cachedBitmap != null) {
            // 用透明颜色填充
            cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            // One canvas serves both passes; icons are drawn first, so the text drawn afterwards
            // sits on top of them.
            Canvas preCanvas = new Canvas(cachedBitmap);
            // 获取当前城市数据
            CityWeatherInfo tmpInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // Both helpers receive the same city info; drawCustomText resolves text only when that
            // info is non-null.
            drawCustomIcons(context, tmpInfo, preCanvas);
            drawCustomText(context, tmpInfo, preCanvas);
            // Written with SkinUtil into private storage as weather_51.png, through a different
            // helper from the one that saves the background.
            SkinUtil.saveBitmapToPrivateDir(context, "weather_51.png", cachedBitmap);
        }
    }

    /**
     * 画文字的地方
     * 
     * @param sWeatherInfo
     */
    private void drawCustomText(Context context, CityWeatherInfo sWeatherInfo, Canvas preCanvas) {

        // Works in two passes over the skin's text list. The first pass fills realShowText for
        // each CT_CUSTOM entry from its template, and the second draws a blurred shadow and then
        // the text. realShowText is stored on the skin's own entries, so values persist between
        // updates. Entries of other content types are neither resolved nor drawn.
        List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;
        try {
            // 解析自定义文字，并统计用到的预报天数范围
            int startXianshi = 6;
            int needXianshi = 0;
            // While resolving, the loop tracks the lowest and highest forecast digit used by $w_fd
            // templates. startXianshi starts at 6 and needXianshi at 0, so any digit from 1 to 5
            // replaces both.
            for (SkinDrawTextInfo drawTextInfo : needDrawTextList) {
                if (drawTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    if (sWeatherInfo != null) {
                        // ndayskin 0 makes forecast slot 1 start at today's entry, or at index 0
                        // when no entry is dated today. When the city info is null this step is
                        // skipped and realShowText keeps its earlier value.
                        drawTextInfo.realShowText = resolveTemplate(context, sWeatherInfo, drawTextInfo.userSettingText, 0);
                        if (drawTextInfo.realShowText != null) {
                            // Every occurrence of the no_value resource string is removed from the
                            // result, so values reported with it show as blank.
                            drawTextInfo.realShowText = drawTextInfo.realShowText.replace(context.getResources().getString(R.string.no_value), "");
                        }
                    }
                    if (drawTextInfo.userSettingText.startsWith("$w_fd")) {
                        // The character right after "$w_fd" is the slot digit. Example:
                        // "$w_fd3_day_desp" gives '3' - '0' = 3, which lowers startXianshi from 6
                        // to 3 and raises needXianshi from 0 to 3.
                        int xianshi = drawTextInfo.userSettingText.charAt(5) - '0';
                        if (needXianshi < xianshi)
                            needXianshi = xianshi;
                        if (startXianshi > xianshi)
                            startXianshi = xianshi;
                    }
                }
            }
            if (0 < needXianshi - startXianshi + 1) {
                int showCount = needXianshi - startXianshi + 1;
            }
        } catch (Exception e) {
            MojiLog.errorWithException("Image5X1Updater", "", e);
        }

        // Two paints are reused across all entries, so every style set for one entry must be reset
        // before the next.
        Paint textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);

        // The paint's default typeface is captured once and reapplied for each entry.
        Typeface custom = textPaint.getTypeface();

        // 底下阴影文字的画笔
        Paint textPaintBottom = new Paint();

        Typeface customBottom = textPaintBottom.getTypeface();

        try {
            // The try wraps the whole loop, so an exception on one entry, such as a null
            // realShowText, ends drawing for all later entries.
            for (SkinDrawTextInfo drawTextInfo : needDrawTextList) {
                if (drawTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
                    // 底下的文字，一定要记得重置
                    textPaintBottom.setTypeface(customBottom);
                    textPaintBottom.setTextSkewX(0);
                    textPaintBottom.setFakeBoldText(false);
                    // Empty strings are skipped, so an entry whose placeholders all resolved to
                    // nothing draws neither shadow nor text.
                    if (drawTextInfo.realShowText.length() > 0) {

                        // 进行设置阴影
                        textPaintBottom.setColor(context.getResources().getColor(R.color.widget_shadow));
                        textPaintBottom.setTextSize(drawTextInfo.size);
                        textPaintBottom.setTextAlign(drawTextInfo.align);
                        // setAlpha must follow setColor, because setColor also sets alpha; in the
                        // reverse order the resource color's alpha would win. 102 of 255 is 40%
                        // opacity.
                        textPaintBottom.setAlpha(102);// 阴影的透明度为40%，CC=80%，99=60%,66=40%,33=20%

                        // Both branches set the same offset and blur radius, so the
                        // current-temperature text gets the same 1-pixel downward, 1-pixel-blurred
                        // shadow as every other entry. The offset is written back onto the shared
                        // skin entry.
                        if ("$w_cd_temp_type1\u00b0".equals(drawTextInfo.userSettingText)) {// 当前温度位置的变化。
                            drawTextInfo.shadowOffsetY = 1;
                            textPaintBottom.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
                        } else {
                            drawTextInfo.shadowOffsetY = 1;
                            textPaintBottom.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
                        }

                        // The shadow is drawn first at the offset position, so the text drawn next
                        // covers all of it except the offset edge.
                        preCanvas.drawText(drawTextInfo.realShowText, drawTextInfo.x + drawTextInfo.shadowOffsetX, drawTextInfo.y
                                + drawTextInfo.shadowOffsetY, textPaintBottom);

                        // 绘制文字
                        textPaint.setTypeface(custom);
                        // Every style flag is cleared before the entry's own styles are applied,
                        // because the paint carries them over from the previous entry.
                        textPaint.setFakeBoldText(false);
                        textPaint.setUnderlineText(false);
                        textPaint.setTextSkewX(0);
                        textPaint.setTextSize(drawTextInfo.size);
                        textPaint.setTextAlign(drawTextInfo.align);
                        // Bold and italic are synthesized by the paint, as fake bold and a -0.25
                        // skew that leans text right, rather than by choosing a bold or italic
                        // typeface.
                        if (drawTextInfo.bold)
                            textPaint.setFakeBoldText(true);
                        if (drawTextInfo.italic)
                            textPaint.setTextSkewX(-0.25f);
                        if (drawTextInfo.underline)
                            textPaint.setUnderlineText(true);
                        textPaint.setColor(Color.WHITE);
                        // Text is always white whatever the skin says; alpha 229 of 255 is about
                        // 90% opacity.
                        textPaint.setAlpha(229);// 文字的透明度为90%

                        // Drawn at the entry's own position; the align set above decides whether x
                        // is the left edge, the centre or the right edge.
                        preCanvas.drawText(drawTextInfo.realShowText, drawTextInfo.x, drawTextInfo.y, textPaint);
                    }
                }
            }
        } catch (Exception e) {
            // Logs with an empty message; any text drawn before the failure stays on the canvas.
            MojiLog.errorWithException("Image5X1Updater", "", e);
        }

    }

    /**
     * 将模板字符串转成真正可显示的字符串
     * 
     * @param sWeatherInfo
     *            天气数据结构体，Moji::CityWeatherInfo
     * @param sTmplString
     *            模板字符串
     * @return 替换好的模板字符串
     */
    private String resolveTemplate(Context context, CityWeatherInfo sWeatherInfo, String sTmplString, int ndayskin) {
        // Stays empty if the first replacement throws; otherwise it holds the template with every
        // replacement made before any exception.
        String ret = "";
        // Code before the try is unguarded: a null main info throws straight to drawCustomText's
        // first-pass catch, which ends resolution of the remaining entries.
        TimeZone tz = TimeZone.getTimeZone(sWeatherInfo.mWeatherMainInfo.mTimezone);
        Calendar now = Calendar.getInstance();
        now.setTimeZone(tz);
        // The weekday is taken in the city's own time zone, not the device's, so a city already
        // past midnight shows the next weekday.
        int weekNow = now.get(Calendar.DAY_OF_WEEK);

        Date nowDate = now.getTime();
        try {
            // Date tokens are formatted after the city zone and the pattern are passed to
            // MojiDateUtil.setTimeZone; the localized month and day suffixes come from string
            // resources.
            MojiDateUtil.setTimeZone(tz, "M" + context.getResources().getString(R.string.voice_month) + "d"
                    + context.getResources().getString(R.string.voice_date));
            // replaceFirst treats the token as a regex, hence the escaped dollar, and swaps only
            // its first occurrence, so a second copy of a token stays literal. The replacement
            // value is parsed for group references, so a value containing $ or a backslash is not
            // inserted verbatim.
            ret = sTmplString.replaceFirst("\\$date_short_type1", MojiDateUtil.formatDate(nowDate, "M"
                    + context.getResources().getString(R.string.voice_month) + "d"
                    + context.getResources().getString(R.string.voice_date)));
            MojiDateUtil.setTimeZone(tz, "MM-dd");
            ret = ret.replaceFirst("\\$date_short_type2", MojiDateUtil.formatDate(nowDate, "MM-dd"));
            MojiDateUtil.setTimeZone(tz, "MM/dd");
            ret = ret.replaceFirst("\\$date_short_type3", MojiDateUtil.formatDate(nowDate, "MM/dd"));
            MojiDateUtil.setTimeZone(tz, "yyyy");
            MojiDateUtil.setTimeZone(tz, "M");
            MojiDateUtil.setTimeZone(tz, "d");
            ret = ret.replaceFirst("\\$date_year", MojiDateUtil.formatDate(nowDate, "yyyy"));
            ret = ret.replaceFirst("\\$date_month", MojiDateUtil.formatDate(nowDate, "M"));
            ret = ret.replaceFirst("\\$date_day", MojiDateUtil.formatDate(nowDate, "d"));
            // The lunar date is built from the same city-zoned calendar.
            NongliUtil nongli = new NongliUtil(now);
            ret = ret.replaceFirst("\\$date_nl", nongli.getNongliDate());
            ret = ret.replaceFirst("\\$date_nongli_type2", nongli.getNongliDateType2());
            // The solar term uses a fresh device-time Date rather than the city calendar.
            ret = ret.replaceFirst("\\$date_jq", Util.getJieqi(new Date()));
            ret = ret.replaceFirst("\\$week", Util.getWeekText(weekNow));
            ret = ret.replaceFirst("\\$cur_week_type2", Util.getWeekTextType2(weekNow));
            ret = ret.replaceFirst("\\$cur_week_type3", Util.getWeekTextType3(weekNow));
            ret = ret.replaceFirst("\\$cur_week_type4", Util.getWeekTextType4(weekNow));
            ret = ret.replaceFirst("\\$cur_week_type5", Util.getWeekTextType5(weekNow));

            // The hour pattern follows the system 24-hour setting: HH gives 00 to 23 and hh gives
            // 01 to 12. None of these patterns adds an AM or PM marker.
            String hour = "hh";// 根据设置时间的24小时与12小时，格式化成对应的时间显示
            if (Util.is24HourFormat(Gl.Ct())) { // 24小时格式
                hour = "HH";
            } else { // 12小时格式
                hour = "hh";
            }

            MojiDateUtil.setTimeZone(tz, hour + context.getResources().getString(R.string.voice_hour) + "mm"
                    + context.getResources().getString(R.string.voice_minute));
            // Example: at 14:05 with the 12-hour setting, $time_type2 becomes "02:05" and
            // $time_hour_type1 becomes "02".
            ret = ret.replaceFirst("\\$time_type1", MojiDateUtil.formatDate(nowDate, hour
                    + context.getResources().getString(R.string.voice_hour) + "mm"
                    + context.getResources().getString(R.string.voice_minute)));
            MojiDateUtil.setTimeZone(tz, hour + ":mm");
            ret = ret.replaceFirst("\\$time_type2", MojiDateUtil.formatDate(nowDate, hour + ":mm"));
            MojiDateUtil.setTimeZone(tz, hour);
            ret = ret.replaceFirst("\\$time_hour_type1", MojiDateUtil.formatDate(nowDate, hour));
            MojiDateUtil.setTimeZone(tz, "mm");
            ret = ret.replaceFirst("\\$time_minute_type1", MojiDateUtil.formatDate(nowDate, "mm"));
            // The English month name is looked up from the numeric month string; the boolean
            // selects one of two variants.
            ret = ret.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(MojiDateUtil.formatDate(nowDate, "M"), false));
            ret = ret.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(MojiDateUtil.formatDate(nowDate, "M"), true));
            // The PM info must be non-null here; otherwise the exception stops all later
            // replacements.
            ret = ret.replaceFirst("\\$aqi_index_type1", sWeatherInfo.mPMInfo.mQualityIndex + "");
            ret = ret.replaceFirst("\\$aqi_quality_desp_type1", sWeatherInfo.mPMInfo.mQualityDescribe);
            // Runs before any weather value is inserted, so only template text and date strings
            // have their Celsius signs rewritten to the user's temperature unit symbol.
            String tempNote = UNIT_TEMP.getSymbolByCurrentUnitTemp();
            ret = ret.replaceAll("\u2103", tempNote);
            ret = ret.replaceAll("\u00b0C", tempNote);

            List<WeatherDayDetailInfo> forecastDays = sWeatherInfo.mWeatherDayDetailInfoList;
            int adjustPredictIndex;
            int tomorrowIndex;
            if (forecastDays != null) {
                int forecast20PredictIndex = -1;
                // Finds the first forecast whose predict date falls on today in the city's time
                // zone.
                for (int i = 0; i < forecastDays.size(); i++) {
                    WeatherDayDetailInfo info = forecastDays.get(i);
                    Date weatherDayDate = new Date(info.mPredictDate);
                    if (weatherDayDate != null) {
                        if (MojiDateUtil.isToday(weatherDayDate, sWeatherInfo.mWeatherMainInfo.mTimezone)) { // 找到日期为今天的预报
                            forecast20PredictIndex = i;
                            break;
                        }
                    }
                }
                // tomorrowIndex is taken before the not-found fallback below. When no forecast is
                // dated today it stays 0, which the slot check below skips, so no slot gets the
                // tomorrow label. Example: today at index 1 gives tomorrowIndex 2.
                tomorrowIndex = forecast20PredictIndex + 1;
                // With ndayskin 0, the only value passed here, the start index ends as today's
                // index, or as 0 when no entry is dated today, because -1 is always below the list
                // size. Example: size 6 with today at index 1 gives adjustPredictIndex 1. A larger
                // ndayskin would cap the start at size minus ndayskin.
                if (forecast20PredictIndex < forecastDays.size() - ndayskin) {
                    if (forecast20PredictIndex == -1) {
                        // 找不到今天的预报时，从第一个预报开始显示
                        forecast20PredictIndex = 0;
                    } else {
                        int lastStartIndex = forecastDays.size() - ndayskin;
                    }
                }
                // 得出当前天气预报控件显示的第一个预报的索引
                adjustPredictIndex = forecast20PredictIndex > forecastDays.size() - ndayskin
                        ? forecastDays.size() - ndayskin : forecast20PredictIndex;
            } else {
                // With no forecast list, adjustPredictIndex is 0 and tomorrowIndex is 0.
                tomorrowIndex = 0;
                // With no list, the forecast slots later see size 0 and all resolve to empty
                // strings.
                adjustPredictIndex = 0;
            }

            // Stale data: the current-condition tokens get the no_data string and the temperature
            // gets a spaced "_ _".
            if (sWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {
                String noData = Gl.Ct().getString(R.string.no_data);
                ret = ret.replaceFirst("\\$w_cd_temp_type1", "_ _");
                // The description token is replaced twice, so up to two copies in one template are
                // filled.
                ret = ret.replaceFirst("\\$w_cd_desp", noData);
                ret = ret.replaceFirst("\\$w_cd_desp", noData);
                ret = ret.replaceFirst("\\$w_cd_date", noData);// 日期
                ret = ret.replaceFirst("\\$w_cd_time", noData);// 时间

                ret = ret.replaceFirst("\\$w_cd_update_time", noData);
                ret = ret.replaceFirst("\\$time_sunrise", noData);
                ret = ret.replaceFirst("\\$time_sunset", noData);
                ret = ret.replaceFirst("\\$w_cd_Humidity", noData);
                ret = ret.replaceFirst("\\$w_cd_uv", noData);
                ret = ret.replaceFirst("\\$w_cd_wind", noData);
            } else {
                // -100 marks a missing current temperature and shows as "--"; any other value is
                // converted to the selected temperature unit.
                if (sWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                    ret = ret.replaceFirst("\\$w_cd_temp_type1", "--");
                } else {
                    ret = ret.replaceFirst("\\$w_cd_temp_type1",
                            UNIT_TEMP.getValueStringByCurrentUnitTemp(sWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false));
                }
                ret = ret.replaceFirst("\\$w_cd_desp", sWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                ret = ret.replaceFirst("\\$w_cd_desp", sWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                ret = ret.replaceFirst("\\$w_cd_date", Util.formatDate(sWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));// 日期
                ret = ret.replaceFirst("\\$w_cd_time", sWeatherInfo.mWeatherMainInfo.mLastUpdateTime);// 时间
                // The update stamp is formatted in the city's zone as yyyy-MM-dd and as 24-hour
                // HH:mm whatever the 12/24-hour setting. It is then offered as a combined token
                // and as separate date and time tokens.
                Date d = new Date(sWeatherInfo.mLastUpdateTimeStamp);
                MojiDateUtil.setTimeZone(tz, "yyyy-MM-dd");
                String yearDate = MojiDateUtil.formatDate(d, "yyyy-MM-dd");
                MojiDateUtil.setTimeZone(tz, "HH:mm");
                String hourMin = MojiDateUtil.formatDate(d, "HH:mm");
                ret = ret.replaceFirst("\\$w_cd_update_time", yearDate + " " + hourMin);
                ret = ret.replaceFirst("\\$w_cd_update_date", yearDate);
                ret = ret.replaceFirst("\\$w_cd_update_only_time", hourMin);

                // Sunrise and sunset come from the same forecast entry as slot 1 and are formatted
                // as HH:mm; with a null or empty list both tokens are erased.
                if (forecastDays != null && forecastDays.size() > 0) {
                    ret = ret.replaceFirst("\\$time_sunrise",
                            MojiDateUtil.formatDate(new Date(sWeatherInfo.mWeatherDayDetailInfoList.get(adjustPredictIndex).mSunRise), "HH:mm"));
                    ret = ret.replaceFirst("\\$time_sunset",
                            MojiDateUtil.formatDate(new Date(sWeatherInfo.mWeatherDayDetailInfoList.get(adjustPredictIndex).mSunSet), "HH:mm"));
                } else {
                    ret = ret.replaceFirst("\\$time_sunrise", "");
                    ret = ret.replaceFirst("\\$time_sunset", "");
                }

                // Humidity is truncated to an int, not rounded; for example 67.9 shows as 67.
                ret = ret.replaceFirst("\\$w_cd_Humidity", String.valueOf((int) sWeatherInfo.mWeatherMainInfo.mHumidity));
                ret = ret.replaceFirst("\\$w_cd_uv", sWeatherInfo.mWeatherMainInfo.mUV);
                // With Beaufort units the text is direction plus level plus the Beaufort symbol,
                // and a null or empty level shows "--" with the unit symbol. With other units it
                // is direction plus the converted speed.
                if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
                    if (sWeatherInfo.mWeatherMainInfo.mWindLevel != null && !("".equals(sWeatherInfo.mWeatherMainInfo.mWindLevel))) {
                        ret = ret.replaceFirst("\\$w_cd_wind",
                                sWeatherInfo.mWeatherMainInfo.mWindDirection + sWeatherInfo.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                    } else {
                        ret = ret.replaceFirst("\\$w_cd_wind", "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                    }
                } else {
                    ret = ret.replaceFirst("\\$w_cd_wind",
                            sWeatherInfo.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(sWeatherInfo.mWeatherMainInfo.mWindSpeeds, true)); // 风向风力
                }
            }

            // 城市名无论是否需要刷新都显示
            String cityName = sWeatherInfo.mCityName;
            // Replaced in both states. A null or empty name becomes the add-city prompt. Names
            // longer than three characters keep three characters plus an ellipsis, so "ABCDE"
            // becomes "ABC…".
            if (TextUtils.isEmpty(cityName)) {
                cityName = context.getString(R.string.add_city);
            } else if (cityName.length() > 3) {
                cityName = cityName.substring(0, 3) + "…";
            }
            ret = ret.replaceFirst("\\$city_name", cityName);

            // Stale data blanks all five forecast slots.
            if (sWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {

                for (int forecast = 1; forecast <= 5; forecast++) {
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_day_desp", "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_night_desp", "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_date_type1", "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_date_type2", "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_week", "");
                    // These patterns include the degree sign, and for day temperature the slash,
                    // so the separator disappears with the value. A token written without these
                    // trailing characters is not matched and stays in the text.
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_day_temp\u00b0/", "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_night_temp\u00b0", "");
                }
            } else {
                for (int forecast = 1; forecast <= 5; forecast++) {
                    // Size 0 stands for a null list, so every slot then resolves to an empty
                    // string.
                    int size = forecastDays != null ? forecastDays.size() : 0;
                    // Slot n reads index adjustPredictIndex + n - 1 and is blank once past the
                    // end. Example: 4 forecasts with adjustPredictIndex 1 fill slots 1 to 3 from
                    // indexes 1 to 3, and slot 4 reads index 4, which is blank.
                    int dataIndex = adjustPredictIndex + (forecast - 1);
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_day_desp",
                            dataIndex < size ? sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mHighWeatherDescription : "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_night_desp",
                            dataIndex < size ? sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mLowWeatherDescription : "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_date_type1",
                            dataIndex < size ? Util.formatDate(sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mDate) : "");
                    ret = ret.replaceFirst("\\$w_fd" + forecast + "_date_type2",
                            dataIndex < size ? Util.formatDateType2(sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mDate, false) : "");
                    // The slot whose list index is tomorrow's shows the literal label instead of a
                    // weekday. Example: today at index 1 gives adjustPredictIndex 1 and
                    // tomorrowIndex 2, so slot 2, which reads index 2, gets the label.
                    if (tomorrowIndex > 0 && tomorrowIndex == dataIndex) {
                        ret = ret.replaceFirst("\\$w_fd" + forecast + "_week", dataIndex < size ? "明天"
                                : "");
                    } else {
                        ret = ret.replaceFirst("\\$w_fd" + forecast + "_week", dataIndex < size ? Util.formatWeek(sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mWeek)
                                : "");
                    }
                    // Matches the bare token, so any degree sign or slash written after it in the
                    // template stays as literal text beside the value.
                    ret = ret.replaceFirst(
                            "\\$w_fd" + forecast + "_day_temp",
                            dataIndex < size ? UNIT_TEMP.getValueStringByCurrentUnitTemp(sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mHighTemperature, false)
                                    : "");
                    ret = ret.replaceFirst(
                            "\\$w_fd" + forecast + "_night_temp",
                            dataIndex < size ? UNIT_TEMP.getValueStringByCurrentUnitTemp(sWeatherInfo.mWeatherDayDetailInfoList.get(dataIndex).mLowTemperature, false)
                                    : "");
                }
            }

        } catch (Exception e) {
            // Logs the error, then the method returns the partially substituted string.
            MojiLog.errorWithException("Image5X1Updater", "转换实际文字时出错", e);
        }
        
        // ret is never null at this point, so every call logs the resolved string.
        if(ret != null){
            MojiLog.verbose("Image5X1Updater", "SkinUerString = " + ret);
        }
        return ret;
    }

    /**
     * Draws each skin icon entry whose type comes after the background mask. Weather icons are
     * chosen per entry from current or forecast data and loaded through loadWeatherBitmap. Custom
     * entries map three known file names to bundled drawables. Icons are scaled into their skin
     * box, except the divider line, which is stretched as a nine-patch.
     */
    private void drawCustomIcons(Context context, CityWeatherInfo sWeatherInfo, Canvas preCanvas) {
        MojiLog.verbose("Image5X1Updater", "准备绘制自定义图标,~~~~~~");

        try {
            List<SkinDrawIconInfo> needDrawIconList = skinInfo.needDrawIconList;// 获取需要绘制的图标信息
            for (SkinDrawIconInfo drawIconInfo : needDrawIconList) {
                // Depends on enum order: the background, its mask and any type declared before the
                // mask are skipped here, because the background is painted by drawBackgroundLayer.
                if (drawIconInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
                    Bitmap iconBitmap = null;
                    int weatherIndex = -1;
                    int desc = 0;
                    boolean isweatherpic = false;
                    int picindex = 0;
                    // Each case sets the weather id, the icon set in picindex (0, 1 or 2), desc
                    // for the TYPE2 and TYPE3 variants, and isweatherpic for current-weather
                    // icons. Forecast cases get their id from getWeatherIconId by slot and by day
                    // or night.
                    switch (drawIconInfo.contentType) {// 首先获取到具体的天气图标id
                    case CT_WEATHER_ICON_CURRENT:// 当前天气
                    // Current and 00-12 types both use the live weather id; with no city or main
                    // info it stays -1.
                    case CT_WEATHER_ICON_FORECAST_00_12: {
                        if (sWeatherInfo != null && sWeatherInfo.mWeatherMainInfo != null) {
                            weatherIndex = sWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        isweatherpic = true;
                    }
                        break;
                    // 取每个预报 的天气图标id
                    case CT_WEATHER_ICON_FORECAST_DAY_1:
                        // Day-slot icons pass true and night-slot icons pass false, each with its
                        // slot number from 1 to 5.
                        weatherIndex = getWeatherIconId(sWeatherInfo, 1, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_2:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 2, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_3:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 3, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_4:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 4, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_DAY_5:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 5, true);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_1:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 1, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 2, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 3, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 4, false);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 5, false);
                        break;
                    // TYPE2 and TYPE3 differ from the plain current icon only in desc, 2 or 3;
                    // picindex stays 0.
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
                    case CT_WEATHER_ICON_CURRENT_TYPE2: {
                        if (sWeatherInfo != null && sWeatherInfo.mWeatherMainInfo != null) {
                            weatherIndex = sWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        desc = 2;
                        isweatherpic = true;
                    }
                        break;
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
                    case CT_WEATHER_ICON_CURRENT_TYPE3: {
                        if (sWeatherInfo != null && sWeatherInfo.mWeatherMainInfo != null) {
                            weatherIndex = sWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        desc = 3;
                        isweatherpic = true;
                    }
                        break;
                    // The ICON1 and ICON2 groups repeat the base mapping with picindex 1 and 2
                    // respectively.
                    case CT_WEATHER_ICON1_CURRENT:// 当前天气
                    case CT_WEATHER_ICON1_FORECAST_00_12: {
                        if (sWeatherInfo != null && sWeatherInfo.mWeatherMainInfo != null) {
                            weatherIndex = sWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        isweatherpic = true;
                        picindex = 1;
                    }
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_1:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 1, true);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_2:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 2, true);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_3:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 3, true);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_4:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 4, true);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_DAY_5:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 5, true);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 1, false);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 2, false);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 3, false);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 4, false);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 5, false);
                        picindex = 1;
                        break;
                    case CT_WEATHER_ICON2_CURRENT:// 当前天气
                    case CT_WEATHER_ICON2_FORECAST_00_12: {
                        if (sWeatherInfo != null && sWeatherInfo.mWeatherMainInfo != null) {
                            weatherIndex = sWeatherInfo.mWeatherMainInfo.mWeatherId;
                        }
                        isweatherpic = true;
                        picindex = 2;
                    }
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_1:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 1, true);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_2:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 2, true);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_3:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 3, true);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_4:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 4, true);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_DAY_5:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 5, true);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 1, false);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 2, false);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 3, false);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 4, false);
                        picindex = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                        weatherIndex = getWeatherIconId(sWeatherInfo, 5, false);
                        picindex = 2;
                        break;
                    // Custom entries are matched by exact file name; any other name leaves
                    // iconBitmap null, so nothing is drawn.
                    case CT_CUSTOM: {
                        if ("location.png".equals(drawIconInfo.customBitmapName)) {
                            iconBitmap = loadDrawableBitmap(context, R.drawable.org3_widget_location);
                        } else if ("refresh.png".equals(drawIconInfo.customBitmapName)) {
                            iconBitmap = loadDrawableBitmap(context, R.drawable.org3_widget_refresh);
                        } else if ("divideline.png".equals(drawIconInfo.customBitmapName)) {
                            iconBitmap = loadDrawableBitmap(context, R.drawable.org4_widget_divideline);
                            // The divider is drawn here directly, and continue skips the
                            // scaled-bitmap path below, which would stretch it without the
                            // nine-patch rules.
                            byte[] chunk1 = iconBitmap.getNinePatchChunk();
                            NinePatch patch = new NinePatch(iconBitmap, chunk1, null);
                            Rect ninepatchRect = new Rect(drawIconInfo.x, drawIconInfo.y, drawIconInfo.x + drawIconInfo.width, drawIconInfo.y + drawIconInfo.height);
                            // 画实际的 nine-patch
                            drawNinePatch(patch, ninepatchRect, preCanvas, null);
                            continue;
                        }
                    }
                    // CT_CUSTOM reaches this label by falling through; it only breaks, so location
                    // and refresh icons go on to the drawing step.
                    default:
                        break;
                    }

                    // Every non-custom type that reaches this point loads its bitmap here, even
                    // when weatherIndex is still -1.
                    if (drawIconInfo != null && drawIconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
                        iconBitmap = loadWeatherBitmap(context, skinInfo.useOrgWeatherIcon, weatherIndex, desc, isweatherpic, sWeatherInfo, picindex);// 在这里加载图片资源

                    }

                    // 开始绘制
                    if (drawIconInfo != null && iconBitmap != null) {
                        // Recycled bitmaps are skipped, because drawing a recycled bitmap raises
                        // an exception.
                        if (!iconBitmap.isRecycled()) {
                            drawScaledBitmap(iconBitmap, drawIconInfo, preCanvas, null);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // One failing entry ends the loop, so later icons in the list are not drawn.
            MojiLog.errorWithException("Image5X1Updater", "", e);
        }
    }

    /**
     * Draws nothing, so this updater produces no time layer.
     */
    @Override
    protected void drawTimeLayer(Context context) {

    }
}
