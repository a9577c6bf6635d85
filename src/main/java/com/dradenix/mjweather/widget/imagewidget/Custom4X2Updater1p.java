/*
 * Renders a 4x2 widget image from the current skin onto one reused ARGB bitmap, cachedBitmap.
 * loadBackgroundBitmap creates or clears that bitmap. drawBackgroundLayer, drawWeatherLayer and
 * drawTimeLayer then paint onto it, and each holds the instance lock so their drawing never
 * interleaves. The weather layer draws skin icon entries, then custom text entries whose
 * placeholder tokens are replaced with date, air-quality, current-condition and five-day forecast
 * values for the current city. drawBackgroundLayer erases the whole bitmap before painting, so it
 * has to run before any layer meant to appear above it. The time layer draws colon, AM/PM and
 * digit images plus custom text, then saves the bitmap as time_42.png.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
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
import com.dradenix.mjweather.data.skin.SkinInfo.BitmapContentType;
import com.dradenix.mjweather.data.skin.SkinInfo.ScreenResolution;
import com.dradenix.mjweather.data.skin.SkinInfo.TextContentType;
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
 * Singleton that draws into cachedBitmap using skinInfo, both inherited from CustomUpdater.
 */
public class Custom4X2Updater1p extends CustomUpdater {

	private Custom4X2Updater1p() {
	}

	private static Custom4X2Updater1p instance;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static Custom4X2Updater1p getInstance() {
		if (instance == null)
			instance = new Custom4X2Updater1p();
		return instance;
	}

	/**
	 * Picks the bitmap size from the skin engine version and the screen type index, then uses that
	 * index into the layout width and height tables. Returns null when no size applies, and the
	 * draw methods then skip their work.
	 */
	@Override
	protected Bitmap loadBackgroundBitmap() {
		synchronized (this) {
			if (cachedBitmap == null) {
				// When no skin is loaded, version 3.0 is assumed, which selects the layoutWidthsC
				// / layoutHeightsB pair below.
				float skinEnginVer = 3.0f;
				if (skinInfo != null)
					skinEnginVer = skinInfo.skinEnginVer;
				int screenType = Gl.getScreenTypeIntValue();
				// A screen type outside ScreenResolution's range leaves cachedBitmap null, so null
				// is returned.
				if (screenType >= 0 && screenType < ScreenResolution.SR_END.ordinal()) {
					if (skinEnginVer >= 6.0f) {
						// Version 6+ skins use their own canvas size. The C tables are used only
						// when a canvas dimension is 0 and screenType is at most 12; otherwise no
						// bitmap is made. Example: version 6.5, canvas 0x0 and screenType 4 give
						// layoutWidthsC[4] by layoutHeightsC[4].
						if (skinInfo != null && skinInfo.canvasWidth != 0 && skinInfo.canvasHeight != 0)
							cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth,
									skinInfo.canvasHeight, Config.ARGB_8888);
						else if (screenType <= 12)
							cachedBitmap = Bitmap.createBitmap(layoutWidthsC[screenType],
									layoutHeightsC[screenType], Config.ARGB_8888);
					} else if (skinEnginVer >= 3.0f)
						cachedBitmap = Bitmap.createBitmap(layoutWidthsC[screenType],
								layoutHeightsB[screenType], Config.ARGB_8888);
					else
						cachedBitmap = Bitmap.createBitmap(layoutWidthsA[screenType],
								layoutHeightsA[screenType], Config.ARGB_8888);
				}
			} else {
				// An existing bitmap keeps its original size and is only cleared to fully
				// transparent. A later change of skin or screen type does not resize it.
				cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
			}
			return cachedBitmap;
		}
	}

	/**
	 * Draws the clock over whatever the bitmap already holds. Each image is placed by the skin's
	 * icon entry for its content type, and a type the skin lacks is simply not drawn.
	 */
	@Override
	protected void drawTimeLayer(Context context) {
		synchronized (this) {
			if (cachedBitmap != null) {
				Canvas canvas = new Canvas(cachedBitmap);
				TimeInfo timeInfo = new TimeInfo(context);
				SkinInfo skinInfo = this.skinInfo;
				SkinDrawIconInfo skinDrawIconInfo = this.skinInfo
						.GetTargetIconInfo(BitmapContentType.CT_TIME_COLON);
				if (skinDrawIconInfo != null)
					drawScaledBitmap(loadColonBitmap(context, this.skinInfo.useOrgNumberIcon),
							skinDrawIconInfo, canvas, null);

				// The AM/PM image is used only on a 12-hour clock. A null bitmap from
				// loadAmPmBitmap is skipped.
				if (!timeInfo.is24Hour) {
					skinDrawIconInfo = this.skinInfo
							.GetTargetIconInfo(BitmapContentType.CT_TIME_AMPM);
					if (skinDrawIconInfo != null) {
						Bitmap bitmap = loadAmPmBitmap(context, timeInfo.isPm);
						if (bitmap != null) {
							drawScaledBitmap(bitmap, skinDrawIconInfo, canvas, null);
						}
					}
				}
				// An exception while drawing a digit abandons the remaining digits. Custom text is
				// still drawn and the image is still saved.
				try {
					for (int i = 0; i < timeContentTypes.length; ++i) {
						skinDrawIconInfo = this.skinInfo.GetTargetIconInfo(timeContentTypes[i]);
						if (skinDrawIconInfo != null) {
							// The digit shown at position i of timeContentTypes comes from
							// getTimeValue(i, timeInfo). The skin entry for that position decides
							// where it goes.
							drawScaledBitmap(loadTimeDigitBitmap(context,
									this.skinInfo.useOrgNumberIcon, getTimeValue(i, timeInfo)),
									skinDrawIconInfo, canvas, null);
						}
					}
				} catch (Exception e) {
					MojiLog.warnThrowable("Custon4X2Updater", e);
				}
				drawCustomText(context, canvas);
				// The file is written only here, so time_42.png holds everything on the bitmap at
				// this point.
				saveBitmap(context, "time_42.png", cachedBitmap);
			}

		}
	}

	/**
	 * Clears the bitmap, then paints the skin background. Anything drawn earlier is lost.
	 */
	@Override
	protected void drawBackgroundLayer(Context context) {
		synchronized (this) {
			if (cachedBitmap != null) {
				cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
				// The background is painted only when getWidgetUseBackground() returns 0;
				// otherwise the layer stays fully transparent after the erase.
				if (Gl.getWidgetUseBackground() == 0) {
					WeatherData.getCityInfo(Gl.getCurrentCityIndex());
					SkinDrawIconInfo skinDrawIconInfo = skinInfo
							.GetTargetIconInfo(BitmapContentType.CT_BACKGROUND);
					if (skinDrawIconInfo != null) {
						Canvas canvas = new Canvas(cachedBitmap);
						// useOrgBackground chooses between the packaged org3_widgetback3 drawable
						// and the skin file widget_4x2_bkg.png.
						drawScaledBitmap(loadSkinBitmap(context, R.drawable.org3_widgetback3,
								skinInfo.useOrgBackground, "widget_4x2_bkg.png"), skinDrawIconInfo,
								canvas, null);
					}
				}
			}
		}
	}

	@Override
	protected void drawWeatherLayer(Context context) {
		synchronized (this) {
			if (cachedBitmap != null) {
				Canvas canvas = new Canvas(cachedBitmap);
				CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl
						.getCurrentCityIndex());
				// Icons are drawn before text, so text lands on top of them.
				drawWeatherIcons(context, cityWeatherInfo, canvas);
				drawWeatherText(context, cityWeatherInfo, canvas);
			}
		}

	}

	/**
	 * Runs in two passes. First, CT_CUSTOM entries get realShowText resolved from userSettingText.
	 * Then every CT_CUSTOM entry with non-empty text is drawn, each with an optional blurred
	 * shadow underneath.
	 */
	private void drawWeatherText(Context context, CityWeatherInfo cityWeatherInfo, Canvas canvas) {
		List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;
		try {
			// Text is resolved again only while isUserTextBeAnalysisCount is 0. Otherwise each
			// entry keeps the realShowText it already holds.
			if (skinInfo.isUserTextBeAnalysisCount == 0) {
				int minDay = 6, maxDay = 0;
				for (SkinDrawTextInfo textInfo : needDrawTextList) {
					// A null entry returns from the whole method, so no text at all is drawn in
					// that call.
					if (textInfo == null) {
						return;
					}
					if (textInfo == null || textInfo.contentType == TextContentType.CT_CUSTOM) {
						if (textInfo != null) {
							// Placeholders are resolved with offset 0. Every occurrence of the
							// no_value string is then removed, so a missing value shows as
							// nothing.
							textInfo.realShowText = replaceWeatherPlaceholders(context, cityWeatherInfo,
									textInfo.userSettingText, 0); // 获取外部设置文字实际显示值。
							if (textInfo.realShowText != null) {
								textInfo.realShowText = textInfo.realShowText.replace(context.getResources()
										.getString(R.string.no_value), "");
							}
						}
						if (textInfo.userSettingText.startsWith("$w_fd")) {
							int day = textInfo.userSettingText.charAt(5) - '0';
							maxDay = maxDay < day ? day : maxDay;
							minDay = minDay > day ? day : minDay;
						}
					}
				}
				if (minDay > maxDay) {
				} else {
					int count = maxDay - minDay + 1;
				}
			}
		} catch (Exception e) {
			MojiLog.warn("Custon4X2Updater", "", e);
		}
		// Both paints are reused across entries, so each style attribute is reset for every entry
		// before that entry's own settings are applied.
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		// The default typefaces are captured once so they can be restored for each entry.
		Typeface systemTypeFace = paint.getTypeface();
		Paint shadowPaint = new Paint();
		Typeface shadowTypeFace = shadowPaint.getTypeface();
		try {
			// Only CT_CUSTOM entries are drawn here. An exception, such as one from a null
			// realShowText, stops the loop and leaves later entries undrawn.
			for (SkinDrawTextInfo txtInfo : needDrawTextList) {
				if (txtInfo.contentType == TextContentType.CT_CUSTOM) {
					shadowPaint.setTypeface(shadowTypeFace);
					shadowPaint.setTextSkewX(0.0f);
					shadowPaint.setFakeBoldText(false);
					if (txtInfo.realShowText.length() > 0) {
						// The shadow is drawn before the main text, so the text covers it. The
						// shadow's alpha is forced to 255 whatever shadowColor holds.
						if (txtInfo.useShadow) {
							shadowPaint.setColor(Color.argb(255, Color
									.red(txtInfo.shadowColor), Color.green(txtInfo.shadowColor),
									Color.blue(txtInfo.shadowColor)));
							shadowPaint.setTextSize(txtInfo.size);
							shadowPaint.setTextAlign(txtInfo.align);
							// shadowBlurSize is the blur radius of a NORMAL blur, which softens
							// both inside and outside the glyph edges.
							shadowPaint.setMaskFilter(new BlurMaskFilter(txtInfo.shadowBlurSize,
									Blur.NORMAL));
							if ("Vertical".equals(txtInfo.direction)) {
								drawCenteredText(canvas, shadowPaint, txtInfo);
							} else {
								if (Util.isNotEmpty(txtInfo.rotate)) {
									// A rotate value that fails to parse is logged and treated as
									// 0 degrees, so the text is drawn unrotated.
									int rotate = 0;
									try {
										rotate = Integer.parseInt(txtInfo.rotate);
									} catch (Exception e) {
										MojiLog.warn("Custon4X2Updater", "", e);
									}
									// The canvas rotates about the text anchor, not the offset
									// shadow position, and is rotated back straight after drawing.
									// This keeps later entries unaffected. Example: rotate "30"
									// turns the canvas 30 degrees around (x, y), draws, then turns
									// it by -30.
									canvas.rotate(rotate, txtInfo.x, txtInfo.y);
									canvas.drawText(txtInfo.realShowText, txtInfo.x
											+ txtInfo.shadowOffsetX, txtInfo.y + txtInfo.shadowOffsetY,
											shadowPaint);
									canvas.rotate(-rotate, txtInfo.x, txtInfo.y);
								} else {
									canvas.drawText(txtInfo.realShowText, txtInfo.x
											+ txtInfo.shadowOffsetX, txtInfo.y + txtInfo.shadowOffsetY,
											shadowPaint);
								}
							}
						}
						paint.setTypeface(systemTypeFace);
						paint.setFakeBoldText(false);
						paint.setUnderlineText(false);
						paint.setTextSkewX(0.0f);
						paint.setTextSize(txtInfo.size);
						paint.setTextAlign(txtInfo.align);
						if (txtInfo.bold) {
							paint.setFakeBoldText(true);
						}
						if (txtInfo.italic) {
							// Italic is simulated with a horizontal skew of -0.25, since no italic
							// typeface is selected.
							paint.setTextSkewX(-0.25f);
						}
						if (txtInfo.underline) {
							paint.setUnderlineText(true);
						}
						// The colour's alpha is discarded and forced to 255, so text is always
						// opaque.
						paint.setColor(Color.argb(255, Color.red(txtInfo.color), Color
								.green(txtInfo.color), Color.blue(txtInfo.color)));
						if ("Vertical".equals(txtInfo.direction)) {
							// Vertical text goes through drawAlignedText, while its shadow goes
							// through drawCenteredText.
							drawAlignedText(canvas, paint, txtInfo);
						} else {
							if (Util.isNotEmpty(txtInfo.rotate)) {
								int rotate = 0;
								try {
									rotate = Integer.parseInt(txtInfo.rotate);
								} catch (Exception e) {
									MojiLog.warn("Custon4X2Updater", "", e);
								}
								canvas.rotate(rotate, txtInfo.x, txtInfo.y);
								canvas.drawText(txtInfo.realShowText, txtInfo.x, txtInfo.y, paint);
								canvas.rotate(-rotate, txtInfo.x, txtInfo.y);
							} else {
								canvas.drawText(txtInfo.realShowText, txtInfo.x, txtInfo.y, paint);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			MojiLog.warn("Custon4X2Updater", "", e);
		}
	}

	/**
	 * For each skin icon entry, works out which weather id, icon type, current flag and index to
	 * load, then draws the bitmap scaled into the entry's area.
	 */
	private void drawWeatherIcons(Context con, CityWeatherInfo cityWeatherInfo, Canvas canvas) {

		int isCurrent = 0;
		Bitmap bitmapTmp = null;
		int weatherId = -1;
		int type = 0;
		int index = 0;
		
		MojiLog.verbose("Custon4X2Updater", "准备绘制自定义图标,~~~~~~");
		
		try {
			for (SkinDrawIconInfo icon : skinInfo.needDrawIconList) {
				// Only content types ordered after CT_BACKGROUND_MASK are handled here. The
				// background and earlier types belong to other layers.
				if (icon.contentType.ordinal() > BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
					// The per-entry values are reset to their defaults (id -1, type 0, index 0,
					// not current) so nothing carries over from the previous icon.
					isCurrent = 0;
					bitmapTmp = null;
					weatherId = -1;
					type = 0;
					index = 0;
					switch (icon.contentType) {
					case CT_CUSTOM:
						// A CT_CUSTOM entry loads the named skin image, falling back to a default
						// when that image cannot be loaded.
						bitmapTmp = loadSkinBitmapOrDefault(con, icon.customBitmapName);
						break;
					// Current-condition variants take mWeatherId from the main info and keep -1
					// when the city or its main info is null.
					case CT_WEATHER_ICON_CURRENT:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						isCurrent = 1;
						break;
					// Forecast variants ask getWeatherIconId for day 1 to 5, passing true for the
					// daytime icon and false for the night one.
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
					case CT_WEATHER_ICON_FORECAST_00_12:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						isCurrent = 1;
						break;
					// The TYPE2 and TYPE3 variants differ from the plain current icon only in the
					// type value passed to loadWeatherBitmap.
					case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
					case CT_WEATHER_ICON_CURRENT_TYPE2:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						type = 2;
						isCurrent = 1;
						break;
					case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
					case CT_WEATHER_ICON_CURRENT_TYPE3:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						type = 3;
						isCurrent = 1;
						break;
					// The ICON1 and ICON2 families repeat the base cases but pass index 1 or 2.
					// Example: CT_WEATHER_ICON2_FORECAST_NIGHT_3 gives getWeatherIconId(city, 3,
					// false), index 2, type 0 and isCurrent 0.
					case CT_WEATHER_ICON1_CURRENT:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						isCurrent = 1;
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_00_12:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						isCurrent = 1;
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_DAY_1:
						weatherId = getWeatherIconId(cityWeatherInfo, 1, true);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_DAY_2:
						weatherId = getWeatherIconId(cityWeatherInfo, 2, true);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_DAY_3:
						weatherId = getWeatherIconId(cityWeatherInfo, 3, true);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_DAY_4:
						weatherId = getWeatherIconId(cityWeatherInfo, 4, true);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_DAY_5:
						weatherId = getWeatherIconId(cityWeatherInfo, 5, true);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
						weatherId = getWeatherIconId(cityWeatherInfo, 1, false);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
						weatherId = getWeatherIconId(cityWeatherInfo, 2, false);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
						weatherId = getWeatherIconId(cityWeatherInfo, 3, false);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
						weatherId = getWeatherIconId(cityWeatherInfo, 4, false);
						index = 1;
						break;
					case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
						weatherId = getWeatherIconId(cityWeatherInfo, 5, false);
						index = 1;
						break;
					case CT_WEATHER_ICON2_CURRENT:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						isCurrent = 1;
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_00_12:
						if (cityWeatherInfo != null && cityWeatherInfo.mWeatherMainInfo != null)
							weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
						isCurrent = 1;
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_1:
						weatherId = getWeatherIconId(cityWeatherInfo, 1, true);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_2:
						weatherId = getWeatherIconId(cityWeatherInfo, 2, true);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_3:
						weatherId = getWeatherIconId(cityWeatherInfo, 3, true);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_4:
						weatherId = getWeatherIconId(cityWeatherInfo, 4, true);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_5:
						weatherId = getWeatherIconId(cityWeatherInfo, 5, true);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
						weatherId = getWeatherIconId(cityWeatherInfo, 1, false);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
						weatherId = getWeatherIconId(cityWeatherInfo, 2, false);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
						weatherId = getWeatherIconId(cityWeatherInfo, 3, false);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
						weatherId = getWeatherIconId(cityWeatherInfo, 4, false);
						index = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
						weatherId = getWeatherIconId(cityWeatherInfo, 5, false);
						index = 2;
						break;
					}
					// Every non-custom type goes through loadWeatherBitmap, including types the
					// switch does not list. Those keep weatherId -1 and the default values.
					if (icon != null && icon.contentType != BitmapContentType.CT_CUSTOM) {
						bitmapTmp = loadWeatherBitmap(con, skinInfo.useOrgWeatherIcon,
								weatherId, type, isCurrent == 1, cityWeatherInfo, index);
					}
					// A null or recycled bitmap is skipped instead of drawn. An exception anywhere
					// in the loop abandons the remaining icons.
					if (bitmapTmp != null && !bitmapTmp.isRecycled()) {
						drawScaledBitmap(bitmapTmp, icon, canvas, null);
					}
				}
			}
		} catch (Exception e) {
			MojiLog.warn("Custon4X2Updater", "", e);
		}
	}

	/**
	 * Turns a skin text with $-prefixed tokens into display text. Each token pattern goes through
	 * replaceFirst, so only its first occurrence is replaced. offset shrinks the range of forecast
	 * entries startIndex may point to.
	 */
	private String replaceWeatherPlaceholders(Context context, CityWeatherInfo cityWeatherInfo,
			String string, int offset) {
		String ret = "";
		// All dates and times are computed in the city's time zone, not the device's.
		TimeZone timezone = TimeZone.getTimeZone(cityWeatherInfo.mWeatherMainInfo.mTimezone);
		Calendar cale = Calendar.getInstance();
		cale.setTimeZone(timezone);
		int dayOfWeek = cale.get(Calendar.DAY_OF_WEEK);
		Date date = cale.getTime();
		try {
			// Each pattern is passed to initDateFormat with the city's zone before format uses it.
			MojiDateUtil.initDateFormat(timezone, "M" + context.getResources().getString(R.string.voice_month)
					+ "d" + context.getResources().getString(R.string.voice_date));
			ret = string.replaceFirst(
					"\\$date_short_type1",
					MojiDateUtil.format(date,
							"M" + context.getResources().getString(R.string.voice_month) + "d"
									+ context.getResources().getString(R.string.voice_date)));
			MojiDateUtil.initDateFormat(timezone, "MM-dd");
			ret = ret.replaceFirst("\\$date_short_type2", MojiDateUtil.format(date, "MM-dd"));
			MojiDateUtil.initDateFormat(timezone, "MM/dd");
			ret = ret.replaceFirst("\\$date_short_type3", MojiDateUtil.format(date, "MM/dd"));

			// All three patterns are initialised before any of the three formats below. The
			// en_month lookups also reuse the "M" pattern set up here.
			MojiDateUtil.initDateFormat(timezone, "yyyy");
			MojiDateUtil.initDateFormat(timezone, "M");
			MojiDateUtil.initDateFormat(timezone, "d");
			ret = ret.replaceFirst("\\$date_year", MojiDateUtil.format(date, "yyyy"));
			ret = ret.replaceFirst("\\$date_month", MojiDateUtil.format(date, "M"));
			ret = ret.replaceFirst("\\$date_day", MojiDateUtil.format(date, "d"));

			// This object is built from the city-zone calendar and supplies both $date_nl and
			// $date_nongli_type2.
			NongliUtil nongli = new NongliUtil(cale);
			ret = ret.replaceFirst("\\$date_nl", nongli.getLunarDate());

			ret = ret.replaceFirst("\\$date_nongli_type2", nongli.getLunarDateType2());

			ret = ret.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));

			ret = ret.replaceFirst("\\$week", Util.getWeekText(dayOfWeek));

			ret = ret.replaceFirst("\\$cur_week_type2", Util.getWeekTextType2(dayOfWeek));

			ret = ret.replaceFirst("\\$cur_week_type3", Util.getWeekTextType3(dayOfWeek));

			ret = ret.replaceFirst("\\$cur_week_type4", Util.getWeekTextType4(dayOfWeek));

			ret = ret.replaceFirst("\\$cur_week_type5", Util.getWeekTextType5(dayOfWeek));

			// Time tokens are removed from this text and replaced with nothing.
			ret = ret.replaceFirst("\\$time_type1", "");
			ret = ret.replaceFirst("\\$time_type2", "");
			ret = ret.replaceFirst("\\$time_hour_type1", "");
			ret = ret.replaceFirst("\\$time_minute_type1", "");
			ret = ret.replaceFirst("\\$date_en_month1",
					Util.getEnglishMonth(MojiDateUtil.format(date, "M"), false));
			ret = ret
					.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(MojiDateUtil.format(date, "M"), true));

			// Air-quality tokens read mPMInfo directly. If it is null, the exception leaves these
			// and every later token unreplaced.
			ret = ret.replaceFirst("\\$aqi_index_type1", cityWeatherInfo.mPMInfo.mQualityIndex
					+ "");

			ret = ret.replaceFirst("\\$aqi_quality_desp_type1",
					cityWeatherInfo.mPMInfo.mQualityDescribe);
			// Both temperature unit spellings in the text are replaced by the currently chosen
			// unit's symbol.
			String unitTemp = UNIT_TEMP.getSymbolByCurrentUnitTemp();
			ret = ret.replaceAll("℃", unitTemp);
			ret = ret.replaceAll("°C", unitTemp);

			int compareDay = -1;
			int startIndex = -1;
			List<WeatherDayDetailInfo> weatherDayDetailList = cityWeatherInfo.mWeatherDayDetailInfoList;
			// Finds the first forecast entry whose mPredictDate is today in the city's zone. It
			// becomes the start of the $w_fd tokens; startIndex stays -1 when the list is null.
			if (weatherDayDetailList != null) {
				// find the forecast entry for today in the city's time zone
				for (int i = 0; i < weatherDayDetailList.size(); i++) {
					WeatherDayDetailInfo info = weatherDayDetailList.get(i);
					Date predictDate = new Date(info.mPredictDate);
					if (predictDate != null) {
						boolean res = MojiDateUtil.isToday(predictDate,
								cityWeatherInfo.mWeatherMainInfo.mTimezone);
						if (res == true) {
							compareDay = i;
							break;
						}
					}
				}
				// If no entry is today, compareDay stays -1 and the start falls back to 0. Example
				// with offset 0: today found at 2 gives startIndex 2, and no match in 7 entries
				// gives 0.
				startIndex = compareDay;
				if (compareDay < weatherDayDetailList.size() - offset) {
					if (compareDay == -1) {
						startIndex = 0;
					}
				}

				// The start is clamped to size - offset. With 4 entries and offset 0, startIndex
				// can be at most 4.
				if (startIndex > weatherDayDetailList.size() - offset) {
					startIndex = weatherDayDetailList.size() - offset;
				}
			}
			switch (cityWeatherInfo.mShowType) {
			case ST_NEED_BE_UPDATE:
				String noData = Gl.Ct().getString(R.string.no_data);
				// When the city needs updating, current-condition tokens show the no_data text and
				// the temperature shows "_ _". $w_cd_desp is replaced twice, which covers two
				// occurrences.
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
				break;
			default:

				// A current temperature of -100 is shown as "--" rather than converted.
				if (cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
					ret = ret.replaceFirst("\\$w_cd_temp_type1", "--");
				} else {
					ret = ret.replaceFirst(
							"\\$w_cd_temp_type1",
							UNIT_TEMP.getValueStringByCurrentUnitTemp(
									cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false));
				}

				ret = ret.replaceFirst("\\$w_cd_desp",
						cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
				ret = ret.replaceFirst("\\$w_cd_date",
						Util.formatDate(cityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));

				ret = ret.replaceFirst("\\$w_cd_time",
						cityWeatherInfo.mWeatherMainInfo.mLastUpdateTime);

				// The last update timestamp is formatted in the city's zone as "yyyy-MM-dd" and
				// "HH:mm". The two are joined with a space for $w_cd_update_time.
				Date updateD = new Date(cityWeatherInfo.mLastUpdateTimeStamp);
				MojiDateUtil.initDateFormat(timezone, "yyyy-MM-dd");
				String updateDate = MojiDateUtil.format(updateD, "yyyy-MM-dd");

				// The HH:mm pattern initialised here is the one the sunrise and sunset formatting
				// below reuses.
				MojiDateUtil.initDateFormat(timezone, "HH:mm");
				String onlyTime = MojiDateUtil.format(updateD, "HH:mm");
				String updateTime = updateDate + " " + onlyTime;
				ret = ret.replaceFirst("\\$w_cd_update_time", updateTime);
				ret = ret.replaceFirst("\\$w_cd_update_date", updateDate);
				ret = ret.replaceFirst("\\$w_cd_update_only_time", onlyTime);

				// Sunrise and sunset come from the forecast entry at startIndex and are blank when
				// the list is empty.
				if (cityWeatherInfo.mWeatherDayDetailInfoList.size() > 0) {
					ret = ret.replaceFirst(
							"\\$time_sunrise",
							MojiDateUtil.format(
									new Date(cityWeatherInfo.mWeatherDayDetailInfoList.get(
											startIndex).mSunRise), "HH:mm"));

					ret = ret.replaceFirst(
							"\\$time_sunset",
							MojiDateUtil.format(
									new Date(cityWeatherInfo.mWeatherDayDetailInfoList.get(
											startIndex).mSunSet), "HH:mm"));

				} else {
					ret = ret.replaceFirst("\\$time_sunrise", "");
					ret = ret.replaceFirst("\\$time_sunset", "");
				}

				ret = ret.replaceFirst("\\$w_cd_Humidity", String
						.valueOf((int) cityWeatherInfo.mWeatherMainInfo.mHumidity));

				ret = ret.replaceFirst("\\$w_cd_uv", cityWeatherInfo.mWeatherMainInfo.mUV);
				// On the Beaufort scale, the wind shows direction + level + Beaufort symbol, or
				// "--" + current symbol when the level is empty. Other units show direction +
				// converted speed.
				if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
					if (cityWeatherInfo.mWeatherMainInfo.mWindLevel == null
							|| "".equals(cityWeatherInfo.mWeatherMainInfo.mWindLevel)) {
						ret = ret.replaceFirst("\\$w_cd_wind",
								"--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
					} else
						ret = ret
								.replaceFirst("\\$w_cd_wind",
										cityWeatherInfo.mWeatherMainInfo.mWindDirection
												+ cityWeatherInfo.mWeatherMainInfo.mWindLevel
												+ UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
				} else {
					ret = ret.replaceFirst("\\$w_cd_wind",
							cityWeatherInfo.mWeatherMainInfo.mWindDirection
									+ UNIT_SPEED.getValueStringByCurrentUnitSpeed(
											cityWeatherInfo.mWeatherMainInfo.mWindSpeeds, true));
				}
				break;
			}

			// An empty city name becomes the add_city text. Longer than 10 characters, it is cut
			// to 10 plus "…", so "abcdefghijkl" becomes "abcdefghij…".
			String cityname = cityWeatherInfo.mCityName;
			if (TextUtils.isEmpty(cityname)) {
				cityname = Gl.Ct().getString(R.string.add_city);
			} else if (cityname.length() > 10) {
				cityname = cityname.substring(0, 10) + "…";
			}

			ret = ret.replaceFirst("\\$city_name", cityname);
			switch (cityWeatherInfo.mShowType) {
			case ST_NEED_BE_UPDATE:
				// With no data, the forecast tokens for days 1 to 5 are blanked. The temperature
				// tokens here include their trailing "°/" and "°", so those signs disappear too.
				for (int dayIndex = 1; dayIndex <= 5; dayIndex++) {
					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_day_desp", "");
					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_night_desp", "");

					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_date_type1", "");
					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_date_type2", "");
					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_week", "");
					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_day_temp°/", "");

					ret = ret.replaceFirst("\\$w_fd" + dayIndex + "_night_temp°", "");
				}
				break;
			default:
				for (int dayIndex = 1; dayIndex <= 5; dayIndex += 1) {
					int forecastSize = cityWeatherInfo.mWeatherDayDetailInfoList.size();
					// Forecast day n reads entry startIndex + n - 1 and blanks the token once that
					// index passes the list end. Example: startIndex 2 and 6 entries map day 1 to
					// 2 and day 4 to 5, and day 5 is blanked.
					int i = dayIndex - 1 + startIndex;
					ret = ret.replaceFirst(
							"\\$w_fd" + dayIndex + "_day_desp",
							(i < forecastSize) ? cityWeatherInfo.mWeatherDayDetailInfoList.get(i).mHighWeatherDescription
									: "");
					ret = ret.replaceFirst(
							"\\$w_fd" + dayIndex + "_night_desp",
							(i < forecastSize) ? cityWeatherInfo.mWeatherDayDetailInfoList.get(i).mLowWeatherDescription
									: "");

					ret = ret.replaceFirst(
							"\\$w_fd" + dayIndex + "_date_type1",
							(i < forecastSize) ? Util
									.formatDate(cityWeatherInfo.mWeatherDayDetailInfoList.get(i).mDate)
									: "");
					ret = ret.replaceFirst(
							"\\$w_fd" + dayIndex + "_date_type2",
							(i < forecastSize) ? Util.formatDateType2(
									cityWeatherInfo.mWeatherDayDetailInfoList.get(i).mDate, false)
									: "");
					ret = ret.replaceFirst(
							"\\$w_fd" + dayIndex + "_week",
							(i < forecastSize) ? Util.formatWeek(cityWeatherInfo.mWeatherDayDetailInfoList
									.get(i).mWeek) : "");
					// Only the token itself is replaced here, so a "°/" written after it in the
					// skin text stays.
					ret = ret
							.replaceFirst(
									"\\$w_fd" + dayIndex + "_day_temp",
									(i < forecastSize) ? UNIT_TEMP
											.getValueStringByCurrentUnitTemp(
													cityWeatherInfo.mWeatherDayDetailInfoList.get(i).mHighTemperature,
													false) : "");
					ret = ret.replaceFirst(
							"\\$w_fd" + dayIndex + "_night_temp",
							(i < forecastSize) ? UNIT_TEMP
									.getValueStringByCurrentUnitTemp(
											cityWeatherInfo.mWeatherDayDetailInfoList.get(i).mLowTemperature,
											false) : "");
				}
				break;
			}

		} catch (Exception e) {
			// Any exception is logged, and the text is returned as substituted so far, with later
			// tokens left as typed.
			MojiLog.warn("Custon4X2Updater", "转换实际文字时出错", e);
		}
		if (ret != null) {
			MojiLog.verbose("Custon4X2Updater", "SkinUerString = " + ret);
		}
		return ret;
	}

}
