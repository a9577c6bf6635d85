/*
 * Base detail screen with pull-to-refresh off, empty load hooks for subclasses, and a title bar
 * that starts transparent. When list scrolling stops, onPullScroll fades the title bar in as the
 * first row scrolls past the header; a header banner, when present, fades out at the same time.
 * initWindow picks the full-pull layout before the base setup runs.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;

public class FullPullFeedDetailActivity extends BaseFeedActivity {
    /** Set once the header banner image is shown; the title bar fade then follows the banner. */
    boolean mHasHeaderImage;

    @Override
    boolean canPullToRefresh(int status) {
        // Pull-to-refresh is refused for every status.
        return false;
    }

    @Override
    void onLoadStart() {

    }

    @Override
    void onLoadFinish() {

    }

    @Override
    void onRefreshEnd() {

    }

    @Override
    void initPlaceholder() {

    }

    @Override
    protected void onPullScroll(AbsListView view, int scrollState) {
        // The layout's container must be a FullBannerPullToFreshContainer, or this cast throws.
        FullBannerPullToFreshContainer container = (FullBannerPullToFreshContainer) mPullToFreshContainer;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View child = view.getChildAt(0);
            if (child != null) {
                // With a banner, the fade spans the container's content height; without one, it
                // spans the scaled height.
                int headerHeight = mHasHeaderImage ? container.contentHeight : container
                        .scaledHeight;
                if (mHasHeaderImage) {
                    if (Math.abs(child.getTop()) < container.getHeadViewHeight()) {
                        container
                                .updateHeaderAlpha(
                                        1f - Math.abs((float) child.getTop()
                                                / container.getHeadViewHeight()),
                                        false);
                    } else {
                        container.updateHeaderAlpha(0, false);
                    }
                }
                if (Math.abs(child.getTop()) < headerHeight) {
                    // The alpha is |top|/height scaled to 0..255 and shifted into the top byte
                    // over color 0x212121. For example, top -150 with height 300 gives 0.5*255 =
                    // 127, i.e. 0x7F212121.
                    mTitleBar.setBackgroundColor((int) (Math.abs((float) child.getTop() / headerHeight) * 255) << 24 & 0xff000000 | 0x212121);
                } else {
                    mTitleBar.setBackgroundColor(0xFF212121);
                }
            }

        } else {
            // While the list is moving, the bar is fully opaque and the header banner is hidden.
            mTitleBar.setBackgroundColor(0xFF212121);
            container.updateHeaderAlpha(0, false);
        }
    }

    @Override
    protected void initWindow() {
        // Assigned before super.initWindow() so that call sees this layout.
        layoutResId = R.layout.activity_feed_detail_full_pull;
        super.initWindow();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar starts clear and only gets color from onPullScroll.
        mTitleBar.setBackgroundResource(R.drawable.clear);
    }
}
