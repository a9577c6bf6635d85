/*
 * Loads a GIF for an AdCommonIconView's icon through LoadGifTask and then shows it in the given
 * GifView or hides that view. showGif first runs the parent's onPostExecute, then treats an empty
 * result as failure: it hides the view and tags it with "".
 */
package com.dradenix.mjweather.ad.view;

import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.ad.network.LoadGifTask;
import com.dradenix.mjweather.view.gifview.GifView;

class GifIconLoadTask extends LoadGifTask {
    final AdCommonIconView commonIconView;
    final GifView gifView;

    GifIconLoadTask(AdCommonIconView commonIconView, String url, long cacheTime, GifView gifView) {
        super(url, cacheTime);
        this.commonIconView = commonIconView;
        this.gifView = gifView;
    }

    @Override
    protected void onPostExecute(String result) {
        showGif(result);
    }

    protected void showGif(String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            gifView.setVisibility(View.GONE);
            /*图片url作为Tag，用于判断是否是同一个View进行的刷新*/
            gifView.setTag("");
        } else {
            // A shown GIF forwards its clicks to the owning icon view, which acts as the click
            // listener.
            gifView.setOnClickListener(commonIconView);
            gifView.setVisibility(View.VISIBLE);
            // The GIF is sized to the view only after layout has given it a non-zero width and
            // height; before that the size is left unset.
            if (gifView.getWidth() > 0 && gifView.getHeight() > 0) {
                gifView.setViewSize(gifView.getWidth(), gifView.getHeight());
            }
            gifView.setGifImage(result);
            gifView.setTag(commonIconView.iconInfo.iconUrl);
        }
    }
}
