/*
 * Drives the collapsing header of the owner home page list from scroll events. onScroll copies the
 * header offset into the fragment's shared scrollOffset. With nutShopEnabled it translates the
 * header and crossfades its parts by a 0-to-1 collapse fraction; otherwise it re-lays the header
 * directly. When scrolling stops, onScrollStateChanged records savedPosition and, with
 * nutShopEnabled, sends code 1 or 2 to the fragment's handler, chosen by the offset against half
 * of scrollThreshold, and updates loginInProgress.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Message;
import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final OwnerHomePageFragment fragment;

    ScrollStateListener(OwnerHomePageFragment ownerHomePageFragment) {
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                MojiLog.info("HomePageFragment", fragment.scrollOffset + "BBBBBBB" + fragment.scrollThreshold);
                // savedPosition stores the offset with its sign flipped.
                fragment.savedPosition = -fragment.scrollOffset;
                if (fragment.nutShopEnabled) {
                    // For example, with scrollThreshold -200, an offset of 0 to 100 sends code 1
                    // and clears loginInProgress, while an offset above 100 and below 200 sends
                    // code 2 and sets it.
                    if (fragment.scrollOffset >= 0 && fragment.scrollOffset <= -fragment.scrollThreshold / 2) {
                        Message msg = new Message();
                        msg.what = 1;
                        fragment.handler.sendMessage(msg);
                        fragment.loginInProgress = false;
                    } else if (fragment.scrollOffset > -fragment.scrollThreshold / 2 && fragment.scrollOffset < -fragment.scrollThreshold) {
                        Message msg = new Message();
                        msg.what = 2;
                        fragment.handler.sendMessage(msg);
                        fragment.loginInProgress = true;

                    } else {
                        // Outside both bands no message is sent, and loginInProgress follows the
                        // sign: a negative offset clears it, and zero or a positive offset sets
                        // it.
                        if (fragment.scrollOffset < 0) {
                            fragment.loginInProgress = false;
                        } else {
                            fragment.loginInProgress = true;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        fragment.scrollOffset = fragment.getHeaderScrollOffset();
        if (fragment.nutShopEnabled) {

            // A zero offset always clears loginInProgress while scrolling.
            if (fragment.scrollOffset == 0) {
                fragment.loginInProgress = false;
            }
            // The translation follows the negated offset but never goes past scrollThreshold; with
            // scrollThreshold -200, an offset of 50 gives -50 and an offset of 300 stops at -200.
            fragment.headerLayout.setTranslationY(Math.max(-fragment.scrollOffset, fragment.scrollThreshold));
            MojiLog.info("HomePageFragment", fragment.headerLayout.getTranslationY()
                    + "ggggggg" + fragment.scrollThreshold + "hhhhhh" + view.getScrollX());
            // den is the collapse fraction; in the same example -50 / -200 gives 0.25, and a full
            // collapse gives 1.
            float den = OwnerHomePageFragment.clamp(fragment.headerLayout.getTranslationY() / fragment.scrollThreshold, 0.0f, 1.0f);
            fragment.applyTransition(fragment.myFriendLayout, fragment.friendArrow, fragment.interpolator.getInterpolation(den));
            fragment.applyTransition(fragment.messageLayout, fragment.messageArrow, fragment.interpolator.getInterpolation(den));
            // 5*den-4 keeps the small name hidden until den passes 0.8 and fades it in over the
            // last fifth; den 0.9 gives alpha 0.5.
            fragment.smallHeaderName.setAlpha(OwnerHomePageFragment.clamp(5.0f * den - 4.0f, 0f, 1f));
            // Clickability tracks visibility, so the small name cannot be tapped while invisible;
            // the isClickable checks skip redundant setter calls.
            if (OwnerHomePageFragment.clamp(5.0f * den - 4.0f, 0f, 1f) > 0) {
                if (!fragment.smallHeaderName.isClickable()) {
                    fragment.smallHeaderName.setClickable(true);
                }
            } else {
                if (fragment.smallHeaderName.isClickable()) {
                    fragment.smallHeaderName.setClickable(false);
                }
            }

            // The mirrored formula (1-den)*5-4 shows the full name, logo and about text only while
            // den is below 0.2; den 0.1 gives alpha 0.5.
            fragment.headerOwnerName.setAlpha(OwnerHomePageFragment.clamp((1 - den) * 5f - 4f, 0f, 1f));
            fragment.headerLogoLayout.setAlpha(OwnerHomePageFragment.clamp((1 - den) * 5f - 4f, 0f, 1f));
            // The black logo's clickable state is switched together with the owner name's and is
            // driven by the name's current state.
            if (OwnerHomePageFragment.clamp((1 - den) * 5f - 4f, 0f, 1f) > 0) {
                if (!fragment.headerOwnerName.isClickable()) {
                    fragment.headerOwnerName.setClickable(true);
                    fragment.headerLogoBlack.setClickable(true);
                }
            } else {
                if (fragment.headerOwnerName.isClickable()) {
                    fragment.headerOwnerName.setClickable(false);
                    fragment.headerLogoBlack.setClickable(false);
                }
            }
            // The glass overlay fades in linearly with den.
            fragment.headerPictureGlass.setAlpha(den);
            fragment.aboutUsText.setAlpha(OwnerHomePageFragment.clamp((1 - den) * 5f - 4f, 0f, 1f));
        } else {
            // Without nutShopEnabled, the header is moved by layout instead of translation. Its
            // top follows the negated offset but never goes below headerHeightBottom*(-9)/4; with
            // headerHeightBottom 40 that floor is -90. The bottom shifts by the same amount, so
            // the height is kept.
            fragment.headerLayout.layout(
                    0,
                    Math.max(-fragment.scrollOffset, fragment.headerHeightBottom * (-9) / 4),
                    fragment.headerLayout.getWidth(),
                    fragment.headerLayout.getHeight()
                            + Math.max(-fragment.scrollOffset, fragment.headerHeightBottom * (-9) / 4));
        }
    }
}
