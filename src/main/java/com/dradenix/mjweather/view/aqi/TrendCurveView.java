/*
 * Draws a 24-hour AQI trend chart inside an ImageView. setDisplayAqisData turns the trend list
 * into screen points through TrendUtil.computePoints, and createCurveBitmap gives the view an
 * empty bitmap whose width follows the point count. The first onDraw only creates that bitmap and
 * returns. Later passes draw dots, vertical guide lines, AQI values, hour labels, connecting
 * segments and a baseline on the canvas, then let ImageView draw its own image. mPoints and
 * mAqiTrends must stay paired, because point i is labelled from list entry size-1-i.
 */
package com.dradenix.mjweather.view.aqi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 画24小时空气指数走势曲线
 */
public class TrendCurveView extends ImageView {
    private static final String TAG = TrendCurveView.class.getSimpleName();

    private final Paint mLinePaint = new Paint();
    private final Paint mAxisPaint = new Paint();
    private final Paint mTextPaint = new Paint();
    /**
     * Screen positions of the data points, built by computePoints so that point 0 belongs to the
     * last list entry; null until non-empty data arrives.
     */
    private PointF[] mPoints = null;
    private PointF[] mExtraPoints = null;
    private Bitmap mUpDot = null;
    private Bitmap mdownDot = null;
    /**
     * Blank bitmap set as the view's image. Nothing is drawn into it; it only fixes the drawable
     * size, so it is recycled and replaced whenever the point count may change.
     */
    private Bitmap mMapBitmap = null;
    private List<PMInfo.AqiTrend24Hour> mAqiTrends = new ArrayList<PMInfo.AqiTrend24Hour>();
    private PaintFlagsDrawFilter mDrawFilter;
    /**
     * True until the first onDraw; while it is true, setDisplayAqisData leaves createCurveBitmap
     * to that first draw.
     */
    private boolean mFirstDraw = true;

    public TrendCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps();
    }

    public TrendCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public TrendCurveView(Context context) {
        super(context);
        initBitmaps();
    }

    private PaintFlagsDrawFilter getDrawFilter() {
        if (mDrawFilter == null) {
            mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }

        return mDrawFilter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MojiLog.debug(TAG, "onDraw");
        // antialias the graphics
        try {
            canvas.setDrawFilter(getDrawFilter());
            // On the first pass only the bitmap is created and the method returns, skipping both
            // the chart and super.onDraw; the chart appears on a later draw pass.
            if (mFirstDraw) {
                mFirstDraw = false;
                createCurveBitmap();
                return;
            }

            // With no data, mPoints is null. The exception is caught and logged below, and
            // super.onDraw still runs.
            int i = 0;
            for (i = 0; (i < mPoints.length) && (i <= mPoints.length); i++) {
                // draw out AQI points
                canvas.drawBitmap(mUpDot, mPoints[i].x - mUpDot.getWidth() / 2, mPoints[i].y - mUpDot.getWidth() / 2,
                        null);
                // draw the dot at the bottom of the chart
                canvas.drawBitmap(mdownDot, mPoints[i].x - mdownDot.getWidth() / 2, TrendUtil.labelY - mdownDot.getWidth() / 2,
                        null);
                // draw the vertical line
                canvas.drawLine(mPoints[i].x, mPoints[i].y, mPoints[i].x, TrendUtil.labelY, mAxisPaint);
                // draw out the value of AQI
                canvas.drawText("" + mAqiTrends.get(mAqiTrends.size() - 1 - i).aqi, mPoints[i].x, mPoints[i].y - mTextPaint.getTextSize(), mTextPaint);
                // draw out hour index
                canvas.drawText(mAqiTrends.get(mAqiTrends.size() - 1 - i).hour + "时", mPoints[i].x, TrendUtil.labelY + mTextPaint.getTextSize(), mTextPaint);

                // The last point has no right-hand neighbour, so it gets no connecting segment;
                // without this check mPoints[i + 1] would run past the array.
                if (i >= mPoints.length - 1) {
                    continue;
                }

                canvas.drawLine(mPoints[i].x, mPoints[i].y, mPoints[i + 1].x, mPoints[i + 1].y, mLinePaint);
            }

            float axisY = TrendUtil.labelY;
            // The baseline spans the full bitmap width at labelY, the same height as the lower
            // dots and the bottom ends of the vertical lines.
            canvas.drawLine(0, axisY, mMapBitmap.getWidth(), axisY, mAxisPaint);

        } catch (Exception e) {
            MojiLog.errorWithException(TAG, e.getMessage(), e);
        }
        super.onDraw(canvas);    
    }

    private void initBitmaps() {
        initPaints();
        mUpDot = ResUtil.loadBitmap(R.drawable.trend_24_valid_up_dot);
        mdownDot = ResUtil.loadBitmap(R.drawable.trend_24_valid_down_dot);
        this.setImageBitmap(null);
    }

    private void initPaints() {
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2f * ResUtil.getDensity());
        mLinePaint.setColor(Color.WHITE);

        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(1f * ResUtil.getDensity());
        mAxisPaint.setColor(Color.WHITE);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14f * ResUtil.getDensity());
    }

    /**
     * Points are recomputed only for non-empty data. Before the first draw the bitmap is left to
     * onDraw; after it, the bitmap is rebuilt at once so the view width matches the new point
     * count.
     */
    public void setDisplayAqisData(List<PMInfo.AqiTrend24Hour> aqiTreds) {
        this.mAqiTrends = aqiTreds;
        if ((this.mAqiTrends != null) && (this.mAqiTrends.size() != 0)) {
            mPoints = TrendUtil.computePoints(mAqiTrends);
            if (!mFirstDraw) {
                createCurveBitmap();
            }
        }
    }

    private void createCurveBitmap() {
        if ((mPoints == null) || (mPoints.length == 0)) {
            return;
        }

        BitmapUtil.recycleBitmap(mMapBitmap);
        // Width is one stepWidth per point plus 10dp, and height is a fixed 115dp. For example, 24
        // points on a 1080px-wide screen give 24*154 = 3696px plus the 10dp margin.
        mMapBitmap = Bitmap.createBitmap(TrendUtil.stepWidth * mPoints.length + (int)(10 * ResUtil.getDensity()), (int)(115 * ResUtil.getDensity()),
                Bitmap.Config.ARGB_8888);
        this.setImageBitmap(mMapBitmap);
         
    }
}
