package com.dradenix.mjweather.activity.customshop.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose first child (the top panel, dragView) can be dragged up out of sight and back,
 * with the second child (contentView) following below it. A drag that starts on the content is
 * handed to the panel while dragging is enabled (see DragHelperCallback).
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED, COLLAPSED, SLIDING
    }

    public interface PanelListener {
        void onPanelAction();

        void onPanelStateChanged(PanelState panelState);

        /** ratio 1 when fully expanded, 0 when collapsed. */
        void onSliding(float ratio);
    }

    ViewDragHelper dragHelper;
    View dragView;
    View contentView;
    /** Top of dragView. */
    int currentTop;
    /** dragView top when collapsed (minus its height: out of sight). */
    int collapsedOffset;
    /** Height of dragView. */
    int dragRange;
    /** dragView top when expanded. */
    int slideRange;
    boolean canDrag = true;
    boolean pinned;
    private boolean overDrag = true;
    private boolean firstLayout = true;
    private PanelState panelState = PanelState.EXPANDED;
    private PanelListener panelListener;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout needs a top view and a content view");
        }
        dragView = getChildAt(0);
        contentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        dragRange = dragView.getMeasuredHeight();
        collapsedOffset = -dragRange;
        slideRange = 0;
        if (firstLayout) {
            currentTop = getPaddingTop() + (panelState == PanelState.COLLAPSED ? collapsedOffset : slideRange);
            firstLayout = false;
        }
        int childLeft = getPaddingLeft();
        int childRight = right - left - getPaddingRight();
        dragView.layout(childLeft, currentTop, childRight, currentTop + dragRange);
        int contentTop = currentTop + dragRange;
        contentView.layout(childLeft, contentTop, childRight, contentTop + contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView != null) {
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Called while dragView moves. */
    void onSlide(int top) {
        int range = slideRange - collapsedOffset;
        float ratio = range == 0 ? 1f : (float) (top - getPaddingTop() - collapsedOffset) / range;
        if (!overDrag && ratio > 1f) {
            ratio = 1f;
        }
        if (panelListener != null) {
            panelListener.onSliding(ratio);
        }
    }

    void updatePanelState() {
        PanelState state;
        if (currentTop <= getPaddingTop() + collapsedOffset) {
            state = PanelState.COLLAPSED;
        } else if (currentTop >= getPaddingTop() + slideRange) {
            state = PanelState.EXPANDED;
        } else {
            state = PanelState.SLIDING;
        }
        if (state != panelState) {
            panelState = state;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(state);
            }
        }
    }

    public void setPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public PanelState getState() {
        return panelState;
    }

    /** Whether a drag on the content moves the top panel (the list is scrolled to its top). */
    public void setDragEnabled(boolean enabled) {
        this.canDrag = enabled;
    }

    public void setTouchMode(boolean touchMode) {
        this.canDrag = touchMode;
    }

    /** Whether the slide ratio may go past 1 when the panel is pulled beyond its height. */
    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }
}
