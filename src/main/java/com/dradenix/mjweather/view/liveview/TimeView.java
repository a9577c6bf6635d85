/*
 * Draws a clock background bitmap, scaled to the view width, with a time string and an optional
 * day label centred on it. Everything is shifted down by an offset that setPercentage derives from
 * a fraction. setTime(String) parses the text and passes the Date to setTime(Date), which runs a
 * timer-driven hand-angle animation. It then fills timeText and dayText. onMeasure sizes the
 * background and text and must run before the first draw, since onDraw paints the bitmap it
 * prepares.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.timer.Interfaces;
import com.dradenix.mjweather.util.timer.InterpolatorUtil;
import com.dradenix.mjweather.util.timer.TimerUtil;

import java.util.Calendar;
import java.util.Date;

public class TimeView extends View implements Interfaces.OnTimerCallback {

    private static final String TAG = TimeView.class.getSimpleName();
    Animation inAnimation;
    Animation outAnimation;
    /**
     * setPercentage adds this to the offset, and getTopOffset subtracts it again.
     */
    private int realHeight;
    /**
     * Upper bound for offset; 0 means no bound.
     */
    private float maxPosition;

    float density;

    private int hourFrom, minuteFrom;
    private int hourAngle, minuteAngle;
    private int hourTarget, minuteTarget;
    private TimerUtil timer;
    private InterpolatorUtil interpolator;
    private Bitmap background;
    private boolean reverse;
    private float offset;

    private int bitmapHeight;
    private int drawWidth;

    private Paint dayPaint;
    private Paint timePaint;

    private int measuredHeight;
    private int measuredWidth;
    private int clockTextOffset;
    private final int duration = 500;
    private boolean animating = false;
    private Date currentTime;
    private Date previousTime;


    public void setMaxPosition(float value) {
        maxPosition = value;
    }

    public TimeView(Context context) {
        super(context);
        init();
    }

    public TimeView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init();
    }

    public TimeView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        init();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        BitmapUtil.recycle(background);
        background = null;
    }

    private void init() {
        timer = new TimerUtil(this);
        interpolator = new InterpolatorUtil();
        interpolator.configure(duration, InterpolatorUtil.TInterpolatorType.EDecelerate, 0);
        density = getContext().getResources().getDisplayMetrics().density;
        dayPaint = new Paint();
        dayPaint.setColor(0xffB2B2B2);
        dayPaint.setAntiAlias(true);
        timePaint = new Paint();
        timePaint.setColor(Color.WHITE);
        timePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        timePaint.setAntiAlias(true);
        loadAnimations();
    }

    public int getTopOffset() {
        return (int) (offset - realHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measuredHeight != MeasureSpec.getSize(heightMeasureSpec) || measuredWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            // Height is at least 45 dp. Width falls back to 95 dp only for an unspecified spec of
            // size 0.
            measuredHeight = (MeasureSpec.getSize(heightMeasureSpec) < (int) (45 * density)) ? (int) (45 * density) : MeasureSpec.getSize(heightMeasureSpec);
            measuredWidth = (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(widthMeasureSpec) == 0) ? (int) (95 * density) : MeasureSpec.getSize(widthMeasureSpec);
            // 0.47368422 equals 45/95, the default height over the default width. At density 2, a
            // 190 px width gives a 90 px bitmap, clockTextOffset 60 and text sizes of 36 and 30
            // px.
            bitmapHeight = (int) (measuredWidth * 0.47368422f);
            clockTextOffset = (bitmapHeight * 2 / 3);
            drawWidth = measuredWidth;
            timePaint.setTextSize(18 * density * (measuredWidth / (95 * density)));
            dayPaint.setTextSize(15 * density * (measuredWidth / (95 * density)));
        }
        // The background is built only when missing or recycled, so a later width change keeps the
        // old size until destroyDrawingCache recycles it.
        prepareBitmap();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(0, offset);
        canvas.drawBitmap(background, 0, 0, null);

        float dayWidth = dayPaint.measureText(dayText);
        float timeWidth = timePaint.measureText(timeText);

        // Both strings are centred on the bitmap width, then moved 5 dp left.
        float dayX = (drawWidth - dayWidth) / 2 - 5 * density;
        float timeX = (drawWidth - timeWidth) / 2 - 5 * density;

        // With no day label, the time sits just below the middle. Otherwise the time goes above
        // it, and the day baseline drops by the time font's ascent, which is negative.
        if (Util.isEmpty(dayText)) {
            canvas.drawText(timeText, timeX, bitmapHeight / 2 + 5 * density, timePaint);
        } else {
            canvas.drawText(timeText, timeX, bitmapHeight / 2 - 3 * density, timePaint);
            canvas.drawText(dayText, dayX, bitmapHeight / 2 - timePaint.ascent(), dayPaint);
        }
        canvas.restore();
    }

    private void prepareBitmap() {
        if (background == null || background.isRecycled()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clockbg);
            background = Bitmap.createScaledBitmap(bitmap, drawWidth, bitmapHeight, true);
            BitmapUtil.recycle(bitmap);
        }

    }


    public void setTime(Date time) {

        if (time == null) {
            return;
        }
        // Same queuing as the live view clock: during an animation, only the newest time is kept
        // for finishAnimation to replay.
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
            hourTarget = (hourDegree * calendar.get(Calendar.HOUR) + (hourDegree * calendar.get(Calendar.MINUTE) / 60));
            if (hourFrom == 0) {
                hourAngle = hourFrom = hourTarget;
                minuteAngle = minuteFrom = minuteTarget;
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
        if (currentTime != null && previousTime != null && currentTime.getTime() != previousTime.getTime())
            setTime(currentTime);
    }

    @Override
    public void OnTimerTick() {
        float progress = interpolator.getProgress();
        if (progress == 1) {
            finishAnimation();
        }
        hourAngle = (int) (hourFrom + angleDelta(hourTarget, hourFrom) * progress);
        minuteAngle = (int) (minuteFrom + angleDelta(minuteTarget, minuteFrom) * progress);
        invalidate();
    }

    /**
     * Signed turn, wrapping forward to a positive value or in reverse to a negative one, e.g. 350
     * to 10 gives 20.
     */
    private int angleDelta(int target, int from) {
        if (!reverse) {
            return (target < from) ? (360 - from + target) : (target - from);
        } else {
            return (target > from) ? (target - from - 360) : (target - from);
        }
    }

    private String dayText = "";
    private String timeText = "";

    /**
     * Expects the yyyy/MM/dd HH:mm pattern, and timeText becomes the part after the space.
     * Failures, including an unparsable string, are printed and swallowed. A failure after
     * setTime(date) leaves the angles updated but the labels unchanged.
     */
    public void setTime(String time) {
        try {
            Date date;
            date = MojiDateUtil.parse(time, "yyyy/MM/dd HH:mm");

            setTime(date);
            timeText = time.split(" ")[1];

            // These steps move today to the start of yesterday.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.add(Calendar.DAY_OF_YEAR, -1);

            long differnce = (date.getTime() - today.getTime().getTime());
            // A time more than 24 hours after that point is today and gets no label; up to 24
            // hours is yesterday; anything earlier gets a month-day label. For example, 30 hours
            // after yesterday's start is 06:00 today, with no label.
            if (differnce > 24 * 60 * 60 * 1000) {
                dayText = "";
            } else if (differnce > 0) {
                dayText = "昨天";
            } else {
                dayText = MojiDateUtil.format(date, "MM月dd日");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sns_timelayout_in);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sns_timelayout_out);
        outAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    public void show() {
        this.startAnimation(inAnimation);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Hiding a view that is not visible starts nothing.
        if (getVisibility() == View.VISIBLE) {
            this.startAnimation(outAnimation);
        }
    }

    public void setRealHeight(int value) {
        realHeight = value;
    }

    public void setPercentage(float value) {
        // With measuredHeight 300, bitmapHeight 90, value 0.5 and realHeight 20, offset is 105 +
        // 20 = 125. The lower clamp to bitmapHeight runs first, so a smaller nonzero maxPosition
        // wins.
        offset = (measuredHeight - bitmapHeight) * value;
        offset += realHeight;
        if (offset < bitmapHeight) {
            offset = bitmapHeight;
        }
        if (maxPosition != 0) {
            if (offset > maxPosition) {
                offset = maxPosition;
            }
        }
        this.invalidate();
    }
}
