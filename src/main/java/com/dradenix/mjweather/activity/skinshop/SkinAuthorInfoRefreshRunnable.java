/*
 * Copies the fragment's authorInfo into its love-count, total-count and description views,
 * prefixing each count with a localized label. It does nothing while authorInfo is null.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

class SkinAuthorInfoRefreshRunnable implements Runnable {
    final SkinAuthorDetailFragment fragment;

    SkinAuthorInfoRefreshRunnable(SkinAuthorDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Sets text on views, so this runnable has to run on the UI thread, as Android requires
        // for view updates.
        if (fragment.authorInfo != null && !Util.isNullOrEmpty(String.valueOf(fragment.authorInfo.getLoveCount()))) {
            // String concatenation places the count directly after the label: for example, a love
            // count of 12 shows as the label followed by "12".
            fragment.loveCountView.setText(ResUtil.getString2(R.string.sns_picture_praise_plus) + fragment.authorInfo.getLoveCount());
            fragment.totalCountView.setText(fragment.getString(R.string.skin_author_personal_count) + String.valueOf(fragment.authorInfo.getTotalCount()));
            fragment.descView.setText(fragment.authorInfo.getAuthorDesc());
        }
    }
}
