/*
 * Image-loader listener that places a loaded assist image onto the avatar view and then appends a
 * second, empty image view for the same assist. Both new views are tagged with the assist's
 * AdRect, so the view can find and place them by that rect. When NewAdUtil.shouldShowAd() returns
 * false, a show event is logged with a dash-joined avatar and assist id, the assist's image
 * callback and the numeric assist id. Cancelled, failed and started loads do nothing, so a failed
 * load adds no views.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AssistImageLoadListener implements ImageLoadingListener {
    final AvatarView view;
    final AdRect rect;
    final WeatherAvatarInfo.Assist assist;
    final AssistDataEntity entity;

    AssistImageLoadListener(AvatarView avatarView, AdRect adRect, WeatherAvatarInfo.Assist assist, AssistDataEntity assistDataEntity) {
        view = avatarView;
        rect = adRect;
        this.assist = assist;
        entity = assistDataEntity;
    }

    @Override
    public void onLoadingCancelled(String s, View view1) {
    }

    @Override
    public void onLoadingComplete(String s, View view1, Bitmap bitmap) {
        // The loaded bitmap goes in a wrap-content view with adjusted bounds, so it keeps the
        // bitmap's own aspect ratio.
        ImageView borderImageView = new ImageView(view.context);
        borderImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        borderImageView.setAdjustViewBounds(true);
        borderImageView.setImageBitmap(bitmap);
        int index;
        long adId;
        ImageView imageView;
        // -1 appends on top, 0 puts the image below the other children
        if (rect.zOrder == 0)
            index = 0;
        else
            index = -1;
        view.addView(borderImageView, index);
        borderImageView.setTag(rect);
        // Stays 0 when assist.id is null or not a decimal long, because the caught exception
        // leaves it unchanged; for example "abc" gives 0, and the event is still logged.
        adId = 0L;
        try {
            adId = Long.parseLong(assist.id);
        } catch (Exception ex) {
            // ignore
        }
        if (!NewAdUtil.shouldShowAd()) {
            StringBuilder stringBuilder = new StringBuilder();
            // Label is the avatar id, a dash, then the assist id; for example 3 and "17" give
            // "3-17".
            stringBuilder.append(view.usingAvatarId).append("-").append(assist.id);
            EventManager.getInstance().logEventWithParamObject(EVENT_TAG.WEATHER_AVATAR_PROP_SHOW,
                    (new EventParams()).setParams(EVENT_RECEIVER.UMENG, stringBuilder.toString()).setParams(EVENT_RECEIVER.MIAOZHEN, assist.imgCallback).
                    setRTParams(11, adId, RT_EVENT_TYPE.SHOW, 1));
        }
        // This second view is added on top with no bitmap, and stored in entity.imageView so code
        // holding the entity can reach it after this callback.
        imageView = new ImageView(view.context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setTag(rect);
        view.addView(imageView);
        entity.imageView = imageView;
    }

    @Override
    public void onLoadingFailed(String s, View view1, FailReason failreason) {
    }

    @Override
    public void onLoadingStarted(String s, View view1) {
    }
}
