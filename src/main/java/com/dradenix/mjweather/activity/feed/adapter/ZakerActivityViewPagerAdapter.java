/*
 * Supplies ZakerFragment pages for a pager from a map of subscribed channels to fragments, and
 * that map is the one passed in by the caller. The page count is the number of map entries. A page
 * is found by scanning the keys for the item whose position field equals the page index. Fragments
 * are created lazily, given the category id, name and city id, and stored back into the map.
 * destroyFragment does nothing, so created fragments stay in the map.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradenix.mjweather.activity.feed.ZakerFragment;
import com.dradenix.mjweather.activity.feed.view.FragmentStatePagerAdapter;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;

import java.util.Hashtable;
import java.util.Map;

public class ZakerActivityViewPagerAdapter extends FragmentStatePagerAdapter {
    private Map<FeedManagerSubscribeItem, ZakerFragment> fragmentsByItem = new Hashtable<FeedManagerSubscribeItem, ZakerFragment>();
    private int cityId;

    @Override
    public int getItemCount() {
        return this.fragmentsByItem.size();
    }

    public ZakerActivityViewPagerAdapter(FragmentManager fm,
                                         Map<FeedManagerSubscribeItem, ZakerFragment> items,
                                         int cityId)
    {
        super(fm);
        this.fragmentsByItem = items;
        this.cityId = cityId;
    }

    @Override
    public Fragment createFragment(int position, Fragment.SavedState savedState) {
        // Returns null when no item has this position value.
        final FeedManagerSubscribeItem item = this.getItemByPosition(position);

        if (item == null) {
            return null;
        }

        ZakerFragment fragment = this.fragmentsByItem.get(item);

        // A missing value means the page has not been built yet. Once built, the fragment is
        // reused on later calls.
        if (fragment == null) {

            fragment = new ZakerFragment();

            Bundle args = new Bundle();
            args.putLong("categoryId", item.categoryId);
            args.putString("cardTitle", item.name);
            args.putInt("cityId", this.cityId);
            fragment.setArguments(args);

            this.fragmentsByItem.put(item, fragment);
        }

        return fragment;

    }

    @Override
    public void destroyFragment(int position, Fragment fragment) {

    }

    @Override
    public CharSequence getPageTitle(int position) {

        FeedManagerSubscribeItem item = this.getItemByPosition(position);
        return item == null ? "" : item.name;
    }

    /**
     * Runs a linear scan over the map keys for each call. If more than one item has the same
     * position, the match depends on the Hashtable's key order.
     */
    private FeedManagerSubscribeItem getItemByPosition(int position) {
        for (FeedManagerSubscribeItem item : this.fragmentsByItem.keySet()) {
            if (item.position == position) {
                return item;
            }
        }

        return null;
    }
}
