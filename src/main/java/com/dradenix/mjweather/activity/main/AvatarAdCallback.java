/*
 * Turns one city's avatar ad response into that city's stored avatar data, then refreshes the
 * fragment's avatar view and speech popup. The ad's property becomes a single Assist whose setting
 * is a JSON string of hot-area and image geometry, and its clothing becomes a single Layer. A null
 * ad or an error binds both views with no ad data. Every outcome ends by storing the ad, or null,
 * in fragment.adAvatar, and loadPlaneAd runs only when the popup view exists.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.avatar.AdAvatar;
import com.dradenix.mjweather.ad.data.avatar.AvatarProperty;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.avatar.AdAvatarRequestCallback;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class AvatarAdCallback extends AdAvatarRequestCallback {

    /**
     * Owns the views and the ad fields that this callback updates.
     */
    final WeatherFragment fragment;
    /**
     * The city whose mAdvertisement.avatar lists this callback rewrites in place.
     */
    final CityWeatherInfo cityInfo;

    AvatarAdCallback(WeatherFragment fragment, CityWeatherInfo cityInfo) {
        this.fragment = fragment;
        this.cityInfo = cityInfo;
    }

    @Override
    protected void onAvatarLoaded(AdAvatar adAvatar) {
        if (adAvatar != null) {
            if (adAvatar.property != null) {
                // The list is created or emptied before the add, so after a load it holds exactly
                // one assist and repeated loads don't pile up entries.
                if (cityInfo.mAdvertisement.avatar.mAssistArr == null) {
                    cityInfo.mAdvertisement.avatar.mAssistArr = new ArrayList<>();
                } else {
                    cityInfo.mAdvertisement.avatar.mAssistArr.clear();
                }
                AvatarProperty property = adAvatar.property;
                WeatherAvatarInfo.Assist assist = new WeatherAvatarInfo.Assist();
                assist.id = String.valueOf(property.id);
                assist.url = property.skip_url;
                // Resulting shape: {"hot":{"x","y","w","h"},"img":{"w","h","up","x","y"}}, where
                // img gets w and h only when image_info is present.
                JSONObject setting = new JSONObject();
                try {
                    JSONObject hot = new JSONObject();
                    hot.put("x", property.click_x);
                    hot.put("y", property.click_y);
                    hot.put("w", property.click_w);
                    hot.put("h", property.click_h);
                    setting.put("hot", hot);
                    JSONObject img = new JSONObject();
                    if (property.image_info != null) {
                        assist.image = property.image_info.image_url;
                        img.put("w", property.image_info.width);
                        img.put("h", property.image_info.height);
                    }
                    // "up" falls back to 1 when image_level is null.
                    img.put("up", property.image_level != null ? property.image_level.getmId() : 1);
                    img.put("x", property.img_x);
                    img.put("y", property.img_y);
                    setting.put("img", img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                assist.setting = setting.toString();
                assist.callback = property.click_statics_url;
                assist.imgCallback = property.show_statics_url;
                // skipType keeps its default when the ad gives no skip type.
                if (property.skip_type != null) {
                    assist.skipType = property.skip_type.getId();
                }
                cityInfo.mAdvertisement.avatar.mAssistArr.add(assist);
            }
            if (adAvatar.clothing != null) {
                // avatarId is copied from the fragment only when a clothing layer is present.
                cityInfo.mAdvertisement.avatar.avatarId = fragment.avatarId;
                if (cityInfo.mAdvertisement.avatar.layers == null) {
                    cityInfo.mAdvertisement.avatar.layers = new ArrayList<>();
                } else {
                    cityInfo.mAdvertisement.avatar.layers.clear();
                }
                WeatherAvatarInfo.Layer layer = new WeatherAvatarInfo.Layer();
                // layer.code stays unset when the clothing has no image info.
                if (adAvatar.clothing.image_info != null) {
                    layer.code = adAvatar.clothing.image_info.image_url;
                }
                layer.callback = adAvatar.clothing.show_statics_url;
                layer.clickCallback = adAvatar.clothing.click_statics_url;
                cityInfo.mAdvertisement.avatar.layers.add(layer);
            }
            // The raw adAvatar is passed along with the rebuilt city data.
            if (fragment.avatarView != null) {
                fragment.avatarView.setAvatarData(cityInfo, adAvatar, fragment.cityIndex);
            }
            // 显示广告数据 , 如果没有的话，显示系统数据
            if (adAvatar.avatarSentences != null && !adAvatar.avatarSentences.isEmpty()) {
                if (fragment.popupView != null) {
                    fragment.popupView.bindData(cityInfo, adAvatar.avatarSentences);
                }
            } else {
                if (fragment.popupView != null) {
                    fragment.popupView.bindData(cityInfo, null);
                }
            }
        } else {
            if (fragment.avatarView != null) {
                fragment.avatarView.setAvatarData(cityInfo, null, fragment.cityIndex);
            }
            if (fragment.popupView != null) {
                fragment.popupView.bindData(cityInfo, null);
            }
        }
        // loadPlaneAd runs after the popup has been bound, on both the ad and the no-ad paths.
        if (fragment.popupView != null) {
            fragment.loadPlaneAd();
        }
        // Set last, after the views are updated; it is null when the response had no ad.
        fragment.adAvatar = adAvatar;
    }

    @Override
    protected void onAvatarError(ERROR_CODE errorCode) {
        if (fragment.avatarView != null) {
            fragment.avatarView.setAvatarData(cityInfo, null, fragment.cityIndex);
        }
        if (fragment.popupView != null) {
            fragment.popupView.bindData(cityInfo, null);
            fragment.loadPlaneAd();
        }
        fragment.adAvatar = null;
    }

}
