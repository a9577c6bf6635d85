/*
 * Renders the layers of a 5x2 image weather widget into one reusable ARGB bitmap and hands each
 * finished layer to saveBitmap under its own file name. loadBackgroundBitmap creates or clears
 * that bitmap. Each draw method then clears it again, paints one layer (skin background, clock
 * digits, or weather icons plus text) and saves it, so the layers become separate images rather
 * than one composite. Text items come from skin templates that fillTemplate resolves by swapping
 * $-placeholders for date, time, current-weather and forecast values of the current city. The skin
 * counter isUserTextBeAnalysisCount, raised after every text pass, decides whether templates are
 * resolved again and whether the background is painted at all.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 图片widget 5X2的UPDATER类
 * 
 */
public class Default5X2Updater extends ImageAppWidgetUpdater {
	/**
	 * Private so that instances can only be obtained through getInstance.
	 */
	private Default5X2Updater() {
	}

	/**
	 * Lazily created singleton. Holding one instance means the cached bitmap and skin state it
	 * works on are shared by every caller.
	 */
	private static Default5X2Updater instance = null;

	// 获取实例
	public static Default5X2Updater getInstance() {
		// Created on first use; every later call returns this same object.
		if (instance == null) {
			instance = new Default5X2Updater();
		}
		return instance;
	}

	// 创建绘制用的位图，已存在时清空
	@Override
	synchronized protected Bitmap loadBackgroundBitmap() {
		// The bitmap is sized only when it is created. Later calls just clear it, so the size
		// chosen for the first skin stays in use for as long as cachedBitmap is kept.
		if (cachedBitmap == null) {
			if (skinInfo != null) {
				int screenType = Gl.getScreenTypeIntValue();
				// Engine version 6 and above prefers the skin's own canvas size. Versions 3 to 5
				// always use the per-screen tables. Below 3 nothing is created, and null is
				// returned.
				if (skinInfo.skinEnginVer >= 6) { // 6引擎
					if (skinInfo != null && skinInfo.canvasWidth != 0
							&& skinInfo.canvasHeight != 0) {
						// Both skin dimensions must be non-zero, because Bitmap.createBitmap
						// throws for a zero width or height; otherwise the per-screen tables are
						// used.
						cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth,
								skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);
					} else {
						// The size tables are indexed by screen type. A value above 12 leaves
						// cachedBitmap null instead of indexing past that range.
						if (screenType <= 12) {
							cachedBitmap = Bitmap.createBitmap(layoutWidthsF[screenType],
									layoutHeightsE[screenType], Bitmap.Config.ARGB_8888);
						}
					}
				} else if (skinInfo.skinEnginVer >= 3) { // 3引擎
					// Engines 3 to 5 pair the same width table with height table D instead of E.
					cachedBitmap = Bitmap.createBitmap(layoutWidthsF[screenType],
							layoutHeightsD[screenType], Bitmap.Config.ARGB_8888);
				}
			} else {
				// With no skin loaded the bitmap cannot be sized, so null is returned.
				// drawTimeLayer and drawBackgroundLayer test cachedBitmap and then skip their
				// work.
				MojiLog.error("Image5X2Updater", "mSkinInfo is null");
			}
		} else {
			// Erasing to fully transparent black resets every pixel, alpha included, so nothing
			// from the previous layer shows through.
			cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		}
		return (cachedBitmap);
	}

	/**
	 * 画时间层
	 * 
	 * @param context
	 */
	@Override
	synchronized protected void drawTimeLayer(Context context) {

		// Does nothing until loadBackgroundBitmap has produced a bitmap.
		if (cachedBitmap != null) {

			// The shared bitmap still holds whichever layer was drawn last, so it is wiped before
			// the clock is painted.
			cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
			Canvas canvas = new Canvas(cachedBitmap);
			// TimeInfo is built from the context. Its is24Hour flag decides below whether an AM/PM
			// marker is drawn, and getTimeValue reads each digit from it.
			TimeInfo timeInfo = new TimeInfo(context);
			SkinInfo skinInfo = this.skinInfo;
			SkinDrawIconInfo convertInfo = null;
			// 绘制冒号
			convertInfo = this.skinInfo
					.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
			// Each part of the clock is drawn only if the skin defines a slot for it. A missing
			// slot simply leaves that part out.
			if (convertInfo != null) {
				Bitmap dotBmp = loadDrawableBitmap(context, R.drawable.org4_widget_colon);
				drawScaledBitmap(dotBmp, convertInfo, canvas, null);
			}
			// 画am还是pm?
			if (!timeInfo.is24Hour) {
				// The AM/PM marker is drawn only in 12-hour mode. It is sized by the slot height
				// and placed at the slot's x and y.
				convertInfo = this.skinInfo
						.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
				if (convertInfo != null) {
					drawAmPm(canvas, timeInfo, convertInfo.height, convertInfo.x,
							convertInfo.y, -1);
				}
			}
			// An exception here stops the remaining digits. The partly drawn bitmap is still saved
			// below.
			try {
				// 按时间的每一位画数字图片
				for (int i = 0; i < timeContentTypes.length; ++i) {
					// Each entry of timeContentTypes names one digit slot. getTimeValue maps the
					// same position i to the digit shown there, so the two must stay in the same
					// order.
					convertInfo = this.skinInfo.GetTargetIconInfo(timeContentTypes[i]);
					if (convertInfo == null) {
						continue;
					}
					int time = getTimeValue(i, timeInfo);
					// useOrgNumberIcon selects which digit image set loadTimeDigitBitmap draws
					// from.
					Bitmap b = loadTimeDigitBitmap(context,this.skinInfo.useOrgNumberIcon, time);
					//画
					drawScaledBitmap(b, convertInfo, canvas, null);
				}
			} catch (Exception e) {
				MojiLog.warnThrowable("Image5X2Updater",e);
			}
			// Saved even when no digit slot matched, so the time layer file is rewritten on every
			// call that finds a bitmap.
			saveBitmap(context, "time_52.png",cachedBitmap);
		}
	}

	@Override
	synchronized public void drawBackgroundLayer(Context context) {
		// Skipped entirely if no bitmap was created.
		if (cachedBitmap != null) {

			Bitmap convertBmp = null;
			// The current city's sunrise and sunset, both epoch milliseconds, are wrapped as
			// Dates. They pick between the two varying backgrounds below.
			CityWeatherInfo cityInfoNow = WeatherData.getCityInfo(Gl
					.getCurrentCityIndex());
			// 日出
			long sunRise = cityInfoNow.mWeatherMainInfo.mSunRise;
			Date riseTime = new Date(sunRise);
			// 日落
			long sunSet = cityInfoNow.mWeatherMainInfo.mSunSet;
			Date setTime = new Date(sunSet);
			// 获取当前时间
			long now = System.currentTimeMillis();
			Date nowTime = new Date(now);

			// Paints only before the first text pass. drawTextItems raises
			// isUserTextBeAnalysisCount on each call, so once it is 1 or more this method neither
			// clears, draws nor saves anything.
			if (skinInfo.isUserTextBeAnalysisCount < 1) {

				// 每次绘制之前都应该清空cachedBitmap
				cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
				SkinDrawIconInfo convertInfo = skinInfo
				// 背景“skinInfo”
						.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
				// 创建cachedBitmap的帆布为canvas
				Canvas canvas = new Canvas(cachedBitmap);
				// If the skin has no background slot, nothing is drawn or saved.
				if (convertInfo != null) {

					Rect dstRect;
					try {
						/**
						 * 画皮肤背景
						 */
						// 得到画布上面的区域大小
						dstRect = new Rect(convertInfo.x, convertInfo.y,
								convertInfo.x + convertInfo.width, convertInfo.y
										+ convertInfo.height);
						/**
						 * 画指定背景
						 */
						int bgState = Gl.getOrgWidgetUseBackground();
						// Setting 0 chooses between two backgrounds by the sun times, and setting
						// 1 always uses the third. Any other value leaves convertBmp null and only
						// logs an error.
						switch (bgState) {
						case 0:// 背景根据白天黑夜变化
							// When isBetween accepts now against sunrise and sunset the first
							// background is used, otherwise the second.
							if (isBetween(nowTime, riseTime, setTime)) {
								convertBmp = BitmapFactory.decodeResource(context
										.getResources(), R.drawable.org3_widgetback1);
							} else {
								convertBmp = BitmapFactory.decodeResource(context
										.getResources(), R.drawable.org3_widgetback2);
							}
							break;

						case 1:// 固定绘制背景3
							convertBmp = BitmapFactory.decodeResource(context
									.getResources(), R.drawable.org3_widgetback3);
							break;
						}
						if (convertBmp != null) {
							// The decoded resource carries its nine-patch chunk. This lets the
							// image be stretched to the slot rectangle while its fixed border
							// regions keep their size.
							byte[] chunk = convertBmp.getNinePatchChunk();
							NinePatch patches = new NinePatch(convertBmp, chunk, null);
							drawNinePatch(patches, dstRect, canvas, null);
                            // Saved only after the background was actually drawn.
                            saveBitmap(context, "background_52.png", this.cachedBitmap);
                        } else {
							MojiLog.error("ImageRemoteViews4X1", "画默认皮肤背景时出现decodeResource错误");
						}
					} catch (Exception e) {
						MojiLog.errorWithException("ImageRemoteViews4X1",
								"画默认皮肤背景时出现错误", e);
					} finally {
						// The decoded bitmap serves this one draw only. It is recycled in every
						// case, including after an exception.
						BitmapUtil.recycle(convertBmp);// 进行回收
					}
				}
			}
		}
	}

    @Override
    synchronized public void drawWeatherLayer(Context context) {
        // Clears the previous layer. Icons are then drawn before text, so text sits on top of
        // icons.
        cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        // Icons and text read the same city object, looked up by the current city index.
        CityWeatherInfo cityInfoNow = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        Canvas canvas = new Canvas(cachedBitmap);
        //画图标层
        this.drawIconItems(context, cityInfoNow, canvas);
        //画文字层
        this.drawTextItems(context, cityInfoNow, canvas);
        // Icons and text end up together in one saved image.
        saveBitmap(context, "weather_52.png", this.cachedBitmap);
    }


    /**
     * 画文字层
     */
    private void drawTextItems(Context context, CityWeatherInfo cityInfoNow,  Canvas canvas) {
        // These items belong to the skin. realShowText values written below persist on them and
        // are drawn again by later passes.
        List<SkinDrawTextInfo> drawTextList = this.skinInfo.needDrawTextList;

        // Horizontal shift in pixels derived from the two-day temperature template. It stays 0 on
        // any pass where templates are not resolved.
        int xOffset = 0;
        try {
            // Templates are resolved only while the counter is 0. Later calls redraw the text
            // stored on that first pass without calling fillTemplate again.
            if (this.skinInfo.isUserTextBeAnalysisCount == 0){//替换实际文字的策略，只在更新数据时，才去替换文字
                // Starting at 6 and 0 lets the first forecast day found replace both. After the
                // loop they hold the smallest and largest forecast day numbers used by the
                // templates.
                int startDate =6;// 最小的预报天序号
                int endDate=0;// 最大的预报天序号
                int cut = 0;
                for (SkinDrawTextInfo skinDrawTextInfo : drawTextList){
                    // Only custom text items carry user templates. Other content types are neither
                    // resolved nor drawn by this method.
                    if(skinDrawTextInfo!=null && skinDrawTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM
                            && skinDrawTextInfo!=null){
                        if (cityInfoNow != null) {
                            // seekDay is always 0 here, so forecast slot 1 is aligned with today's
                            // entry in the city's list.
                            skinDrawTextInfo.realShowText = fillTemplate(context,cityInfoNow, skinDrawTextInfo.userSettingText, 0);
                            // Every occurrence of the no_value text is removed from the result, so
                            // a missing value shows as blank.
                            if (skinDrawTextInfo.realShowText != null)
                                skinDrawTextInfo.realShowText = skinDrawTextInfo.realShowText.replace(
                                        context.getResources().getString(R.string.no_value), "");
                        }
                        //文字长度不够居中补位
                        if ("$w_fd1_night_temp°/ $w_fd1_day_temp°".equals(skinDrawTextInfo.userSettingText)) {
                            // The reference "  2°/3°" is 7 characters long. For example, a result
                            // "  12°/25°" of 9 characters gives length 2, and with size 20 the
                            // shift is -(20 × 2 × 0.6) = -24 pixels. The shift is later added only
                            // to items whose template is $w_cd_temp_type1°.
                            int length = skinDrawTextInfo.realShowText.length() - "  2°/3°".length();
                            xOffset = (int) -(skinDrawTextInfo.size * length * 0.6);
                        }


                        // Templates starting with $w_fd carry the forecast day number directly
                        // after that prefix.
                        if (skinDrawTextInfo.userSettingText.startsWith("$w_fd")) {
                            // "$w_fd" is five characters, so index 5 holds the day digit. For
                            // example, "$w_fd3_week" gives cut = 3.
                            cut = skinDrawTextInfo.userSettingText.charAt(5) - '0';
                            endDate = endDate < cut ? cut : endDate;
                            startDate = startDate > cut ? cut : startDate;
                        }
                    }

                }

                int fdCount = endDate - startDate + 1;
            }
        } catch (Exception e) {
            // A failure here leaves earlier items resolved and later ones with whatever
            // realShowText they had. Drawing still goes ahead below.
            MojiLog.errorWithException("Image5X2Updater", "", e);
        }

        /**
         * 获取画笔，进行自定义文字处理
         */
        Paint paint = new Paint();
        // One Paint for text and one for shadows are reused for all items. That is why every style
        // attribute is reset for each item below.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // The default typefaces are captured once so each item can start from them.
        Typeface defaultFace = paint.getTypeface();

        Paint shadowPaint = new Paint();
        Typeface defaultShadowTypefac = shadowPaint.getTypeface();

        try {
            // Runs on every pass and draws the realShowText stored on each item.
            for (SkinDrawTextInfo skinDrawTextInfo : drawTextList){
                if (skinDrawTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM){

                    /**
                     * 绘制文字阴影
                     */
                    shadowPaint.setTypeface(defaultShadowTypefac);
                    // Skew and bold are reset because the shadow paint still holds the previous
                    // item's settings.
                    shadowPaint.setTextSkewX(0);
                    shadowPaint.setFakeBoldText(false);

                    // Items with empty text are skipped. An item whose realShowText is null throws
                    // here and ends the loop through the catch below.
                    if (skinDrawTextInfo.realShowText.length() > 0) {
                        int shadowColor = context.getResources().getColor(R.color.widget_shadow);
                        shadowPaint.setColor(shadowColor);
                        float textSize = skinDrawTextInfo.size;
                        shadowPaint.setTextSize(textSize);
                        shadowPaint.setTextAlign(skinDrawTextInfo.align);
                        // Alpha 102 of 255 makes the shadow about 40 percent opaque. It replaces
                        // the alpha that came with the shadow color.
                        shadowPaint.setAlpha(102);

                        BlurMaskFilter bmf;
                        // Both branches give a one-pixel downward shadow offset and a normal blur
                        // of radius 1.
                        if("$w_cd_temp_type1°".equals(skinDrawTextInfo.userSettingText)){
                            skinDrawTextInfo.shadowOffsetY = 1;
                            bmf = new BlurMaskFilter(1,
                                    BlurMaskFilter.Blur.NORMAL);
                        }else{
                            skinDrawTextInfo.shadowOffsetY = 1;
                            bmf = new BlurMaskFilter(1,
                                    BlurMaskFilter.Blur.NORMAL);
                        }
                        shadowPaint.setMaskFilter(bmf);
                        // For this one description text under $w_cd_desp, both the shadow and the
                        // body are drawn 3 units smaller than the skin size.
                        if ("雷阵雨伴有冰雹".equals(skinDrawTextInfo.realShowText)
                                && "$w_cd_desp".equals(skinDrawTextInfo.userSettingText)) {
                            shadowPaint.setTextSize(textSize - 3);
                        }

                        // The current-temperature shadow is also shifted by xOffset. Forecast week
                        // labels 2 to 4 get no shadow, and every other item uses the skin's shadow
                        // offsets.
                        if("$w_cd_temp_type1°".equals(skinDrawTextInfo.userSettingText)){
                            canvas.drawText(skinDrawTextInfo.realShowText,
                                    skinDrawTextInfo.x + skinDrawTextInfo.shadowOffsetX + xOffset,
                                    skinDrawTextInfo.y + skinDrawTextInfo.shadowOffsetY,
                                    shadowPaint);
                        }else if("$w_fd2_week".equals(skinDrawTextInfo.userSettingText) ||
                                "$w_fd3_week".equals(skinDrawTextInfo.userSettingText) ||
                                "$w_fd4_week".equals(skinDrawTextInfo.userSettingText)){
                        }else{
                            canvas.drawText(skinDrawTextInfo.realShowText,
                                    skinDrawTextInfo.x + skinDrawTextInfo.shadowOffsetX,
                                    skinDrawTextInfo.y + skinDrawTextInfo.shadowOffsetY,
                                    shadowPaint);
                        }

                        /**
                         * 绘制文字本体
                         */
                        paint.setTypeface(defaultFace);
                        // Style flags are cleared before the item's bold, italic and underline
                        // flags are applied, so no style carries over from the previous item.
                        paint.setFakeBoldText(false);
                        paint.setUnderlineText(false);
                        paint.setTextSkewX(0);
                        paint.setTextSize(skinDrawTextInfo.size);
                        // textSize is taken again from this item so the smaller-size case below
                        // subtracts from the right value.
                        textSize = skinDrawTextInfo.size;
                        paint.setTextAlign(skinDrawTextInfo.align);

                        if (skinDrawTextInfo.bold) {
                            paint.setFakeBoldText(true);
                        }
                        if (skinDrawTextInfo.italic) {
                            // A skew of -0.25 slants the glyphs to imitate italics.
                            paint.setTextSkewX(-0.25f);
                        }
                        if (skinDrawTextInfo.underline) {
                            paint.setUnderlineText(true);
                        }
                        paint.setColor(Color.argb(255, Color.red(skinDrawTextInfo.color),
                                Color.green(skinDrawTextInfo.color), Color.blue(skinDrawTextInfo.color)));

                        // The body text is drawn white at alpha 229 of 255, about 90 percent
                        // opaque.
                        paint.setColor(Color.WHITE);
                        paint.setAlpha(229);

                        if ("雷阵雨伴有冰雹".equals(skinDrawTextInfo.realShowText)
                                && "$w_cd_desp".equals(skinDrawTextInfo.userSettingText)) {
                            paint.setTextSize(textSize - 3);
                        }

                        // Positions match the shadow: the current temperature is shifted by
                        // xOffset, and other items use the skin position.
                        if("$w_cd_temp_type1°".equals(skinDrawTextInfo.userSettingText)){
                            canvas.drawText(skinDrawTextInfo.realShowText,
                                    skinDrawTextInfo.x + xOffset,
                                    skinDrawTextInfo.y,
                                    paint);
                        }else if("$w_fd2_week".equals(skinDrawTextInfo.userSettingText) ||
                                "$w_fd3_week".equals(skinDrawTextInfo.userSettingText) ||
                                "$w_fd4_week".equals(skinDrawTextInfo.userSettingText)){

                            // Forecast week labels 2 to 4 are drawn at alpha 127, about half
                            // opacity. Alpha is then restored to 229 for the next item.
                            paint.setAlpha(127);
                            canvas.drawText(skinDrawTextInfo.realShowText,
                                    skinDrawTextInfo.x,
                                    skinDrawTextInfo.y,
                                    paint);
                            paint.setAlpha(229);
                        }else{
                            canvas.drawText(skinDrawTextInfo.realShowText,
                                    skinDrawTextInfo.x,
                                    skinDrawTextInfo.y,
                                    paint);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception ends drawing for the remaining items in this pass.
            MojiLog.errorWithException("Image5X2Updater", "", e);
        }

        // Raised on every call, even after an exception. Templates are therefore resolved only on
        // the first call, and drawBackgroundLayer paints nothing from then on.
        this.skinInfo.isUserTextBeAnalysisCount++;
    }

    /**
     *画图标层
     * @param context
     * @param cityInfoNow
     * @param canvas
     */
    private void drawIconItems(Context context, CityWeatherInfo cityInfoNow, Canvas canvas ) {
        MojiLog.verbose("Image5X2Updater", "准备绘制自定义图标,~~~~~~");
        // Any exception ends the loop, so icons after a failing one are not drawn in this pass.
        try {
            for (SkinDrawIconInfo skinIcon : this.skinInfo.needDrawIconList) {
                //1. 确定绘制的内容
                int iconId = -1;
                int widgetType = 0;
                int index = 0;
                boolean isCurrentFlg = false;
                Bitmap convertBmp = null;

                // 只绘制背景遮罩之后的图标类型
                if (skinIcon.contentType.ordinal() <= SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
                    continue;
                }
                // Current-weather types take mWeatherId and set isCurrentFlg. Forecast types pass
                // their day number, 1 to 5, to getWeatherIconId. index selects icon set 0, 1 or 2,
                // and widgetType is 2 or 3 only for the TYPE2 and TYPE3 variants.
                switch (skinIcon.contentType) {
                    case CT_WEATHER_ICON_CURRENT_TYPE2:
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
                        widgetType = 2;
                        // Without city or main info, iconId stays -1.
                        if (null != cityInfoNow && null != cityInfoNow.mWeatherMainInfo)
                            iconId = cityInfoNow.mWeatherMainInfo.mWeatherId;
                        isCurrentFlg = true;
                        break;
                    case CT_WEATHER_ICON_CURRENT_TYPE3:
                    case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
                        widgetType = 3;
                        if (null != cityInfoNow && null != cityInfoNow.mWeatherMainInfo)
                            iconId = cityInfoNow.mWeatherMainInfo.mWeatherId;
                        isCurrentFlg = true;
                        break;
                    case CT_WEATHER_ICON_CURRENT:
                    case CT_WEATHER_ICON_FORECAST_00_12:
                        if (null != cityInfoNow && null != cityInfoNow.mWeatherMainInfo)
                            iconId = cityInfoNow.mWeatherMainInfo.mWeatherId;
                        isCurrentFlg = true;
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_1:// 夜晚
                    case CT_WEATHER_ICON_FORECAST_DAY_1:// 白天
                        // The flag is true for the DAY variant, so the NIGHT variant of the same
                        // forecast day asks for the night icon.
                        iconId = getWeatherIconId(cityInfoNow, 1,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_1);

                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_2:
                    case CT_WEATHER_ICON_FORECAST_DAY_2:
                        iconId = getWeatherIconId(cityInfoNow, 2,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_2);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_3:
                    case CT_WEATHER_ICON_FORECAST_DAY_3:
                        iconId = getWeatherIconId(cityInfoNow, 3,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_3);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_4:
                    case CT_WEATHER_ICON_FORECAST_DAY_4:
                        iconId = getWeatherIconId(cityInfoNow, 4,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_4);
                        break;
                    case CT_WEATHER_ICON_FORECAST_NIGHT_5:
                    case CT_WEATHER_ICON_FORECAST_DAY_5:
                        iconId = getWeatherIconId(cityInfoNow, 5,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_5);
                        break;

                    // 2.生成所有CT_WEATHER_ICON1_CURRENT
                    case CT_WEATHER_ICON1_CURRENT:
                    case CT_WEATHER_ICON1_FORECAST_00_12:
                        if (null != cityInfoNow && null != cityInfoNow.mWeatherMainInfo)
                            iconId = cityInfoNow.mWeatherMainInfo.mWeatherId;
                        isCurrentFlg = true;
                        index = 1;
                        break;

                    case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
                    case CT_WEATHER_ICON1_FORECAST_DAY_1:

                        iconId = getWeatherIconId(cityInfoNow, 1,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_1);
                        index = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
                    case CT_WEATHER_ICON1_FORECAST_DAY_2:
                        iconId = getWeatherIconId(cityInfoNow, 2,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_2);
                        index = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
                    case CT_WEATHER_ICON1_FORECAST_DAY_3:
                        iconId = getWeatherIconId(cityInfoNow, 3,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_3);
                        index = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
                    case CT_WEATHER_ICON1_FORECAST_DAY_4:
                        iconId = getWeatherIconId(cityInfoNow, 4,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_4);
                        index = 1;
                        break;
                    case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
                    case CT_WEATHER_ICON1_FORECAST_DAY_5:
                        iconId = getWeatherIconId(cityInfoNow, 5,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_5);
                        index = 1;
                        break;

                    // 3.创建所有CT_WEATHER_ICON2_CURRENT
                    case CT_WEATHER_ICON2_CURRENT:
                    case CT_WEATHER_ICON2_FORECAST_00_12:
                        if (null != cityInfoNow && null != cityInfoNow.mWeatherMainInfo)
                            iconId = cityInfoNow.mWeatherMainInfo.mWeatherId;
                        isCurrentFlg = true;
                        index = 2;
                        break;

                    case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
                    case CT_WEATHER_ICON2_FORECAST_DAY_1:
                        iconId = getWeatherIconId(cityInfoNow, 1,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_1);
                        index = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
                    case CT_WEATHER_ICON2_FORECAST_DAY_2:
                        iconId = getWeatherIconId(cityInfoNow, 2,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_2);
                        index = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
                    case CT_WEATHER_ICON2_FORECAST_DAY_3:
                        iconId = getWeatherIconId(cityInfoNow, 3,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_3);
                        index = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
                    case CT_WEATHER_ICON2_FORECAST_DAY_4:
                        iconId = getWeatherIconId(cityInfoNow, 4,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_4);
                        index = 2;
                        break;
                    case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
                    case CT_WEATHER_ICON2_FORECAST_DAY_5:
                        iconId = getWeatherIconId(cityInfoNow, 5,skinIcon.contentType == SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_5);
                        index = 2;
                        break;

                    // Custom icons are matched by file name to built-in drawables. An unknown name
                    // leaves convertBmp null, so nothing is drawn.
                    case CT_CUSTOM:
                        if ("location.png".equals(skinIcon.customBitmapName)) {
                            convertBmp = loadDrawableBitmap(context,R.drawable.org3_widget_location);
                        } else if ("refresh.png".equals(skinIcon.customBitmapName)) {
                            convertBmp = loadDrawableBitmap(context,R.drawable.org3_widget_refresh);
                        } else if ("divideline.png".equals(skinIcon.customBitmapName)) {
                            convertBmp = loadDrawableBitmap(context,R.drawable.org4_widget_divideline);
                            // The divider is a nine-patch stretched over the whole slot rectangle.
                            // continue skips the scaled drawing below, which would otherwise draw
                            // it a second time.
                            byte[] chunk = convertBmp.getNinePatchChunk();
                            NinePatch patches = new NinePatch(convertBmp, chunk, null);
                            Rect dstRect = new Rect(skinIcon.x, skinIcon.y, skinIcon.x + skinIcon.width, skinIcon.y + skinIcon.height);
                            drawNinePatch(patches, dstRect, canvas, null);
                            continue;
                        }
                }

                //2.绘制图标
                if (skinIcon != null
                        && skinIcon.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
                    // Every non-custom type loads its image here from the values chosen above.
                    // useOrgWeatherIcon selects which icon set is used.
                    convertBmp = loadWeatherBitmap(context,this.skinInfo.useOrgWeatherIcon,iconId, widgetType, isCurrentFlg, cityInfoNow, index);
                }

                // Null and recycled bitmaps are skipped, since Canvas cannot draw a recycled
                // bitmap.
                if (skinIcon != null && convertBmp != null && !convertBmp.isRecycled()) {
                    drawScaledBitmap(convertBmp, skinIcon, canvas, null);
                }

            }
        } catch (Exception e) {
            MojiLog.errorWithException("Image5X2Updater", "", e);
        }


    }

    /**
     * Replaces $-placeholders in text with values from cityInfo and the current time. seekDay
     * moves which forecast entry fills slot 1. A failure inside the try keeps the substitutions
     * already made. An exception from the time-zone lookup before the try goes to the caller.
     */
    private String fillTemplate(Context context,CityWeatherInfo cityInfo, String text, int seekDay) {
        String textString = "";
        TimeZone city = TimeZone.getTimeZone(cityInfo.mWeatherMainInfo.mTimezone);
        Calendar cal = Calendar.getInstance();
        // The calendar uses the city's time zone, so DAY_OF_WEEK and the lunar date reflect the
        // city's local day rather than the device's.
        cal.setTimeZone(city);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        Date date = cal.getTime();

        try {
            MojiDateUtil.getDateFormat(city,
                    "M" + context.getResources().getString(R.string.voice_month)
                            + "d" + context.getResources().getString(R.string.voice_date));

            // replaceFirst changes only the first occurrence of a placeholder. The leading $ is
            // escaped because it marks end of input in a regex. Replacement values are parsed as
            // well, where $ and backslash act as group references.
            textString = text.replaceFirst("\\$date_short_type1",
                    MojiDateUtil.formatDate(date, "M"
                            + context.getResources().getString(R.string.voice_month)
                            + "d"
                            + context.getResources().getString(R.string.voice_date)));

            MojiDateUtil.getDateFormat(city, "MM-dd");
            textString = textString.replaceFirst("\\$date_short_type2",
                    MojiDateUtil.formatDate(date, "MM-dd"));
            MojiDateUtil.getDateFormat(city, "MM/dd");
            textString = textString.replaceFirst("\\$date_short_type3",
                    MojiDateUtil.formatDate(date, "MM/dd"));

            MojiDateUtil.getDateFormat(city, "yyyy");
            MojiDateUtil.getDateFormat(city, "M");
            MojiDateUtil.getDateFormat(city, "d");
            textString = textString.replaceFirst("\\$date_year",
                    MojiDateUtil.formatDate(date, "yyyy"));
            textString = textString.replaceFirst("\\$date_month",
                    MojiDateUtil.formatDate(date, "M"));
            textString = textString.replaceFirst("\\$date_day",
                    MojiDateUtil.formatDate(date, "d"));

            // Both lunar-calendar placeholders come from the same city calendar.
            NongliUtil nlutil = new NongliUtil(cal);
            textString = textString.replaceFirst("\\$date_nl",
                    nlutil.getNongliDate());

            textString = textString.replaceFirst("\\$date_nongli_type2",
                    nlutil.getNongliDateType2());

            // The solar term is computed from the device's current instant, not from the city
            // calendar.
            String solartimestr = Util.getSolarTerm(new Date());
            textString = textString.replaceFirst("\\$date_jq",
                    solartimestr);

            // week is Calendar's DAY_OF_WEEK, 1 for Sunday through 7 for Saturday. Each Util week
            // formatter receives that number.
            textString = textString.replaceFirst("\\$week", Util.getWeekType1(week));

            textString = textString.replaceFirst("\\$cur_week_type2", Util.getWeekType2(week));

            textString = textString.replaceFirst("\\$cur_week_type3", Util.getWeekType3(week));
            textString = textString.replaceFirst("\\$cur_week_type4", Util.getWeekType4(week));

            textString = textString.replaceFirst("\\$cur_week_type5", Util.getWeekType5(week));


            // The system 24-hour setting picks "HH" over "hh"; for example, 15:05 yields 15 in
            // 24-hour mode and 03 in 12-hour mode for the hour placeholders.
            String timeUsing = "hh";
            if (Util.is24HourFormat(Gl.Ct())) {
                timeUsing = "HH";
            }

            MojiDateUtil.getDateFormat(city, timeUsing
                    + context.getResources().getString(R.string.voice_hour) + "mm"
                    + context.getResources().getString(R.string.voice_minute));
            textString = textString.replaceFirst("\\$time_type1",
                    MojiDateUtil.formatDate(date, timeUsing
                            + context.getResources().getString(R.string.voice_hour) + "mm"
                            + context.getResources().getString(R.string.voice_minute)));

            MojiDateUtil.getDateFormat(city, timeUsing + ":mm");
            textString = textString.replaceFirst("\\$time_type2",
                    MojiDateUtil.formatDate(date, timeUsing + ":mm"));

            MojiDateUtil.getDateFormat(city, timeUsing);
            textString = textString.replaceFirst("\\$time_hour_type1",
                    MojiDateUtil.formatDate(date, timeUsing));
            //分钟
            MojiDateUtil.getDateFormat(city, "mm");
            textString = textString.replaceFirst("\\$time_minute_type1",
                    MojiDateUtil.formatDate(date, "mm"));
            // The month number from pattern "M" (1 to 12) is turned into an English month name.
            // The boolean selects between the two forms Util offers.
            textString = textString.replaceFirst("\\$date_en_month1",
                    Util.getEnglishMonth(MojiDateUtil.formatDate(date, "M"), false));
            textString = textString.replaceFirst("\\$date_en_month2",
                    Util.getEnglishMonth(MojiDateUtil.formatDate(date, "M"), true));
            // The AQI index is turned into text by concatenating it with an empty string.
            textString = textString
                    .replaceFirst("\\$aqi_index_type1",
                            cityInfo.mPMInfo.mQualityIndex + "");
            textString = textString
                    .replaceFirst("\\$aqi_quality_desp_type1",
                            cityInfo.mPMInfo.mQualityDescribe);
            String currentSymbol = UNIT_TEMP.getSymbolByCurrentUnitTemp();
            // Every ℃ and °C in the text becomes the current unit's symbol. This runs before the
            // weather values are inserted, so it only affects symbols already in the template or
            // in earlier inserted text.
            textString = textString.replaceAll("℃", currentSymbol);
            textString = textString.replaceAll("°C", currentSymbol);

            /**
             * 天气预报
             */
            List<WeatherDayDetailInfo> weatherDayDetailInfoList = cityInfo.mWeatherDayDetailInfoList;
            //默认为空
            int todayIndex = -1;
            // -1 means no entry has been chosen yet.
            int seekDayIndex = -1;
            int tomorrowIndex = -1;
            if (null != weatherDayDetailInfoList) {
                // 找到与当前日期相同的一天
                for (int i = 0; i < weatherDayDetailInfoList.size(); i++) {
                    WeatherDayDetailInfo mode = weatherDayDetailInfoList.get(i);
                    Date wDate = new Date(mode.mPredictDate);
                    if (null != wDate && MojiDateUtil.isToday(wDate, cityInfo.mWeatherMainInfo.mTimezone)) {
                        todayIndex = i;
                        break;
                    }
                }
                tomorrowIndex = todayIndex + 1;
                // 1. 判断当天的item不需要移动
                if (todayIndex < (weatherDayDetailInfoList.size() - seekDay)) {

                    if(todayIndex != -1){
                        seekDayIndex = weatherDayDetailInfoList.size() - seekDay;
                    }else{
                        todayIndex = 0;
                    }
                } else if (todayIndex > 0) {
                    // 2. 判断当天的item往后移动
                    seekDayIndex = todayIndex;
                }
            } else {
                // Without a list, seekDayIndex is 0 and seekDayIndex1 below stays -1.
                seekDayIndex = 0;
            }

            // seekDayIndex1 is the list position shown in forecast slot 1: todayIndex, capped at
            // size - seekDay. For example, 7 entries, today at 1 and seekDay 0 give 1, so slot 3
            // shows entry 3.
            int seekDayIndex1 = -1;
            if(null != weatherDayDetailInfoList){
                int todayIndex1 = todayIndex;
                int seekDay1 = seekDay;
                if (todayIndex1 > (weatherDayDetailInfoList.size() - seekDay1)) {
                    seekDayIndex1 = weatherDayDetailInfoList.size() - seekDay1;
                } else {
                    seekDayIndex1 = todayIndex1;
                }
            }


            /**
             * 需要更新时显示无数据
             */
            if (CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE == cityInfo.mShowType) {
                String unknownStr = Gl.Ct().getString(R.string.no_data);

                //当前天气状况
                textString = textString.replaceFirst("\\$w_cd_temp_type1°", "");
                textString = textString.replaceFirst("\\$w_cd_desp", "");

                textString = textString.replaceFirst("\\$w_cd_desp", unknownStr);
                textString = textString.replaceFirst("\\$w_cd_date", unknownStr);
                textString = textString.replaceFirst("\\$w_cd_time", unknownStr);

                textString = textString
                        .replaceFirst("\\$w_cd_update_time", unknownStr);
                textString = textString
                        .replaceFirst("\\$time_sunrise",
                                unknownStr);
                textString = textString
                        .replaceFirst("\\$time_sunset",
                                unknownStr);
                textString = textString.replaceFirst("\\$w_cd_Humidity",unknownStr);
                textString = textString.replaceFirst("\\$w_cd_uv",unknownStr);
                textString = textString.replaceFirst("\\$w_cd_wind",unknownStr);

            } else {


                //当前天气状况
                if (cityInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
                    textString = textString.replaceFirst("\\$w_cd_temp_type1", "--");
                } else {
                    textString = textString
                            .replaceFirst("\\$w_cd_temp_type1",
                                    UNIT_TEMP
                                            .getValueStringByCurrentUnitTemp(
                                                    cityInfo.mWeatherMainInfo.mCurrentTemperature,
                                                    false));
                }
                // Two calls, so up to two occurrences of the description placeholder are filled.
                textString = textString.replaceFirst(
                        "\\$w_cd_desp",
                        cityInfo.mWeatherMainInfo.mWeatherDescription);
                textString = textString.replaceFirst(
                        "\\$w_cd_desp",
                        cityInfo.mWeatherMainInfo.mWeatherDescription);

                //当前时间
                textString = textString.replaceFirst(
                        "\\$w_cd_date",
                        Util.getDateType1(cityInfo.mWeatherMainInfo.mSolarUpdateDate));
                textString = textString.replaceFirst(
                        "\\$w_cd_time",
                        cityInfo.mWeatherMainInfo.mLastUpdateTime);

                //更新时间
                Date baseDate = new Date(cityInfo.mLastUpdateTimeStamp);
                MojiDateUtil.getDateFormat(city, "yyyy-MM-dd");
                String tempDate = MojiDateUtil.formatDate(baseDate, "yyyy-MM-dd");
                MojiDateUtil.getDateFormat(city, "HH:mm");
                String tempTime = MojiDateUtil.formatDate(baseDate, "HH:mm");

                textString = textString.replaceFirst(
                        "\\$w_cd_update_time", tempDate + " " + tempTime);
                textString = textString.replaceFirst(
                        "\\$w_cd_update_date",
                        tempDate);
                textString = textString.replaceFirst(
                        "\\$w_cd_update_only_time",
                        tempTime);

                //日出日落
                if (cityInfo.mWeatherDayDetailInfoList.size() > 0) {
                    textString = textString
                            .replaceFirst(
                                    "\\$time_sunrise",
                                    MojiDateUtil.formatDate(
                                            new Date(
                                                    cityInfo.mWeatherDayDetailInfoList
                                                            .get(seekDayIndex1)
                                                            .mSunRise), "HH:mm"));

                    textString = textString
                            .replaceFirst(
                                    "\\$time_sunset",
                                    MojiDateUtil.formatDate(
                                            new Date(
                                                    cityInfo.mWeatherDayDetailInfoList
                                                            .get(seekDayIndex1)
                                                            .mSunSet), "HH:mm"));
                } else {
                    textString = textString.replaceFirst(
                            "\\$time_sunrise", "");
                    textString = textString.replaceFirst(
                            "\\$time_sunset", "");
                }

                //湿度uv风速
                textString = textString.replaceFirst("\\$w_cd_Humidity", String.valueOf((int) cityInfo.mWeatherMainInfo.mHumidity));

                textString = textString.replaceFirst("\\$w_cd_uv", cityInfo.mWeatherMainInfo.mUV);
                UNIT_SPEED unitSpeed = Gl.getUnitSpeed();
                // The Beaufort scale shows direction, level and the Beaufort symbol, or "--" plus
                // the current speed symbol when the level is null or empty. Other units show
                // direction followed by the speed converted to the current unit.
                if (unitSpeed == UNIT_SPEED.BEAUFORT_SCALE) {
                    //风向+风力
                    if (cityInfo.mWeatherMainInfo.mWindLevel == null || "".equals(cityInfo.mWeatherMainInfo.mWindLevel)) {
                        textString = textString.replaceFirst("\\$w_cd_wind",
                                "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
                    } else {
                        textString = textString.replaceFirst("\\$w_cd_wind",
                                cityInfo.mWeatherMainInfo.mWindDirection + cityInfo.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
                    }
                } else {
                    //风向+风速
                    textString = textString
                            .replaceFirst(
                                    "\\$w_cd_wind",
                                    cityInfo.mWeatherMainInfo.mWindDirection +
                                            UNIT_SPEED.getValueStringByCurrentUnitSpeed(cityInfo.mWeatherMainInfo.mWindSpeeds, true));
                }

            }

            //城市名
            /**
             * 若城市名字长度超过10个字符，就截取前10个字符，加省略号
             */
            String cityNameSkin = cityInfo.mCityName;
            // 判断是否为空
            if (TextUtils.isEmpty(cityNameSkin)) {
                cityNameSkin = Gl.Ct().getString(R.string.add_city);
            } else {
                // Names longer than 10 characters keep their first 10 and gain an ellipsis, so a
                // 12-character name shows as 11 characters. A null or empty name shows the
                // add_city text.
                if (cityNameSkin.length() > 10) {
                    cityNameSkin = cityNameSkin.substring(0, 10) + "…";
                }
            }
            textString = textString.replaceFirst(
                    "\\$city_name", cityNameSkin);
            // Forecast slots 1 to 5 are filled in order, and slot i reads list entry seekDayIndex1
            // + i - 1.
            for (int i = 1; i <= 5; i++) {

                //天气
                if (CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE == cityInfo.mShowType) {

                    // When an update is needed, all of the slot's forecast placeholders are
                    // removed, including the "°/" after the day temperature and the "°" after the
                    // night temperature.
                    textString = textString
                            .replaceFirst("\\$w_fd" + i + "_day_desp", "");
                    textString = textString.replaceFirst("\\$w_fd" + i
                            + "_night_desp", "");

                    textString = textString.replaceFirst("\\$w_fd" + i
                            + "_date_type1", "");
                    textString = textString.replaceFirst("\\$w_fd" + i
                            + "_date_type2", "");
                    textString = textString
                            .replaceFirst("\\$w_fd" + i + "_week", "");
                    textString = textString
                            .replaceFirst("\\$w_fd" + i + "_day_temp°/", "");
                    textString = textString
                            .replaceFirst("\\$w_fd" + i + "_night_temp°", "");
                } else {
                    int size = cityInfo.mWeatherDayDetailInfoList.size();
                    // For example, seekDayIndex1 = 1 and i = 5 give entry 5. With only 5 entries,
                    // 5 < 5 fails, so every placeholder of that slot becomes empty.
                    int leftWidgetSize = seekDayIndex1 + i - 1;


                    textString = textString.replaceFirst(
                            "\\$w_fd" + i + "_day_desp",
                            leftWidgetSize < size ? cityInfo.mWeatherDayDetailInfoList.get(
                                    leftWidgetSize).mHighWeatherDescription : ""
                    );

                    textString = textString.replaceFirst(
                            "\\$w_fd" + i + "_night_desp",
                            leftWidgetSize < size ? cityInfo.mWeatherDayDetailInfoList.get(
                                    leftWidgetSize).mLowWeatherDescription : ""
                    );


                    textString = textString.replaceFirst("\\$w_fd" + i
                                    + "_date_type1",
                            leftWidgetSize < size ? Util.getDateType1(cityInfo.mWeatherDayDetailInfoList
                                    .get(leftWidgetSize).mDate) : ""
                    );
                    textString = textString.replaceFirst("\\$w_fd" + i
                                    + "_date_type2",
                            leftWidgetSize < size ? Util.getDateType2(cityInfo.mWeatherDayDetailInfoList
                                    .get(leftWidgetSize).mDate, false) : ""
                    );

                    // The fixed text 明天 replaces the weekday when seekDayIndex equals the slot
                    // number. With seekDay 0 and today found, seekDayIndex is the list size, so
                    // this happens only for lists of at most five entries.
                    if (seekDayIndex == i) {
                        textString = textString.replaceFirst("\\$w_fd" + i
                                        + "_week",
                                leftWidgetSize < size ? "明天" : ""
                        );
                    } else {
                        textString = textString.replaceFirst("\\$w_fd" + i
                                        + "_week",
                                leftWidgetSize < size ? Util.formatWeek(cityInfo.mWeatherDayDetailInfoList
                                        .get(leftWidgetSize).mWeek) : ""
                        );
                    }

                    // Only "_day_temp" is matched, so a degree sign after it in the template stays
                    // next to the inserted value.
                    textString = textString.replaceFirst("\\$w_fd" + i
                                    + "_day_temp",
                            leftWidgetSize < size ? UNIT_TEMP
                                    .getValueStringByCurrentUnitTemp(
                                            cityInfo.mWeatherDayDetailInfoList
                                                    .get(leftWidgetSize).mHighTemperature,
                                            false) : ""
                    );

                    textString = textString.replaceFirst("\\$w_fd" + i
                            + "_night_temp", leftWidgetSize < size ? UNIT_TEMP
                            .getValueStringByCurrentUnitTemp(
                                    cityInfo.mWeatherDayDetailInfoList.get(
                                            leftWidgetSize).mLowTemperature,
                                    false) : ""
                    );
                }
            }

        } catch (Exception e) {
            // Any failure keeps the substitutions made so far, and that partly filled text is
            // returned.
            MojiLog.errorWithException("Image5X2Updater", "转换实际文字时出错", e);
        }

        if (null != textString) {
            MojiLog.verbose("Image5X2Updater", "SkinUerString = " + textString);
        }
        return textString;
    }

}
