package com.dradenix.mjweather.activity.feed.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pages of a RecyclerViewPager that are fragments: a page's fragment is added when the page is
 * shown and removed (its state kept for createFragment) when it leaves the screen.
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.FragmentViewHolder> {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment.SavedState> savedStates = new SparseArray<Fragment.SavedState>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /** The fragment of a page; savedState is what it held when it was last removed, or null. */
    public abstract Fragment createFragment(int position, Fragment.SavedState savedState);

    /** The page's fragment was removed. */
    public abstract void destroyFragment(int position, Fragment fragment);

    /** The page's title for the indicator. */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
        holder.position = position;
    }

    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.position;
        Fragment fragment = createFragment(position, savedStates.get(position));
        if (fragment != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().replace(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
            holder.fragment = fragment;
        }
    }

    @Override
    public void onViewDetachedFromWindow(FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Fragment fragment = holder.fragment;
        if (fragment != null && fragment.isAdded()) {
            savedStates.put(holder.position, fragmentManager.saveFragmentInstanceState(fragment));
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            destroyFragment(holder.position, fragment);
        }
        holder.fragment = null;
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        int position;
        Fragment fragment;

        FragmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
