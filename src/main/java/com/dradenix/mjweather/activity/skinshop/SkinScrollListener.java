/*
 * Drives lazy image loading and paging for SkinBaseFragment's two-column scroll view. When
 * scrolling stops, it loads each cell image within the visible area plus a preload margin, and
 * cancels, clears and uncaches the rest. It then asks for the next page if the shortest column
 * ends less than two screen heights below the scroll position. Reaching the bottom also requests a
 * page, and six of the ten callbacks have empty bodies.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.BitmapCache;
import com.dradenix.mjweather.activity.liveview.LazyScrollView;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

class SkinScrollListener implements LazyScrollView.OnScrollListener {
    final SkinBaseFragment fragment;
    final LinearLayout layout;

    SkinScrollListener(SkinBaseFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onScroll(final MotionEvent e) {
    }

    @Override
    public void onBottom() {
        // noMoreData stops paging entirely. onPageStart runs only when no load is in progress, but
        // loadNextPage is called in either case.
        if (!fragment.noMoreData) {
            if (!fragment.loading) {
                fragment.onPageStart();
            }
            fragment.loadNextPage();
        }
    }

    @Override
    public void onAutoScroll(final int l, final int t, final int oldl, final int oldt) {
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
        // visible area, extended by a margin above and below
        final int w = UiUtil.getPreloadMargin();
        // For example, scrollY 1000, height 800 and margin 200 give a vertical band from 800 to
        // 2000.
        final Rect visibleRect = new Rect(fragment.scrollView.getScrollX(), fragment.scrollView.getScrollY() - w, fragment.scrollView.getScrollX() + fragment.scrollView.getWidth(), fragment.scrollView.getScrollY() + fragment.scrollView.getHeight() + w);
        // Only the first two columns are checked, so fragment.columns needs at least two entries.
        for (int i = 0; i < 2; ++i) {
            final LinearLayout layout;
            layout = fragment.columns.get(i);
            for (int j = 0; j < layout.getChildCount(); ++j) {
                final Rect childRect = new Rect();
                final View v = layout.getChildAt(j);
                if (v != null) {
                    v.getHitRect(childRect);
                    // Each child must contain a skin_remote_image view; without one, image is null
                    // and the next call throws.
                    final RemoteImageView image = (RemoteImageView) v.findViewById(R.id.skin_remote_image);
                    // load images in the visible area, release the others
                    if (Rect.intersects(visibleRect, childRect)) {
                        image.startLoading();
                    } else {
                        image.cancelLoad();
                        image.setImageResource(R.drawable.clear);
                        // Dropping the cached bitmap leaves off-screen cells without an image;
                        // startLoading runs again once they re-enter the band.
                        BitmapCache.getInstance().removeCacheBitmap(image.getUrl());
                    }
                }
            }
        }
        // indexOfMin picks the shortest column. For example, heights 5000 and 4200 with scrollY
        // 2000 and a 1200-pixel screen give 4200 - 2000 = 2200, below 2400, so a page loads.
        if (fragment.columnHeights[fragment.indexOfMin(fragment.columnHeights)] - fragment.scrollView.getScrollY() < fragment.displayMetrics.heightPixels * 2) {
            if (!fragment.noMoreData) {
                if (!fragment.loading) {
                    fragment.loadNextPage();
                }
            }
        }
    }

    @Override
    public void onScrollEndDelay() {
    }

    @Override
    public void onSizeChanged() {
        // Re-lays out the layout passed at construction whenever the scroll view reports a size
        // change.
        layout.requestLayout();
    }

    @Override
    public void onDown(final MotionEvent event) {
    }
}
