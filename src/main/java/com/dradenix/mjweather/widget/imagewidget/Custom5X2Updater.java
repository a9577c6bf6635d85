/*
 * Renders the 5x2 widget into one shared ARGB bitmap, one layer at a time: background, time
 * digits, and weather icons plus skin text. loadBackgroundBitmap must run first because every draw
 * method returns early while cachedBitmap is null. Each layer erases that bitmap, paints its own
 * content and saves it to its own PNG, so no layer keeps pixels from another. Weather text comes
 * from the skin's custom text entries, whose template tokens replacePlaceholders expands from the
 * current city's weather, time zone and units before drawTextItems paints them.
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
 * Singleton renderer; the skin description, cached bitmap, layout tables and drawing helpers come
 * from CustomUpdater.
 */
public class Custom5X2Updater extends CustomUpdater {
	/**
	 * Created lazily on first getInstance call and then shared by every caller.
	 */
	private static Custom5X2Updater instance = null;

	/**
	 * Private so the only way to get a renderer is getInstance.
	 */
	private Custom5X2Updater() {
	}
	
	/**
	 * 获取单件
	 * @return
	 */
	public static synchronized Custom5X2Updater getInstance() {
		// The method is synchronized, so two threads racing here cannot create two instances.
		if (instance == null) {
			instance = new Custom5X2Updater();
		}
		return instance;
	}
	
	@Override
	protected synchronized Bitmap loadBackgroundBitmap() {
		// The bitmap is created once and reused. Later calls only clear it, so a size change in
		// the skin does not take effect while the cached bitmap exists.
		if (null == cachedBitmap) {
			if (null != skinInfo) {
				// The screen type selects a column of the inherited layout width and height tables
				// when the skin gives no canvas size.
				int index = Gl.getScreenTypeIntValue();
				// Engine 6.0 and later prefer the skin's own canvas size. From 3.0 up to 6.0 the
				// size comes from the D height table. Below 3.0 nothing is created and null is
				// returned.
				if (skinInfo.skinEnginVer >= 6.0f) {
					// Both sizes must be non-zero, because Bitmap.createBitmap throws for a zero
					// width or height. For example, a version 6 skin with canvas 0x0 on screen
					// type 4 gets layoutWidthsF[4] by layoutHeightsE[4].
					if (null != skinInfo && skinInfo.canvasWidth != 0 && skinInfo.canvasHeight != 0) {
						cachedBitmap = Bitmap.createBitmap(skinInfo.canvasWidth, skinInfo.canvasHeight, Bitmap.Config.ARGB_8888);
					} else if (index <= 12) {
						// The index must be 12 or less to fall in the table. Above that no bitmap
						// is made, and every draw layer then returns without drawing.
						cachedBitmap = Bitmap.createBitmap(layoutWidthsF[index], layoutHeightsE[index], Bitmap.Config.ARGB_8888);	
					}
				} else if (skinInfo.skinEnginVer >= 3.0f) {
					// This branch has no index guard, so the screen type must be a valid index
					// into both tables.
					cachedBitmap = Bitmap.createBitmap(layoutWidthsF[index], layoutHeightsD[index], Bitmap.Config.ARGB_8888);	
				}
			} else {
				// With no skin loaded the method returns null, and the draw layers that follow
				// skip their work.
				MojiLog.error("Custom5X2Updater", "mSkinInfo is null");
			}
		} else {
			// An alpha of 0 clears every pixel to transparent so the reused bitmap starts empty.
			cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		}
		return cachedBitmap;
	}
	

	@Override
	protected synchronized void drawTimeLayer(Context context) {
		// Depends on loadBackgroundBitmap having allocated the shared bitmap.
		if (null == cachedBitmap) {
			return;
		}
		
		//画布
		Canvas canvas = new Canvas(cachedBitmap);
		// Reads the current clock once, so the 12/24-hour mode, PM flag and digits all come from
		// the same snapshot.
		TimeInfo info = new TimeInfo(context);
		SkinInfo skinInfo = this.skinInfo;
		//清空画布
		cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		
		//冒号
		SkinDrawIconInfo colonInfo = this.skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_COLON);
		if (colonInfo != null) {
			// useOrgNumberIcon is passed to the loader to choose between the built-in number
			// images and the skin's own images.
			drawScaledBitmap(loadColonBitmap(context, this.skinInfo.useOrgNumberIcon), colonInfo, canvas, null);
		}
		// 画AM PM 图
		if(!info.is24Hour){
			// The AM/PM image is considered only in 12-hour mode, and only when the skin places it
			// and the loader returns a bitmap.
			SkinDrawIconInfo ampmInfo = this.skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_TIME_AMPM);
			if (ampmInfo != null) {
				Bitmap bitmap = loadAmPmBitmap(context, info.isPm);
				if(null != bitmap) {
					drawScaledBitmap(bitmap, ampmInfo, canvas, null);
				}
			}
		}
		
		
		try 
		{
			// Each position in timeContentTypes is one digit slot. getTimeValue maps the slot
			// index and the clock snapshot to the digit value to draw there.
			for (int i = 0; i < timeContentTypes.length; ++i) 
			{
				SkinDrawIconInfo digitInfo = this.skinInfo.GetTargetIconInfo(timeContentTypes[i]);
				if (digitInfo != null) 
				{
					int timeValue = getTimeValue(i, info);
					drawScaledBitmap(loadTimeDigitBitmap(context, this.skinInfo.useOrgNumberIcon, timeValue), digitInfo, canvas, null);
				}
			}
		}
		catch(Exception e)
		{
			// An exception in any slot ends the digit loop, but the custom text is still drawn and
			// the bitmap is still saved.
			MojiLog.warnThrowable("Custom5X2Updater", e);
		}
		
		//绘制自定义文字
		drawCustomText(context, canvas);

		// Saved under the time layer's own file name; the other layers save to their own file
		// names.
		saveBitmap(context, "time_52.png", cachedBitmap);
	}
	

	@Override
	protected synchronized void drawBackgroundLayer(Context context) {
		if (null == cachedBitmap) {
			return;
		}
		//清空画布
		cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		
		// The skin background is painted only when the background setting is 0. Otherwise the
		// saved background file is a fully transparent bitmap.
		if (Gl.getWidgetUseBackground() == 0) {
			CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			
			{
				//绘制背景蒙模板
				SkinDrawIconInfo info = skinInfo.GetTargetIconInfo(SkinInfo.BitmapContentType.CT_BACKGROUND);
				
				if (info != null) {
					Canvas canvas = new Canvas(cachedBitmap);
					
					// Falls back to the bundled drawable when the skin's widget_5x2_bkg.png is not
					// used or cannot be loaded, depending on useOrgBackground.
					Bitmap backgroundBitmap = loadSkinBitmap(context, R.drawable.org3_widgetback3, this.skinInfo.useOrgBackground, "widget_5x2_bkg.png");
					drawScaledBitmap(backgroundBitmap, info, canvas, null);
				}
			}
		}
		saveBitmap(context, "background_52.png", cachedBitmap);
	}

	@Override
	protected synchronized void drawWeatherLayer(Context context) {
		if (null == cachedBitmap) {
			return;
		}
		//清空画布
		cachedBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		// A single canvas is shared so icons are painted first and text is drawn over them.
		Canvas canvas = new Canvas(cachedBitmap);
		// Both helpers read the currently selected city. A null city is passed through, and each
		// helper's own try block catches what fails.
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		
		drawIconItems(context, cityInfo, canvas);
		drawTextItems(context, cityInfo, canvas);
	
	    // Saved directly to the app's private directory, unlike the other two layers, which go
	    // through saveBitmap.
	    SkinUtil.saveBitmapToPrivateDir(context, "weather_52.png", cachedBitmap);
	}

	/**
	 * 绘制皮肤中的文字
	 * 
	 * @param context
	 */
	private void drawTextItems(Context context, CityWeatherInfo cityInfo, Canvas pCanvas) {
		// This list is read twice: a first pass fills realShowText for each custom entry, and a
		// second pass paints it.
		List<SkinDrawTextInfo> needDrawTextList = skinInfo.needDrawTextList;

		try {
			// Templates are expanded only while the analysis counter is 0. Otherwise the
			// realShowText left by an earlier run is drawn as it is.
			if (skinInfo.isUserTextBeAnalysisCount == 0) {
				int iMin = 6; // 最小日期
				int iMax = 0; // 最大日期

				Iterator<SkinDrawTextInfo> iter = needDrawTextList.iterator();
				while (iter.hasNext()) {
					SkinDrawTextInfo info = iter.next();
					if (info != null && (info.contentType == SkinInfo.TextContentType.CT_CUSTOM)) {
						if (info != null) {
							// The day offset passed is 0, so forecast tokens $w_fd1 to $w_fd5
							// start from today's entry.
							info.realShowText = replacePlaceholders(context, cityInfo, info.userSettingText, 0);
							if (info.realShowText != null) {
								// Removes every occurrence of the no_value resource text, so an
								// empty field leaves no marker in the output.
								info.realShowText = info.realShowText.replace(context.getResources().getString(R.string.no_value), "");
							}
						}
						// For tokens shaped like "$w_fd3_day_temp", the sixth character is the day
						// digit. Two entries using days 2 and 4 leave iMin at 2 and iMax at 4,
						// starting from iMin 6 and iMax 0.
						if (info.userSettingText.startsWith("$w_fd")) {
							// 取天数
							int iDays = info.userSettingText.charAt(5) - '0';
							iMax = iMax < iDays ? iDays : iMax;
							iMin = iMin > iDays ? iDays : iMin;
						}
					}
				}

				if (0 < iMax - iMin + 1) {
					int iDayCount = iMax - iMin + 1;
				}
			}
		} catch (Exception e) {
			MojiLog.errorWithException("Custom5X2Updater", "", e);
		}
		
		//画笔
		Paint textPaint 	= new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		// The default typefaces of the fresh paints are captured here so that each entry can be
		// reset to them.
		Typeface boldTypeface1 = textPaint.getTypeface();

		//画笔
		Paint cyberPaint 	= new Paint();
		Typeface boldTypeface2 = cyberPaint.getTypeface();

		try {
			Iterator<SkinDrawTextInfo> iter = needDrawTextList.iterator();
			while (iter.hasNext()) {
				SkinDrawTextInfo drawInfo = iter.next();

				// 自定义文字
				if (drawInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM) {
					
					// Resets styles that an earlier entry may have left on the shared shadow
					// paint.
					cyberPaint.setTypeface(boldTypeface2);
					cyberPaint.setTextSkewX(0.0f);
					cyberPaint.setFakeBoldText(false);

					// If realShowText is null, this throws. The outer catch then stops all
					// remaining entries from being drawn.
					if (drawInfo.realShowText.length() > 0) {
						// The shadow is painted before the main text so the text ends up on top of
						// it.
						if (drawInfo.useShadow) // 若激活了阴影
						{
							// 设置阴影的参数
							cyberPaint.setColor(Color.argb(255, Color.red(drawInfo.shadowColor), Color.green(drawInfo.shadowColor), Color.blue(drawInfo.shadowColor))); // 硬皮设置的颜色，给画笔
							cyberPaint.setTextSize(drawInfo.size);
							cyberPaint.setTextAlign(drawInfo.align);
							// The shadow is blurred by shadowBlurSize. This filter stays on
							// cyberPaint, which is only used for shadows.
							cyberPaint.setMaskFilter(new BlurMaskFilter(drawInfo.shadowBlurSize, BlurMaskFilter.Blur.NORMAL));

							// 绘制竖排 “文字”
							if ("Vertical".equals(drawInfo.direction)) {
								// Vertical shadow text goes to drawCenteredText, while vertical
								// main text below goes to drawAlignedText.
								drawCenteredText(pCanvas, cyberPaint, drawInfo);
							} else if (Util.isNotEmpty(drawInfo.rotate)) {

								int iVal;
								try {
									// rotate must be an integer number of degrees. A value such as
									// "45.5" fails to parse, is logged and falls back to 0.
									iVal = Integer.parseInt(drawInfo.rotate);
								} catch (Exception e) {
									iVal = 0;
									MojiLog.errorWithException("Custom5X2Updater", "", e);
								}

								// Rotation is around the text anchor (x, y), and the rotation is
								// undone right after drawing so later entries are not affected.
								pCanvas.rotate(iVal, drawInfo.x, drawInfo.y); 
								//画文字
								pCanvas.drawText(drawInfo.realShowText, drawInfo.x + drawInfo.shadowOffsetX, drawInfo.y + drawInfo.shadowOffsetY, cyberPaint); 
								pCanvas.rotate(-iVal, drawInfo.x, drawInfo.y); 
							} else {
								// 画阴影文字
								pCanvas.drawText(drawInfo.realShowText, drawInfo.x + drawInfo.shadowOffsetX, drawInfo.y + drawInfo.shadowOffsetY, cyberPaint);
							}
						}

						// 画文字补充功能
						textPaint.setTypeface(boldTypeface1);
						// Style flags are cleared first because textPaint still carries the
						// previous entry's bold, underline and skew.
						textPaint.setFakeBoldText(false);
						textPaint.setUnderlineText(false);
						textPaint.setTextSkewX(0.0f);

						textPaint.setTextSize(drawInfo.size);
						textPaint.setTextAlign(drawInfo.align);

						// 粗体
						if (drawInfo.bold) {
							textPaint.setFakeBoldText(true);
						}

						// 斜体
						if (drawInfo.italic) {
							// A negative horizontal skew slants the glyphs to the right, which
							// gives an italic look on fonts without an italic face.
							textPaint.setTextSkewX(-0.25f);
						}

						// 下划线
						if (drawInfo.underline) {
							textPaint.setUnderlineText(true);
						}

						
						// As with the shadow, the colour's own alpha is ignored and the text is
						// drawn fully opaque.
						textPaint.setColor(Color.argb(255, Color.red(drawInfo.color), Color.green(drawInfo.color), Color.blue(drawInfo.color)) );
						// 绘制竖排文字
						if ("Vertical".equals(drawInfo.direction)) {
							drawAlignedText(pCanvas, textPaint, drawInfo);
							continue;
						} else if (Util.isNotEmpty(drawInfo.rotate)) {
							// 画文字 1 、要画文字的内容 2、该内容对应在画布中的 x 坐标 3、该内容对应在画布中的 y 坐标 4、定义的画笔

							int iVal;
							try {
								iVal = Integer.parseInt(drawInfo.rotate);
							} catch (Exception e) {
								iVal = 0;
								MojiLog.errorWithException("Custom5X2Updater", "", e);
							}
							
							// Same rotate, draw and unrotate order as the shadow, with no offset,
							// so the text lands on its anchor.
							pCanvas.rotate(iVal, drawInfo.x, drawInfo.y);
							//画文字
							pCanvas.drawText(drawInfo.realShowText, drawInfo.x, drawInfo.y, textPaint);
							pCanvas.rotate(-iVal, drawInfo.x, drawInfo.y);
						} else {
							// 画文字
							pCanvas.drawText(drawInfo.realShowText, drawInfo.x, drawInfo.y, textPaint);
						}

					}
				}
			}
		} catch (Exception e) {
			MojiLog.errorWithException("Custom5X2Updater", "", e);
		}
	}
	
	
//================================================================================================================================
	private void drawIconItems(Context context, CityWeatherInfo cityInfo, Canvas pCanvas )
	{
		// Walks the skin's icon list and works out, for each entry, which weather bitmap to load
		// and how, then draws it at the entry's position.
		MojiLog.verbose( "Custom5X2Updater", "准备绘制自定义图标,~~~~~~" );
		try {
			// 定义图标存储变量
			Bitmap icon = null;
			int iconId = -1;
			int srcBitmapType = 0;
			int iconSetIndex = 0;
			// These five values describe one entry's bitmap request. They are reset at the start
			// of every handled entry.
			boolean bUsedWeatherInfoId = false;

			Iterator<SkinDrawIconInfo> iter = this.skinInfo.needDrawIconList.iterator();
			while (iter.hasNext()) {
				SkinDrawIconInfo drawInfo = iter.next();

				// Only entries declared after CT_BACKGROUND_MASK in the enum are handled here.
				// Reordering that enum changes which entries this loop draws.
				if (drawInfo.contentType.ordinal() > SkinInfo.BitmapContentType.CT_BACKGROUND_MASK.ordinal()) {
					// Resetting keeps an id, type or set index from the previous entry from
					// carrying into this one.
					iconId = -1;
					icon = null;
					srcBitmapType = 0;
					iconSetIndex = 0;
					bUsedWeatherInfoId = false; // 确认是否处理 WeatherInfo.id
					switch (drawInfo.contentType) {
					/* ----------------------自定义的通用图片 -------------- */
					case CT_CUSTOM: {
						// Custom images are loaded by the file name the skin gives, and the
						// weather loader further down skips them.
						icon = loadSkinBitmapOrDefault(context, drawInfo.customBitmapName);
						break;
					}
					/* ----------------------当前天气类型ICON(大中小类ICON) -------------- */
					case CT_WEATHER_ICON_CURRENT: {
						// With no city or no main weather info, iconId stays -1 and is still
						// passed to the loader.
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null) {
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						// Marks that the id came from the current conditions rather than a
						// forecast day. The flag is passed through to loadWeatherBitmap.
						bUsedWeatherInfoId = true;
						break;
					}
					/* ----------------------未来5天天气类型ICON(大中小类ICON) -------------- */
					case CT_WEATHER_ICON_FORECAST_00_12:
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null) {
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						break;
					case CT_WEATHER_ICON_FORECAST_DAY_1:
						// getWeatherIconId takes the forecast day (1 to 5) and whether the day
						// (true) or night (false) icon is wanted.
						iconId = getWeatherIconId(cityInfo, 1, true);
						break;
					case CT_WEATHER_ICON_FORECAST_DAY_2:
						iconId = getWeatherIconId(cityInfo, 2, true);
						break;
					case CT_WEATHER_ICON_FORECAST_DAY_3:
						iconId = getWeatherIconId(cityInfo, 3, true);
						break;
					case CT_WEATHER_ICON_FORECAST_DAY_4:
						iconId = getWeatherIconId(cityInfo, 4, true);
						break;
					case CT_WEATHER_ICON_FORECAST_DAY_5:
						iconId = getWeatherIconId(cityInfo, 5, true);
						break;
					case CT_WEATHER_ICON_FORECAST_NIGHT_1:
						iconId = getWeatherIconId(cityInfo, 1, false);
						break;
					case CT_WEATHER_ICON_FORECAST_NIGHT_2:
						iconId = getWeatherIconId(cityInfo, 2, false);
						break;
					case CT_WEATHER_ICON_FORECAST_NIGHT_3:
						iconId = getWeatherIconId(cityInfo, 3, false);
						break;
					case CT_WEATHER_ICON_FORECAST_NIGHT_4:
						iconId = getWeatherIconId(cityInfo, 4, false);
						break;
					case CT_WEATHER_ICON_FORECAST_NIGHT_5:
						iconId = getWeatherIconId(cityInfo, 5, false);
						break;

					/* ----------------------兼容天气类型ICON(类型2) -------------- */
					case CT_WEATHER_ICON_FORECAST_00_12_TYPE2:
					// Both TYPE2 labels share one body; they differ from the plain current icon
					// only by srcBitmapType 2.
					case CT_WEATHER_ICON_CURRENT_TYPE2: {
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null)
						{
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						srcBitmapType = 2;
						break;
					}

					/* ----------------------兼容天气类型ICON(类型3) -------------- */
					case CT_WEATHER_ICON_FORECAST_00_12_TYPE3:
					// Same as the TYPE2 block but requests srcBitmapType 3.
					case CT_WEATHER_ICON_CURRENT_TYPE3: {
						if (null != cityInfo 
								&& null != cityInfo.mWeatherMainInfo) 
						{
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						srcBitmapType = 3;
						break;
					}
					/* ----------------第1种天气ICON---------- */
					case CT_WEATHER_ICON1_CURRENT: {
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null)
						{
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						// Icon set 1 entries use the same ids as the plain entries, with
						// iconSetIndex 1 sent to the loader.
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_00_12: {
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null)
						{
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_DAY_1: {
						iconId = getWeatherIconId(cityInfo, 1, true);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_DAY_2: {
						iconId = getWeatherIconId(cityInfo, 2, true);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_DAY_3: {
						iconId = getWeatherIconId(cityInfo, 3, true);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_DAY_4: {
						iconId = getWeatherIconId(cityInfo, 4, true);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_DAY_5: {
						iconId = getWeatherIconId(cityInfo, 5, true);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_NIGHT_1: {
						iconId = getWeatherIconId(cityInfo, 1, false);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_NIGHT_2: {
						iconId = getWeatherIconId(cityInfo, 2, false);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_NIGHT_3: {
						iconId = getWeatherIconId(cityInfo, 3, false);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_NIGHT_4: {
						iconId = getWeatherIconId(cityInfo, 4, false);
						iconSetIndex = 1;
						break;
					}
					case CT_WEATHER_ICON1_FORECAST_NIGHT_5: {
						iconId = getWeatherIconId(cityInfo, 5, false);
						iconSetIndex = 1;
						break;
					}

					/* ----------------第2种天气ICON---------- */
					case CT_WEATHER_ICON2_CURRENT: {
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null)
						{
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						// Icon set 2 entries mirror set 1 but pass iconSetIndex 2.
						iconSetIndex = 2;
						break;
					}
					case CT_WEATHER_ICON2_FORECAST_00_12:
						if (cityInfo != null && cityInfo.mWeatherMainInfo != null)
						{
							iconId = cityInfo.mWeatherMainInfo.mWeatherId;
						}
						bUsedWeatherInfoId = true;
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_1:
						iconId = getWeatherIconId(cityInfo, 1, true);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_2:
						iconId = getWeatherIconId(cityInfo, 2, true);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_3:
						iconId = getWeatherIconId(cityInfo, 3, true);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_4:
						iconId = getWeatherIconId(cityInfo, 4, true);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_DAY_5:
						iconId = getWeatherIconId(cityInfo, 5, true);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_1:
						iconId = getWeatherIconId(cityInfo, 1, false);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_2:
						iconId = getWeatherIconId(cityInfo, 2, false);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_3:
						iconId = getWeatherIconId(cityInfo, 3, false);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_4:
						iconId = getWeatherIconId(cityInfo, 4, false);
						iconSetIndex = 2;
						break;
					case CT_WEATHER_ICON2_FORECAST_NIGHT_5:
						iconId = getWeatherIconId(cityInfo, 5, false);
						iconSetIndex = 2;
						break;
					}

					//下拉选择为自定义时，不在此处加载图片
					if (drawInfo != null && drawInfo.contentType != SkinInfo.BitmapContentType.CT_CUSTOM) {
						icon = loadWeatherBitmap(context, this.skinInfo.useOrgWeatherIcon, iconId, srcBitmapType, bUsedWeatherInfoId, cityInfo, iconSetIndex);
					}
					
					// A recycled bitmap cannot be drawn on a Canvas, so it is skipped along with a
					// missing one.
					if (null != drawInfo 
							&& null != icon 
							&& !icon.isRecycled()) 
					{
						drawScaledBitmap(icon, drawInfo, pCanvas, null);
					}
				}
			}
		} catch (Exception e) {
			// An exception on any entry stops the remaining icons from being drawn for this
			// update.
			MojiLog.errorWithException("Custom5X2Updater", "", e);
		}
	
	}
	
	/**
	 * 替换TextView中的文字
	 * 
	 * @param context 上下文对象
	 * @param cityInfo 城市信息
	 * @param string 待替换文字
	 * @param iDays 天数
	 * @return 返回替换后的文字
	 */
	private String replacePlaceholders(Context context, CityWeatherInfo cityInfo, String string, int iDays) {
		// Tokens are substituted one after another into result. If an exception occurs, the text
		// built so far is returned, which may still hold raw tokens.
		String result = "";
		String strDate = "";
		// This lookup is outside the try block, so a null city or main info throws to the caller.
		// An unknown zone ID gives GMT.
		TimeZone zone = TimeZone.getTimeZone(cityInfo.mWeatherMainInfo.mTimezone);
		Calendar nowTime = Calendar.getInstance();
		nowTime.setTimeZone(zone);
		// Calendar numbers the weekday from 1 for Sunday to 7 for Saturday in the city's zone.
		// This number feeds all the $week variants.
		int week = nowTime.get(Calendar.DAY_OF_WEEK);
		Date date = nowTime.getTime();

		try {
			// "$date_short_type1"
			MojiDateUtil.setTimeZone(zone,  "M"
					+ context.getResources().getString(R.string.voice_month) + "d"
					+ context.getResources().getString(R.string.voice_date));
			// Each formatDate call is preceded by setTimeZone with the same pattern and the city
			// zone, and that pairing is kept throughout the method.
			strDate = MojiDateUtil.formatDate(date , "M"
					+ context.getResources().getString(R.string.voice_month) + "d"
					+ context.getResources().getString(R.string.voice_date));
			// replaceFirst treats the token as a regex, so "$" is escaped, and it handles the
			// substituted value as replacement syntax. A "$" or backslash inside a value is
			// interpreted rather than copied.
			result = string.replaceFirst("\\$date_short_type1", strDate);
			// "$date_short_type2":01-04
			MojiDateUtil.setTimeZone(zone, "MM-dd");
			strDate = MojiDateUtil.formatDate(date, "MM-dd");
			result = result.replaceFirst("\\$date_short_type2", strDate);
			// "$date_short_type3":01/04
			MojiDateUtil.setTimeZone(zone, "MM/dd");
			strDate = MojiDateUtil.formatDate(date, "MM/dd");
			result = result.replaceFirst("\\$date_short_type3", strDate);

			// "$date_year":
			MojiDateUtil.setTimeZone(zone, "yyyy");
			// "$date_month":
			MojiDateUtil.setTimeZone(zone, "M");
			// "$date_day":
			MojiDateUtil.setTimeZone(zone, "d");
			// The three patterns were each registered with the city zone just above, before any of
			// them is formatted.
			strDate = MojiDateUtil.formatDate(date, "yyyy");
			result = result.replaceFirst("\\$date_year", strDate);
			strDate = MojiDateUtil.formatDate(date, "M");
			result = result.replaceFirst("\\$date_month", strDate);
			strDate = MojiDateUtil.formatDate(date, "d");
			result = result.replaceFirst("\\$date_day", strDate);
			// Lunar dates are computed from the calendar already set to the city's zone.
			NongliUtil nongli = new NongliUtil(nowTime);
			result = result.replaceFirst("\\$date_nl", nongli.getLunarDate());
			result = result.replaceFirst("\\$date_nongli_type2", nongli.getLunarDateType2());
			// The solar term is computed from the current instant with new Date(), not from the
			// city-zone calendar.
			result = result.replaceFirst("\\$date_jq", Util.getSolarTerm(new Date()));
			result = result.replaceFirst("\\$week", Util.getWeekText(week));
			result = result.replaceFirst("\\$cur_week_type2", Util.getWeekTextType2(week));
			result = result.replaceFirst("\\$cur_week_type3", Util.getWeekTextType3(week));
			result = result.replaceFirst("\\$cur_week_type4", Util.getWeekTextType4(week));
			result = result.replaceFirst("\\$cur_week_type5", Util.getWeekTextType5(week));

			// "$time_type1"
			result = result.replaceFirst("\\$time_type1", "");
			// "$time_type2"
			result = result.replaceFirst("\\$time_type2", "");
			// 时
			result = result.replaceFirst("\\$time_hour_type1", "");
			// 分
			result = result.replaceFirst("\\$time_minute_type1", "");

			// "$date_en_month1":Jan
			strDate = MojiDateUtil.formatDate(date, "M");
			// The month number from the "M" pattern is converted to a short English name for
			// month1 and a full name for month2.
			result = result.replaceFirst("\\$date_en_month1", Util.getEnglishMonth(strDate, false));

			// "$date_en_month2":January
			result = result.replaceFirst("\\$date_en_month2", Util.getEnglishMonth(strDate, true));

			// aqi指数
			result = result.replaceFirst("\\$aqi_index_type1", "" + cityInfo.mPMInfo.mQualityIndex);
			// 空气质量
			result = result.replaceFirst("\\$aqi_quality_desp_type1", cityInfo.mPMInfo.mQualityDescribe);
			// 温度单位
			String sTempUnit = UNIT_TEMP.getSymbolByCurrentUnitTemp();
			// replaceAll is used so every Celsius symbol in the template becomes the current
			// unit's symbol.
			result = result.replaceAll("℃", sTempUnit);
			result = result.replaceAll("°C", sTempUnit);

			// nowIndex ends up as the position of today's forecast entry, which the sunrise and
			// $w_fd tokens read from.
			int nowIndex = 0;
			List<WeatherDayDetailInfo> dayInfoList = cityInfo.mWeatherDayDetailInfoList;

			if (dayInfoList != null) {
				nowIndex = -1;
				int manyDays = dayInfoList.size();
				for (int i = 0; i < dayInfoList.size(); i++) {
					WeatherDayDetailInfo dayInfo = dayInfoList.get(i);

					Date predictDay = new Date(dayInfo.mPredictDate);
					// Today is judged in the city's time zone, not the device's zone.
					if (predictDay != null && MojiDateUtil.isToday(predictDay, cityInfo.mWeatherMainInfo.mTimezone)) {
						nowIndex = i;
						break;
					}
				}
				int nextIndex = nowIndex + 1;
				if (nowIndex < manyDays - iDays) {
					// If today is not found, nowIndex is 0 whenever the list has entries. For
					// example, with 7 entries and iDays 0, -1 < 7, so nowIndex becomes 0.
					if (nowIndex == -1) {
						nowIndex = 0;
					} else {
						int lastIndex = manyDays - iDays;
					}
				}

				// This caps nowIndex at size minus iDays. An empty list keeps -1, because neither
				// check applies when manyDays is 0.
				if (nowIndex > manyDays - iDays) {
					nowIndex = manyDays - iDays;
				}
			} else {
				nowIndex = -1;
			}

			switch (cityInfo.mShowType) {
			// With no data yet, the temperature becomes "_ _" and the other current fields become
			// the no_data text.
			case ST_NEED_BE_UPDATE:// 还没有数据
			{
				String defStr = Gl.Ct().getString(R.string.no_data);
				// 当前城市天气实况
				result = result.replaceFirst("\\$w_cd_temp_type1", "_ _");
				// 1、天气概况
				result = result.replaceFirst("\\$w_cd_desp", defStr);
				// 2、天气概况
				result = result.replaceFirst("\\$w_cd_desp", defStr);
				// 3、天气更新日期
				result = result.replaceFirst("\\$w_cd_date", defStr);
				// 4、天气更新时间
				result = result.replaceFirst("\\$w_cd_time", defStr);
				// 4.1天气更新时间
				result = result.replaceFirst("\\$w_cd_update_time", defStr);

				// 6、日出时间
				result = result.replaceFirst("\\$time_sunrise", defStr);
				// 7、日落时间
				result = result.replaceFirst("\\$time_sunset", defStr);
				// 8、湿度
				result = result.replaceFirst("\\$w_cd_Humidity", defStr);
				// 9、紫外线
				result = result.replaceFirst("\\$w_cd_uv", defStr);
				// 10、风向风力
				result = result.replaceFirst("\\$w_cd_wind", defStr);
				break;
			}
			default: 
			{
				// 当前城市天气实况
				{
					int temp = cityInfo.mWeatherMainInfo.mCurrentTemperature;
					// -100 marks a missing temperature and is shown as "--". Other values are
					// converted to the current unit.
					if (temp == -100) {// 无温度--
						result = result.replaceFirst("\\$w_cd_temp_type1", "--");
					} else {
						result = result.replaceFirst("\\$w_cd_temp_type1",UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mCurrentTemperature, false));
					}
				}
				// 1、天气概况
				result = result.replaceFirst("\\$w_cd_desp",cityInfo.mWeatherMainInfo.mWeatherDescription);
				result = result.replaceFirst("\\$w_cd_desp",cityInfo.mWeatherMainInfo.mWeatherDescription);
				// 2、天气更新日期
				result = result.replaceFirst("\\$w_cd_date", Util.formatDate(cityInfo.mWeatherMainInfo.mSolarUpdateDate));
				// 3、天气更新时间
				{
					result = result.replaceFirst("\\$w_cd_time", cityInfo.mWeatherMainInfo.mLastUpdateTime);
				}

				// 4、天气更新时间（年-月-日）

				{
					// The last update timestamp, in milliseconds, is formatted in the city's zone.
					// The date and time are also offered as separate tokens.
					Date updateDate = new Date(cityInfo.mLastUpdateTimeStamp);
					MojiDateUtil.setTimeZone(zone ,"yyyy-MM-dd");
					String updateDay = MojiDateUtil.formatDate(updateDate, "yyyy-MM-dd");// 返回显示的字符串
					// Sunrise and sunset below also format with "HH:mm", so this setTimeZone call
					// must stay ahead of them.
					MojiDateUtil.setTimeZone(zone, "HH:mm");
					String timeStr = MojiDateUtil.formatDate(updateDate, "HH:mm");// 返回显示的字符串

					result = result.replaceFirst("\\$w_cd_update_time", updateDay + " " + timeStr);
					result = result.replaceFirst("\\$w_cd_update_date", updateDay);
					result = result.replaceFirst("\\$w_cd_update_only_time", timeStr);

				}

				// 5、今日日出、日落时间
				{
					if (cityInfo.mWeatherDayDetailInfoList.size() > 0) {
						// With a non-empty list, the clamping above leaves nowIndex at 0 or more,
						// so this is today's entry or else the first entry.
						WeatherDayDetailInfo dayDetail = cityInfo.mWeatherDayDetailInfoList.get(nowIndex);

						Date sunRise = new Date(dayDetail.mSunRise);
						String sunriseTimeStr = MojiDateUtil.formatDate(sunRise, "HH:mm");// 返回显示的字符串
						Date sunSet = new Date(dayDetail.mSunSet);
						String sunsetTimeStr = MojiDateUtil.formatDate(sunSet, "HH:mm");// 返回显示的字符串
						result = result.replaceFirst("\\$time_sunrise", sunriseTimeStr);
						result = result.replaceFirst("\\$time_sunset", sunsetTimeStr);
					} else {
						result = result.replaceFirst("\\$time_sunrise", "");
						result = result.replaceFirst("\\$time_sunset", "");
					}

				}
				// 6、湿度
				result = result.replaceFirst("\\$w_cd_Humidity",	String.valueOf((int) cityInfo.mWeatherMainInfo.mHumidity));
				// 7、紫外线
				result = result.replaceFirst("\\$w_cd_uv",	cityInfo.mWeatherMainInfo.mUV);

				// 8、风向风力
				{
					// In Beaufort mode the text is direction, level and scale symbol, or "--" with
					// the symbol when there is no level. Other units convert mWindSpeeds.
					if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
						if (cityInfo.mWeatherMainInfo.mWindLevel != null && !"".equals(cityInfo.mWeatherMainInfo.mWindLevel)) {
							result = result.replaceFirst("\\$w_cd_wind",
									cityInfo.mWeatherMainInfo.mWindDirection + cityInfo.mWeatherMainInfo.mWindLevel	+ UNIT_SPEED.BEAUFORT_SCALE.getSymbol());
						} else {

							result = result.replaceFirst("\\$w_cd_wind","--" + UNIT_SPEED.getSymbolByCurrentUnitSpeed());
						}

					} else {
						result = result.replaceFirst("\\$w_cd_wind",
								cityInfo.mWeatherMainInfo.mWindDirection + UNIT_SPEED.getValueStringByCurrentUnitSpeed(cityInfo.mWeatherMainInfo.mWindSpeeds, true));
					}

				}
				break;
			}
			}
			String sCityName;
			sCityName = cityInfo.mCityName;
			// With no name the add_city prompt is shown. A 12-character name keeps its first 10
			// characters followed by an ellipsis.
			if (TextUtils.isEmpty(sCityName)) {
				sCityName = Gl.Ct().getString(R.string.add_city);
			} else {
				if (sCityName.length() > 10) {
					sCityName = sCityName.substring(0, 10) + "…";
				}

			}
			result = result.replaceFirst("\\$city_name", sCityName);
			WeatherDayDetailInfo dayWeather;

			switch (cityInfo.mShowType) {
			case ST_NEED_BE_UPDATE: {
				// Forecast tokens are cleared for days 1 to 5. The temperature patterns here also
				// match the trailing "°/" and "°", so those characters disappear as well.
				for (int i = 1; i <= 5; i++) {
					result = result.replaceFirst("\\$w_fd" + i + "_day_desp", "");
					result = result.replaceFirst("\\$w_fd" + i + "_night_desp", "");
					// 5、未来5天日期、星期、最高温、最低温、天气概况
					// 日期
					result = result.replaceFirst("\\$w_fd" + i + "_date_type1", "");
					// 日期（月-日）
					result = result.replaceFirst("\\$w_fd" + i + "_date_type2", "");
					// 星期
					result = result.replaceFirst("\\$w_fd" + i + "_week", "");
					// 最高温
					result = result.replaceFirst("\\$w_fd" + i + "_day_temp°/", "");
					// 最低温
					result = result.replaceFirst("\\$w_fd" + i + "_night_temp°", "");

				}
				break;

			}

			default: {// 该城市已经有数据了
				for (int i = 1; i <= 5; i++) {
					int manyDays = cityInfo.mWeatherDayDetailInfoList.size();
					// Forecast day N reads the entry N-1 places after today. With nowIndex 2 and 5
					// entries, N=3 reads entry 4, and N=4 is past the end and gets empty text.
					int index = nowIndex + i - 1;

					// 5、未来5天日期、星期、最高温、最低温、天气概况
					// 天气概况
					result = result.replaceFirst("\\$w_fd" + i + "_day_desp", index < manyDays ? cityInfo.mWeatherDayDetailInfoList.get(index).mHighWeatherDescription : "");
					result = result.replaceFirst("\\$w_fd" + i + "_night_desp", index < manyDays ? cityInfo.mWeatherDayDetailInfoList.get(index).mLowWeatherDescription : "");

					// Past the end of the list, every field of that forecast day is replaced with
					// empty text.
					dayWeather = index < manyDays ? cityInfo.mWeatherDayDetailInfoList.get(index) : null;
					if (dayWeather != null) {
						// 日期
						result = result.replaceFirst("\\$w_fd" + i + "_date_type1", Util.formatDate(dayWeather.mDate));
						// 日期（月-日）
						String temp = Util.formatShortDate(dayWeather.mDate, false);
						result = result.replaceFirst("\\$w_fd" + i + "_date_type2", temp);
						// 星期

						temp = Util.formatWeek(dayWeather.mWeek);
						result = result.replaceFirst("\\$w_fd" + i + "_week", temp);
						// 最高温
						{
							temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(dayWeather.mHighTemperature, false);
							result = result.replaceFirst("\\$w_fd" + i + "_day_temp", index < manyDays ? temp : "");
						}
						{
							temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(dayWeather.mLowTemperature, false);
							result = result.replaceFirst("\\$w_fd" + i + "_night_temp", index < manyDays ? temp : "");

						}
					} else {
						result = result.replaceFirst("\\$w_fd" + i + "_date_type1",	"");
						// 日期（月-日）
						result = result.replaceFirst("\\$w_fd" + i + "_date_type2", "");
						// 星期
						result = result.replaceFirst("\\$w_fd" + i + "_week", "");
						// 最高温

						result = result.replaceFirst("\\$w_fd" + i + "_day_temp", "");
						// 最低温
						result = result.replaceFirst("\\$w_fd" + i + "_night_temp", "");

					}

				}
				break;
			}
			}

		} catch (Exception e) {
			MojiLog.errorWithException("Custom5X2Updater", "转换实际文字时出错", e);
		}

		if (null != result) {
			MojiLog.verbose("Custom5X2Updater", "SkinUerString = " + result);
		}
		// Returns the expanded text, or the text as far as it got when a lookup failed part way
		// through.
		return result;

	}
}
