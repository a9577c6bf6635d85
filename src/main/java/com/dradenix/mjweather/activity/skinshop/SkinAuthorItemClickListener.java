/*
 * Opens SkinAuthorDetailActivity for a tapped row in AuthorListFragment's list. It turns the
 * adapter position into an index into fragment.authors. The author's icon, id, name, download
 * count, personal count and description are passed as extras.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.data.skin.SkinAuthorInfo;

class SkinAuthorItemClickListener implements AdapterView.OnItemClickListener {
    final AuthorListFragment fragment;

    SkinAuthorItemClickListener(AuthorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int theposition, final long id) {
        // ignore clicks on the footer
        if (fragment.listView.getCount() != theposition + 1 || fragment.listView.getFooterViewsCount() == 0) {
            // Reached unless the tap is on the last row while a footer exists: with 10 rows and a
            // footer, position 9 is skipped. Header rows shift the index, so with one header,
            // position 3 reads authors.get(2).
            int index;
            if (fragment.listView.getHeaderViewsCount() != 0) {
                index = theposition - fragment.listView.getHeaderViewsCount();
            } else {
                index = theposition;
            }
            // An index outside authors makes get throw, and the cast needs every entry to be a
            // SkinAuthorInfo.
            final SkinAuthorInfo info = (SkinAuthorInfo) fragment.authors.get(index);
            if (info != null) {
                final Intent intent = new Intent(fragment.getActivity(), SkinAuthorDetailActivity.class);
                intent.putExtra("authorIcon", info.getAuthorIconUrl());
                intent.putExtra("authorId", info.getAuthorId());
                intent.putExtra("authorName", info.getAuthorName());
                intent.putExtra("authorDownCount", info.getDownloadCount());
                intent.putExtra("suitSkinNum", info.getPersonalCount());
                intent.putExtra("authorDesc", info.getAuthorDesc());
                fragment.startActivity(intent);
            }
        }
    }
}
