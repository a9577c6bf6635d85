/*
 * Drives paging and the title fade for the special-subject list. On each scroll callback it asks
 * the activity for the next page when the last item is in view and neither loading nor hasMore is
 * set. It then fades the title bar in with the scroll offset over the first 120 units.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.AbsListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class SpecialSubjectScrollListener implements AbsListView.OnScrollListener {
    private int maxTitleOffset;
    final SpecialSubjectListActivity activity;

    SpecialSubjectScrollListener(SpecialSubjectListActivity activity) {
            this.activity = activity;
            maxTitleOffset = 120;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Nothing is requested while the subject list is empty. The loading and hasMore flags
            // stop repeat requests while a page is pending or after the last page.
            if (!activity.subjects.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount
                    && !activity.loading && !activity.hasMore) {
            activity.loadPage();
        }
        // 根据滚动距离调整标题栏背景透明度
        int offset = activity.computeScrollY(activity.subjectListView);
        if (offset >= 0) {
            if (offset < maxTitleOffset) {
                // For example, an offset of 60 gives progress 0.5 and alpha 127. Shifted up, that
                // is 0x7F000000, so the bar color becomes 0x7F212121.
                float progress = Math.abs((float) offset / maxTitleOffset);
                // The shift binds tighter than the mask, so the alpha byte lands in the top eight
                // bits and 0x212121 supplies the RGB.
                int alpha = (int) (progress * 255) << 24 & 0xFF000000;
                int red = 0x212121;
                activity.mTitleBar.setBackgroundColor(alpha | red);
            } else {
                activity.mTitleBar.setBackgroundColor(0xFF212121);
            }
        } else {
            // A negative offset makes the bar fully transparent.
            activity.mTitleBar.setBackgroundColor(ResUtil.getColor2(R.color.transparent));
        }
    }
}
