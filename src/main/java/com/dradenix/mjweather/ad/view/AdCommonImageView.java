/*
 * Extends AdCommonView to load an ad's main image from image_info into an ImageView. It optionally
 * wires the inherited click handling and passes a border width on to the load listener.
 */
package com.dradenix.mjweather.ad.view;

import android.widget.ImageView;

import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AdCommonImageView extends AdCommonView {

    private AdCommon adCommon3;
    AdImageInfo imageInfo;

    public AdCommonImageView(AdCommon adCommon) {
        super(adCommon);
        if (adCommon != null) {
            adCommon3 = adCommon;
            imageInfo = adCommon.image_info;
        }
    }

    public void setImageView(ImageView iv) {
        // No border, click handling on.
        showImage(iv, 0, true);
    }

    public void showImage(ImageView iv, int adBorderWidth, boolean clickListener) {
        // Without image_info the view is left as it is rather than hidden.
        if (iv != null && imageInfo != null) {
            if (clickListener) {
                iv.setOnClickListener(this);
            }

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
            // A tag equal to the image URL means that image is already shown, so no load is
            // started.
            if (iv.getTag() == null || !iv.getTag().equals(imageInfo.image_url)) {
                ImageLoaderUtil.displayImage(iv, imageInfo.image_url, options,
                        new AdCommonImageLoadListener(this, iv, adBorderWidth));

            }
        }
    }

}
