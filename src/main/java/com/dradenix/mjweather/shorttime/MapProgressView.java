/*
 * A SeekBar that serves as the radar timeline and its playback control. On its first draw it
 * splits its width into six segments, with five divider lines and a time label centered in each
 * segment, and it draws a progress bitmap whose right edge follows currentProgress. Every progress
 * change is mapped to a radar frame index, and a message with that RadarImage is sent to the
 * handler only when the index changes. setStatus drives a small state machine. setRadarData moves
 * the bar through READY straight into PLAY, which loops an animator over the full range. Touching
 * the bar pauses it, and releasing it animates from the current position to the end. setHandler
 * must be called before frames can be delivered.
 */
package com.dradenix.mjweather.shorttime;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MapProgressView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private Paint linePaint;
    private Paint textPaint;
    private Bitmap progressBitmap;
    private Paint bitmapPaint;
    private List<RadarImage> radarImages;
    private Handler handler;
    /**
     * Starts at -1 so the first progress value always sends a frame.
     */
    private int lastIndex = -1;
    private int viewHeight;
    private int viewWidth;
    /**
     * Filled by buildTimeLabels with six entries; onDraw indexes it with the positions in
     * labelPoints, so the two lists must be rebuilt together.
     */
    private String[] labels = new String[0];
    private List<RectF> lineRects = new ArrayList<>();
    private List<PointF> labelPoints = new ArrayList<>();
    float segmentWidth = 0;
    float segmentHeight = 0;
    RectF progressRect;
    private boolean hasData = false;
    /**
     * Starts paused, so startLoop and resumeAnimation do nothing until READY or PLAY clears this
     * flag.
     */
    private boolean paused = true;
    /**
     * Time in milliseconds for one full sweep from 0 to max.
     */
    private int duration = 1500;
    ObjectAnimator loopAnimator;
    ObjectAnimator seekAnimator;
    private onStatusChangeListener statusListener;
    Rect textBounds = new Rect();
    private int currentProgress;

    enum STATUS {
        INIT, READY, PLAY, PAUSE, RESUME_FROM_SEEK;
    }

    public MapProgressView(Context context) {
        this(context, null);
    }

    public MapProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        // A one-dp stroke for the divider lines.
        linePaint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.short_progress_text));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);

        progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radar_progess);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // With SRC_ATOP the progress bitmap shows only over pixels the bar, lines and labels have
        // already drawn, so it tints them and adds nothing outside them.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        setOnSeekBarChangeListener(this);
        setStatus(STATUS.INIT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is computed once, on the first draw with a non-zero size. For example, 600 by 40
        // pixels gives segmentWidth 100 and divider lines at x = 100, 200, 300, 400 and 500, each
        // running from y = 10 to y = 30.
        if (viewHeight == 0 || viewWidth == 0) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            // split progress into 6 segments
            segmentWidth = viewWidth / 6.f;
            segmentHeight = viewHeight / 2.0f;
            lineRects.clear();
            labelPoints.clear();
            progressRect = new RectF(1, 1, viewWidth, viewHeight);
            for (int i = 0; i < 5; i++) {
                RectF rect = new RectF(segmentWidth * (i + 1), viewHeight / 2.f - segmentHeight / 2.f,
                        segmentWidth * (i + 1), viewHeight / 2.f + segmentHeight / 2.f);
                lineRects.add(rect);
            }
            layoutLabels();
        }

        for (RectF rect : lineRects) {
            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, linePaint);
        }
        // 畫文字
        for (int i = 0; i < labelPoints.size(); i++) {
            canvas.drawText(labels[i], labelPoints.get(i).x, labelPoints.get(i).y, textPaint);
        }
        // The bitmap's right edge sits at the progress position: progress 50 of max 100 on a
        // 600-pixel bar with a 40-pixel bitmap draws it at x = 260.
        canvas.drawBitmap(progressBitmap, (float) currentProgress / getMax() * viewWidth - progressBitmap.getWidth(), 0, bitmapPaint);
    }

    @Override
    public void setProgress(int progress) {
        if (progress <= 0) {
            // Values of 0 or less are raised to 1.
            progress = 1;
        }
        if (handler != null && radarImages != null) {
            // Progress is mapped onto frame indexes with integer math: with 10 frames and max 100,
            // progress 55 gives 9 * 55 / 100 = 4, and progress 100 gives the last frame, 9.
            int index = (radarImages.size() - 1) * progress / getMax();
            if (index != lastIndex) {
                lastIndex = index;
                Message msg = Message.obtain();
                // Code 1 is the one RadarMapView's handler treats as "show this frame".
                msg.what = 1;
                msg.obj = radarImages.get(lastIndex);
                handler.sendMessage(msg);
            }
        }
        currentProgress = progress;
        invalidate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // User drags reach setProgress through here, so they send frames just as the animators do.
        setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventManager.getInstance().logEvent(EVENT_TAG.SHOWER_MAP_PROGRESS_BAR_SLIDE);
        // Dragging stops playback so the animator does not fight the user's touch.
        setStatus(STATUS.PAUSE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar continues from where the user left it rather than restarting the loop.
        setStatus(STATUS.RESUME_FROM_SEEK);
    }

    /**
     * Build the time labels, and the positions
     */
    private void layoutLabels() {
        labelPoints.clear();
        if (radarImages == null) {
            // With no data the labels cover the last four hours up to now.
            buildTimeLabels(System.currentTimeMillis() - 4 * 60 * 60 * 1000, System.currentTimeMillis());
        } else {
            // Frame times are seconds and are scaled to milliseconds; this branch needs a
            // non-empty list, which setRadarData ensures.
            buildTimeLabels((long) radarImages.get(0).getTime() * 1000, (long) radarImages.get(radarImages.size() - 1).getTime() * 1000);
        }
        for (int i = 0; i < labels.length; i++) {
            textPaint.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
            int textHeight = textBounds.bottom - textBounds.top;
            int textWidth = textBounds.right - textBounds.left;
            // Each label is centered in its segment horizontally, and its baseline sits half the
            // text height below the middle, so it is centered vertically too.
            labelPoints.add(new PointF(segmentWidth * i + segmentWidth / 2.f - textWidth / 2, viewHeight / 2 + textHeight / 2));
        }
    }

    /**
     * The labels are written to the labels field; the caller ignores the returned array.
     */
    private String[] buildTimeLabels(long from, long till) {
        labels = new String[6];
        Calendar calendar = Calendar.getInstance();
        // Label i shows the midpoint of segment i, at from + d/2 + i*d: a four-hour span gives d =
        // 40 minutes and labels at 20, 60, 100, 140, 180 and 220 minutes after from.
        long d = (till - from) / 6;
        for (int i = 0; i < labels.length; i++) {
            calendar.setTimeInMillis(from);
            calendar.add(Calendar.MILLISECOND, (int) (d / 2 + i * d));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Minutes are zero-padded, as in "9:05", and hours are not.
            if (minute < 10) {
                labels[i] = String.format(Locale.getDefault(),"%d:0%d", hour, minute);
            } else {
                labels[i] = String.format(Locale.getDefault(), "%d:%d", hour, minute);
            }
        }
        return new String[0];
    }

    public void setOnStatusChangeListener(onStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public interface onStatusChangeListener {
        void onReady();

        void onPlay();

        void onPause();
    }

    final void startLoop() {
        // Needs data and an unpaused state.
        if (!hasData || paused) {
            return;
        }
        cancelAnimations();
        // The looping animator is created once and then reused; it drives the "progress" property,
        // so each frame goes through setProgress.
        if (loopAnimator == null) {
            loopAnimator = ObjectAnimator.ofInt(this, "progress", 0, getMax());
            loopAnimator.setDuration(duration);
            loopAnimator.setRepeatMode(ValueAnimator.RESTART);
            loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        loopAnimator.start();
    }

    private void cancelAnimations() {
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        if (seekAnimator != null) {
            seekAnimator.cancel();
        }
    }

    private void resumeAnimation() {
        if (!hasData || paused) {
            return;
        }
        cancelAnimations();
        // Animates from the current position to the end, over the share of the full duration that
        // remains: at progress 25 of max 100 it runs 1500 * 0.75 = 1125 ms.
        seekAnimator = ObjectAnimator.ofInt(this, "progress", currentProgress, getMax());
        seekAnimator.setDuration((long) (duration * (1 - currentProgress / (float) getMax())));
        seekAnimator.addListener(new ProgressViewAnimationListener(this));
        seekAnimator.start();
    }

    public void setRadarData(List<RadarImage> images) {
        // Null or empty data is ignored, and any earlier frames and labels are kept.
        if (images == null || images.size() <= 0) {
            return;
        }
        radarImages = images;
        // The labels are rebuilt from the first and last frame times; if this runs before the
        // first draw, onDraw lays them out again once it knows the size.
        layoutLabels();
        setStatus(STATUS.READY);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setStatus(STATUS status) {
        switch (status) {
            case INIT:
                disableView();
                break;
            case READY:
                onReadyStatus();
                break;
            case PLAY:
                onPlayStatus();
                break;
            case PAUSE:
                onPauseStatus();
                break;
            case RESUME_FROM_SEEK:
                onResumeFromSeek();
                break;
        }
    }

    private void onResumeFromSeek() {
        if (statusListener != null) {
            statusListener.onPlay();
        }
        paused = false;
        resumeAnimation();
    }

    private void onPauseStatus() {
        if (statusListener != null) {
            statusListener.onPause();
        }
        paused = true;
        cancelAnimations();
    }

    private void onPlayStatus() {
        if (statusListener != null) {
            statusListener.onPlay();
        }
        paused = false;
        startLoop();
    }

    private void disableView() {
        setEnabled(false);
    }

    /**
     * READY flows straight into PLAY, so the listener gets onReady and then onPlay, and the loop
     * starts as soon as data arrives.
     */
    private void onReadyStatus() {
        if (statusListener != null) {
            statusListener.onReady();
        }
        hasData = true;
        // The pause flag must be cleared before PLAY, or startLoop would return without starting.
        paused = false;
        setEnabled(true);
        invalidate();
        setStatus(STATUS.PLAY);
    }
}
