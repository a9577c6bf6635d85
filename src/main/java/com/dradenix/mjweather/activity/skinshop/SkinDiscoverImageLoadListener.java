/*
 * Callback given to an AsyncImageView in a discover grid cell. When the image finishes loading, it
 * sets the holder's image view background to the clear drawable.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.view.liveview.AsyncImageView;

class SkinDiscoverImageLoadListener implements AsyncImageView.IAsyncImageViewNotify {
    final DiscoverFragment.DiscoverGridAdapter adapter;
    final DiscoverFragment.DiscoverViewHolder holder;

    SkinDiscoverImageLoadListener(DiscoverFragment.DiscoverGridAdapter adapter, DiscoverFragment.DiscoverViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded() {
        // Uses the holder captured at construction, so the view bound when the load began is the
        // one updated.
        this.holder.imageView.setBackgroundResource(R.drawable.clear);
    }
}
