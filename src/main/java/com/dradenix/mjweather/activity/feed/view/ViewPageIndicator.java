/*
 * Horizontal row of page tabs kept in step with a RecyclerViewPager. setViewPager registers the
 * indicator as a page-change listener and builds one TabView per adapter item, titled from
 * getPageTitle when the adapter is a FragmentStatePagerAdapter. Page changes arrive through
 * onPageChanged, which restyles the tabs and scrolls the selected one toward the middle. Tab taps
 * go to IndicatorClickListener. Tabs are built only in notifyDataSetChanged, so it has to be
 * called again when the adapter's item count or titles change.
 */
package com.dradenix.mjweather.activity.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of channel titles above the channel pages: one TabView per page, the shown page's tab
 * selected; a tap on a tab shows its page.
 */
public class ViewPageIndicator extends HorizontalScrollView implements RecyclerViewPager.OnPageChangedListener {

    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
    private static final int COLOR_SELECTED = Color.rgb(0x1e, 0x88, 0xe5);

    /** The pages this indicator belongs to. */
    RecyclerViewPager tabList;
    private final LinearLayout tabLayout;
    private final View.OnClickListener tabClickListener = new IndicatorClickListener(this);
    /**
     * -1 means no tab is selected; it is reset to -1 after each rebuild so that setCurrentItem
     * restyles the new tabs even when the index is unchanged.
     */
    private int selectedIndex = -1;

    public ViewPageIndicator(Context context) {
        this(context, null);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(RecyclerViewPager pager) {
        // Passing the same pager again returns early, so the indicator is never registered twice
        // as its listener.
        if (tabList == pager) {
            return;
        }
        tabList = pager;
        pager.addOnPageChangedListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        if (tabList == null) {
            return;
        }
        RecyclerView.Adapter adapter = tabList.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // Other adapter types give null titles, which become empty tab text.
            CharSequence title = adapter instanceof FragmentStatePagerAdapter
                    ? ((FragmentStatePagerAdapter) adapter).getPageTitle(i) : null;
            TabView tab = new TabView(getContext(), i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(tabClickListener);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selectedIndex = -1;
        // Clamps the pager's page to the last tab: for example, with the pager at page 5 and 3
        // tabs, tab 2 is selected. With no tabs, index 0 is selected, which matches no child.
        setCurrentItem(Math.min(tabList.getCurrentPosition(), Math.max(count - 1, 0)));
        requestLayout();
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        setCurrentItem(newPosition);
    }

    private void setCurrentItem(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TabView tab = (TabView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            if (selected) {
                final View target = tab;
                // Scrolling is posted so that it runs after layout, when the tab's left edge and
                // width are known. The offset centres the tab: a tab at left 400 with width 100,
                // in a view 600 wide, scrolls to 400 - 250 = 150.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    public static class TabView extends TextView {
        private final int index;

        public TabView(Context context, int index) {
            super(context);
            this.index = index;
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            setTextColor(COLOR_NORMAL);
        }

        public int getIndex() {
            return index;
        }
    }
}
