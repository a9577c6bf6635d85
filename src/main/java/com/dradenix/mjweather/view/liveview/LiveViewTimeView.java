/*
 * Draws the hour and minute hand bitmaps, each rotated about the same pivot, and animates them to
 * each new time. setTime turns a Date into target angles. The first call jumps straight to them;
 * later calls start the timer and the decelerating interpolator. Each OnTimerTick moves the hands
 * from their start angles toward the targets in the direction angleDelta picks. finishAnimation
 * snaps them onto the targets and replays any time that arrived while they were moving.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.timer.Interfaces;
import com.dradenix.mjweather.util.timer.InterpolatorUtil;
import com.dradenix.mjweather.util.timer.TimerUtil;

import java.util.Calendar;
import java.util.Date;

public class LiveViewTimeView extends ImageView implements Interfaces.OnTimerCallback {
    private static final String TAG = LiveViewTimeView.class.getSimpleName();
    /**
     * Angles are whole degrees clockwise from twelve. From is where the running animation began,
     * Angle is what onDraw shows now, and Target is where the animation ends.
     */
    private int hourFrom, minuteFrom;
    private int hourAngle, minuteAngle;
    private int hourTarget, minuteTarget;
    private TimerUtil timer;
    private InterpolatorUtil interpolator;
    /**
     * True when the newest time is not later than the previous one, so angleDelta turns the hands
     * backwards.
     */
    private boolean reverse;
    private Paint paint;
    private final int duration = 500;
    private boolean animating = false;
    /**
     * Holds the latest time passed to setTime, even during an animation; finishAnimation replays
     * it when it differs from previousTime.
     */
    private Date currentTime;
    private Date previousTime;
    private final Matrix matrix = new Matrix();
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    public LiveViewTimeView(Context context) {
        super(context);
        init();
    }

    public LiveViewTimeView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        // init() creates the timer, interpolator and paint and loads the bitmaps.
        init();
    }

    public LiveViewTimeView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        init();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    /**
     * loadBitmaps must run before setLayoutParams, which sizes the view to the hour-hand bitmap.
     */
    private void init() {
        loadBitmaps();
        timer = new TimerUtil(this);
        interpolator = new InterpolatorUtil();
        interpolator.configure(duration, InterpolatorUtil.TInterpolatorType.EDecelerate, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        setLayoutParams(new LinearLayout.LayoutParams(hourHand.getWidth(), hourHand.getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decodes a hand again if its bitmap was recycled since the last draw.
        loadBitmaps();
        // Half the hour-hand height serves as both pivot coordinates, so both hands turn about one
        // point; a 120 px bitmap gives (60, 60).
        int center = hourHand.getHeight() / 2;
        canvas.setDrawFilter(drawFilter);
        matrix.setRotate(hourAngle, center, center);
        canvas.drawBitmap(hourHand, matrix, paint);
        matrix.reset();
        matrix.setRotate(minuteAngle, center, center);
        canvas.drawBitmap(minuteHand, matrix, paint);
    }

    //时针图
    private Bitmap hourHand;
    //分针图
    private Bitmap minuteHand;

    private void loadBitmaps() {
        if (hourHand == null || hourHand.isRecycled()) {
            hourHand = BitmapFactory.decodeResource(getResources(), R.drawable.city_liveview_clock_hour);
        }
        if (minuteHand == null || minuteHand.isRecycled()) {
            minuteHand = BitmapFactory.decodeResource(getResources(), R.drawable.city_liveview_clock_minute);
        }

    }

    public void setTime(Date time) {
        if (time == null) {
            return;
        }
        // While the hands move, only the newest time is kept; finishAnimation passes it back here,
        // so a burst of calls ends at the last one.
        if (animating) {
            currentTime = time;
            return;
        } else {
            if (previousTime != null) {
                reverse = time.getTime() > previousTime.getTime() ? false : true;
            }
            currentTime = time;
            previousTime = time;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);

            // need int math, no truncation
            int minuteDegree = (360 / 60);
            minuteTarget = (calendar.get(Calendar.MINUTE) * minuteDegree);
            // need int math, no truncation
            int hourDegree = (360 / 12);
            // Calendar.HOUR runs 0 to 11. At 3:30 the hour hand gets 30*3 + 30*30/60 = 105 and the
            // minute hand 6*30 = 180.
            hourTarget = (hourDegree * calendar.get(Calendar.HOUR) + (hourDegree * calendar.get(Calendar.MINUTE) / 60));
            // A from angle of 0 counts as the first call and snaps without animating; 12:00 and
            // 12:01 also give an hour angle of 0.
            if (hourFrom == 0) {
                hourAngle = hourFrom = hourTarget;
                minuteAngle = minuteFrom = minuteTarget;
                MojiLog.debug("tl", "invalidate timeview");
                invalidate();
            } else {
                startAnimating();
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
    }

    private void startAnimating() {
        if (!animating) {
            timer.start();
            interpolator.start();
            animating = true;
        }
    }

    private void finishAnimation() {
        timer.stop();
        hourAngle = hourFrom = hourTarget;
        minuteAngle = minuteFrom = minuteTarget;
        animating = false;
        if (currentTime != null && previousTime != null && currentTime.getTime() != previousTime.getTime()) {
            setTime(currentTime);
        }
    }

    @Override
    public void OnTimerTick() {
        // At progress 1, finishAnimation moves the from angles onto the targets before the lines
        // below use them.
        float progress = interpolator.getProgress();
        if (progress == 1) {
            finishAnimation();
        }
        hourAngle = (int) (hourFrom + angleDelta(hourTarget, hourFrom) * progress);
        minuteAngle = (int) (minuteFrom + angleDelta(minuteTarget, minuteFrom) * progress);
        invalidate();
    }

    /**
     * Gives the signed turn from from to target. Forward, 350 to 10 gives 360 - 350 + 10 = 20; in
     * reverse, 10 to 350 gives 350 - 10 - 360 = -20.
     */
    private int angleDelta(int target, int from) {
        if (!reverse) {
            return (target < from) ? (360 - from + target) : (target - from);
        } else {
            return (target > from) ? (target - from - 360) : (target - from);
        }
    }

}
