/*
 * Renders a 4x2 home-screen widget as three transparent layers (background, clock and weather) on
 * one shared bitmap, and saves each layer to its own PNG file. loadBackgroundBitmap creates that
 * bitmap once, sized from the inherited skinInfo and the screen type, and clears it on later
 * calls. Each draw method erases the same cachedBitmap before painting and saves it at the end, so
 * the layers must be drawn and saved one after another and never overlap. The weather layer draws
 * the skin's icons first and then its custom text, whose placeholders resolveText fills from the
 * current city's weather, forecast and local date.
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

public class Custom4X2Updater extends CustomUpdater {

	/**
	 * Lazily created by getInstance; every caller shares this object and therefore the one
	 * cachedBitmap and skinInfo it draws with.
	 */
	private static Custom4X2Updater instance = null;

	private Custom4X2Updater() {
	};

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static Custom4X2Updater getInstance() {
		if (instance == null) {
			instance = new Custom4X2Updater();
		}
		return instance;
	}

	/**
	 * 创建或清空绘制用的位图
	 */
	@Override
	protected synchronized Bitmap loadBackgroundBitmap() {
		// The bitmap is sized only once; later calls reuse it at its first size even if skinInfo
		// or the screen type has changed since.
		if (cachedBitmap == null) {
			// With no skin loaded the version stays 3.0, so the engine-3 branch (widths C, heights
			// B) is used.
			float skinEnginVer = 3.0f;
			if (skinInfo != null) {
				skinEnginVer = skinInfo.skinEnginVer;
			}
			int oldScreenResolution = Gl
					.getScreenTypeIntValue();

			// A screen type outside 0..SR_END-1 creates nothing, and null is returned while
			// cachedBitmap stays unset.
			if (oldScreenResolution >= 0
					&& oldScreenResolution < SkinInfo.ScreenResolution.SR_END.ordinal()) {
				if (skinEnginVer >= 6) {

					// Engine 6 and later prefer the skin's own canvas size when both sides are
					// non-zero, e.g. a 320x160 canvas gives a 320x160 ARGB_8888 bitmap.
					if ((skinInfo != null) && (skinInfo.canvasWidth != 0)
							&& (skinInfo.canvasHeight != 0)) {
						cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth,
								skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);
					} else {
						// Without a skin canvas size, only screen types 0..12 have a table size
						// here; a higher type leaves the bitmap null.
						if (oldScreenResolution <= 12) {
							cachedBitmap = Bitmap.createBitmap(
									layoutWidthsC[oldScreenResolution],
									layoutHeightsC[oldScreenResolution],
									Bitmap.Config.ARGB_8888);
						}
					}
				} else {
					// Engines from 3 up to below 6 pair the C widths with the B heights.
					if (skinEnginVer >= 3) {
						cachedBitmap = Bitmap.createBitmap(
								layoutWidthsC[oldScreenResolution],
								layoutHeightsB[oldScreenResolution],
								Bitmap.Config.ARGB_8888);
					} else {
						// Engines below 3 use the A width and height tables.
						cachedBitmap = Bitmap.createBitmap(
								layoutWidthsA[oldScreenResolution],
								layoutHeightsA[oldScreenResolution],
								Bitmap.Config.ARGB_8888);
					}
				}
			}
		} else {
			// Reused bitmaps are cleared to fully transparent so the next layer starts empty.
			cachedBitmap
					.eraseColor(Color.argb(0, 0, 0, 0));
		}
		return cachedBitmap;
	}

	/**
	 * 绘制时间层
	 */
	@Override
	protected synchronized void drawTimeLayer(Context context) {
		// Does nothing until loadBackgroundBitmap has produced a bitmap; skinInfo is then read
		// without a null check, so it must already be set.
		if (this.cachedBitmap != null) {
			Canvas canvas = new Canvas(this.cachedBitmap);
			TimeInfo time = new TimeInfo(context);

			SkinInfo skinInfo = this.skinInfo;
			// Erasing first keeps the previously saved layer from showing through in time_42.png.
			cachedBitmap
					.eraseColor(Color.argb(0, 0, 0, 0));
			// 绘制小时和分钟之间的冒号
			SkinDrawIconInfo iconInfo = skinInfo
					.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
			if (iconInfo != null) {
				Bitmap bmpTemp = this.loadColonBitmap(context,
						skinInfo.useOrgNumberIcon);
				drawScaledBitmap(bmpTemp, iconInfo, canvas, null);
			}

			// 绘制上下午
			if (!time.is24Hour) {
				// The AM/PM mark is drawn only in 12-hour mode, and only when the skin places it
				// and a bitmap loads.
				iconInfo = skinInfo
						.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
				if (iconInfo != null) {
					Bitmap ampmBitmap = loadAmPmBitmap(context, time.isPm);
					if (ampmBitmap != null) {
						drawScaledBitmap(ampmBitmap, iconInfo, canvas, null);
					}
				}
			}
			// Only the digit loop is guarded: a failure there is logged, the remaining digits are
			// skipped, and the custom text and save still run.
			try {

				// 绘制时间
				for (int i = 0; i < timeContentTypes.length; i++) {
					iconInfo = skinInfo
							.GetTargetIconInfo(timeContentTypes[i]);
					if (iconInfo != null) {
						// getTimeValue maps slot i of timeContentTypes to the digit from the
						// current time, which loadTimeDigitBitmap turns into a glyph.
						Bitmap bmpTemp = loadTimeDigitBitmap(context,
								skinInfo.useOrgNumberIcon,
								getTimeValue(i, time));
						drawScaledBitmap(bmpTemp, iconInfo, canvas, null);
					}
				}
			} catch (Exception e) {
				MojiLog.warnThrowable("Custon4X2Updater", e);
			}
			// The custom text goes on top of the clock glyphs before the whole layer is saved.
			drawCustomText(context, canvas);
			saveBitmap(context, "time_42.png", cachedBitmap);
		}
	}

	/**
	 * 绘制背景层
	 * 
	 * @param context
	 */
	@Override
	protected synchronized void drawBackgroundLayer(Context context) {
		if (cachedBitmap != null) {

			cachedBitmap
					.eraseColor(Color.argb(0, 0, 0, 0));

			// The skin background is drawn only when this setting is 0; any other value saves a
			// fully transparent background layer.
			if (Gl
					.getWidgetUseBackground() == 0) {
				int currentCity = Gl
						.getCurrentCityIndex();
				WeatherData.getCityInfo(currentCity);

				// Built-in drawable handed to loadSkinBitmap together with the skin file name
				// "widget_4x2_bkg.png".
				int backgroundResourceId = R.drawable.org3_widgetback3;

				// 准备背景图位置
				SkinDrawIconInfo backgroundInfo = skinInfo
						.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
				// 如果背景图的绘制信息为null,则忽略
				if (backgroundInfo != null) {
					// 新建一个画布
					Canvas canvas = new Canvas(cachedBitmap);

					// The useOrgBackground flag is passed with both the resource id and the file
					// name, and loadSkinBitmap picks the source from them.
					Bitmap backgroundBitmap = loadSkinBitmap(context,
							backgroundResourceId, skinInfo.useOrgBackground,
							"widget_4x2_bkg.png");

					// 将背景图绘制在背景层上
					drawScaledBitmap(backgroundBitmap, backgroundInfo,
							canvas, null);
				}
			}

			// Saved even when nothing was drawn, so an earlier background file is replaced by a
			// transparent one.
			saveBitmap(context, "background_42.png", cachedBitmap);
		}
	}

	/**
	 * 绘制天气层
	 * 
	 */
	@Override
	protected synchronized void drawWeatherLayer(Context context) {

		if (cachedBitmap != null) {
			// 清空原来的画布
			cachedBitmap
					.eraseColor(Color.argb(0, 0, 0, 0));

			// 创建画布
			Canvas cacheCanvas = new Canvas(cachedBitmap);

			// 取当前城市信息
			int currentCity = Gl
					.getCurrentCityIndex();
			// cwi may be null: the icon code checks for it, but resolveText reads its timezone
			// first, and the resulting exception is caught in drawTextLayer.
			CityWeatherInfo cwi = WeatherData.getCityInfo(currentCity);

			// 在画布上绘制图标
			drawIconLayer(context, cwi, cacheCanvas);

			// 在画布上绘制文字信息。
			drawTextLayer(context, cwi, cacheCanvas);

			//把画布保存为png文件
			SkinUtil.saveBitmapToPrivateDir(context,
					"weather_42.png", cachedBitmap);
		}
	}

	/**
	 * 绘制文字层
	 * 
	 * @param context
	 */
	private void drawTextLayer(Context context, CityWeatherInfo cwi,
			Canvas cacheCanvas) {
		// The text list is not checked for null; a null list throws inside the try blocks below
		// and is logged.
		List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;

		// 判断信息是否已经被分析过了
		try {
			// The placeholders are resolved only while this counter is 0; otherwise the
			// realShowText values already stored on each entry are drawn as they are.
			if (0 == skinInfo.isUserTextBeAnalysisCount) {
				int maxFDay = 0; // 最大预报天数
				int minFDay = 6;
				for (SkinDrawTextInfo textInfo : needDrawTextList) {
					// Only CT_CUSTOM entries carry user text with placeholders; null entries and
					// other content types are skipped.
					if ((textInfo == null)
							|| (textInfo.contentType != SkinInfo.TextContentType.CT_CUSTOM)) {
						continue;
					}

					if (null != textInfo) {
						textInfo.realShowText = resolveText(context, cwi,
								textInfo.userSettingText, 0);

						// Removes the localized "no value" text so missing data shows as blank
						// instead of a placeholder word.
						if (null != textInfo.realShowText) {
							textInfo.realShowText = textInfo.realShowText
									.replace(context.getResources().getString(
											R.string.no_value), "");
						}
					}

					// "$w_fd" takes five characters, so charAt(5) is the forecast day digit:
					// "$w_fd3_day_temp" gives '3' - '0' = 3, which widens the min/max range.
					if (textInfo.userSettingText.startsWith("$w_fd")) {
						int fday = textInfo.userSettingText.charAt(5) - '0';
						maxFDay = maxFDay < fday ? fday : maxFDay;
						minFDay = minFDay > fday ? fday : minFDay;
					}
				}

				if (0 < (maxFDay - minFDay + 1)) {

				}
			}
		} catch (Exception e) {
			// Any failure, such as a null userSettingText, stops the analysis of the remaining
			// entries and is logged.
			MojiLog.errorWithException("Custon4X2Updater", "", e);
		}

		// Both paints are reused for every entry, which is why each iteration first resets the
		// typeface, skew, bold and underline from the entry before.
		Paint textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		Typeface oldFont = textPaint.getTypeface(); // 画字的时候的字体,备用
		Paint shadowPaint = new Paint();
		Typeface shadowOldFont = shadowPaint.getTypeface(); // 字体阴影的字体

		try {
			// The try wraps the whole loop, so an exception on one entry, for example a null
			// realShowText, skips every entry after it.
			for (SkinDrawTextInfo textInfo : needDrawTextList) {
				if (textInfo.contentType != SkinInfo.TextContentType.CT_CUSTOM) {
					continue;
				}

				// 清空之前阴影的样式数据
				shadowPaint.setTypeface(shadowOldFont); // 字符阴影
				shadowPaint.setTextSkewX(0);
				shadowPaint.setFakeBoldText(false);

				// Entries whose text resolved to an empty string draw neither text nor shadow.
				if (0 >= textInfo.realShowText.length()) {
					continue;
				}

				if (textInfo.useShadow) {
					// The shadow is always drawn fully opaque; only the RGB part of shadowColor is
					// used.
					int oldAlpha = 255;

					shadowPaint.setColor(Color.argb(oldAlpha, Color
							.red(textInfo.shadowColor), Color
							.green(textInfo.shadowColor), Color
							.blue(textInfo.shadowColor)));
					shadowPaint.setTextSize(textInfo.size);
					shadowPaint.setTextAlign(textInfo.align); // 设置阴影的文字对齐方向
					// The blur radius comes from the skin; the mask filter stays on shadowPaint
					// and is replaced by the next entry that draws a shadow.
					shadowPaint.setMaskFilter(new BlurMaskFilter(
							textInfo.shadowBlurSize, BlurMaskFilter.Blur.NORMAL));
					// Vertical text is drawn by drawCenteredText for the shadow but by
					// drawAlignedText for the text itself.
					if ("Vertical".equals(textInfo.direction)) {
						drawCenteredText(cacheCanvas, shadowPaint, textInfo);
					} else {

						if (Util.isNotEmpty(textInfo.rotate)) {
							int rotateVaule = 0;
							try {
								// A rotate value that is not an integer is logged and treated as 0
								// degrees, so the text is drawn unrotated.
								rotateVaule = Integer.parseInt(textInfo.rotate);
							} catch (Exception e) {
								MojiLog.errorWithException("Custon4X2Updater",
										"", e);
							}

							// The canvas is rotated about the text anchor (x, y), and the shadow
							// is drawn at its offset inside that rotated frame.
							cacheCanvas.rotate(rotateVaule, textInfo.x,
									textInfo.y);
							cacheCanvas.drawText(textInfo.realShowText,
									textInfo.x + textInfo.shadowOffsetX,
									textInfo.y + textInfo.shadowOffsetY,
									shadowPaint);
							// Rotating back by the same angle restores the canvas, so later
							// entries and the main text start unrotated.
							cacheCanvas.rotate(-rotateVaule, textInfo.x,
									textInfo.y);
						} else {
							cacheCanvas.drawText(textInfo.realShowText,
									textInfo.x + textInfo.shadowOffsetX,
									textInfo.y + textInfo.shadowOffsetY,
									shadowPaint);
						}
					}
				}

				// 重置上次的样式
				textPaint.setTypeface(oldFont);
				// The bold, underline and skew flags are cleared before the flags of this entry
				// are applied.
				textPaint.setFakeBoldText(false);
				textPaint.setUnderlineText(false);
				textPaint.setTextSkewX(0);

				// 设置字体样式
				textPaint.setTextSize(textInfo.size);
				textPaint.setTextAlign(textInfo.align); // 设置文字对齐方向
				if (textInfo.bold) {
					textPaint.setFakeBoldText(true); // 字符加粗
				}
				if (textInfo.italic) {
					// A negative skew of 0.25 slants the glyphs to the right, like italics.
					textPaint.setTextSkewX(-0.25f); // 字符倾斜
				}
				if (textInfo.underline) {
					textPaint.setUnderlineText(true); // 字符下划线
				}
				// Like the shadow, the text alpha is forced to 255 and any alpha in textInfo.color
				// is ignored.
				textPaint
						.setColor(Color.argb(255, Color.red(textInfo.color),
								Color.green(textInfo.color), Color
										.blue(textInfo.color)));
				if ("Vertical".equals(textInfo.direction)) {
					drawAlignedText(cacheCanvas, textPaint, textInfo);
				} else {
					if (Util.isNotEmpty(textInfo.rotate)) {
						int rotateVaule = 0;
						try {
							rotateVaule = Integer.parseInt(textInfo.rotate);
						} catch (Exception e) {
							MojiLog
									.errorWithException("Custon4X2Updater", "",
											e);
						}

						// The text is drawn after its shadow so it sits on top, under the same
						// rotation about (x, y), and the canvas is rotated back afterwards.
						cacheCanvas.rotate(rotateVaule, textInfo.x, textInfo.y);
						cacheCanvas.drawText(textInfo.realShowText, textInfo.x,
								textInfo.y, textPaint);
						cacheCanvas
								.rotate(-rotateVaule, textInfo.x, textInfo.y);
					} else {
						cacheCanvas.drawText(textInfo.realShowText, textInfo.x,
								textInfo.y, textPaint);
					}
				}

			}
		} catch (Exception e) {
			MojiLog.errorWithException("Custon4X2Updater", "", e);
		}
	}

	/**
	 * 绘制图标
	 * 
	 */
	private void drawIconLayer(Context context, CityWeatherInfo cwi,
			Canvas cacheCanvas) {

		MojiLog.verbose("Custon4X2Updater", "准备绘制自定义图标,~~~~~~");

		try {
			// The icon list is walked in order, so later entries are painted over earlier ones.
			List<SkinDrawIconInfo> needDrawIconList = this.skinInfo.needDrawIconList;

			for (SkinDrawIconInfo iconInfo : needDrawIconList) {
				// Content types up to and including CT_BACKGROUND_MASK in enum order are drawn by
				// other layers and skipped here.
				if (iconInfo.contentType.ordinal() <= SkinInfo.BitmapContentType.CT_BACKGROUND_MASK
						.ordinal()) {
					continue;
				}

				// iconId stays -1 when no weather id is found. type picks the icon set (0, 1 or 2
				// for the ICON, ICON1 and ICON2 families), weatherLayerType marks the TYPE2 and
				// TYPE3 variants, and isWeatherIcon is set only for the current-weather variants.
				int iconId = -1, type = 0, weatherLayerType = 0;
				boolean isWeatherIcon = false;
				Bitmap bmpTemp = null;
				switch (iconInfo.contentType) {
				case CT_CUSTOM:
					// Custom icons load the skin bitmap named by the entry and never go through
					// loadWeatherBitmap.
					bmpTemp = loadSkinBitmapOrDefault(context,
							iconInfo.customBitmapName);
					break;
				// Current weather and the 00-12 forecast both use the main info's weather id; with
				// no data iconId stays -1.
				case CT_WEATHER_ICON_CURRENT:
				case CT_WEATHER_ICON_FORECAST_00_12:
					// 当前天气图标
					if ((null != cwi) && (null != cwi.mWeatherMainInfo)) {
						iconId = cwi.mWeatherMainInfo.mWeatherId;
					}
					isWeatherIcon = true;
					break;
				// Day N and night N icons use getWeatherIconId with the day index and true for day
				// or false for night.
				case CT_WEATHER_ICON_FORECAST_DAY_1:
					iconId = getWeatherIconId(cwi, 1, true);
					break;
				case CT_WEATHER_ICON_FORECAST_DAY_2:
					iconId = getWeatherIconId(cwi, 2, true);
					break;
				case CT_WEATHER_ICON_FORECAST_DAY_3:
					iconId = getWeatherIconId(cwi, 3, true);
					break;
				case CT_WEATHER_ICON_FORECAST_DAY_4:
					iconId = getWeatherIconId(cwi, 4, true);
					break;
				case CT_WEATHER_ICON_FORECAST_DAY_5:
					iconId = getWeatherIconId(cwi, 5, true);
					break;
				case CT_WEATHER_ICON_FORECAST_NIGHT_1:
					iconId = getWeatherIconId(cwi, 1, false);
					break;
				case CT_WEATHER_ICON_FORECAST_NIGHT_2:
					iconId = getWeatherIconId(cwi, 2, false);
					break;
				case CT_WEATHER_ICON_FORECAST_NIGHT_3:
					iconId = getWeatherIconId(cwi, 3, false);
					break;
				case CT_WEATHER_ICON_FORECAST_NIGHT_4:
					iconId = getWeatherIconId(cwi, 4, false);
					break;
				case CT_WEATHER_ICON_FORECAST_NIGHT_5:
					iconId = getWeatherIconId(cwi, 5, false);
					break;
				// TYPE2 and TYPE3 use the current weather id too, but pass a layer type of 2 or 3
				// to the loader.
				case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
				case CT_WEATHER_ICON_CURRENT_TYPE2:
					if ((null != cwi) && (null != cwi.mWeatherMainInfo)) {
						iconId = cwi.mWeatherMainInfo.mWeatherId;
					}
					weatherLayerType = 2;
					isWeatherIcon = true;
					break;
				case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
				case CT_WEATHER_ICON_CURRENT_TYPE3:
					if ((null != cwi) && (null != cwi.mWeatherMainInfo)) {
						iconId = cwi.mWeatherMainInfo.mWeatherId;
					}
					weatherLayerType = 3;
					isWeatherIcon = true;
					break;
				// The ICON1 cases repeat the plain set with type 1; the ICON2 cases below use type
				// 2.
				case CT_WEATHER_ICON1_CURRENT:
				case CT_WEATHER_ICON1_FORECAST_00_12:
					if ((null != cwi) && (null != cwi.mWeatherMainInfo)) {
						iconId = cwi.mWeatherMainInfo.mWeatherId;
					}
					isWeatherIcon = true;
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_DAY_1:
					iconId = getWeatherIconId(cwi, 1, true);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_DAY_2:
					iconId = getWeatherIconId(cwi, 2, true);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_DAY_3:
					iconId = getWeatherIconId(cwi, 3, true);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_DAY_4:
					iconId = getWeatherIconId(cwi, 4, true);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_DAY_5:
					iconId = getWeatherIconId(cwi, 5, true);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
					iconId = getWeatherIconId(cwi, 1, false);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
					iconId = getWeatherIconId(cwi, 2, false);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
					iconId = getWeatherIconId(cwi, 3, false);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
					iconId = getWeatherIconId(cwi, 4, false);
					type = 1;
					break;
				case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
					iconId = getWeatherIconId(cwi, 5, false);
					type = 1;
					break;
				case CT_WEATHER_ICON2_CURRENT:
				case CT_WEATHER_ICON2_FORECAST_00_12:
					if ((null != cwi) && (null != cwi.mWeatherMainInfo)) {
						iconId = cwi.mWeatherMainInfo.mWeatherId;
					}
					isWeatherIcon = true;
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_DAY_1:
					iconId = getWeatherIconId(cwi, 1, true);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_DAY_2:
					iconId = getWeatherIconId(cwi, 2, true);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_DAY_3:
					iconId = getWeatherIconId(cwi, 3, true);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_DAY_4:
					iconId = getWeatherIconId(cwi, 4, true);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_DAY_5:
					iconId = getWeatherIconId(cwi, 5, true);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
					iconId = getWeatherIconId(cwi, 1, false);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
					iconId = getWeatherIconId(cwi, 2, false);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
					iconId = getWeatherIconId(cwi, 3, false);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
					iconId = getWeatherIconId(cwi, 4, false);
					type = 2;
					break;
				case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
					iconId = getWeatherIconId(cwi, 5, false);
					type = 2;
					break;
				// Other content types keep the defaults, so they still reach loadWeatherBitmap
				// with iconId -1.
				default:
					break;
				}

				// 非自定义类型则加载天气图标
				if ((iconInfo != null)
						&& (iconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM)) {
					bmpTemp = loadWeatherBitmap(context,
							skinInfo.useOrgWeatherIcon, iconId,
							weatherLayerType, isWeatherIcon, cwi, type);
				}

				if ((iconInfo != null) && (bmpTemp != null)) {
					// Null or recycled bitmaps are skipped, so an icon that failed to load leaves
					// a gap.
					if (!(bmpTemp.isRecycled())) {
						drawScaledBitmap(bmpTemp, iconInfo, cacheCanvas, null);
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the walk, and the icons after the failing entry are not drawn.
			MojiLog.errorWithException("Custon4X2Updater", "", e);
		}
	}

	// 将用户设置文字中的占位符替换为实际内容
	private String resolveText(Context context, CityWeatherInfo cwi,
			String SkinUerString, int titleHeight) {
		// 取得城市所在时区的当前时间
		TimeZone tz = TimeZone.getTimeZone(cwi.mWeatherMainInfo.mTimezone);
		// The city timezone is read before the try, so cwi and its main info must be non-null or
		// the exception reaches the caller.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		// DAY_OF_WEEK is taken from the calendar in the city's zone and used for every weekday
		// placeholder.
		int currentWeek = cal.get(Calendar.DAY_OF_WEEK);
		Date curDate = cal.getTime();

		// If the first replacement throws, this empty string is returned, and drawTextLayer then
		// skips the entry.
		String realString = "";
		// replaceFirst takes a regex, hence the escaped "\\$", and replaces only the first
		// occurrence, so a placeholder used twice in one text is filled once.
		try {

			// Before each MojiDateUtil.format call below, applyTimeZone is given the city zone and
			// the same pattern string.
			MojiDateUtil.applyTimeZone(tz,
					"M"
							+ context.getResources().getString(
									R.string.voice_month)
							+ "d"
							+ context.getResources().getString(
									R.string.voice_date));

			// 剪辑$date_short_type1
			realString = SkinUerString.replaceFirst(
					"\\$date_short_type1", MojiDateUtil.format(curDate,
							"M"
									+ context.getResources().getString(
											R.string.voice_month)
									+ "d"
									+ context.getResources().getString(
											R.string.voice_date)));

			// 剪辑$date_short_type2,//月份加00这种类型的日期通常表示 MM-dd， MM表示两位月份
			MojiDateUtil.applyTimeZone(tz, "MM-dd");
			// 剪辑$date_short_type2
			realString = realString.replaceFirst(
					"\\$date_short_type2", MojiDateUtil.format(curDate, "MM-dd"));

			// 剪辑$date_short_type3,//月份加00这种类型的日期通常表示 MM/dd， MM表示两位月份
			MojiDateUtil.applyTimeZone(tz, "MM/dd");
			realString = realString.replaceFirst(
					"\\$date_short_type3", MojiDateUtil.format(curDate, "MM/dd"));

			MojiDateUtil.applyTimeZone(tz, "yyyy");

			// 剪辑$date_year
			realString = realString.replaceFirst("\\$date_year",
					MojiDateUtil.format(curDate, "yyyy"));

			MojiDateUtil.applyTimeZone(tz, "M");

			// 剪辑$date_month
			realString = realString.replaceFirst("\\$date_month",
					MojiDateUtil.format(curDate, "M"));

			MojiDateUtil.applyTimeZone(tz, "d");

			// 剪辑$date_day
			realString = realString.replaceFirst("\\$date_day",
					MojiDateUtil.format(curDate, "d"));

			// 取得当前的农历，这里获取的是当天的农历
			NongliUtil nongli = new NongliUtil(cal);
			// 剪辑$date_nl
			realString = realString.replaceFirst("\\$date_nl", nongli.getLunarDate());
			// The lunar values come from the same calendar as the dates above; $date_jq is
			// computed from a fresh Date.
			realString = realString.replaceFirst("\\$date_nongli_type2",
					nongli.getLunarDateType2());
			realString = realString.replaceFirst("\\$date_jq", Util
					.getSolarTerm(new Date()));
			realString = realString.replaceFirst("\\$week", Util
					.getWeekName(currentWeek));
			realString = realString.replaceFirst("\\$cur_week_type2", Util
					.getWeekNameType2(currentWeek));

			// 剪辑$cur_week_type3
			realString = realString.replaceFirst("\\$cur_week_type3", Util
					.getWeekNameType3(currentWeek));

			// 剪辑$cur_week_type4
			realString = realString.replaceFirst("\\$cur_week_type4", Util
					.getWeekNameType4(currentWeek));

			// 剪辑$cur_week_type5
			realString = realString.replaceFirst("\\$cur_week_type5", Util
					.getWeekNameType5(currentWeek));

			// The clock placeholders are removed with empty strings and never filled in this text.
			realString = realString.replaceFirst("\\$time_type1", "");
			realString = realString.replaceFirst("\\$time_type2", "");

			realString = realString.replaceFirst("\\$time_hour_type1", "");
			realString = realString.replaceFirst("\\$time_minute_type1", "");

			// 剪辑$date_en_month1
			realString = realString.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(
					MojiDateUtil.format(curDate, "M"), false));

			// 剪辑$date_en_month2
			realString = realString.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(
					MojiDateUtil.format(curDate, "M"), true));

			// 剪辑$aqi_index_type1,//固定指数
			realString = realString.replaceFirst("\\$aqi_index_type1",
					cwi.mPMInfo.mQualityIndex + "");

			// 剪辑$aqi_quality_desp_type1,//固定质量描述
			realString = realString.replaceFirst("\\$aqi_quality_desp_type1",
					cwi.mPMInfo.mQualityDescribe);

			// 摄氏度单位符号替换为当前温度单位
			String drawUnit = UNIT_TEMP.getSymbolByCurrentUnitTemp();
			// Runs before any weather value is inserted, so it only changes symbols written in the
			// skin text or in the values inserted above.
			realString = realString.replaceAll("℃", drawUnit);
			realString = realString.replaceAll("°C", drawUnit);

			// The block below finds the forecast entry for today in the city's zone, and the
			// $w_fdN placeholders count from that entry.
			List<WeatherDayDetailInfo> weatherDayDetailInfoList = cwi.mWeatherDayDetailInfoList;
			int weatherDayDetailNumber = -1;

			if (weatherDayDetailInfoList != null) {
				// 找到今天对应的预报
				for (int ii = 0; ii < weatherDayDetailInfoList.size(); ii++) {
					WeatherDayDetailInfo wddi = weatherDayDetailInfoList.get(ii);
					Date tempDate = new Date(wddi.mPredictDate);
					if ((tempDate != null)
							&& MojiDateUtil
									.isToday(tempDate, cwi.mWeatherMainInfo.mTimezone)) {
						weatherDayDetailNumber = ii;
						break;
					}
				}
				// With titleHeight 0, as drawTextLayer passes, a missing today (-1) becomes 0,
				// even for an empty list.
				if (weatherDayDetailNumber < (weatherDayDetailInfoList
						.size() - titleHeight)) {
					if (weatherDayDetailNumber == -1) {
						weatherDayDetailNumber = 0;
					}
				}

				// This clamp only matters when titleHeight is positive: with 7 entries and
				// titleHeight 2, an index of 6 is lowered to 5.
				if (weatherDayDetailNumber > (weatherDayDetailInfoList.size() - titleHeight)) {
					weatherDayDetailNumber = weatherDayDetailInfoList.size() - titleHeight;
				}
			}

			// The current-weather placeholders depend on whether the city data is stale or
			// present.
			switch (cwi.mShowType) {
			case ST_NEED_BE_UPDATE:
				// Stale data fills the current fields with the "no data" string, and the current
				// temperature becomes "_ _".
				String errorStr = Gl.Ct()
						.getString(R.string.no_data);
				// 剪辑$w_cd_temp_type1,//当前温度
				realString = realString.replaceFirst("\\$w_cd_temp_type1", "_ _");
				// 剪辑$w_cd_desp,当前天气描述
				realString = realString.replaceFirst("\\$w_cd_desp", errorStr);

				// 剪辑$w_cd_desp,当前天气描述
				realString = realString.replaceFirst("\\$w_cd_desp", errorStr);

				// 剪辑$w_cd_date,//当前天气要显示的日期
				realString = realString.replaceFirst("\\$w_cd_date", errorStr);

				// 剪辑$w_cd_time,//当前天气要显示的时间
				realString = realString.replaceFirst("\\$w_cd_time", errorStr);

				// 剪辑$w_cd_update_time//更新时间
				realString = realString.replaceFirst("\\$w_cd_update_time",
						errorStr);

				// 日出日落时间

				realString = realString.replaceFirst("\\$time_sunrise", errorStr);

				// 剪辑$time_sunset
				realString = realString.replaceFirst("\\$time_sunset", errorStr);

				// 剪辑$w_cd_Humidity
				realString = realString.replaceFirst("\\$w_cd_Humidity",
						errorStr);

				// 剪辑$w_cd_uv
				realString = realString.replaceFirst("\\$w_cd_uv", errorStr);

				// 剪辑$w_cd_wind
				realString = realString.replaceFirst("\\$w_cd_wind", errorStr);
				break;
			default:

				// 剪辑$w_cd_temp_type1,//当前温度
				if (cwi.mWeatherMainInfo.mCurrentTemperature == -100) {
					// A current temperature of -100 is shown as "--" instead of being converted.
					realString = realString.replaceFirst("\\$w_cd_temp_type1",
							"--");
				} else {
					realString = realString
							.replaceFirst("\\$w_cd_temp_type1", UNIT_TEMP
									.getValueStringByCurrentUnitTemp(
											cwi.mWeatherMainInfo.mCurrentTemperature,
											false));
				}

				// 剪辑$w_cd_desp,当前天气描述
				realString = realString.replaceFirst("\\$w_cd_desp",
						cwi.mWeatherMainInfo.mWeatherDescription);
				// Repeated, so a text with two $w_cd_desp placeholders gets both filled.
				realString = realString.replaceFirst("\\$w_cd_desp",
						cwi.mWeatherMainInfo.mWeatherDescription);

				// 剪辑$w_cd_date,//当前天气要显示的日期
				realString = realString.replaceFirst("\\$w_cd_date", Util
						.formatDate(cwi.mWeatherMainInfo.mSolarUpdateDate));

				// 剪辑$w_cd_time,//当前天气要显示的时间
				realString = realString.replaceFirst("\\$w_cd_time",
						cwi.mWeatherMainInfo.mLastUpdateTime);

				// 剪辑$w_cd_update_time//更新时间 YYYY-MM-DD HH:mm
				Date date = new Date(cwi.mLastUpdateTimeStamp);
				// The update timestamp is split into "yyyy-MM-dd" and "HH:mm", which are used
				// together or alone by the three update placeholders.
				MojiDateUtil.applyTimeZone(tz, "yyyy-MM-dd");
				String now_yyyy_mm_dd = MojiDateUtil.format(date, "yyyy-MM-dd");
				MojiDateUtil.applyTimeZone(tz, "HH:mm");
				String now_HH_mm = MojiDateUtil.format(date, "HH:mm");

				realString = realString.replaceFirst("\\$w_cd_update_time",
						now_yyyy_mm_dd + " " + now_HH_mm);

				// 剪切 $w_cd_update_date
				realString = realString.replaceFirst("\\$w_cd_update_date",
						now_yyyy_mm_dd);
				// 剪切 $w_cd_update_only_time //08:00
				realString = realString.replaceFirst(
						"\\$w_cd_update_only_time", now_HH_mm);

				// 日出日落时间

				if (cwi.mWeatherDayDetailInfoList.size() > 0) {
					// 剪辑$time_sunrise
					realString = realString.replaceFirst("\\$time_sunrise", MojiDateUtil
							.format(new Date(
									cwi.mWeatherDayDetailInfoList
											.get(weatherDayDetailNumber).mSunRise), "HH:mm"));

					// 剪辑$time_sunset
					realString = realString.replaceFirst("\\$time_sunset", MojiDateUtil
							.format(
									new Date(cwi.mWeatherDayDetailInfoList.get(
											weatherDayDetailNumber).mSunSet),
									"HH:mm"));
				} else {
					// 剪辑$time_sunrise
					realString = realString.replaceFirst("\\$time_sunrise", "");
					// 剪辑$time_sunset
					realString = realString.replaceFirst("\\$time_sunset", "");
				}

				// 剪辑$w_cd_Humidity
				realString = realString.replaceFirst("\\$w_cd_Humidity", String
						.valueOf((int) cwi.mWeatherMainInfo.mHumidity));

				// 剪辑$w_cd_uv
				realString = realString.replaceFirst("\\$w_cd_uv",
						cwi.mWeatherMainInfo.mUV);

				// 剪辑$w_cd_wind
				UNIT_SPEED unitSpeedObj = Gl
						.getUnitSpeed();
				// Beaufort mode shows direction plus wind level and its symbol, or "--" plus the
				// unit symbol when the level is null or empty; other units show direction plus the
				// converted speed.
				if (unitSpeedObj == UNIT_SPEED.BEAUFORT_SCALE) {
					// 风级
					if (cwi.mWeatherMainInfo.mWindLevel != null
							&& !"".equals(cwi.mWeatherMainInfo.mWindLevel)) {
						realString = realString.replaceFirst(
								"\\$w_cd_wind",
								cwi.mWeatherMainInfo.mWindDirection
										+ cwi.mWeatherMainInfo.mWindLevel
										+ UNIT_SPEED.BEAUFORT_SCALE.getSymbol()
										+ "");
					} else {
						realString = realString.replaceFirst(
								"\\$w_cd_wind",
								"--"
										+ UNIT_SPEED
												.getSymbolByCurrentUnitSpeed()
										+ "");
					}
				} else {
					realString = realString
							.replaceFirst(
									"\\$w_cd_wind",
									cwi.mWeatherMainInfo.mWindDirection
											+ UNIT_SPEED
													.getValueStringByCurrentUnitSpeed(
															cwi.mWeatherMainInfo.mWindSpeeds,
															true));
				}
				break;
			}

			// Empty names show the localized "add city" text; longer names are cut, e.g. a
			// 12-character name becomes its first 10 characters plus "…".
			String cityName = cwi.mCityName;
			if (TextUtils.isEmpty(cityName)) {
				cityName = Gl.Ct().getString(
						R.string.add_city);
			} else if (cityName.length() > 10) {
				cityName = cityName.substring(0, 10) + "…";
			}

			// 剪辑$city_name,//控件显示的城市名
			realString = realString.replaceFirst("\\$city_name", cityName);
			// The forecast placeholders are also filled according to whether the city data is
			// stale.
			switch (cwi.mShowType) {
			case ST_NEED_BE_UPDATE:
				// Without current data, the forecast descriptions,
				// dates, weekdays and temperatures are blanked. The temperature patterns include
				// the trailing degree sign and slash, so "$w_fd1_day_temp°/$w_fd1_night_temp°"
				// collapses to an empty string rather than leaving "°/°".
				for (int tempNumber = 1; tempNumber <= 5; tempNumber++) {

					// 剪辑$w_fdN_day_desp,
					realString = realString.replaceFirst(
							"\\$w_fd" + tempNumber + "_day_desp", "");

					// 剪辑$w_fdN_night_desp
					realString = realString.replaceFirst(
							"\\$w_fd" + tempNumber + "_night_desp", "");

					// 剪辑$w_fdN_date_type1
					realString = realString.replaceFirst("\\$w_fd" + tempNumber
							+ "_date_type1", "");

					// 剪辑$w_fdN_date_type2
					realString = realString.replaceFirst("\\$w_fd" + tempNumber
							+ "_date_type2", "");

					// 剪辑$w_fdN_week
					realString = realString.replaceFirst(
							"\\$w_fd" + tempNumber + "_week", "");

					// 剪辑$w_fdN_day_temp
					realString = realString.replaceFirst(
							"\\$w_fd" + tempNumber + "_day_temp°/", "");

					// 剪辑$w_fdN_night_temp
					realString = realString.replaceFirst(
							"\\$w_fd" + tempNumber + "_night_temp°", "");
				}
				break;
			default:

				// Forecast day N reads entry today + N - 1: with today at index 2 of 7 entries,
				// day 1 reads index 2 and day 5 reads index 6, and any index past the end gives
				// "".
				for (int tempNumber = 1; tempNumber <= 5; tempNumber++) {
					int arrayCount = cwi.mWeatherDayDetailInfoList.size();
					int currentNumber = weatherDayDetailNumber + tempNumber - 1;

					// 剪辑$w_fdN_day_desp,
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_day_desp",
									(currentNumber < arrayCount) ? cwi.mWeatherDayDetailInfoList
											.get(currentNumber).mHighWeatherDescription
											: "");

					// 剪辑$w_fdN_night_desp
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_night_desp",
									(currentNumber < arrayCount) ? cwi.mWeatherDayDetailInfoList
											.get(currentNumber).mLowWeatherDescription
											: "");

					// 剪辑$w_fdN_date_type1
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_date_type1",
									(currentNumber < arrayCount) ? Util
											.formatDate(cwi.mWeatherDayDetailInfoList
													.get(currentNumber).mDate)
											: "");

					// 剪辑$w_fdN_date_type2
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_date_type2",
									(currentNumber < arrayCount) ? Util
											.formatMonthDay(
													cwi.mWeatherDayDetailInfoList
															.get(currentNumber).mDate,
													false)
											: "");

					// 剪辑$w_fdN_week
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_week",
									(currentNumber < arrayCount) ? Util
											.formatWeek(cwi.mWeatherDayDetailInfoList
													.get(currentNumber).mWeek)
											: "");

					// 剪辑$w_fdN_day_temp
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_day_temp",
									(currentNumber < arrayCount) ? UNIT_TEMP
											.getValueStringByCurrentUnitTemp(
													cwi.mWeatherDayDetailInfoList
															.get(currentNumber).mHighTemperature,
													false)
											: "");

					// 剪辑$w_fdN_night_temp
					realString = realString
							.replaceFirst("\\$w_fd"
									+ tempNumber
									+ "_night_temp",
									(currentNumber < arrayCount) ? UNIT_TEMP
											.getValueStringByCurrentUnitTemp(
													cwi.mWeatherDayDetailInfoList
															.get(currentNumber).mLowTemperature,
													false)
											: "");
				}
			}
		} catch (Exception e) {
			// A failure part way through returns the text with only the placeholders replaced so
			// far.
			MojiLog.errorWithException("Custon4X2Updater", "转换实际文字时出错", e);
		}
		if (realString != null) {
			MojiLog.verbose("Custon4X2Updater", "SkinUerString = "
					+ realString);
		}

		// The result is stored in realShowText by drawTextLayer and drawn on every later pass
		// until it is analysed again.
		return realString;
	}
}
