/*
 * Drives the add-city screen as its city list scrolls, writing results back into fields of
 * AddCityFragment. onScrollStateChanged marks a pending search only while the list is idle. With
 * the top header shown, onScroll slides the header up to a limit of headerOffset and derives a
 * 0-to-1 progress. That progress fades the title and content and animates the search layout. When
 * progress reaches 1, or a search is active and the list is idle, the screen switches to the
 * search results and raises the keyboard. Without the top header, the header is laid out directly.
 */
package com.dradenix.mjweather.activity.main;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class CityListScrollListener implements AbsListView.OnScrollListener {
    final AddCityFragment fragment;

    CityListScrollListener(AddCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isPendingSearch is true only in the idle state; fling and touch scrolling both clear it,
        // so the search switch below waits for the list to settle.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.fragment.isPendingSearch = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.fragment.isPendingSearch = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.fragment.isPendingSearch = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.fragment.scrollOffset = this.fragment.getScrollOffset();
        if (this.fragment.showTopHeader) {
            if (this.fragment.isSearchHeaderVisible) {
                // Math.max bounds the header's travel: it follows the negated scroll offset until
                // it reaches headerOffset, then stays there.
                this.fragment.ownerHeader.setTranslationY(Math.max(-this.fragment.scrollOffset, this.fragment.headerOffset));
                MojiLog.info("AddCityFragment",
                        this.fragment.ownerHeader.getTranslationY() + "ggggggg" + this.fragment.headerOffset + "hhhhhh" + view.getScrollX());
                // Progress is the header's translation as a fraction of headerOffset, clamped into
                // 0..1. For example, a translation of -60 against a headerOffset of -120 gives
                // 0.5.
                float length = this.fragment.ownerHeader.getTranslationY() / this.fragment.headerOffset;
                length = AddCityFragment.clamp(length, 0.0F, 1.0F);
                this.fragment.animateTransition(this.fragment.searchCityLayout,
                        this.fragment.ownerMessageIcon,
                        this.fragment.interpolator.getInterpolation(length));

                // (1 - length) * 5 - 4 stays at 0 until progress falls below 0.2 and reaches 1 at
                // progress 0. So the title only appears in the last fifth; at progress 0.1 its
                // alpha is 0.5.
                this.fragment.titleLayout.setAlpha(AddCityFragment.clamp((1 - length) * 5 - 4, 0, 1));
                this.fragment.contentText.setAlpha(AddCityFragment.clamp((1 - length) * 5 - 4, 0, 1));

                // The title takes taps only while its alpha is above zero, so a fully faded title
                // cannot be clicked. The isClickable checks avoid repeating the call on every
                // scroll frame.
                if (AddCityFragment.clamp((1 - length) * 5 - 4, 0, 1) > 0) {
                    if (!this.fragment.titleLayout.isClickable()) {
                        this.fragment.titleLayout.setClickable(true);
                    }
                } else {
                    if (this.fragment.titleLayout.isClickable()) {
                        this.fragment.titleLayout.setClickable(false);
                    }
                }
                // isSearchHeaderVisible is cleared first, so this switch runs once; later scroll
                // events skip the whole block until something sets the flag again.
                if (!this.fragment.isHeaderVisible && (length == 1 || (this.fragment.isSearchActive && this.fragment.isPendingSearch))) {
                    this.fragment.isSearchHeaderVisible = false;
                    this.fragment.searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.fragment.cityListView.setVisibility(View.GONE);
                    this.fragment.searchResultList.setVisibility(View.VISIBLE);
                    this.fragment.searchResultAdapter.notifyDataSetChanged();
                    // SHOW_FORCED opens the soft keyboard on searchEdit even though the user did
                    // not tap the field.
                    this.fragment.inputMethodManager.showSoftInput(this.fragment.searchEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        } else {

            // Here the header is positioned with layout() rather than translation. With
            // ownerHeaderBottom 40 the limit is 40 * -9 / 4 = -90, so the header moves up at most
            // 90 pixels.
            this.fragment.ownerHeader.layout(0,
                    Math.max(-this.fragment.scrollOffset, this.fragment.ownerHeaderBottom * -9 / 4), this.fragment.ownerHeader.getWidth(),
                    Math.max(-this.fragment.scrollOffset, this.fragment.ownerHeaderBottom * -9 / 4) + this.fragment.ownerHeader.getHeight());
        }
    }
}
