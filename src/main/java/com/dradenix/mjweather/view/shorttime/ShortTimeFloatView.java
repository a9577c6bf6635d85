/*
 * Draws a draggable bubble and dot over a short-term precipitation trend curve, with the bubble
 * labelled by the selected point's extra content. setData converts the supplied points to view
 * coordinates, keeps the endpoints and local peaks and troughs as trendPoints, picks a starting
 * point from the current time and point icons, and places the dot on the curve returned by
 * DrawUtil.interpolateCurveY. A horizontal drag moves selectedX, findNearestY keeps selectedIndex
 * on the nearest point, and on release the dot snaps to that point. onDraw rebuilds the stretched
 * bubble bitmaps when the text length changes and pins the bubble inside the margins near the
 * edges. recycle() sets the released flag that makes onDraw and rebuildBitmaps do nothing.
 */
package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.DrawUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * 短时降水趋势图上可拖动的浮动气泡
 */
public class ShortTimeFloatView extends View {


    /**
     * Points from the last setData call in view pixels; the same vector is cleared and refilled by
     * later calls.
     */
    private Vector<DataPoint> dataPoints;
    /**
     * Copy of the raw input points, used to choose the starting point and as a non-empty guard in
     * findNearestY.
     */
    private Vector<DataPoint> sourcePoints;
    /**
     * First and last view points plus every local peak or trough (plateaus included), passed to
     * DrawUtil.interpolateCurveY.
     */
    private Vector<DataPoint> trendPoints = new Vector<DataPoint>();
    private Paint bgPaint;
    private Paint textPaint;
    /**
     * Pointer position at the previous touch event; touchY is set only on ACTION_DOWN, so drag
     * checks measure vertical travel from the first touch.
     */
    float touchX;
    float touchY;
    boolean touching;
    /* 当前选择的数据点 */
    private float selectedX;
    private float selectedY;
    /**
     * Index into dataPoints of the point nearest selectedX; it picks the label text and the snap
     * target on release.
     */
    private int selectedIndex;
    private SimpleDateFormat timeFormat;
    /**
     * Text length the bubble bitmaps were last built for; starting at 0 makes the first onDraw
     * with text rebuild them.
     */
    private int lastTextLength = 0;
    private int marginX;
    private Bitmap dotBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap middleBitmap;
    private Bitmap middleSource;
    private Bitmap leftSource;
    private Bitmap rightSource;
    /**
     * Vertical stretch applied to the bubble source, set by rebuildBitmaps; it also scales the
     * 3.5dp gaps between dot, bubble and label.
     */
    private float scale;
    /**
     * Distance from the text's vertical middle down to its baseline, so adding it to a center y
     * gives the drawText baseline.
     */
    private float textOffsetY;
    private float yScale;
    /**
     * 资源是否已释放
     */
    private volatile boolean released;
    /*消息气泡高度*/
    public float bubbleHeight = UiUtil.dpToPx(32.0F);
    /*消息点高度*/
    public float dotHeight;
    /**
     * Field initializers run before init(), while dotHeight and scale are still 0, so this starts
     * as just 3.5dp times 0; init() sets the real value after the bitmaps exist.
     */
    private float dotOffset = dotHeight / 2 + UiUtil.dpToPx(3.5f) * scale;
    /*气泡宽度*/
    private float bubbleWidth;
    private float viewWidth;
    private float textHeight;
    private String currentText;
    private boolean drawDot;
    /**
     * Vertical travel in pixels after which a drag is handed back to the parent view.
     */
    private int moveThreshold;

    /**
     * Lets the slide event be logged once per gesture; reset on ACTION_UP or ACTION_CANCEL.
     */
    private boolean firstMove = true;

    public ShortTimeFloatView(final Context context) {
        super(context);
        init();
    }

    public ShortTimeFloatView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortTimeFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());    
        marginX = (int) ResUtil.getDimension2(R.dimen.short_time_margin);
        moveThreshold = (int) ResUtil.getDimension2(R.dimen.short_time_move_y);

        //加载鼠标图
        int width = Util.getScreenWidth();
        // Dot scale chosen from screen width: above 1080 gives 1.9, above 800 gives 1.5, above 480
        // gives 1.0, and anything else 0.7; a 1080-wide screen is not above 1080, so it gets 1.5.
        float newScale = 0.7f;
        if (width > 1080) {
            newScale = 1.9f;
        } else if (width > 800) {
            newScale = 1.5f;
        } else if (width > 480) {
            newScale = 1.0f;
        }
        if (dotBitmap == null || dotBitmap.isRecycled()) {
            dotBitmap = loadScaledBitmap(R.drawable.short_time_dot, newScale);
        }
        // dotHeight must be known before dotOffset is computed at the end of init() and before any
        // bubble is drawn above the dot.
        dotHeight = dotBitmap.getHeight();

        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setAlpha(255);
        }

        textPaint = new Paint();
        textPaint.setTextSize(ResUtil.getDimension2(R.dimen.short_time_float_text_size));
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent is negative, so with ascent -30 and descent 8 this gives 38 / 2 - 8 = 11: the
        // baseline sits 11 px below the text's middle.
        textOffsetY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        //重置释放标志
        released = false;

        // Placeholder text so the bubble has a size before setData supplies real content.
        currentText = "12:00 大雨";
        //加载气泡图片
        middleSource = ResUtil.loadBitmap(R.drawable.short_float_middle);
        leftSource = ResUtil.loadBitmap(R.drawable.short_float_left);
        rightSource = ResUtil.loadBitmap(R.drawable.short_float_right);
        // textHeight and the three source bitmaps must be set before rebuildBitmaps, which sizes
        // the bubble from them; dotOffset is computed after it because it depends on the scale
        // rebuildBitmaps sets.
        textHeight = fontMetrics.bottom - fontMetrics.top;

        rebuildBitmaps();
        dotOffset = dotHeight / 2 + UiUtil.dpToPx(3.5f) * scale;
    }

    /**
     * 加载Bitmap并根据scale做缩放
     * 
     * @param resId
     * @param newScale
     * @return 创建好的Bitmap
     */
    private static Bitmap loadScaledBitmap(int resId, float newScale) {
        // Returns a scaled copy of the decoded resource; if decoding fails or the scale is not
        // positive, the clear drawable is returned instead.
        final Bitmap bitmap = BitmapFactory.decodeResource(Gl
                .Ct().getResources(), resId);
        if (bitmap == null || newScale <= 0.0f) {
            return ResUtil.loadBitmap(R.drawable.clear);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(newScale, newScale);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * released is set first so a draw or rebuild running meanwhile skips its work; init() is the
     * only place that clears the flag again.
     */
    public void recycle() {
        released = true;
        bgPaint = null;
        BitmapUtil.recycleBitmap(dotBitmap);
        BitmapUtil.recycleBitmap(middleBitmap);
        BitmapUtil.recycleBitmap(leftBitmap);
        BitmapUtil.recycleBitmap(rightBitmap);
        BitmapUtil.recycleBitmap(middleSource);
        BitmapUtil.recycleBitmap(leftSource);
        BitmapUtil.recycleBitmap(rightSource);
        dotBitmap = null;
        middleBitmap = null;
        leftBitmap = null;
        rightBitmap = null;
        middleSource = null;
        leftSource = null;
        rightSource = null;
    }

    /**
     * 设置数据
     * 
     * @param data
     *            趋势数据
     * @param viewWidth
     *            view宽度
     * @param viewHeight
     *            view高度
     * @param minY
     *            Y坐标最小值
     * @param maxY
     *            Y坐标最大值
     * @param xScale
     *            横坐标缩放系数
     * @param unitWidth
     *            点的单位宽度
     * @param yScale
     *            纵坐标缩放系数
     * @param offsetX
     *            X方向偏移
     * @param offsetY
     *            Y方向偏移
     */
    public void setData(Vector<DataPoint> data, float viewWidth, float viewHeight,
                             float minY, float maxY, float xScale, float unitWidth,
                             float yScale, float offsetX, float offsetY) {
        
        // Null or empty input leaves all previous points, text and selection unchanged.
        if (data == null || data.size() == 0) {
            return;
        }
        this.viewWidth = viewWidth;
        sourcePoints = new Vector<DataPoint>(data);
        //根据数据查找应该显示的点
        if (sourcePoints != null && sourcePoints.size() > 0) {
            DataPoint point = sourcePoints.get(0);
            DataPoint candidate = point;
            boolean hasPastIcon = false;
            try {
                // Times are compared as "HH:mm" strings, which order correctly by time of day
                // only, e.g. "09:05" sorts before "10:00". Example with now "10:03" and points
                // 10:00 (no icon), 10:05 (icon), 10:10: 10:00 is past and skipped, and 10:05 is
                // later with an icon, so it is chosen. If no point qualifies, the first point
                // stays the candidate.
                for (DataPoint p : sourcePoints) {
                    String time = timeFormat.format(p.getTime());
                    int compareResult = time.compareTo(timeFormat.format(System.currentTimeMillis()));
                    if (compareResult < 0) {
                        if (p.getShortIcon() != -1) {
                            hasPastIcon = true;
                        }
                        continue;
                    }

                    // A later point is taken only if it has an icon (shortIcon not -1); later
                    // points without one are passed over.
                    if (compareResult > 0) {
                        if (p.getShortIcon() != -1) {
                            candidate = p;
                            break;
                        }
                        continue;
                    }

                    // 当前时刻的点：之前已有图标或自身有图标时选中
                    candidate = p;
                    if (hasPastIcon || p.getShortIcon() != -1) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If formatting throws partway, the candidate found so far is kept.
            point = candidate;
            if (point == null) {
                return;
            }
            drawDot = true;
            // yScale must be stored before the loop below, because toViewY reads the field rather
            // than the parameter.
            this.yScale = yScale;
            // The starting x uses the same unitWidth and offsetX mapping as the view points, so it
            // can be compared directly with dataPoints.
            selectedX = point.getX() * unitWidth + offsetX;
            currentText = point.getExtraContent();

            if (dataPoints != null) {
                dataPoints.clear();
            } else {
                dataPoints = new Vector<DataPoint>();
            }

            // Only position, data, extra and x content are copied into the view points; time and
            // icon stay in sourcePoints.
            for (Iterator<DataPoint> it = data.iterator(); it.hasNext();) {

                point = it.next();
                float pointX = point.getX() * unitWidth + offsetX;
                // With expand 1, toViewY gives (maxY - value) * yScale, so larger values sit
                // higher: maxY 10, value 4, yScale 20 gives 120 before offsetY.
                float pointY = toViewY(maxY, minY, point.getY(), 1) + offsetY;

                DataPoint dataPoint = new DataPoint(pointX, pointY);
                dataPoint.setDataContent(point.getDataContent());
                dataPoint.setExtraContent(point.getExtraContent());
                dataPoint.setXContent(point.getXContent());

                dataPoints.add(dataPoint);
            }

            if (trendPoints != null) {
                trendPoints.clear();
            } else {
                trendPoints = new Vector<DataPoint>();
            }

            // A point is kept when it is at least as high as both neighbours or at most as low as
            // both; with one or two points, only the endpoints are added.
            for (int i = 0; i < dataPoints.size(); i++) {
                if (i == 0) {
                    trendPoints.add(dataPoints.get(i));
                } else if (i == dataPoints.size() - 1) {
                    trendPoints.add(dataPoints.get(dataPoints.size() - 1));
                } else if ((dataPoints.get(i).getY() >= dataPoints.get(i - 1).getY() && dataPoints
                        .get(i).getY() >= dataPoints.get(i + 1).getY())
                        || (dataPoints.get(i).getY() <= dataPoints.get(i - 1).getY() && dataPoints
                                .get(i).getY() <= dataPoints.get(i + 1).getY())) {
                    trendPoints.add(dataPoints.get(i));
                }
            }

            // Called for its side effect of setting selectedIndex for the starting x; the returned
            // y is replaced by the curve value on the next line.
            findNearestY();
            selectedY = DrawUtil.interpolateCurveY(trendPoints, selectedX);
            postInvalidate();
        }
    }

    /**
     * Maps a data value to view y, inverted so that maxY maps to 0; expand multiplies the distance
     * of val above minY.
     */
    private float toViewY(float maxY, float minY, float val, float expand) {
        return (maxY - (val - minY) * expand - minY) *
                yScale;
    }

    /**
     * 将DP值转换为像素
     * 
     * @param value
     * @return DP值对应的像素值
     */
    private static int dpToPx(int value) {
        return UiUtil.dpToPx((float) value);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn until setData or setDrawDot enables the dot, or after recycle().
        if (drawDot && !released) {
            // Only the length is compared, so new text of the same length reuses the old bubble
            // width.
            if (currentText.length() != lastTextLength) {
                rebuildBitmaps();
                lastTextLength = currentText.length();
            }

            float dotX;
            // Near the left edge the bubble is pinned at originX so it stays inside the margin,
            // while the dot keeps following selectedX but stops at bubbleWidth / 4 + marginX.
            // Example: bubbleWidth 100, marginX 10 and 2dp = 4 px give originX 64; selectedX 20
            // puts the dot at 35.
            if (selectedX < bubbleWidth / 2 + dpToPx(2) + marginX) {
                float originX = bubbleWidth / 2 + dpToPx(2) + marginX;
                if (selectedX < bubbleWidth / 4 + marginX) {
                    dotX = bubbleWidth / 4 + marginX;
                } else {
                    dotX = selectedX;
                }

                // A selectedY of 0 is treated as no position, which findNearestY returns when
                // there are no points.
                if (selectedY != 0 && textPaint != null) {
                    drawLabel(canvas, originX, selectedY - dotOffset, currentText);
                    drawBitmapAbove(canvas, originX, selectedY, leftBitmap);
                }

            } else if (selectedX > viewWidth - bubbleWidth / 2 - dpToPx(2) - marginX) {
                // Mirror of the left case: the bubble is held at the right margin and the dot
                // stops at bubbleWidth / 4 from it.
                float originX = viewWidth - bubbleWidth / 2 - dpToPx(2) - marginX;
                if (selectedX > viewWidth - bubbleWidth / 4 - marginX) {
                    dotX = viewWidth - bubbleWidth / 4 - marginX;
                } else {
                    dotX = selectedX;
                }

                if (selectedY != 0 && textPaint != null) {
                    drawLabel(canvas, originX, selectedY - dotOffset, currentText);
                    drawBitmapAbove(canvas, originX, selectedY, rightBitmap);
                }
            } else {
                dotX = selectedX;
                if (selectedY != 0 && textPaint != null) {
                    drawLabel(canvas, dotX, selectedY - dotOffset,
                            currentText);
                    drawBitmapAbove(canvas, dotX, selectedY, middleBitmap);
                }
            }

            if (selectedY != 0) {
                drawBitmapCentered(canvas, dotX, selectedY, dotBitmap);
            }
        }

    }

    /**
     * 绘制图片并使图片的中下方对齐传入的坐标
     * 
     * @param canvas
     * @param x
     * @param y
     * @param bitmap
     */
    private void drawBitmapAbove(Canvas canvas, float x, float y, Bitmap bitmap) {
        // The bubble's bottom edge sits half a dot height above y, which is the top of the dot
        // drawn centered at y.
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - dotHeight / 2 - bitmap.getHeight(),
                null);
    }

    /**
     * 绘制图片并使图片的中心对齐传入的坐标
     * 
     * @param canvas
     * @param x
     * @param y
     * @param bitmap
     */
    private void drawBitmapCentered(Canvas canvas, float x, float y, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2,
                y - bitmap.getHeight() / 2, null);
    }

    /**
     * 在x轴和y轴相交的点进行文字信息的绘制
     * 
     * @param canvas
     * @param pointX
     * @param pointY
     * @param text
     */
    private void drawLabel(Canvas canvas, float pointX, float pointY, String text) {
        // The label is centered on pointX by moving left half the measured width and drawing with
        // left alignment.
        float width = textPaint.measureText(text);
        PointF result = labelPosition(pointX, pointY, width, textOffsetY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, result.x, result.y, textPaint);
    }

    /**
     * 根据传入的值计算，Label的位置
     * 
     * @param pointX
     * @param pointY
     * @param width
     * @param textOffsetY
     * @return Label的位置
     */
    private PointF labelPosition(float pointX, float pointY, float width, float textOffsetY) {
        PointF result;
        // Any non-positive input puts the label at (0, 0).
        if (pointX <= 0 || pointY <= 0 || width <= 0 || textOffsetY <= 0) {
            result = new PointF(0.0f, 0.0f);
        } else {
            // The label's middle is halfway between pointY and pointY - bubbleHeight + 3.5dp *
            // scale. Since pointY is selectedY - dotOffset, this puts it half of 3.5dp * scale
            // above the bubble's middle. Example: pointY 200, bubbleHeight 40, gap 7 gives (200 +
            // 167) / 2 = 183.5, plus textOffsetY 11 for a baseline of 194.5.
            float labelY = (pointY + pointY - bubbleHeight
                    + (UiUtil.dpToPx(3.5f) * scale)) / 2 + textOffsetY;
            result = new PointF(pointX - width / 2, labelY);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The parent is asked not to intercept from the first event, so horizontal drags stay with
        // this view; the request is undone only when vertical travel passes moveThreshold.
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        // Touches are consumed but ignored until setData has built the points.
        if (dataPoints == null) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                touching = true;
                postInvalidate();
                MojiLog.debug("Hour24View", "Hour24View-ACTION_DOWN-posX:"
                        + touchX + "posY:" + touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false after releasing the parent lets a mostly vertical gesture scroll
                // the container instead.
                if (Math.abs(event.getY() - touchY) > moveThreshold) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;

                }
                if ( firstMove ){
                    firstMove = false;
                    EventManager.getInstance().logEvent( EVENT_TAG.SHORT_SHOWER_TREND_SLIDE);
                    MojiLog.debug("ShortTimeFloatView", "ShortTimeFloatView recordSlide");
                }
                // selectedX moves by the x change since the previous event and is not clamped;
                // findNearestY holds the returned y at the end points beyond the first or last x.
                selectedX = event.getX() - touchX + selectedX;
                touchX = event.getX();
                touching = true;
                // Besides the y, this updates selectedIndex, which the text on the next line is
                // read from.
                selectedY = findNearestY();
                currentText = dataPoints.get(selectedIndex).getExtraContent();
                postInvalidate();
                MojiLog.debug("Hour24View", "Hour24View-ACTION_MOVE-posX:"
                        + touchX + "posY:" + touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstMove = true;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                // On release the dot snaps from the dragged x to the x of the nearest point, and
                // its y is taken from the curve there.
                selectedX = dataPoints.get(selectedIndex).getX();
                selectedY = DrawUtil.interpolateCurveY(trendPoints, selectedX);
                currentText = dataPoints.get(selectedIndex).getExtraContent();

                touching = false;
                postInvalidate();
                MojiLog.debug("Hour24View", "Hour24View-ACTION_UP-posX:"
                        + touchX + "posY:" + touchY);
                break;
        }
        return true;
    }

    private float findNearestY() {
        float resultY;
        // Both lists must be non-empty; otherwise 0 is returned and onDraw draws nothing.
        if (dataPoints == null || dataPoints.size() == 0) {
            resultY = 0.0f;
        } else if (sourcePoints != null && sourcePoints.size() != 0) {
            int size = dataPoints.size();
            int lastIndex = size - 1;
            // Outside the range the y of the end point itself is returned, not a curve value.
            if (selectedX <= dataPoints.get(0).getX()) {
                resultY = dataPoints.get(0).getY();
                selectedIndex = 0;
            } else if (selectedX >= dataPoints.get(lastIndex).getX()) {
                resultY = dataPoints.get(lastIndex).getY();
                selectedIndex = lastIndex;
            } else {
                // Every segment is checked, and within the segment containing selectedX the nearer
                // end wins, with ties going left. Example: x 100 and 150 with selectedX 120 gives
                // 20 versus 30, so index - 1; 130 gives index; 125 ties and gives index - 1.
                for (int index = 1; index < size; index++) {
                    DataPoint dataPoint = dataPoints.get(index);
                    DataPoint lastPoint = dataPoints.get(index - 1);
                    float diffX = selectedX - dataPoint.getX();
                    float diffLastX = selectedX - lastPoint.getX();
                    if (diffX == 0) {
                        selectedIndex = index;
                    } else if (diffLastX > 0 && diffX < 0) {
                        if (diffLastX <= -diffX) {
                            selectedIndex = index - 1;
                        } else if (diffLastX > -diffX) {
                            selectedIndex = index;
                        }
                    }
                }

                // While dragging, the y follows the curve at the exact selectedX rather than the
                // chosen point's y.
                resultY = DrawUtil.interpolateCurveY(trendPoints, selectedX);
            }
        } else {
            resultY = 0.0f;
        }

        return resultY;
    }

    private void rebuildBitmaps() {
        // Without this guard, a rebuild after recycle() would read sources that are already null.
        if (released || textPaint == null) {
            return;
        }

        float textWidth = textPaint.measureText(currentText);

        if (middleSource != null && leftSource != null && rightSource != null) {
            // Stretches the source vertically so the bubble is the text height plus 4dp; text
            // height 30, 4dp = 8 and source height 19 give a scale of 2.
            scale = (textHeight + UiUtil.dpToPx(4.0F)) / (float) middleSource.getHeight();
            // The bubble is the text width plus 10dp, and the x scale below stretches the source
            // to that width.
            bubbleWidth = textWidth + dpToPx(10);

            Matrix matrix = new Matrix();
            matrix.postScale(bubbleWidth / (float) middleSource.getWidth(), scale);
            // The previous bitmap is recycled before it is replaced, so only the current size is
            // kept in memory.
            BitmapUtil.recycleBitmap(middleBitmap);
            middleBitmap = Bitmap.createBitmap(middleSource, 0, 0, middleSource.getWidth(),
                    middleSource.getHeight(),
                    matrix, true);
            // Replaces the 32dp default, so labelPosition uses the height the bubble is actually
            // drawn at.
            bubbleHeight = middleBitmap.getHeight();

            BitmapUtil.recycleBitmap(leftBitmap);
            leftBitmap = Bitmap.createBitmap(leftSource, 0, 0, middleSource.getWidth(),
                    middleSource.getHeight(),
                    matrix, true);
            BitmapUtil.recycleBitmap(rightBitmap);
            rightBitmap = Bitmap.createBitmap(rightSource, 0, 0,
                    middleSource.getWidth(),
                    middleSource.getHeight(), matrix,
                    true);
        } else {
            // If any source failed to load, the clear drawable stands in for all three bubble
            // bitmaps and scale falls back to 1.
            leftBitmap = ResUtil.loadBitmap(R.drawable.clear);
            rightBitmap = ResUtil.loadBitmap(R.drawable.clear);
            middleBitmap = ResUtil.loadBitmap(R.drawable.clear);
            scale = 1.0f;
        }
    }

    /**
     * Turns drawing on or off; setData turns it back on whenever it receives points.
     */
    public void setDrawDot( boolean draw ){
        this.drawDot = draw;
    }

}
