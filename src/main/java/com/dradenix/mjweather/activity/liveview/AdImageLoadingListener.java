/*
 * Reacts to the image-loader callbacks for one ad row in the comment list. A failed load or a null
 * bitmap hides the row. A loaded bitmap is passed to AdEventUtil with the row's holder, the ad
 * data and the list position, and then the row is shown. The start and cancel callbacks do
 * nothing, so a cancelled load leaves the row's visibility as it was.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadingListener implements ImageLoadingListener {
    final CommentListviewWrap.CommentsAdapter adapter;
    final CommentListviewWrap.ViewHolder holder;
    final AdData ad;
    final int position;

    AdImageLoadingListener(CommentListviewWrap.CommentsAdapter adapter, CommentListviewWrap.ViewHolder holder, AdData ad, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.ad = ad;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Hiding the item view as well as both ad layouts collapses the whole row in the list.
        holder.taobaoAdLayout.setVisibility(View.GONE);
        holder.taobaoLayout.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            AdEventUtil.showBitmapAd(adapter.wrap.activity,  holder.taobaoAdLayout, holder.taobaoLayout, loadedImage, ad,
                    AD_TYPE.AD_SINGLE_PICTURE_BOTTOM, ad.mPartner, position);

            // The row is made visible only after showBitmapAd has placed the bitmap, as the bottom
            // single-picture ad type.
            holder.itemView.setVisibility(View.VISIBLE);
        } else
            holder.itemView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
