/*
 * Gson TypeToken subclass that captures SkinInfo as a type and keeps an ImageSkinInfo reference
 * alongside it.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.data.skin.SkinInfo;

class SkinInfoTypeToken extends TypeToken<SkinInfo> {
    final ImageSkinInfo skinInfo;

    SkinInfoTypeToken(ImageSkinInfo info) {
        super();
        this.skinInfo = info;
    }

}
