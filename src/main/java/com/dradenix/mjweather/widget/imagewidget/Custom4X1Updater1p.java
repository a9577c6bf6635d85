/*
 * Renders a 4x1 home-screen widget image into one reusable ARGB_8888 bitmap held in the inherited
 * cachedBitmap field, drawing it in layers. loadBackgroundBitmap creates or clears that bitmap
 * with a size taken from the skin. drawBackgroundLayer wipes it and paints the skin background.
 * drawWeatherLayer adds weather icons and then custom texts whose $ placeholders are filled from
 * the current city's weather. drawTimeLayer adds clock digits, the colon, AM/PM and custom text,
 * then saves the result as time_41.png. Every draw method returns early while cachedBitmap is
 * null, so loadBackgroundBitmap must run first, and the draw methods are synchronized on the one
 * shared instance.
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
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.TimeInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 用于绘制4X1图片插件的类。
 */
public class Custom4X1Updater1p extends CustomUpdater {

	/**
	 * Single shared instance, created lazily by the first getInstance call and returned to every
	 * later caller.
	 */
	private static Custom4X1Updater1p instance;

	/**
	 * Private, so instances can only be obtained through getInstance.
	 */
	private Custom4X1Updater1p() {
	}

	public static Custom4X1Updater1p getInstance() {
		if (instance == null){
			instance = new Custom4X1Updater1p();
		}
		return instance;
	}

	/**
	 * Returns the shared canvas bitmap. The first successful call builds it with a size chosen by
	 * skin engine version. Later calls reuse it after clearing every pixel, so earlier layers
	 * don't show through. The result is null when no bitmap exists yet and skinInfo is null, or
	 * when an engine 6+ skin gives no canvas size and the screen type value is above 12. The draw
	 * methods then do nothing.
	 */
	@Override
	protected synchronized Bitmap loadBackgroundBitmap() {
		// 如果cachedBitmap对象没有缓存，且获取到了当前皮肤信息。
		if (cachedBitmap  == null ) {
			if (skinInfo != null ) {
				// screentype indexes the layoutWidths arrays; the first array of each pair gives
				// the width and the second the height. A/B serve skins below engine 3, C/D engines
				// 3 up to 6, and C/E engines 6 and up that give no canvas size of their own.
				int screentype = Gl.getScreenTypeIntValue();
				// 皮肤引擎 6.0 及以上优先使用皮肤指定的画布尺寸
				if (skinInfo.skinEnginVer >= 6f) {
					// Both sides must be positive, because Bitmap.createBitmap throws
					// IllegalArgumentException for a zero or negative size; a skin declaring
					// 320x80 gets exactly that canvas.
					if (skinInfo.canvasWidth > 0 && skinInfo.canvasHeight > 0) {
						cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth,
							skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);
					} else if (Gl.getScreenTypeIntValue() <= 12) {
						// Reached only when the screen type value is 12 or less; otherwise no
						// bitmap is created and null is returned.
						cachedBitmap = Bitmap.createBitmap(layoutWidthsC[screentype],
							layoutWidthsE[screentype], Bitmap.Config.ARGB_8888);
					}
					// 皮肤引擎 3.0 及以上按屏幕类型取宽高并构建。
				} else if (skinInfo.skinEnginVer >= 3f) {
					cachedBitmap = Bitmap.createBitmap(layoutWidthsC[screentype],
						layoutWidthsD[screentype], Bitmap.Config.ARGB_8888);
					// 更早版本的皮肤按屏幕类型取宽高并构建。
				} else {
					cachedBitmap = Bitmap.createBitmap(layoutWidthsA[screentype] ,
						layoutWidthsB[screentype], Bitmap.Config.ARGB_8888);
				}
			} else {
				MojiLog.error("Custom4X1Updater", "mSkinInfo is null");
			}
		} else {
			// Clears to fully transparent (alpha 0) so a redraw starts empty; the bitmap keeps the
			// size it was first created with, even if the skin's sizes differ later.
			cachedBitmap.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));
		}
		return cachedBitmap;
	}

	/**
	 * Paints the clock over whatever is already on the shared bitmap. It draws the colon first,
	 * then the AM/PM marker only in 12-hour mode, then one digit image per entry of
	 * timeContentTypes, then custom text. Finally it saves the bitmap as time_41.png. Each piece
	 * is drawn only if the skin has an icon slot for its content type.
	 */
	@Override
	protected synchronized void drawTimeLayer(Context context) {
		// 绘制时间图层。
		if (cachedBitmap == null) return;
		Canvas mCanvas = new Canvas(cachedBitmap);
		TimeInfo timeInfo = new TimeInfo(context);
		// The skin is read once into a local so every lookup below uses the same object even if
		// the field is reassigned meanwhile.
		SkinInfo skinInfo = this.skinInfo;
		// 绘制时间的内容
		SkinDrawIconInfo iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
		if (iconInfo != null) {
			Bitmap bmpNum = loadColonBitmap(context, skinInfo.useOrgNumberIcon);
			drawScaledBitmap(bmpNum, iconInfo, mCanvas, null);
		}

		// The AM/PM slot is only used when the clock is not in 24-hour mode; a null bitmap from
		// loadAmPmBitmap is skipped rather than drawn.
		if (!timeInfo.is24Hour) {
			iconInfo = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
			if (iconInfo != null) {
				Bitmap bmpNum = loadAmPmBitmap(context, timeInfo.isPm);
				if (null != bmpNum) {
					drawScaledBitmap(bmpNum, iconInfo, mCanvas, null);
				}
			}
		}

		// An exception while loading or drawing a digit is logged and ends the digit loop, but
		// custom text is still drawn and the bitmap still saved.
		try {
			// getTimeValue receives the loop index i, not the content type, so each type's
			// position in timeContentTypes decides which value its slot shows.
			SkinInfo.BitmapContentType[] type = timeContentTypes;
			for (int i = 0; i < type.length; ++i) {
				iconInfo = skinInfo.GetTargetIconInfo(type[i]);
				if (iconInfo != null) {
					Bitmap bmpNum = loadTimeDigitBitmap(context,
						skinInfo.useOrgNumberIcon, getTimeValue(i, timeInfo));
					drawScaledBitmap(bmpNum, iconInfo, mCanvas, null);
				}
			}
		} catch (Exception e) {
			MojiLog.warnThrowable("Custom4X1Updater", e);
		}

		// Drawn after the digits so custom text lands on top of them.
		drawCustomText(context, mCanvas);

		saveBitmap(context, "time_41.png", cachedBitmap);
	}

	/**
	 * Erases the whole shared bitmap, then paints the skin background into the CT_BACKGROUND slot
	 * only when the skin has that slot and getWidgetUseBackground returns 0. Because of the erase,
	 * any layer drawn before this call is lost, so it must come before the icon and text layers.
	 */
	@Override
	public synchronized void drawBackgroundLayer(Context context) {
		if (cachedBitmap == null) return;
		cachedBitmap.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));
		WeatherData.getCityInfo(Gl.getCurrentCityIndex());

		SkinDrawIconInfo iconInfo = skinInfo
			.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
		if (iconInfo != null
			&& Gl.getWidgetUseBackground() == 0) {

			Bitmap bmp = null;
			try {
				Canvas canvas = new Canvas(cachedBitmap);

				// A fresh bitmap is loaded on each call from a built-in drawable, the
				// useOrgBackground flag and the skin file name widget_4x1_bkg.png. The finally
				// block hands it to BitmapUtil.recycle once drawn, so it must not be kept anywhere
				// else.
				bmp = loadSkinBitmap(context, R.drawable.org3_widgetback3,
					skinInfo.useOrgBackground, "widget_4x1_bkg.png");

				drawScaledBitmap(bmp, iconInfo, canvas, null);
			} catch (Exception e) {
				// A load or draw failure is logged and leaves the bitmap transparent, not
				// half-painted with a stale background.
				MojiLog.errorWithException("Custom4X1Updater", "画默认皮肤背景时出现错误", e);
			}finally {
				BitmapUtil.recycle(bmp);
			}
		}
	}

	/**
	 * Icons are drawn before texts, so text overlays icons. Both use the city at the current city
	 * index, which may be null.
	 */
	@Override
	synchronized protected void drawWeatherLayer(Context context) {

		if (cachedBitmap == null) return;
		Canvas mCanvas = new Canvas(cachedBitmap);

		CityWeatherInfo cityWeatherInfo = WeatherData
			.getCityInfo(Gl.getCurrentCityIndex());

		drawIcons(context, cityWeatherInfo, mCanvas);

		// 绘制文字信息
		drawTexts(context, cityWeatherInfo, mCanvas);
	}

	/**
	 * Works in two passes over needDrawTextList. The first pass runs only while
	 * isUserTextBeAnalysisCount is 0. It fills realShowText for each CT_CUSTOM entry via
	 * replacePlaceholders and strips the no_value string. The second pass draws every CT_CUSTOM
	 * entry with non-empty realShowText: its optional shadow first, then the text on top.
	 * Non-custom entries are ignored in both passes.
	 */
	private void drawTexts(Context context, CityWeatherInfo cityWeatherInfo,
													 Canvas mCanvas) {

		List<SkinDrawTextInfo> toBeDrawTextInfoArray = skinInfo.needDrawTextList;

		try {
			if (skinInfo.isUserTextBeAnalysisCount == 0) {
				// These track the smallest and largest day digit seen after "$w_fd". They start at
				// 6 and 0, so the first match sets both; for example, "$w_fd2..." and "$w_fd4..."
				// end with early 2 and late 4.
				int t_earlyDay = 6;
				int t_lateDay = 0;
				for (SkinDrawTextInfo textInfo : toBeDrawTextInfoArray) {
					if (textInfo == null || textInfo.contentType != SkinInfo.TextContentType.CT_CUSTOM) {
						continue;
					}
					if (textInfo != null) {
						// pastCount 0 is passed, so the forecast offset below is only clamped to
						// the list size.
						textInfo.realShowText = replacePlaceholders(context, cityWeatherInfo, textInfo.userSettingText, 0);
						if (textInfo.realShowText != null) {
							// Removes every occurrence of the no_value string, so values reported
							// as missing vanish from the text instead of showing.
							textInfo.realShowText = textInfo.realShowText.replace(context.getResources().getString(R.string.no_value), "");
						}

					}
					if (textInfo.userSettingText.startsWith("$w_fd")) {
						// charAt(5) is the character just after "$w_fd"; subtracting 48, the code
						// of '0', turns a digit character into its value, so '3' becomes 3.
						int h_temp = textInfo.userSettingText.charAt(5) - 48;
						t_lateDay = t_lateDay < h_temp ? h_temp : t_lateDay;
						t_earlyDay = t_earlyDay > h_temp ? h_temp : t_earlyDay;
					}
				}
				if (t_lateDay - t_earlyDay + 1 > 0) {
					int dayNum = t_lateDay - t_earlyDay + 1;
				}
			}
		} catch (Exception e) {
			MojiLog.errorWithException("Custom4X1Updater", "", e);
		}
		// 普通模式
		Paint mPainter = new Paint();
		mPainter.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPainter.setAntiAlias(true);
		// The Paints' default typefaces are captured once and restored before each entry, because
		// both Paint objects are reused for every text.
		Typeface customTextTypeFace = mPainter.getTypeface();
		// 阴影模式
		Paint mShadowPainter = new Paint();
		Typeface customTextShadowTypeFace = mShadowPainter.getTypeface();
		try {
			for (SkinDrawTextInfo drawTextInfo : toBeDrawTextInfoArray) {
				SkinDrawTextInfo textInfo = drawTextInfo;
				if (textInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
					// Shadow settings are reset per entry so skew or bold from one text cannot
					// carry over to the next.
					mShadowPainter.setTypeface(customTextShadowTypeFace);
					mShadowPainter.setTextSkewX(0);
					mShadowPainter.setFakeBoldText(false);
					// Empty filled text skips both the shadow and the text for this entry.
					if (textInfo.realShowText.length() > 0) {
						if (textInfo.useShadow) {

							// The skin's alpha is discarded and forced to 0xFF, so a shadow color
							// of 0x80112233 is drawn as opaque 0xFF112233.
							int shadowColor = Color.argb(0xFF,
								Color.red(textInfo.shadowColor), Color
									.green(textInfo.shadowColor), Color
									.blue(textInfo.shadowColor));

							mShadowPainter.setColor(shadowColor);
							mShadowPainter.setTextSize(textInfo.size);
							// The blur mask uses shadowBlurSize as its radius with NORMAL style,
							// which blurs the glyph edges both inward and outward.
							mShadowPainter.setTextAlign(textInfo.align);
							// 绘制阴影效果
							mShadowPainter.setMaskFilter(new BlurMaskFilter(
								textInfo.shadowBlurSize, BlurMaskFilter.Blur.NORMAL));
							// 是否竖向显示
							if ("Vertical".equals(textInfo.direction)) {
								// Vertical shadows go through drawCenteredText, while vertical
								// text below goes through drawAlignedText; shadowOffsetX/Y are not
								// added on this path.
								drawCenteredText(mCanvas, mShadowPainter, textInfo);
							} else {
								// 根据设置是否旋转
								if (Util.isNotEmpty(textInfo.rotate)) {
									// A rotate string that fails to parse is logged and leaves 0
									// degrees, so the text is drawn unrotated.
									int rotateDegree = 0;
									try {
										rotateDegree = Integer
											.parseInt(textInfo.rotate);
									} catch (Exception e) {
										MojiLog.errorWithException("Custom4X1Updater", "", e);
									}
									// The canvas is rotated about the text anchor and rotated back
									// by the same angle afterwards, so later entries see an
									// unrotated canvas; positive degrees turn clockwise.
									mCanvas.rotate(rotateDegree, textInfo.x, textInfo.y);
									// The shadow anchor is shifted by the skin offsets, so x 100
									// with shadowOffsetX 2 draws the shadow at 102.
									mCanvas.drawText(textInfo.realShowText, textInfo.x
											+ textInfo.shadowOffsetX, textInfo.y
										+ textInfo.shadowOffsetY, mShadowPainter);
									mCanvas.rotate(-rotateDegree, textInfo.x, textInfo.y);
								} else {
									mCanvas.drawText(textInfo.realShowText, textInfo.x
											+ textInfo.shadowOffsetX, textInfo.y
										+ textInfo.shadowOffsetY, mShadowPainter);
								}
							}
						}
						// 绘制文字

						mPainter.setTypeface(customTextTypeFace);
						// Bold, underline and skew are cleared first because the same Paint served
						// the previous entry; only the flags this entry sets are then applied.
						mPainter.setFakeBoldText(false);
						mPainter.setUnderlineText(false);
						mPainter.setTextSkewX(0);
						mPainter.setTextSize(textInfo.size);
						mPainter.setTextAlign(textInfo.align);
						if (textInfo.bold) {
							mPainter.setFakeBoldText(true);
						}
						if (textInfo.italic) {
							// A negative horizontal skew of 0.25 slants glyphs to the right as a
							// synthetic italic.
							mPainter.setTextSkewX(-0.25f);
						}
						if (textInfo.underline) {
							mPainter.setUnderlineText(true);
						}
						// Like the shadow, the text color is forced fully opaque whatever alpha
						// the skin gave.
						int paintColor = Color.argb(0xFF,
							Color.red(textInfo.color), Color
								.green(textInfo.color), Color
								.blue(textInfo.color));

						mPainter.setColor(paintColor);
						// 是否竖向显示
						if ("Vertical".equals(textInfo.direction)) {
							drawAlignedText(mCanvas, mPainter, textInfo);
						} else {
							// 根据设置是否旋转
							if (Util.isNotEmpty(textInfo.rotate)) {
								int rotateDegree = 0;
								try {
									rotateDegree = Integer
										.parseInt(textInfo.rotate);
								} catch (Exception e) {
									MojiLog.errorWithException("Custom4X1Updater", "", e);
								}
								// Same rotate-draw-unrotate pattern as the shadow, with the angle
								// parsed again for this pass.
								mCanvas.rotate(rotateDegree, textInfo.x, textInfo.y);
								mCanvas.drawText(textInfo.realShowText, textInfo.x,
									textInfo.y, mPainter);
								mCanvas.rotate(-rotateDegree, textInfo.x, textInfo.y);
							} else {
								mCanvas.drawText(textInfo.realShowText, textInfo.x,
									textInfo.y, mPainter);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception on any entry is logged and skips all remaining entries for this redraw.
			MojiLog.errorWithException("Custom4X1Updater", "", e);
		}
	}

	/**
	 * 绘制天气的图标
	 *
	 */
	private void drawIcons(Context context, CityWeatherInfo cityWeatherInfo,
												 Canvas canvas) {
		// Loops over needDrawIconList and draws one image per icon slot. For each slot it resolves
		// the bitmap from the content type, the city's weather and the skin flags.
		MojiLog.verbose("Custom4X1Updater", "准备绘制自定义图标,~~~~~~");
		try {
			List<SkinDrawIconInfo> toBeDrawIconInfoArray = skinInfo.needDrawIconList;
			for (SkinDrawIconInfo skinDrawIconInfo : toBeDrawIconInfoArray) {
				// Only content types declared after CT_BACKGROUND_MASK in the enum are handled
				// here, so reordering the enum changes which icons this method draws.
				if (skinDrawIconInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK
					.ordinal()) {
					// dayIconLayer 0, 1 or 2 picks the ICON, ICON1 or ICON2 family of types.
					// iconStyle is 2 or 3 only for the TYPE2 and TYPE3 current icons. iconId stays
					// -1 when no weather id is found.
					int dayIconLayer = 0;
					int iconId = -1;
					// 当前天气图标的样式（TYPE2 / TYPE3）
					int iconStyle = 0;
					boolean isCurrentWeather = false;
					Bitmap toBeDrawBmp = null;
					// Current and 00_12 slots take mWeatherId from the main info and set
					// isCurrentWeather. Forecast slots call getWeatherIconId with day index 1 to
					// 5, passing true for a DAY slot and false for a NIGHT slot.
					switch (skinDrawIconInfo.contentType) {
						case CT_CUSTOM:
							// CT_CUSTOM loads the skin image named by customBitmapName; it is the
							// only type that never goes through loadWeatherBitmap.
							toBeDrawBmp = loadSkinBitmapOrDefault(context, skinDrawIconInfo.customBitmapName);
							iconId = -1;
							break;
						case CT_WEATHER_ICON_CURRENT:
						case CT_WEATHER_ICON_FORECAST_00_12:
							isCurrentWeather = true;
							if (cityWeatherInfo != null
								&& cityWeatherInfo.mWeatherMainInfo != null) {
								iconId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
							}
							break;
						case CT_WEATHER_ICON_FORECAST_DAY_1:
							iconId = getWeatherIconId(cityWeatherInfo, 1, true);
							break;
						case CT_WEATHER_ICON_FORECAST_DAY_2:
							iconId = getWeatherIconId(cityWeatherInfo, 2, true);
							break;
						case CT_WEATHER_ICON_FORECAST_DAY_3:
							iconId = getWeatherIconId(cityWeatherInfo, 3, true);
							break;
						case CT_WEATHER_ICON_FORECAST_DAY_4:
							iconId = getWeatherIconId(cityWeatherInfo, 4, true);
							break;
						case CT_WEATHER_ICON_FORECAST_DAY_5:
							iconId = getWeatherIconId(cityWeatherInfo, 5, true);
							break;
						case CT_WEATHER_ICON_FORECAST_NIGHT_1:
							iconId = getWeatherIconId(cityWeatherInfo, 1, false);
							break;
						case CT_WEATHER_ICON_FORECAST_NIGHT_2:
							iconId = getWeatherIconId(cityWeatherInfo, 2, false);
							break;
						case CT_WEATHER_ICON_FORECAST_NIGHT_3:
							iconId = getWeatherIconId(cityWeatherInfo, 3, false);
							break;
						case CT_WEATHER_ICON_FORECAST_NIGHT_4:
							iconId = getWeatherIconId(cityWeatherInfo, 4, false);
							break;
						case CT_WEATHER_ICON_FORECAST_NIGHT_5:
							iconId = getWeatherIconId(cityWeatherInfo, 5, false);
							break;
						case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
						case CT_WEATHER_ICON_CURRENT_TYPE2:
							isCurrentWeather = true;
							if (cityWeatherInfo != null
								&& cityWeatherInfo.mWeatherMainInfo != null) {
								iconId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
							}
							iconStyle = 2;
							break;
						case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
						case CT_WEATHER_ICON_CURRENT_TYPE3:
							isCurrentWeather = true;
							if (cityWeatherInfo != null
								&& cityWeatherInfo.mWeatherMainInfo != null) {
								iconId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
							}
							iconStyle = 3;
							break;
						case CT_WEATHER_ICON1_CURRENT:
						case CT_WEATHER_ICON1_FORECAST_00_12:
							dayIconLayer = 1;
							isCurrentWeather = true;
							if (cityWeatherInfo != null
								&& cityWeatherInfo.mWeatherMainInfo != null) {
								iconId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
							}
							break;
						case CT_WEATHER_ICON1_FORECAST_DAY_1:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 1, true);
							break;
						case CT_WEATHER_ICON1_FORECAST_DAY_2:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 2, true);
							break;
						case CT_WEATHER_ICON1_FORECAST_DAY_3:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 3, true);
							break;
						case CT_WEATHER_ICON1_FORECAST_DAY_4:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 4, true);
							break;
						case CT_WEATHER_ICON1_FORECAST_DAY_5:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 5, true);
							break;
						case CT_WEATHER_ICON1_FORECAST_NIGHT_1:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 1, false);
							break;
						case CT_WEATHER_ICON1_FORECAST_NIGHT_2:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 2, false);
							break;
						case CT_WEATHER_ICON1_FORECAST_NIGHT_3:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 3, false);
							break;
						case CT_WEATHER_ICON1_FORECAST_NIGHT_4:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 4, false);
							break;
						case CT_WEATHER_ICON1_FORECAST_NIGHT_5:
							dayIconLayer = 1;
							iconId = getWeatherIconId(cityWeatherInfo, 5, false);
							break;
						case CT_WEATHER_ICON2_CURRENT:
						case CT_WEATHER_ICON2_FORECAST_00_12:
							dayIconLayer = 2;
							isCurrentWeather = true;
							if (cityWeatherInfo != null
								&& cityWeatherInfo.mWeatherMainInfo != null) {
								iconId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
							}
							break;
						case CT_WEATHER_ICON2_FORECAST_DAY_1:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 1, true);
							break;
						case CT_WEATHER_ICON2_FORECAST_DAY_2:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 2, true);
							break;
						case CT_WEATHER_ICON2_FORECAST_DAY_3:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 3, true);
							break;
						case CT_WEATHER_ICON2_FORECAST_DAY_4:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 4, true);
							break;
						case CT_WEATHER_ICON2_FORECAST_DAY_5:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 5, true);
							break;
						case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 1, false);
							break;
						case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 2, false);
							break;
						case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 3, false);
							break;
						case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 4, false);
							break;
						case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
							dayIconLayer = 2;
							iconId = getWeatherIconId(cityWeatherInfo, 5, false);
							break;
						// Other types keep iconId -1 and still reach loadWeatherBitmap below.
						default:
							iconId = -1;
							break;
					}
					// Every non-custom type asks loadWeatherBitmap for an image, even when iconId
					// is -1 or cityWeatherInfo is null.
					if (skinDrawIconInfo != null
						&& skinDrawIconInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
						toBeDrawBmp = loadWeatherBitmap(context,
							skinInfo.useOrgWeatherIcon, iconId,
							iconStyle, isCurrentWeather, cityWeatherInfo,
							dayIconLayer);
					}
					// A recycled bitmap cannot be drawn, because Canvas throws on it, so it is
					// skipped along with a null one.
					if (skinDrawIconInfo != null && toBeDrawBmp != null
						&& !toBeDrawBmp.isRecycled()) {

						drawScaledBitmap(toBeDrawBmp, skinDrawIconInfo, canvas,
							null);
					}
				}
			}
		} catch (Exception e) {
			// One failing icon ends the loop, so later icons in the list are not drawn for this
			// redraw.
			MojiLog.errorWithException("Custom4X1Updater", "", e);
		}
	}

	/**
	 *  4 * 1 系列皮肤中自定义文字解析
	 */
	private String replacePlaceholders(Context context,
										 CityWeatherInfo cityWeatherInfo, String skinUserString, int pastCount) {
		// Builds the display text by swapping $ tokens in skinUserString for live values. Each
		// token is handled with replaceFirst, so only its first occurrence changes, which is why
		// $w_cd_desp is replaced twice. Date tokens use the city's time zone, and weather tokens
		// depend on mShowType. Both token and value go through regex rules: a value containing $
		// or \ is read as a group reference or escape. Any exception is logged and the text built
		// so far is returned.
		String skinRealString = "";
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, rather than
		// failing.
		TimeZone zone = TimeZone.getTimeZone(cityWeatherInfo.mWeatherMainInfo.mTimezone);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(zone);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is taken in the city's
		// zone.
		final int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// The Date holds only an instant; the zone it is printed in is decided by
		// MojiDateUtil.format, not by the calendar.
		Date mCurDate = calendar.getTime();
		try {
			/** 短日期 */
			final String DATA_SHORT_LED_TIME_TYPE_01 = MojiDateUtil
				.formatInZone(zone, "M"
					+ context.getResources().getString(
					R.string.voice_month)
					+ "d"
					+ context.getResources().getString(
					R.string.voice_date));

			// The pattern is M, the month word, d, then the day word, so month 8, day 5 becomes 8,
			// the month word, 5, the day word.
			final String DATA_SHORT_LED_TIME_TYPE_02 = MojiDateUtil
					.format(mCurDate, "M"
						+ context.getResources().getString(
							R.string.voice_month)
						+ "d"
						+ context.getResources().getString(
							R.string.voice_date));
			skinRealString = skinUserString.replaceFirst(
				"\\$date_short_type1", DATA_SHORT_LED_TIME_TYPE_02);

			/** 短日期,如08-08 */
			String DATA_LED_TIME_TYPE_00 = MojiDateUtil.formatInZone(zone, "MM-dd");

			// MM-dd pads to two digits, so month 8, day 5 becomes "08-05".
			String DATA_LED_TIME_TYPE_01 = MojiDateUtil.format(mCurDate, "MM-dd");

			skinRealString = skinRealString.replaceFirst(
				"\\$date_short_type2", DATA_LED_TIME_TYPE_01);

			/** 短日期,如08/08 */
			DATA_LED_TIME_TYPE_00 = MojiDateUtil.formatInZone(zone, "MM/dd");

			// Same padded date with a slash: "08/05".
			DATA_LED_TIME_TYPE_01 = MojiDateUtil.format(mCurDate, "MM/dd");

			skinRealString = skinRealString.replaceFirst(
				"\\$date_short_type3", DATA_LED_TIME_TYPE_01);

			// 获取年(yyyy)
			String DATA_LED_TIME_TYPE_01_YEAR = MojiDateUtil
				.formatInZone(zone, "yyyy");
			// 获取月(M)
			String DATA_LED_TIME_TYPE_01_MONTH = MojiDateUtil
				.formatInZone(zone, "M");
			// 获取日(d)
			String DATA_LED_TIME_TYPE_01_DAY = MojiDateUtil
				.formatInZone(zone, "d");

			// Year, month and day are unpadded here, so month 8 fills $date_month with "8", not
			// "08".
			skinRealString = skinRealString.replaceFirst(
				"\\$date_year", MojiDateUtil.format(mCurDate, "yyyy"));
			skinRealString = skinRealString.replaceFirst(
				"\\$date_month", MojiDateUtil.format(mCurDate, "M"));
			skinRealString = skinRealString.replaceFirst(
				"\\$date_day", MojiDateUtil.format(mCurDate, "d"));
			// The lunar converter is built from the same zoned calendar, so lunar dates follow the
			// city's day.
			NongliUtil cLunar = new NongliUtil(calendar);
			skinRealString = skinRealString.replaceFirst(
				"\\$date_nl", cLunar.getLunarDate());
			/** 农历 */
			skinRealString = skinRealString.replaceFirst(
				"\\$date_nongli_type2", cLunar.getLunarDateType2());
			/** 节气 */
			skinRealString = skinRealString.replaceFirst(
				"\\$date_jq",
				Util.getSolarTerm(new Date()));

			/** 星期 */
			// 获取今日的星期几
			skinRealString = skinRealString.replaceFirst("\\$week",
				Util.getWeekString(dayofWeek));

			// Each week token picks its own wording of the same day-of-week value.
			skinRealString = skinRealString.replaceFirst(
				"\\$cur_week_type2", Util.getWeekStringType2(dayofWeek));
			skinRealString = skinRealString.replaceFirst(
				"\\$cur_week_type3", Util.getWeekStringType3(dayofWeek));
			skinRealString = skinRealString.replaceFirst(
				"\\$cur_week_type4", Util.getWeekStringType4(dayofWeek));
			skinRealString = skinRealString.replaceFirst(
				"\\$cur_week_type5", Util.getWeekStringType5(dayofWeek));

			// 时间类占位符设置为空
			skinRealString = skinRealString.replaceFirst(
				"\\$time_type1", "");

			// All time tokens become empty in this text; the clock on this widget comes from the
			// digit images in drawTimeLayer.
			skinRealString = skinRealString.replaceFirst(
				"\\$time_type2", "");

			skinRealString = skinRealString.replaceFirst(
				"\\$time_hour_type1", "");

			skinRealString = skinRealString.replaceFirst(
				"\\$time_minute_type1", "");

			/** 英文月份 */
			String en_month_type1 = Util
				.getEnglishMonth(
					MojiDateUtil.format(mCurDate, "M"), false);
			// The month number string is passed with false here and true for $date_en_month2,
			// giving the two variants.
			skinRealString = skinRealString.replaceFirst(
				"\\$date_en_month1", en_month_type1);

			String en_month_type2 = Util
				.getEnglishMonth(
					MojiDateUtil.format(mCurDate, "M"), true);
			skinRealString = skinRealString.replaceFirst(
				"\\$date_en_month2", en_month_type2);


			// Appending "" turns the numeric AQI index into a string.
			skinRealString = skinRealString.replaceFirst(
				"\\$aqi_index_type1", cityWeatherInfo.mPMInfo.mQualityIndex + "");
			skinRealString = skinRealString.replaceFirst(
				"\\$aqi_quality_desp_type1", cityWeatherInfo.mPMInfo.mQualityDescribe);

			String temp_Symbol = UNIT_TEMP.getSymbolByCurrentUnitTemp();
			// Both the single ℃ character (U+2103) and the two-character °C in the template become
			// the current unit's symbol. This runs before any temperature value is inserted, so
			// only template text is rewritten.
			skinRealString = skinRealString.replaceAll("\u2103",
				temp_Symbol);
			skinRealString = skinRealString.replaceAll("°C", temp_Symbol);

			final List<WeatherDayDetailInfo> mWeatherDayDetailInfos = cityWeatherInfo.mWeatherDayDetailInfoList;

			// 当天在预报列表中的位置
			int offset = -1;
			// offset becomes the index of the first forecast entry whose mPredictDate is today in
			// the city's zone. It stays -1 when none matches and the list is null.
			if (mWeatherDayDetailInfos != null) {
				for (int i = 0; i < mWeatherDayDetailInfos.size(); i++) {
					WeatherDayDetailInfo temp_dayinfo = mWeatherDayDetailInfos.get(i);
					final Date date = new Date(temp_dayinfo.mPredictDate);
					if ((date != null) && (MojiDateUtil.isToday(date, cityWeatherInfo.mWeatherMainInfo.mTimezone))) {
						offset = i;
						break;
					}
				}

				// Clamps the offset. With 7 entries and pastCount 0, no match gives 0 and a match
				// at index 2 stays 2. The cap is size minus pastCount, so pastCount 2 limits
				// offset to 5.
				if (offset < mWeatherDayDetailInfos.size() - pastCount) {
					offset = offset == -1 ? 0 : offset;
				}
				if (offset > mWeatherDayDetailInfos.size() - pastCount) {
					offset = mWeatherDayDetailInfos.size() - pastCount;
				}
			}

			/** 日出时间 24小时制。 */
			String userSunriseTime = null;
			/** 日落时间。 */
			String userSunsetTime = null;

			// ST_NEED_BE_UPDATE shows placeholders: "_ _" for the temperature and the no_data
			// string for the other current-weather tokens. Any other show type fills in real
			// values.
			switch (cityWeatherInfo.mShowType) {
				case ST_NEED_BE_UPDATE:
					String text_init = Gl.Ct().getString(R.string.no_data);

					/** 当前温度 数字类--根据单位 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_temp_type1", "_ _");

					/** 天气描述 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_desp", text_init);

					/** 第二处天气描述 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_desp", text_init);

					/** 日期 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_date", text_init);
					// 发布时间
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_time", text_init);

					/** 当前更新时间 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_update_time", text_init);
					/** 日出时间。 */
					skinRealString = skinRealString.replaceFirst(
						"\\$time_sunrise", text_init);
					/** 日落时间。 */
					skinRealString = skinRealString.replaceFirst(
						"\\$time_sunset", text_init);
					/** 湿度 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_Humidity", text_init);
					/** 紫外线 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_uv", text_init);
					/** 当前风向 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_wind", text_init);
					break;
				default:
					/** 当前温度 数字类--根据单位 */
					if (cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature == -100) {
						skinRealString = skinRealString.replaceFirst(
							"\\$w_cd_temp_type1", "--");
					} else {
						skinRealString = skinRealString.replaceFirst(
							"\\$w_cd_temp_type1", UNIT_TEMP.getValueStringByCurrentUnitTemp(cityWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false));
					}
					// 天气描述
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_desp", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
					// Fills a second $w_cd_desp occurrence, since replaceFirst changed only the
					// first.
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_desp", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
					/** 日期 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_date", Util
							.formatDate(cityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate));
					/** 当前发布时间 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_time", cityWeatherInfo.mWeatherMainInfo.mLastUpdateTime);
					// The update timestamp is formatted twice: yyyy-MM-dd for the day and HH:mm
					// for the time. $w_cd_update_time joins them with one space, for example day,
					// space, 14:30.
					final java.util.Date date = new Date(
						cityWeatherInfo.mLastUpdateTimeStamp);
					String user_date_type = "yyyy-MM-dd";
					MojiDateUtil.formatInZone(zone, user_date_type);
					// 当前更新天
					String updateDay = MojiDateUtil.format(
						date, user_date_type);
					user_date_type = "HH:mm";
					MojiDateUtil.formatInZone(zone, user_date_type);
					// 更新的时分。
					String updateHm = MojiDateUtil.format(date,
						user_date_type);
					/** 当前更新时间 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_update_time", updateDay + " " + updateHm);
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_update_date", updateDay);
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_update_only_time", updateHm);

					// Sunrise and sunset come from the forecast entry at offset, in 24-hour HH:mm.
					// An empty list blanks both tokens.
					if (cityWeatherInfo.mWeatherDayDetailInfoList.size() > 0) {

						/** 日出时间。 */
						userSunriseTime = MojiDateUtil
							.format(
								new Date(
									cityWeatherInfo.mWeatherDayDetailInfoList
										.get(offset).mSunRise),
								"HH:mm");
						skinRealString = skinRealString.replaceFirst(
							"\\$time_sunrise", userSunriseTime);

						/** 日落时间。 */
						userSunsetTime = MojiDateUtil.format(
							new Date(
								cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset).mSunSet),
							"HH:mm");
						skinRealString = skinRealString.replaceFirst(
							"\\$time_sunset", userSunsetTime);
					} else {
						/** 日出时间。 */
						skinRealString = skinRealString.replaceFirst(
							"\\$time_sunrise", "");

						/** 日落时间。 */
						skinRealString = skinRealString.replaceFirst(
							"\\$time_sunset", "");
					}
					/** 湿度 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_Humidity", String
							.valueOf((int) cityWeatherInfo.mWeatherMainInfo.mHumidity));
					/** 紫外线 */
					skinRealString = skinRealString.replaceFirst(
						"\\$w_cd_uv", cityWeatherInfo.mWeatherMainInfo.mUV);
					/** 当前风向 */

					if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
						// On the Beaufort scale, a null or empty wind level shows "--" plus the
						// unit symbol. Otherwise the direction, level and Beaufort symbol are
						// joined. Other units use the direction followed by the converted wind
						// speed.
						if (cityWeatherInfo.mWeatherMainInfo.mWindLevel == null || "".equals(cityWeatherInfo.mWeatherMainInfo.mWindLevel)) {
							skinRealString = skinRealString.replaceFirst(
								"\\$w_cd_wind", "--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
						} else {
							skinRealString = skinRealString.replaceFirst(
									"\\$w_cd_wind", cityWeatherInfo.mWeatherMainInfo.mWindDirection + cityWeatherInfo.mWeatherMainInfo.mWindLevel + UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
						}

					} else {
						skinRealString = skinRealString.replaceFirst(
								"\\$w_cd_wind", cityWeatherInfo.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(cityWeatherInfo.mWeatherMainInfo.mWindSpeeds,true));
					}
					break;
			}

			// An empty or null name becomes the add_city string. A name over 10 characters keeps
			// its first 10 plus "…", so a 12-character name shows as 11 characters.
			String cityName = cityWeatherInfo.mCityName;
			if (TextUtils.isEmpty(cityName)) {
				/** 当前城市名称 */
				skinRealString = skinRealString.replaceFirst("\\$city_name",
					Gl.Ct().getString(R.string.add_city));
			} else {
				if (cityName.length() > 10) {
					cityName = cityName.substring(0, 10) + "…";
				}
				/** 当前城市名称 */
				skinRealString = skinRealString.replaceFirst(
					"\\$city_name", cityName);
			}

			// itemCount rises from 1 to 5 with j, so forecast token N reads list entry offset + N
			// - 1. With offset 2, $w_fd1 uses index 2 and $w_fd5 index 6. An index at or past the
			// list size yields "".
			int itemCount = 0;

			switch (cityWeatherInfo.mShowType) {
				case ST_NEED_BE_UPDATE:
					// When an update is needed, every forecast token for days 1 to 5 is blanked.
					// The temperature patterns also swallow the following "°/" or "°", so no bare
					// separators remain.
					for (int j = 1; j <= 5; j++) {
						String week_temp = j + "";

						/** 白天天气描述 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_day_desp", "");
						/** 夜间天气描述 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_night_desp",
							"");

						/** 日期 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_date_type1", "");
						/** 日期 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_date_type2", "");
						/** 星期几 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_week", "");
						/** 白天温度 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_day_temp\u00B0/", "");
						/** 夜间温度 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_night_temp\u00B0", "");
					}
					break;
				default:
					for (int j = 1; j <= 5; j++) {
						itemCount++;
						String week_temp = itemCount + "";

						// The size is read inside the loop and compared against each index before
						// get, so days beyond the forecast list become empty strings.
						final int count = cityWeatherInfo.mWeatherDayDetailInfoList
							.size();

						/** 白天天气描述 */
						skinRealString = skinRealString
							.replaceFirst(
								"\\$w_fd" + week_temp + "_day_desp",
								offset + itemCount - 1 < count ? cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset + itemCount - 1).mHighWeatherDescription
									: "");
						/** 夜间天气描述 */
						skinRealString = skinRealString
							.replaceFirst(

								"\\$w_fd" + week_temp + "_night_desp",
								offset + itemCount - 1 < count ? cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset + itemCount - 1).mLowWeatherDescription
									: "");

						/** 日期 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_date_type1",
							offset + itemCount - 1 < count ? Util
								.formatDate(cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset + itemCount - 1).mDate)
								: "");
						/** 日期 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_date_type2",
							offset + itemCount - 1 < count ? Util
								.formatShortDate(cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset + itemCount - 1).mDate, false)
								: "");
						/** 星期几 */
						skinRealString = skinRealString
							.replaceFirst(
								"\\$w_fd" + week_temp + "_week",
								offset + itemCount - 1 < count ? Util
									.formatWeek(cityWeatherInfo.mWeatherDayDetailInfoList
										.get(offset + itemCount - 1).mWeek)
									: "");
						/** 白天温度 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_day_temp", offset
								+ itemCount - 1 < count ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
								cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset + itemCount - 1).mHighTemperature, false)
								: "");
						/** 夜间温度 */
						skinRealString = skinRealString.replaceFirst(
							"\\$w_fd" + week_temp + "_night_temp", offset
								+ itemCount - 1 < count ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
								cityWeatherInfo.mWeatherDayDetailInfoList
									.get(offset + itemCount - 1).mLowTemperature, false)
								: "");
					}
					break;
			}
		} catch (Exception e) {
			MojiLog.errorWithException("Custom4X1Updater", "转换实际文字时出错", e);
		}
		if (skinRealString != null)
			MojiLog.verbose("Custom4X1Updater", "SkinUerString = " + skinRealString);
		// On an exception this is the partly replaced text, or "" if the failure came before the
		// first replacement.
		return skinRealString;
	}
}
