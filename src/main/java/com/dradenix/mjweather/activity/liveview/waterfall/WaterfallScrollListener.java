/*
 * Reacts to the lazy scroll view of the multi-column waterfall. Scrolls post message 3 to the
 * fragment's handler to move the time indicator, and a drag beyond 120 dp up or down posts 4 or 5
 * after 500 ms. The picture under the indicator supplies the time it displays. When scrolling
 * ends, pictures near the viewport load and the rest are cleared, and more pictures are requested
 * once the shortest column nears the bottom. onDown must come before onScroll so lastY holds the
 * press position.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjweather.activity.liveview.LazyScrollView;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;

class WaterfallScrollListener implements LazyScrollView.OnScrollListener {

    final BaseWaterfallFragment fragment;
    final LinearLayout layout;

    /**
     * This records whether the last threshold crossed was an upward drag. It keeps messages 4 and
     * 5 alternating, so each is sent once per change of direction.
     */
    private boolean isOverscrolled;
    /**
     * This is the raw Y of the last press, set in onDown; drag distances are measured from it.
     */
    private float lastY;

    WaterfallScrollListener(BaseWaterfallFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
        isOverscrolled = false;
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onScroll(MotionEvent event) {
        fragment.handler.sendEmptyMessage(3);
        // A positive lastY - rawY means the finger moved up. With density 3, the threshold is 360
        // px. Moving 360 px above the press sends 4 once, and only a later drop to 360 px below
        // the press sends 5.
        if ((!isOverscrolled) && (lastY - event.getRawY() > 120 * fragment.density)) {
            fragment.handler.sendEmptyMessageDelayed(4, 500);
            isOverscrolled = true;
        } else if (isOverscrolled && (lastY - event.getRawY() < -120 * fragment.density)) {
            fragment.handler.sendEmptyMessageDelayed(5, 500);
            isOverscrolled = false;
        }
    }

    @Override
    public void onBottom() {
        // Reaching the bottom always asks for more pictures and logs a load event tagged "3".
        fragment.loadPictures(false);

        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "3");
    }

    @Override
    public void onAutoScroll(int l, int t, int oldl, int oldt) {
        fragment.handler.sendEmptyMessage(3);
        int scrollY = fragment.scrollView.getScrollY();
        // This is the indicator's position in content coordinates. For example, scrollY 1500 plus
        // an offset of 200 gives y = 1700.
        int y = scrollY + fragment.timeView.getTopOffset();

        // 找到时间指示器所在位置的图片
        LinearLayout ll = layout;
        // Only the column given at construction is searched. The first child whose top and bottom
        // strictly enclose y sets the time, and a y exactly on an edge matches nothing, leaving
        // the old time.
        for (int i = 0; i < ll.getChildCount(); i++) {
            View view = ll.getChildAt(i);

            if (y > view.getTop() && y < view.getBottom()) {
                FlowRemoteImageView imageView = fragment.asPictureView(view);
                fragment.timeView.setTime(imageView.getTime());
                break;
            }
        }
    }

    @Override
    public void onScrollStart() {
        // The indicator appears only after the fragment has loaded pictures.
        if (fragment.hasLoaded) {
            fragment.timeView.show();
        }
    }

    @Override
    public void onScrollEnd() {
        int height = UiUtil.getScreenHeight();
        // The rectangle is the visible area grown by one screen height above and below. For
        // example, a screen height of 1920, scrollY 3000 and a view height of 1800 give y from
        // 1080 to 6720.
        Rect rect = new Rect(fragment.scrollView.getScrollX(), fragment.scrollView.getScrollY() - height, fragment.scrollView.getScrollX()
                + fragment.scrollView.getWidth(), fragment.scrollView.getScrollY() + fragment.scrollView.getHeight() + height);
        for (int i = 0; i < fragment.columnCount; i++) {
            LinearLayout ll = fragment.columns.get(i);
            for (int j = 0; j < ll.getChildCount(); j++) {
                Rect rect2 = new Rect();
                View view = ll.getChildAt(j);
                if (view != null) {
                    view.getHitRect(rect2);
                    FlowRemoteImageView imageView = fragment.asPictureView(view);
                    // Children touching that band start loading, and all others drop their image.
                    if (Rect.intersects(rect, rect2)) {

                        imageView.startLoading();
                    } else {
                        imageView.clearImage();
                    }
                }
            }
        }

        // 滑动到即将到底部会自动加载
        if (fragment.columnHeights[fragment.shortestColumn(fragment.columnHeights)] - fragment.scrollView.getScrollY() < 2 * fragment.displayMetrics.heightPixels) {
            fragment.loadPictures(false);

            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "3");
        }
    }

    @Override
    public void onScrollEndDelay() {
        fragment.timeView.hide();
    }

    @Override
    public void onSizeChanged() {
        // The lookup runs after relayout and a progress update, and it tests the picture view's
        // own bounds rather than the child's. After the time is set, the indicator is invalidated
        // so it redraws.
        layout.requestLayout();
        fragment.updateTimeProgress();
        int scrollY = fragment.scrollView.getScrollY();
        int y = scrollY + fragment.timeView.getTopOffset();

        // 找到时间指示器所在位置的图片
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);

            FlowRemoteImageView imageView = fragment.asPictureView(view);
            if (y > imageView.getTop() && y < imageView.getBottom()) {
                fragment.timeView.setTime(imageView.getTime());
                fragment.timeView.invalidate();
                break;
            }
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        // The press position is stored as the baseline for the drag-distance checks in onScroll.
        lastY = event.getRawY();
    }
}
