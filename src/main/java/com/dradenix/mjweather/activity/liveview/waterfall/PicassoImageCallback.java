/*
 * Picasso completion callback for one waterfall picture. On success, a locally stored picture
 * plays a 2000 ms scale animation while the fragment's hasDraft flag is set, and the flag is then
 * cleared. On failure, the picture is reloaded from its path into the same view, and the flag is
 * cleared as well.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

class PicassoImageCallback implements Callback {

    final OnePicture picture;
    final FlowRemoteImageView view;
    final Picasso picasso;

    final BaseMoreLiveViewFragment fragment;

    PicassoImageCallback(BaseMoreLiveViewFragment fragment, OnePicture picture, FlowRemoteImageView view, Picasso picasso) {
        this.fragment = fragment;
        this.picture = picture;
        this.view = view;
        this.picasso = picasso;
    }

    @Override
    public void onSuccess() {
        MojiLog.error("devlog", fragment.hasDraft + "======================onSuccess==========================" + picture.isLocal);
        if (picture.isLocal && fragment.hasDraft) {
            // 本地图片加载成功后播放动画
            fragment.playScaleAnimation(view, 2000L);
            // Clearing the flag means only the first local picture to load while it is set gets
            // animated.
            fragment.hasDraft = false;
        }
    }

    @Override
    public void onError() {
        // 加载失败时按图片路径重新加载
        picasso.load(picture.path).into(view);
        fragment.hasDraft = false;
    }
}
