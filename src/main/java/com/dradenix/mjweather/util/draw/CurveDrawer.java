/*
 * Draws the forecast charts onto an Android Canvas: a multi-day temperature band (upper and lower
 * halves), hourly temperature, air-quality index, tide and wind curves. drawCurve validates its
 * input, sets the static layout state (value range, point spacing, x offset, vertical scale, base
 * Y) for the chosen TYPE, then walks the data points drawing line segments, labels, weather or
 * wind icons and a point marker. For the hourly, AQI, tide and wind types it also refills a public
 * static point list with tagged metadata (x range, first-point offset, y-axis grid labels, sea
 * level) that code outside this class can read. Paints, text sizes and bitmaps are created lazily
 * by initPaints, and valueToY, drawGrid and computeMaxLabelLength read the static fields set
 * earlier in the same drawCurve call, so they are only meaningful inside it.
 */
package com.dradenix.mjweather.util.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * 绘制天气曲线：天数曲线、逐小时曲线、空气指数、海潮和风力
 */
public class CurveDrawer {
	/**
	 * Scale applied to the point marker bitmap; initPaints sets it from the screen width to 0.8, 1
	 * or 1.5.
	 */
	public static float sizeScale = 1.0f;
	public static enum POS {FIRST, SECOND, THIRD, FOUTTH}
	/**
	 * Chosen per call; it picks the layout branch in drawCurve, the formula in valueToY and the
	 * label list that drawGrid fills.
	 */
	public static enum TYPE {AQI, HOUR24, DAYS_UP, DAYS_DOWN, TIDE, WIND}
	
	/**
	 * Layout state written at the start of each drawCurve call and read by valueToY, drawGrid and
	 * computeMaxLabelLength during that call, so the synchronized entry points keep concurrent
	 * draws from mixing it.
	 */
	private static TYPE curveType;
	private static float pointSpacing;
	private static float xOffset;
	private static float minValue;
	private static float maxValue;
	private static float yScale;
	private static int iconHeight;
	public static int maxLabelLength = 0;//最长纵轴标签文字的长度，用来区分普通风力和风级风力的效果
	/**
	 * The first point's offset from the left edge, as a multiple of pointSpacing: 0.8 on the
	 * Beaufort scale, otherwise 0.23 per character of the longest axis label, e.g. a 5-character
	 * label gives 1.15.
	 */
	public static float getSpacingFactor() {
		return Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE ? 0.8f : 0.23f*maxLabelLength;
	}

	/**
	 * Each list is cleared and rebuilt whenever a curve of its type is drawn, holding TAG_X_RANGE,
	 * TAG_BEGIN_AND_END_X, the four TAG_YAXIS entries and, for tides, TAG_SEA_LEVEL; they are
	 * public so callers can read the layout after drawing.
	 */
	public static Vector<DataPoint> hourPoints = new Vector<DataPoint>();
	public static Vector<DataPoint> windPoints = new Vector<DataPoint>();
	public static Vector<DataPoint> aqiPoints = new Vector<DataPoint>();
	public static Vector<DataPoint> tidePoints = new Vector<DataPoint>();

	//图形画笔
	private static Paint linePaint = null;		//曲线

	private static Paint dotPaint = null;		//数据点
	private static Paint textPaint = null;		//点上文字大小
	private static Paint dataPaint = null;		//日期大小
	private static Paint bitmapPaint = null;	//图片
	private static Paint weekPaint = null;		//星期
	private static Paint smallTextPaint = null;	//点下文字大小
	private static Paint xsmallTextPaint = null;//最下方空气质量文字大小
	private static Paint iconPaint = null;		//天气图标
	private static Paint gridPaint = null;		//网格线
	/**
	 * Set on the canvas at every draw to turn on anti-aliasing and bitmap filtering for everything
	 * drawn afterwards.
	 */
	private static PaintFlagsDrawFilter drawFilter = null;
	//是否已经初始化画笔
	private static boolean initialized = false;

	//各个级别文字的大小
	private static float bigTextSize = 0;
	private static float textSize = 0;
	private static float smallTextSize = 0;
	private static float dataTextSize = 0;
	private static float xsmallTextSize = 0;

	private static int screenWidth = 0;
	/**
	 * Full stroke width for current points; faded points use 70% of it. initPaints replaces this
	 * default with 2, 3 or 5.
	 */
	private static int lineWidth = 7;

	/**
	 * Marker drawn centred on every data point; reloaded by initPaints if it is missing or has
	 * been recycled.
	 */
	private static Bitmap pointBitmap;//绘制点
		
	/**
	 * 绘制曲线，不显示空气质量数据
	 * 
	 * @param minVal 最小值，与最大值同为-65535时自动求出
	 * @param maxVal 最大值
	 * @param startX 数据点起始X坐标
	 * @param nowIndex 此下标之前的数据点以半透明绘制
	 * @param ratio 绘制比例，0到1之间
	 */
	public static synchronized void drawCurve(Canvas graphics, Vector<DataPoint> dataPoints,
	            float width, float height, float minVal, float maxVal, float startX,
	            int nowIndex, TYPE tp, float ratio) {
		// Same drawing path with the air-quality badge and text under the multi-day lower curve
		// turned off.
		drawCurve(graphics, dataPoints, width, height, minVal, maxVal, startX, nowIndex, tp, ratio, false);
	}

    /**
     * 初始化并给所有数据点初始化位置，然后绘制曲线
     *
     * @param minVal 最小值，与最大值同为-65535时自动求出
     * @param maxVal 最大值
     * @param startX 数据点起始X坐标
     * @param nowIndex 此下标之前的数据点以半透明绘制
     * @param ratio 绘制比例，0到1之间
     * @param isNeedHeadwornData 是否绘制空气质量数据
     */
    public static synchronized void drawCurve(Canvas graphics, Vector<DataPoint> dataPoints,
            float width, float height, float minVal, float maxVal, float startX,
            int nowIndex, TYPE tp, float ratio, boolean isNeedHeadwornData) {
        // Bad input is logged and ignored, so nothing is drawn; a ratio outside 0..1 would push
        // valueToY beyond the animation's start and end positions.
        if ((graphics == null) || (dataPoints == null) || (dataPoints.size() == 0) ||
        		width <= 0 || maxVal < minVal || height <= 0 || ratio < 0 || ratio > 1) {
            MojiLog.debug(CurveDrawer.class.getSimpleName(),
                    "Parameter Error in CurveDrawer.draw()!");
            return;
        }

        // 未设置上下限,则视为自动设置,需要求出最小和最大值
        if (maxVal == -65535.0f && minVal == -65535.0f) {
            FloatPoint fp = DataPointsConvertor.getYRange(dataPoints);
            minValue = fp.getX();
            maxValue = fp.getY();
        } else {
            minValue = minVal;
            maxValue = maxVal;
        }
        int count = dataPoints.size();
        curveType = tp;

        // Paints must exist before the text heights below are measured, since textPaint and
        // weekPaint start as null.
        initIfNeeded();
        graphics.setDrawFilter(drawFilter);

        float yValue = maxValue - minValue;
        float fontSize = DrawUtil.measureTextHeight("ffgg", textPaint);
        float weekHeight = DrawUtil.measureTextHeight("ffgg", weekPaint);
        // Default top margin for the days layouts; the DAYS branches compute yScale with this
        // value before replacing baseY with their own offset.
        float baseY = 2.0f * fontSize + weekHeight + iconHeight + dpToPx(48.0);
        switch (curveType) {
            case DAYS_DOWN: {
                // One equal slot per day with the point in the middle, e.g. width 700 and 7 days
                // give 100 px slots and a 50 px offset.
                pointSpacing = width / count;
                xOffset = pointSpacing * .5f;
                yScale = (height - baseY * 2.0f) / yValue;
                if (isNeedHeadwornData) {
                    baseY = 2.0f * fontSize + weekHeight + iconHeight + dpToPx(62.0);
                    break;
                }
                baseY = 4.0f * fontSize + weekHeight + iconHeight + dpToPx(53.0);
                break;
            }
            case DAYS_UP: {
                pointSpacing = width / count;
                xOffset = pointSpacing * .5f;
                yScale = (height - baseY * 2.0f) / yValue;
                baseY = 3.0f * fontSize + weekHeight + iconHeight + dpToPx(36.0);
                break;
            }
            case HOUR24: {
                // Clipping to width * ratio reveals the chart from left to right as ratio grows
                // from 0 to 1, e.g. ratio 0.5 shows only the left half.
                graphics.clipRect(0.0f, 0.0f, width * ratio, height);
                // 根据背景坐标得到数据坐标
                //数据点间距
                pointSpacing = width / (count + 0.3f);
                //数据点第一个X坐标的起点到原点的距离
                xOffset = pointSpacing * 0.9f;
                //画图区域起始Y坐标
                baseY = iconHeight + dpToPx(7.0);

                // The plot runs from baseY down to a bottom margin of 17 dp plus one text line, so
                // yScale maps the value range onto that height; with 24 points over 1000 px the
                // spacing is 1000 / 24.3, about 41.2 px.
                yScale = (height - baseY - (dpToPx(17.0) + fontSize)) / yValue;

                // The list is cleared rather than replaced, so callers holding a reference see the
                // new contents.
                if (hourPoints == null) {
                	hourPoints = new Vector<DataPoint>();
                } else {
                	hourPoints.clear();
                }

                // The first two entries are layout metadata: the full x range, then the first
                // point's offset together with half the point spacing.
                DataPoint dp = null;
                dp = new DataPoint(0, width);
                dp.setXContent("TAG_X_RANGE");
                hourPoints.add(dp);

                dp = new DataPoint(xOffset, pointSpacing * .5f);
                dp.setXContent("TAG_BEGIN_AND_END_X");
                hourPoints.add(dp);
                // Grid lines are drawn before the curve so the curve sits over them, and drawGrid
                // appends the y-axis labels after the two metadata entries.
                drawGrid(graphics, width, startX, baseY);
                break;
            }
            case AQI: {
                graphics.clipRect(0.0f, 0.0f, width * ratio, height);
                // 根据背景坐标得到数据坐标
                //数据点间距
                pointSpacing = width / (count+0.3f);
                //数据点第一个X坐标的起点到原点的距离
                xOffset = pointSpacing * .8f;
                //画图区域起始Y坐标
                baseY = 2.0f * fontSize + dpToPx(24.0);

                yScale = (height - baseY - (dpToPx(17.0) + fontSize)) / yValue;

                if (aqiPoints == null) {
                	aqiPoints = new Vector<DataPoint>();
                } else {
                	aqiPoints.clear();
                }

                DataPoint dp = null;
                dp = new DataPoint(0, width);
                dp.setXContent("TAG_X_RANGE");
                aqiPoints.add(dp);

                dp = new DataPoint(xOffset, pointSpacing * .5f);
                dp.setXContent("TAG_BEGIN_AND_END_X");
                aqiPoints.add(dp);
                drawGrid(graphics, width, startX, baseY);
                break;
            }
            case TIDE: {
                graphics.clipRect(0.0f, 0.0f, width * ratio, height);
                pointSpacing = width / (count+0.3f);
                xOffset = pointSpacing * .8f;

                baseY = fontSize + dpToPx(17.0);

                yScale = (height - baseY - (dpToPx(17.0) + fontSize)) / yValue;

                if (tidePoints == null) {
                	tidePoints = new Vector<DataPoint>();
                } else {
                	tidePoints.clear();
                }

                DataPoint dp = null;
                dp = new DataPoint(0, width);
                dp.setXContent("TAG_X_RANGE");
                tidePoints.add(dp);

                dp = new DataPoint(xOffset, pointSpacing * .5f);
                dp.setXContent("TAG_BEGIN_AND_END_X");
                tidePoints.add(dp);

                float seaLevel;
                // The sea level comes from the first point's extra content; a failed parse gives
                // -65535, which is only recorded if it lies within the value range.
                try {
                    seaLevel = Float.parseFloat(dataPoints.get(0).getExtraContent());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    seaLevel = -65535.0f;
                }
                if (seaLevel >= minValue && seaLevel <= maxValue) {
                    // Ratio 1 keeps the sea-level line at its final height however far the
                    // animation has run.
                    float y = valueToY(seaLevel, 1.0f, null) + baseY;
                    dp = new DataPoint(0, y);
                    dp.setXContent("TAG_SEA_LEVEL");
                    tidePoints.add(dp);
                }
                drawGrid(graphics, width, startX, baseY);
                break;
            }
            case WIND:
                graphics.clipRect(0.0f, 0.0f, width * ratio, height);
                // The wind icon area is taken off the width before dividing, and the label length
                // must be computed before getSpacingFactor reads it.
                pointSpacing = ((width - UiUtil.getSpeedIconSize()) / (count+0.3f));
                computeMaxLabelLength(); // 计算纵轴标签的最长长度
                xOffset = getSpacingFactor() * pointSpacing;
                baseY = iconHeight + dpToPx(7.0);

                yScale = (height - baseY - (dpToPx(17.0) + fontSize)) / yValue;

                if (windPoints == null) {
                	windPoints = new Vector<DataPoint>();
                } else {
                	windPoints.clear();
                }

                DataPoint dp = null;
                dp = new DataPoint(0, width);
                dp.setXContent("TAG_X_RANGE");
                windPoints.add(dp);

                dp = new DataPoint(xOffset, pointSpacing * .5f);
                dp.setXContent("TAG_BEGIN_AND_END_X");
                windPoints.add(dp);
                drawGrid(graphics, width, startX, baseY);
                break;
            // Types without their own branch keep the pointSpacing, yScale and baseY left by the
            // previous call.
            default:
                xOffset = pointSpacing * .5f;
                break;
        }

        // Each point sits at originX plus its own X value times the spacing, so points are placed
        // by their X values, not by their index.
        float originX = startX + xOffset;
        int pre = -1;
        // Starts empty, so the first point's wind icon is skipped when its direction is also empty
        // and it is not the nowIndex point.
        String preWind = ""; //前一风向，为了过滤前面相同的风向图标
        
        for (int i = 0; i < count; i++) {
            // Paints are shared statics, so every alpha is set again for each point; points before
            // nowIndex are faded and drawn with a thinner line.
            if (i < nowIndex) {
                linePaint.setAlpha(80);
                linePaint.setStrokeWidth(lineWidth * 0.7f);
                dotPaint.setAlpha(80);
                textPaint.setAlpha(100);
                weekPaint.setAlpha(100);
                smallTextPaint.setAlpha(100);
                dataPaint.setAlpha(100);
                xsmallTextPaint.setAlpha(0xFF);
                iconPaint.setAlpha(80);
                bitmapPaint.setAlpha(0xBE);
            } else {
                linePaint.setAlpha(0xFF);
                linePaint.setStrokeWidth(lineWidth);
                dotPaint.setAlpha(0xFF);
                textPaint.setAlpha(0xFF);
                weekPaint.setAlpha(0xFF);
                smallTextPaint.setAlpha(0xFF);
                dataPaint.setAlpha(100);
                xsmallTextPaint.setAlpha(0xFF);
                iconPaint.setAlpha(0xFF);
                bitmapPaint.setAlpha(0xFF);
            }

            // 划线
            DataPoint hp = dataPoints.get(i);
            float x = originX + pointSpacing * hp.getX();
            // The y position follows the animation ratio through valueToY, so the curve moves from
            // its start shape to its final values as ratio goes to 1.
            float y = baseY + valueToY(hp.getY(), ratio, tp);

            // Each segment joins this point to the next one, so the last point only gets labels
            // and its marker.
            if (i < count - 1) {
                DataPoint next = dataPoints.get(i + 1);
                graphics.drawLine(x, y, originX + pointSpacing * next.getX(), baseY + valueToY(next.getY(), ratio, tp),
                        linePaint);
            }
            // Stays -1 when the extra content is empty or not a number, and getIconById then
            // returns null.
            int iconType = -1;
            if (Util.isNotEmpty(hp.getExtraContent())) {
                try {
                    iconType = Integer.parseInt(hp.getExtraContent());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String windType = "";
            if (Util.isNotEmpty(hp.getWindDirection())) {
                try {
                    windType = hp.getWindDirection();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            
            String xData = hp.getXContent(), yData = hp.getDataContent();

            switch (curveType) {
                case AQI: {
                    // The value above the AQI curve is only written where it differs from the
                    // previous point's, and the first point never gets one.
                    if (i != 0) {
                        if (!yData.equals(dataPoints.get(i-1).getDataContent())) {
                            DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_TOP, x, dpToPx(12.0), yData);
                        }
                    }
                    DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, height - dpToPx(8.0), xData);
                    break;
                }
                case TIDE: {
                    if (Util.isNotEmpty(yData)) {
                        DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, y - dpToPx(5.0), yData);
                    }
                    DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, height - dpToPx(8.0), xData);
                    break;
                }
                case HOUR24: {
                    DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, height - dpToPx(8.0), xData);
                    // A weather icon is drawn only where the icon code changes from the previous
                    // point, plus always at nowIndex so the current hour has one.
                    if (iconType != pre || i == nowIndex) {
                        Bitmap icn = WEATHER_ICON.getIconById(iconType);
                        DrawUtil.drawBitmap(graphics, iconPaint, ALIGN_TYPE.CENTER_BOTTOM, x, y - dpToPx(7.0), icn);
                    }
                    break;
                }
                case WIND: {
                	DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, height - dpToPx(8.0), xData);
                	// Repeated wind directions get no icon, except at nowIndex; the break leaves
                	// the switch, so the point marker below is still drawn.
                	if (windType.equals(preWind) && i != nowIndex) {
                	    break;
                	}
                	Bitmap icn = null;
                	// 日出日落图标用较大尺寸
                	boolean isSunriseOrSunset = false;
                	// Codes 1001 and 1002 mark sunrise and sunset, which use a 33 dp icon instead
                	// of the 22 dp wind icon.
                	if (String.valueOf(1001).equals(windType)){
                		isSunriseOrSunset = true;
                	}else if (String.valueOf(1002).equals(windType)){
                		isSunriseOrSunset = true;
                	}
                    icn = loadIconBitmap(UiUtil.getWindDrawable(windType), isSunriseOrSunset ? 33 : 22);
                    DrawUtil.drawBitmap(graphics, iconPaint, ALIGN_TYPE.CENTER_BOTTOM, x, y - dpToPx(7.0), icn);
                	break;
                }
                case DAYS_DOWN: {
                    // Labels for the lower curve go just below each point, and the column below is
                    // stacked upward from the bottom edge.
                    DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_TOP, x, y + dpToPx(7.0), yData);

                    float deltaHeight = height - dpToPx(18.0);
                    // With air-quality data, a level badge sits at the bottom and a short
                    // description is drawn above it at a density-dependent offset.
                    if (isNeedHeadwornData) {
                        DrawUtil.drawLevelBadge(graphics, ALIGN_TYPE.CENTER_BOTTOM, hp.getmAqiLevel(), new FloatPoint(x, deltaHeight));


                        String aqiDescrip = hp.getmAqiDescription();
                        // The offset grows with screen density, e.g. density 3.2 uses 16.5 dp and
                        // density 4 or more uses 17.5 dp.
                        float tenP = Gl.Ct().getResources().getDisplayMetrics().density;
                        if (tenP < 3) {
                            deltaHeight = height - dpToPx(16.0);
                        } else if (3 <= tenP && tenP < 3.5) {
                            deltaHeight = height - dpToPx(16.5);
                        } else if (3.5 <= tenP && tenP < 4) {
                            deltaHeight = height - dpToPx(17.0);
                        } else {
                            deltaHeight = height - dpToPx(17.5);
                        }
                        if (!TextUtils.isEmpty(aqiDescrip)) {
                            // Only the first two characters of the description are kept.
                            if (aqiDescrip.length() > 2) {
                                aqiDescrip = aqiDescrip.substring(0, 2);
                            }
                            DrawUtil.drawText(graphics, xsmallTextPaint, ALIGN_TYPE.CENTER_BOTTOM, x, deltaHeight,
                                    aqiDescrip);
                        }
                        // Moves up one text line plus 5 dp so the temperature description sits
                        // above the air-quality text.
                        deltaHeight -= (dpToPx(5.0) + fontSize);
                    }
                    String mTempDes = hp.getmTempDes();
                    Paint tempPaint = textPaint;
                    // Descriptions of four characters use the smaller paint, and longer ones are
                    // cut to three characters plus "...", e.g. "ABCDEF" becomes "ABC...".
                    if (mTempDes.length() >= 4) {
                        tempPaint = smallTextPaint;
                        if (mTempDes.length() > 4) {
                            mTempDes = mTempDes.substring(0, 3) + "...";
                        }
                    }
                    DrawUtil.drawText(graphics, tempPaint, ALIGN_TYPE.CENTER_BOTTOM, x, deltaHeight, mTempDes);
                    deltaHeight -= (dpToPx(5.0) + fontSize);

                    Bitmap icnBitmap = WEATHER_ICON.getIconById(iconType);
                    DrawUtil.drawBitmap(graphics, iconPaint, ALIGN_TYPE.CENTER_BOTTOM, x, deltaHeight, icnBitmap);
                    break;
                }
                case DAYS_UP: {
                    // For the upper curve the value goes above each point, and the column at the
                    // top is stacked downward: weekday, date, description, icon.
                    DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, y - dpToPx(7.0), yData);

                    float deltaHeight = dpToPx(12.0);
                    DrawUtil.drawText(graphics, weekPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, hp.getmWeek());
                    deltaHeight += (dpToPx(5.0) + weekHeight);

                    String mData = hp.getmData();
                    DrawUtil.drawText(graphics, dataPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, mData);
                    deltaHeight += (dpToPx(5.0) + fontSize);

                    String mTempDes = hp.getmTempDes();
                    Paint tempPaint = textPaint;
                    if (mTempDes.length() >= 4) {
                        tempPaint = smallTextPaint;
                        if (mTempDes.length() > 4) {
                            mTempDes = mTempDes.substring(0, 3) + "...";
                        }
                    }
                    DrawUtil.drawText(graphics, tempPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, mTempDes);
                    deltaHeight += (dpToPx(5.0) + fontSize);

                    Bitmap icnBitmap = WEATHER_ICON.getIconById(iconType);
                    DrawUtil.drawBitmap(graphics, iconPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, icnBitmap);
                    break;
                }
                default:
                    break;
            }
            
			// Drawn last for each point so the marker covers the line ends and sits over the
			// labels.
			DrawUtil.drawBitmap(graphics, bitmapPaint, ALIGN_TYPE.CENTER, x, y, pointBitmap);

            // Saved for the next point's repeat checks in the HOUR24 and WIND branches.
            pre = iconType;
            preWind = windType; //存前一风向
        }
    }

    /**
     * Draws only the header column of the multi-day chart (weekday, icon, description, value) for
     * each point, using x positions alone and no curve; only DAYS_UP draws anything, and the same
     * validation and auto-range rules as drawCurve apply.
     */
    public static synchronized void drawDaysUp(Canvas graphics, Vector<DataPoint> dataPoints,
            float width, float height, float minVal, float maxVal, float startX,
            int nowIndex, TYPE tp, float ratio) {
        if ((graphics == null) || (dataPoints == null) || (dataPoints.size() == 0) ||
        		width <= 0 || maxVal < minVal || height <= 0 || ratio < 0 || ratio > 1) {
            MojiLog.debug(CurveDrawer.class.getSimpleName(),
                    "Parameter Error in CurveDrawer.draw()!");
            return;
        }

        // 未设置上下限,则视为自动设置,需要求出最小和最大值
        if (maxVal == -65535.0f && minVal == -65535.0f) {
            FloatPoint fp = DataPointsConvertor.getYRange(dataPoints);
            minValue = fp.getX();
            maxValue = fp.getY();
        } else {
            minValue = minVal;
            maxValue = maxVal;
        }
        int count = dataPoints.size();
        curveType = tp;

        initIfNeeded();
        graphics.setDrawFilter(drawFilter);

        float yValue = maxValue - minValue;
        float fontSize = DrawUtil.measureTextHeight("ffgg", textPaint);
        float weekHeight = DrawUtil.measureTextHeight("ffgg", weekPaint);
        float baseY = fontSize * 2 + weekHeight + iconHeight + dpToPx(48.0);
        switch (curveType) {
            case DAYS_UP: {
                //x方向
                pointSpacing = width / count;
                xOffset = pointSpacing * .5f;
                //y方向
                yScale = (height - baseY * 2) / yValue;
                break;
            }
            default:
                xOffset = pointSpacing * .5f;
                break;
        }

        float originX = startX + xOffset;
        
        // Every point here is drawn at full strength, so the alphas are set once before the loop
        // instead of per point.
        linePaint.setAlpha(0xFF);
        linePaint.setStrokeWidth(lineWidth);
        dotPaint.setAlpha(0xFF);
        textPaint.setAlpha(0xFF);
        weekPaint.setAlpha(0xFF);
        smallTextPaint.setAlpha(0xFF);
        dataPaint.setAlpha(100);
        xsmallTextPaint.setAlpha(0xFF);
        iconPaint.setAlpha(0xFF);
        bitmapPaint.setAlpha(0xFF);
        for (int i = 0; i < count; i++) {
            DataPoint hp = dataPoints.get(i);
            float x = originX + pointSpacing * hp.getX();

            int iconType = -1;
            if (Util.isNotEmpty(hp.getExtraContent())) {
                try {
                    iconType = Integer.parseInt(hp.getExtraContent());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String yData = hp.getDataContent();

            switch (curveType) {
                case DAYS_UP: {
                    float deltaHeight = dpToPx(12.0);
                    DrawUtil.drawText(graphics, weekPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, hp.getmWeek());
                    // Skips one weekday text height plus 10 dp so the icon starts below the
                    // weekday text.
                    deltaHeight += (dpToPx(5.0) + weekHeight + dpToPx(5.0));

                    Bitmap icnBitmap = WEATHER_ICON.getIconById(iconType);
                    DrawUtil.drawBitmap(graphics, iconPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, icnBitmap);
                    deltaHeight += (dpToPx(5.0) + weekHeight + dpToPx(5.0));

                    String mTempDes = hp.getmTempDes();
                    Paint tempPaint = textPaint;
                    if (mTempDes.length() >= 4) {
                        tempPaint = smallTextPaint;
                        if (mTempDes.length() > 4) {
                            mTempDes = mTempDes.substring(0, 3) + "...";
                        }
                    }
                    // The description is pushed down one more weekday text height, and the value
                    // goes 20 dp plus that height below it, aligned by its bottom edge.
                    deltaHeight += weekHeight;
                    DrawUtil.drawText(graphics, tempPaint, ALIGN_TYPE.CENTER_TOP, x, deltaHeight, mTempDes);
                    deltaHeight += (dpToPx(20.0) + weekHeight);
                    DrawUtil.drawText(graphics, textPaint, ALIGN_TYPE.CENTER_BOTTOM, x, deltaHeight, yData);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 绘制纵轴网格线，并记录纵轴标签
    private static void drawGrid(Canvas graphics, float width, float startX, float bottom) {
    	// Four lines split the range into thirds, e.g. min 0 and max 30 give lines at 0, 10, 20
    	// and 30; ratio 1 keeps the grid fixed while the curve animates.
    	float step = (maxValue - minValue) / 3, gridValue;
    	int separateNum = 4;
    	for (int i = 0; i < separateNum; i++) {
    		gridValue = minValue + i * step;
            float yPos = bottom + valueToY(gridValue, 1.0f, null);
            graphics.drawLine(0, yPos, width, yPos, gridPaint);
            String tg = "TAG_YAXIS";
            // The lowest line gets its own tag so it can be told apart from the other axis labels.
            if(i==0)
            	tg = "TAG_YAXIS_0";
            DataPoint dp = new DataPoint(0, yPos);
            dp.setXContent(tg);
            switch (curveType) {
            case HOUR24: {
                // Grid values are truncated to int before the unit symbol is added, e.g. 12.7 is
                // written as 12.
                dp.setDataContent(((int) gridValue) + UNIT_TEMP.getSymbolByCurrentUnitTemp());
                hourPoints.add(dp);
                break;
            }
            case AQI: {
                dp.setDataContent("" + ((int) gridValue));
                aqiPoints.add(dp);
                break;
            }
            case TIDE: {
                DecimalFormat df = new DecimalFormat("#.#");
                dp.setDataContent("" + df.format(gridValue));
                tidePoints.add(dp);
                break;
            }
            case WIND: {
            	String unit = UNIT_SPEED.getSymbolByCurrentUnitSpeed();
            	// The DESCRIP_HK speed unit labels the axis in metres per second.
            	if(Gl.getUnitSpeed() == UNIT_SPEED.DESCRIP_HK) {
            		unit = UNIT_SPEED.METERS_PER_SECOND.getSymbol();
            	}
                dp.setDataContent(((int) gridValue) + unit);
                windPoints.add(dp);
                break;
            }
            default:
                break;
            }
        }
    }
    
    /**
     * Builds the same four wind labels as drawGrid and keeps the longest length, e.g. labels of 4,
     * 4, 4 and 5 characters give 5; getSpacingFactor reads the result.
     */
    private static void computeMaxLabelLength() {
        CurveDrawer.maxLabelLength = 0;
        float step = (maxValue - minValue) / 3;
        for (int i = 0; i < 4; i++) {
        	float gridValue = i * step + minValue;
        	String unit = UNIT_SPEED.getSymbolByCurrentUnitSpeed();
			if (Gl.getUnitSpeed() == UNIT_SPEED.DESCRIP_HK) {
				unit = UNIT_SPEED.METERS_PER_SECOND.getSymbol();
			}
        	String textValue = ((int) gridValue) + unit;
        	if (textValue.length() > CurveDrawer.maxLabelLength) {
        		CurveDrawer.maxLabelLength = textValue.length();
        	}
        }
	}

	private static void initIfNeeded() {
    	// Paints and sizes are loaded only once; initPaints can still be called directly to
    	// refresh sizes and the point bitmap.
    	if (!CurveDrawer.initialized) {
    		initPaints();
    	}
    }
    
    /**
     * 初始化画笔
     */    
    public static synchronized void initPaints() {
        // Text sizes are read again on every call, but the paints below are created only while
        // null, so existing paints keep the sizes they were given at creation.
        bigTextSize = ResUtil.getDimension2(R.dimen.curve_big_text_size);
        textSize = ResUtil.getDimension2(R.dimen.curve_text_size);
        smallTextSize = ResUtil.getDimension2(R.dimen.curve_small_text_size);
        dataTextSize = ResUtil.getDimension2(R.dimen.curve_data_paint_size);
        xsmallTextSize = ResUtil.getDimension2(R.dimen.curve_xsmall_text_size);

    	CurveDrawer.screenWidth = Util.getScreenWidth();
        try {
			// Reading ICON_0 loads every weather icon; if that fails, iconHeight keeps its earlier
			// value, 0 the first time.
			CurveDrawer.iconHeight = WEATHER_ICON.ICON_0.getBitmap().getHeight();
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	if(CurveDrawer.screenWidth > 720) {
    		CurveDrawer.lineWidth = 5;
    		CurveDrawer.sizeScale = 1.5f;
    	} else if(CurveDrawer.screenWidth > 480){
    		CurveDrawer.lineWidth = 3;
    		CurveDrawer.sizeScale = 1;
    	} else {
    		CurveDrawer.lineWidth = 2;
    		CurveDrawer.sizeScale = .8f;
    	}
    	
        if (CurveDrawer.linePaint == null) {
        	CurveDrawer.linePaint = new Paint();
        	// setColor with 0xFFFFFF sets alpha to zero, so the setAlpha call that follows is
        	// needed for the white to be visible.
        	CurveDrawer.linePaint.setColor(0xFFFFFF);
        	CurveDrawer.linePaint.setAlpha(0xFF);
        	CurveDrawer.linePaint.setStrokeWidth(lineWidth);
        	CurveDrawer.linePaint.setStyle(Paint.Style.STROKE);
        }
        
        if (CurveDrawer.dotPaint == null) {
        	CurveDrawer.dotPaint = new Paint();
        	CurveDrawer.dotPaint.setColor(0xFFFFFF);
        	CurveDrawer.dotPaint.setAlpha(0xFF);
        	CurveDrawer.dotPaint.setStrokeWidth(2);
        	CurveDrawer.dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        
        if (CurveDrawer.gridPaint == null) {
        	CurveDrawer.gridPaint = new Paint();
        	CurveDrawer.gridPaint.setColor(0xFFFFFF);
        	// The grid uses white at alpha 25, so its lines stay faint behind the curve.
        	CurveDrawer.gridPaint.setAlpha(25);
        	CurveDrawer.gridPaint.setStrokeWidth(1);
        	CurveDrawer.gridPaint.setTextSize(textSize);
        	CurveDrawer.gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        
    	if (CurveDrawer.textPaint == null) {
    		CurveDrawer.textPaint = new Paint();
    		CurveDrawer.textPaint.setTextSize(textSize);
    		CurveDrawer.textPaint.setColor(0xFFFFFF);
    		CurveDrawer.textPaint.setAlpha(0xFF);
    	}
    	
        if (CurveDrawer.weekPaint == null) {
        	CurveDrawer.weekPaint = new Paint();
        	CurveDrawer.weekPaint.setColor(0xFFFFFF);
        	CurveDrawer.weekPaint.setAlpha(0xFF);
        	CurveDrawer.weekPaint.setTextSize(bigTextSize);
        }
        
    	if (CurveDrawer.smallTextPaint == null) {
    		CurveDrawer.smallTextPaint = new Paint();
    		CurveDrawer.smallTextPaint.setColor(0xFFFFFF);
    		CurveDrawer.smallTextPaint.setAlpha(0xFF);
    		CurveDrawer.smallTextPaint.setTextSize(smallTextSize);
    	}
    	
    	
    	if (CurveDrawer.dataPaint == null) {
    		CurveDrawer.dataPaint = new Paint();
    		CurveDrawer.dataPaint.setTextSize(dataTextSize);
    		CurveDrawer.dataPaint.setColor(0xFFFFFF);
    		// The date paint stays at alpha 100, the value the draw loops also give it.
    		CurveDrawer.dataPaint.setAlpha(100);
    	}
    	
    	if (CurveDrawer.xsmallTextPaint == null) {
    		CurveDrawer.xsmallTextPaint = new Paint();
    		CurveDrawer.xsmallTextPaint.setColor(0xFFFFFF);
    		CurveDrawer.xsmallTextPaint.setAlpha(100);
    		CurveDrawer.xsmallTextPaint.setTextSize(xsmallTextSize);
    	}
    	
    	if (CurveDrawer.iconPaint == null) {
    		CurveDrawer.iconPaint = new Paint();
    		CurveDrawer.iconPaint.setColor(0xFFFFFF);
    		CurveDrawer.iconPaint.setAlpha(0xFF);
    	}
    	
    	if (CurveDrawer.bitmapPaint == null) {
    		CurveDrawer.bitmapPaint = new Paint();
    		CurveDrawer.bitmapPaint.setAlpha(0xFF);
    	}
    	
    	// Decoded with sizeScale, so it must run after the screen-width check above has set that
    	// scale.
    	if (pointBitmap == null || pointBitmap.isRecycled()) {
    		pointBitmap = decodeScaledBitmap(R.drawable.forecast_curve_point, CurveDrawer.sizeScale);
    	}
    	
    	if (CurveDrawer.drawFilter == null) {
            // Clears no flags and adds anti-aliasing and bitmap filtering to every paint used
            // while the filter is set on the canvas.
            CurveDrawer.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    	}
    	
        CurveDrawer.initialized = true;
    }

    public static float getTextSize() {
    	return CurveDrawer.textSize;
    }
    
    /**
     * Converts dp to pixels with the display density and rounds half up, e.g. 7 dp at density 3 is
     * 21.5, which becomes 21.
     */
    private static int dpToPx(double standardDpi) {
        float tenP = Gl.Ct().getResources().getDisplayMetrics().density;
        return (int) (tenP * standardDpi + 0.5);
    }

    /**
     * 给位图设定大小，作为天气图标
     * 
     * @param size
     *            天气图标要设定的大小，单位为dp
     */
    private static Bitmap loadIconBitmap(int resId, int size) {
        // Scales the bitmap to a square of size dp on each side whatever its aspect ratio; a
        // missing bitmap or a non-positive size falls back to the clear drawable.
        Bitmap bitmap = ResUtil.loadBitmap(resId);
        if (bitmap == null || size <= 0) {
            return ResUtil.loadBitmap(R.drawable.clear);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(dpToPx(size) / (float) bitmap.getWidth(),
                dpToPx(size) / (float) bitmap.getHeight());
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Decodes the resource and scales both sides by the same factor, e.g. a 20 px bitmap at scale
     * 1.5 becomes 30 px; failures fall back to the clear drawable.
     */
    private static Bitmap decodeScaledBitmap(int resId, float sizeScale) {
        Bitmap bitmap = BitmapFactory.decodeResource(Gl.Ct().getResources(), resId);
        if (bitmap == null || sizeScale <= 0) {
            return ResUtil.loadBitmap(R.drawable.clear);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sizeScale,sizeScale);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Returns the offset below baseY for a value, animated by ratio; at ratio 1 every type gives
     * (max - value) * yScale, so the maximum sits at the top.
     */
    private static float valueToY(float value, float ratio, TYPE jobType) {
        float result = 0;
        switch (curveType) {
        case TIDE: {
            // Tide points start as a flat line one sixth of the range above the bottom and rise to
            // their values as ratio grows.
            float enlarge = (maxValue-minValue)/ 6.0f;
            result = (maxValue - (value - minValue) * ratio - minValue - enlarge * (1 - ratio))
                    * yScale;
            break;
        }
        case DAYS_DOWN: {
			// At ratio 0 every point sits at the bottom (the minimum line) and moves up to its
			// value.
			result = (maxValue - (value - minValue) * ratio - minValue) * yScale;
			break;
        }
        case DAYS_UP: {
			// At ratio 0 every point sits at baseY and drops to its value, e.g. max 30, value 20,
			// yScale 5 and ratio 1 give 50 px.
			result = (maxValue - value) * ratio * yScale;
			break;
        }
        case HOUR24:
        case AQI:  
        case WIND: {
            // Starts flat one third above the bottom: with min 0, max 30 and yScale 2, value 30
            // lands at 40 at ratio 0, 20 at ratio 0.5 and 0 at ratio 1.
            float enlarge = (maxValue-minValue)/ 3.0f;
            result = (maxValue - (value - minValue) * ratio - minValue - enlarge * (1 - ratio))
                    * yScale;
            break;
        }
        default:
            result = (maxValue - (value - minValue) * ratio - minValue) * yScale;
        }
        return result;
    }

    /**
     * 天气图标
     */
    private enum WEATHER_ICON {
        /**
         * The number after ICON_ is the weather code each constant loads its icon for; all bitmaps
         * are created when the enum is first used.
         */
        ICON_0, ICON_30, ICON_1, ICON_31, ICON_2, ICON_3, ICON_33, ICON_4, ICON_5, ICON_6, ICON_7, ICON_8, ICON_9, ICON_10, ICON_11, ICON_13, ICON_34, ICON_14, ICON_15, ICON_16, ICON_17, ICON_18, ICON_32, ICON_19, ICON_20, ICON_36, ICON_21, ICON_29, ICON_35, ICON_45, ICON_46, ICON_1001, ICON_1002, ICON_na;

        // 设定的图标大小
        private static final int ICON_SIZE = 33;

        private Bitmap mBitmap;

        /**
         * Codes 1001 and 1002 map to sunrise and sunset images, other numbers go through UiUtil,
         * and ICON_na fails the number parse and gets the na image.
         */
        WEATHER_ICON() {
            String name = name();
            try {
                int code = Integer.parseInt(name.substring("ICON_".length()));
                int id;
                if (code == 1001) {
                	id = R.drawable.sunrise;
                } else if (code == 1002) {
                	id = R.drawable.sunset;
                } else
                	id = UiUtil.getWeatherIconByCode(code);
                mBitmap = CurveDrawer.loadIconBitmap(id, ICON_SIZE);
            } catch (NumberFormatException e) {
                mBitmap = CurveDrawer.loadIconBitmap(R.drawable.na, ICON_SIZE);
            }
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Negative ids mean no icon; an id with no matching constant makes valueOf throw, which is
         * caught, so callers receive null and must handle it.
         */
        public static Bitmap getIconById(int id) {
            if (id < 0) {
                return null;
            }
            try {
                WEATHER_ICON icon = WEATHER_ICON.valueOf(ICON_PREFIX + id);
                return icon == null ? null : icon.getBitmap();
            } catch (Exception e) {
                return null;
            }
        }

        private static final String ICON_PREFIX = "ICON_";
    }
}
