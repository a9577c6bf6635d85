/*
 * Handles taps on discover grid cells. It reads the cell's position from its R.id.image tag and
 * looks up that Discover entry in the fragment's list. It then starts AuthorListActivity or
 * SkinCategoryActivity, the latter with the entry's name and classid.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.Discover;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class SkinDiscoverItemClickListener implements View.OnClickListener {
    final DiscoverFragment.DiscoverGridAdapter adapter;

    SkinDiscoverItemClickListener(DiscoverFragment.DiscoverGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        if (Util.canClick()) {
            // The tag must hold an Integer: unboxing a missing tag throws NullPointerException,
            // and a position outside discovers makes get throw.
            final int position = (Integer) v.getTag(R.id.image);
            final Discover discover = (Discover) adapter.fragment.discovers.get(position);
            // type "0" opens the author list, anything else a skin category
            if ("0".equals(discover.type)) {
                final Intent intent = new Intent(adapter.fragment.getActivity(), AuthorListActivity.class);
                adapter.fragment.startActivity(intent);
            } else {
                // Only the category branch records this statistics event before opening the
                // screen.
                StatUtil.eventUmeng("skin_online_skins_click");
                final Intent intent2 = new Intent(adapter.fragment.getActivity(), SkinCategoryActivity.class);
                intent2.putExtra("name", discover.name);
                // The category screen receives the values under the keys "name" and "classID".
                intent2.putExtra("classID", discover.classid);
                adapter.fragment.startActivity(intent2);
            }
        }
    }
}
