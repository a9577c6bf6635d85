/*
 * ListView that hides a refresh header as its first header view by giving it a top padding of
 * minus its height, and reveals it by raising that padding as the user drags down from the top of
 * the list. onTouchEvent gathers damped finger movement in totalScroll and sets one of four
 * states. Releasing past the header height enters REFRESHING, ScrollTask animates totalScroll to
 * the header height and the listener's onRefresh runs. The caller ends the refresh with
 * onRefreshComplete, which closes the header and reports the result to the listener once that
 * scroll finishes; refresh starts the same sequence without a touch.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Date;
import java.util.Random;

public class PullToRefreshListView extends ListView {

    /**
     * onRefresh fires when a refresh begins; onRefreshComplete gets the success flag after the
     * header has closed.
     */
    public interface OnRefreshListener {
        abstract void onRefresh();

        abstract void onRefreshComplete(boolean success);
    }

    /**
     * RELEASE_TO_REFRESH is 0, the default of an int field, which is why init sets refreshState to
     * DONE explicitly.
     */
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    private LayoutInflater inflater;
    private LinearLayout headerLayout;
    /**
     * Measured in init; setHeaderContentHeight can replace it.
     */
    private int headerHeight;
    private int lastY;
    private int downY;
    /**
     * Pixels of header now revealed; the header's top padding is totalScroll - headerHeight. Touch
     * moves and ScrollTask write it.
     */
    public int totalScroll;
    private boolean touchHandled;
    /**
     * True from the first down or move seen at the list top until up or cancel, so downY and lastY
     * are set once per gesture.
     */
    private boolean pulling;
    private int refreshState;
    public TextView headerText;
    private OnRefreshListener refreshListener;

    private String statusMessage;
    private boolean hasStatusMessage;
    private boolean refreshSuccess = false;
    /**
     * Set by onRefreshComplete so ScrollTask reports completion once the close scroll ends;
     * refresh clears it so a new refresh's scroll does not report it.
     */
    private boolean completePending = false;
    private boolean statusHighlight = false;
    private Date lastUpdateDate;
    private String lastUpdateText;

    private View loadingView;
    private SunLoadImageView sunView;
    private CloudLoadImageView cloudView;

    private ImageView adImage;
    private ImageView adCloseButton;
    private RelativeLayout adLayout;

    private ScrollTask scrollTask;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getHeaderContentHeight() {
        return headerHeight;
    }

    public void setHeaderContentHeight(int height) {
        this.headerHeight = height;
    }

    private void init(Context context) {
        scrollTask = new ScrollTask();
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerLayout = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, null);
        FrameLayout inneryLayout = (FrameLayout) headerLayout.findViewById(R.id.refresh_layout);
        adImage = (ImageView) headerLayout.findViewById(R.id.weather_ad_0_pic);
        adCloseButton = (ImageView) headerLayout.findViewById(R.id.weather_ad_0_close);
        adLayout = (RelativeLayout) headerLayout.findViewById(R.id.weather_ad_0);
        // 10 dp of top padding on the inner frame; adImage below is given headerHeight minus the
        // same 10 dp.
        inneryLayout.setPadding(0, (int) (ResUtil.getDensity() * 10), 0, 0);
        inneryLayout.requestLayout();
        headerText = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_text);
        headerText.setTextColor(ResUtil.getColor2(android.R.color.white));
        sunView = (SunLoadImageView) headerLayout.findViewById(R.id.pull_to_refresh_sun);
        sunView.recycleBitmap();
        cloudView = (CloudLoadImageView) headerLayout.findViewById(R.id.pull_to_refresh_cloud);
        cloudView.reset();
        // Padding is zeroed before measuring so headerHeight is the header's natural height.
        headerLayout.setPadding(0, 0, 0, 0);
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        MojiLog.debug("tl", "headerContentHeight 1 = " + headerHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        params.height = (int) (headerHeight - 10 * ResUtil.getDensity());
        adImage.requestLayout();
        MojiLog.debug("tl", "headerContentHeight 2 = " + headerLayout.getMeasuredHeight());
        // A top padding of minus headerHeight pushes the whole header above the list.
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();
        // Added with no data and not selectable, so the header is list position 0.
        addHeaderView(headerLayout, null, false);
        refreshState = DONE;
        hasStatusMessage = false;
        statusHighlight = false;
    }

    /**
     * Rebuilds lastUpdateText from lastUpdateDate (time only for today, else month-day and time),
     * hides both images and returns one at random; the null check falls back to the sun view.
     */
    private View getProgressView() {
        MojiLog.debug("tl", "getProgressView");
        if (lastUpdateDate != null) {
            if (MojiDateUtil.isToday(lastUpdateDate)) {
                lastUpdateText = MojiDateUtil.formatDate(lastUpdateDate, "HH:mm");
            } else {
                lastUpdateText = MojiDateUtil.formatDate(lastUpdateDate, "MM-dd HH:mm");
            }
        }
        this.sunView.setVisibility(View.GONE);
        this.cloudView.setVisibility(View.GONE);
        View v = null;
        Random r = new Random();
        int x = r.nextInt(2);
        switch (x) {
            case 0:
                v = this.sunView;
                break;
            case 1:
                v = this.cloudView;
                break;
        }
        if (v == null)
            v = this.sunView;
        return v;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Picks and shows a loading image on each down unless refreshing; whether to intercept is
        // left to ListView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && refreshState != REFRESHING) {
            MojiLog.debug("tl", "MotionEvent.ACTION_DOWN");
            loadingView = getProgressView();
            loadingView.setVisibility(View.VISIBLE);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() > 0) {
            View firstView = getChildAt(0);
            // Pull handling runs only while position 0 is showing with its top at or above the
            // list top; every event still goes on to ListView scrolling.
            if (getFirstVisiblePosition() == 0 && firstView != null && firstView.getTop() <= 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        MojiLog.debug("tl", "MotionEvent.ACTION_DOWN");
                        if (refreshState != REFRESHING) {
                            loadingView = getProgressView();
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        if (!pulling) {
                            pulling = true;
                            downY = lastY = (int) event.getY();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int curY = (int) event.getY();
                        if (!pulling) {
                            pulling = true;
                            lastY = downY = curY;
                        }
                        // 超过头部高度后阻尼随拉动距离增大
                        if (totalScroll >= headerHeight) {
                            // Resistance grows with the pull: with headerHeight 100 and
                            // totalScroll 150 the divisor is 0.5 + 1.5 = 2, so a 30 px move adds
                            // 15.
                            totalScroll += (int) ((curY - lastY) / (0.5f + (float) totalScroll
                                    / headerHeight));
                        } else {
                            totalScroll += (int) ((curY - lastY) / 1.5f);
                        }

                        MojiLog.debug("tl", "mTotalScroll = " + totalScroll);

                        if (refreshState != REFRESHING && pulling) {
                            // totalScroll <= 0 is reset to 0 with state DONE, so pushing back up
                            // never drives the padding below -headerHeight.
                            if (totalScroll > 0 && totalScroll < headerHeight) {
                                refreshState = PULL_TO_REFRESH;
                            } else if (totalScroll >= headerHeight) {
                                refreshState = RELEASE_TO_REFRESH;
                            } else {
                                totalScroll = 0;
                                refreshState = DONE;
                            }
                            updateHeaderState();
                            // With headerHeight 120 and totalScroll 30 the padding is -90, showing
                            // the lower 30 px of the header.
                            headerLayout.setPadding(0, -1 * headerHeight + totalScroll, 0, 0);
                            // Keeps row 0 pinned at the top while the header is pulled out, so
                            // the list does not scroll the pull away.
                            if (totalScroll > 0) {
                                setSelectionFromTop(0, 0);
                            }
                            headerLayout.requestLayout();
                        }
                        lastY = curY;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (refreshState != REFRESHING) {
                            // PULL_TO_REFRESH becomes DONE before the second check, so at most one
                            // branch runs.
                            if (refreshState == PULL_TO_REFRESH) {
                                refreshState = DONE;
                                scrollToClose();
                            }
                            if (refreshState == RELEASE_TO_REFRESH) {
                                refreshState = REFRESHING;
                                scrollToUpdate();
                                notifyRefreshListener();
                                updateHeaderState();
                            }
                        }
                        pulling = false;
                        touchHandled = false;
                        break;
                    }
                    // Resets lastY when pointers change so the next move's delta is measured from
                    // the new position.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        lastY = (int) event.getY(event.getPointerCount() - 1);
                        break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * loadingView must be set before this runs.
     */
    private void updateHeaderState() {
        switch (refreshState) {
            case RELEASE_TO_REFRESH:
                loadingView.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(R.string.life_release_refresh);
                break;
            case PULL_TO_REFRESH:
                loadingView.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                if (touchHandled) {
                    touchHandled = false;
                }
                // Pull text priority: the status message (red when highlighted, white otherwise),
                // then the formatted last update time, then the default prompt.
                if (hasStatusMessage && Util.isNotEmpty(statusMessage)) {
                    if (statusHighlight) {
                        headerText.setTextColor(0xffff0000);
                    } else {
                        headerText.setTextColor(0xffffffff);
                    }
                    headerText.setText(statusMessage);
                } else if (lastUpdateDate != null) {
                    headerText.setText(MojiDateUtil.formatUpdateTime(lastUpdateDate));
                } else {
                    headerText.setText(R.string.refresh_pull_down);
                }
                break;
            case REFRESHING:
                loadingView.setVisibility(View.VISIBLE);
                headerText.setText(R.string.activity_refresh_title_text);
                break;
            case DONE:
                headerText.setText(R.string.refresh_pull_down);

                break;
        }
    }

    private void scrollToUpdate() {
        MojiLog.debugWithObject(this, "scrollToUpdate");
        // Stops with exactly headerHeight shown: totalScroll 180 with height 120 gives distance
        // 60, ending at 120 with padding 0.
        scrollTask.startScroll(totalScroll - headerHeight, 500);
    }

    private void scrollToClose() {
        MojiLog.debugWithObject(this, "scrollToClose");
        // Skipped when nothing is showing, so no ScrollTask run follows in that case.
        if (totalScroll != 0) {
            scrollTask.startScroll(totalScroll, 500);
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }

    // Inner class
    private class ScrollTask implements Runnable {

        /**
         * Uses only the Scroller's x value as a single counter for totalScroll.
         */
        private final Scroller scroller;
        private int lastScrollY;

        public ScrollTask() {
            scroller = new Scroller(getContext());
        }

        private void cancelScroll() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // The Scroller goes from 0 to -distance; each frame subtracts its step from
                // totalScroll, reapplies the padding and reposts on the next animation frame.
                final int currY = scroller.getCurrX();
                final int diffY = lastScrollY - currY;
                totalScroll -= diffY;
                lastScrollY = scroller.getCurrX();
                headerLayout.setPadding(0, totalScroll - headerHeight, 0, 0);
                postOnAnimation(this);
            } else {
                // After the scroll ends, a pending completion is delivered once with the stored
                // success flag, which is then reset.
                if (refreshListener != null && completePending) {
                    completePending = false;
                    MojiLog.debugWithObject(PullToRefreshListView.this, "onRefreshComplete : "
                            + refreshSuccess);
                    refreshListener.onRefreshComplete(refreshSuccess);
                    refreshSuccess = false;
                }
            }
        }

        public void startScroll(int distance, int duration) {
            cancelScroll();
            // Reset because the Scroller restarts from 0.
            lastScrollY = 0;
            scroller.startScroll(0, 0, -distance, 0, duration);
            post(this);
        }
    }

    /**
     * Height is EXACTLY for a positive fixed height, else UNSPECIFIED, so a wrap-content header
     * reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void onRefreshComplete(boolean success) {
        // Keeps the result for ScrollTask and closes the header; the listener hears
        // onRefreshComplete only after a run of the close scroll finds the Scroller finished.
        refreshSuccess = success;
        completePending = true;
        refreshState = DONE;
        lastUpdateDate = new Date();
        lastUpdateText = MojiDateUtil.formatDate(lastUpdateDate, "MM-dd HH:mm");
        scrollToClose();
    }

    private void notifyRefreshListener() {
        // loadingView must already be set by getProgressView.
        loadingView.startAnimation(null);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void refresh() {
        // From a closed header (totalScroll 0, height 120) scrollToUpdate gets distance -120, so
        // the Scroller runs up to +120 and totalScroll rises to 120, opening the header fully.
        completePending = false;
        loadingView = getProgressView();
        loadingView.setVisibility(View.VISIBLE);
        refreshState = REFRESHING;
        updateHeaderState();
        scrollToUpdate();
        notifyRefreshListener();
    }

    public void setStatusMessage(String statusMessage, boolean statusHighlight) {
        // Nothing after init sets hasStatusMessage back to false, so a non-empty message keeps
        // replacing the pull text.
        this.hasStatusMessage = true;
        this.statusMessage = statusMessage;
        this.statusHighlight = statusHighlight;
    }
}
