/*
 * RecyclerView with a PagerSnapHelper, so flings and drags settle on a single page. The current
 * page is kept in currentPosition, and listeners receive the old and new positions on each change.
 * A change is picked up in two ways: when scrollToPosition is called, or when scrolling goes idle
 * and the snapped view's adapter position is read back.
 */
package com.dradenix.mjweather.activity.feed.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows one page at a time: a fling or drag settles on the nearest page, and
 * page changes are reported to the listeners (the channel indicator).
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<OnPageChangedListener>();
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    /** The page that is shown (or was last settled on). */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // findSnapView gives the child the snap helper would settle on; with no such child, or
            // no adapter position for it yet, the last recorded position is returned.
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                int position = getChildAdapterPosition(snapView);
                if (position != NO_POSITION) {
                    return position;
                }
            }
        }
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // A jump is recorded at once; if the idle callback later reads the same page,
        // setCurrentPosition sees no change and notifies no one.
        setCurrentPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            setCurrentPosition(getCurrentPosition());
        }
    }

    private void setCurrentPosition(int position) {
        if (position == currentPosition) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        // Iterating over a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageChangedListeners)) {
            listener.onPageChanged(old, position);
        }
    }
}
