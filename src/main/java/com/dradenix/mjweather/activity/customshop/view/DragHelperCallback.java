/*
 * Drives a DragTopLayout's drag through ViewDragHelper. A touch on the content view is handed to
 * the drag view, and each move writes the new top back into the layout and relays it out. Clamps
 * keep the top between the collapsed offset and the slide range, and a release settles the view
 * either open or collapsed.
 */
package com.dradenix.mjweather.activity.customshop.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.dradenix.mjweather.util.log.MojiLog;

class DragHelperCallback extends ViewDragHelper.Callback {

    final DragTopLayout dragLayout;

    DragHelperCallback(DragTopLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public boolean tryCaptureView(View view, int i) {
        // When dragging is allowed, a touch on the content view captures the drag view directly,
        // so false is returned for the content view itself.
        if(view==dragLayout.contentView && dragLayout.canDrag)
        {
            dragLayout.dragHelper.captureChildView(dragLayout.dragView, i);
            return false;
        }
        return view == dragLayout.dragView;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        dragLayout.currentTop = top;
        dragLayout.requestLayout();;
        dragLayout.onSlide(dragLayout.currentTop);
        dragLayout.updatePanelState();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return dragLayout.dragRange;
    }

    @Override
    public int clampViewPositionVertical(View view, int top, int dy) {
        MojiLog.info("sea", "sea top:" + top+"   getPaddingTop:"+dragLayout.getPaddingTop());
        if (dragLayout.pinned) {
            // When pinned, only the minimum applies. For example, with collapsedOffset 0 and a top
            // padding of 20, a top of 10 becomes 20 and there is no cap.
            return Math.max(top, dragLayout.collapsedOffset + dragLayout.getPaddingTop());
        }
        // When not pinned, the top is also capped at slideRange. With the numbers above and
        // slideRange 300, a top of 500 becomes 300.
        return Math.min(dragLayout.slideRange,Math.max(top, dragLayout.collapsedOffset + dragLayout.getPaddingTop()));
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        int top = 0;
        // A downward fling, or a top past slideRange, settles open at slideRange below the
        // padding. Anything else, including a slow release above that point, settles at the
        // collapsed offset.
        if (yvel > 0 || dragLayout.currentTop > dragLayout.slideRange) {
            top = dragLayout.getPaddingTop() + dragLayout.slideRange;
        } else {
            top = dragLayout.getPaddingTop() + dragLayout.collapsedOffset;
        }
        dragLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        dragLayout.postInvalidate();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
    }
}
