/*
 * Fits a loaded five-public ad bitmap into its image view and decides whether the ad container is
 * shown. The container tag tells the outcome: it holds the image url after a completed load, and
 * "" after a failure, a cancellation or a null bitmap. topOffset is used only for the
 * POS_BELOW_CITY_SELECTION height check. Every container access is null-checked, so a listener
 * whose view has no container just skips visibility and tag updates.
 */
package com.dradenix.mjweather.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载回调
 */
class FivePublicImageLoadListener implements ImageLoadingListener {
    final String imageUrl;
    final FivePublicView publicView;
    final RecycledNotImageView imageView;
    final int topOffset;

    FivePublicImageLoadListener(FivePublicView publicView, RecycledNotImageView imageView, int topOffset,
            String imageUrl) {
        this.publicView = publicView;
        this.imageView = imageView;
        this.topOffset = topOffset;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        //图片加载失败隐藏容器
        if (null != publicView.container) {
            publicView.container.setVisibility(View.GONE);
            // An empty tag marks a container with no usable image.
            publicView.container.setTag("");
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            imageView.setImageBitmap(loadedImage);
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();

            int resultWidth = publicView.width;
            // Both dimensions start from the view's configured size; the branch below replaces one
            // of them.
            int resultHeight = publicView.adHeight;
            //按图片比例自适应宽高
            if (publicView.hasTitleAndContent) {
                // With a title and content, the height stays fixed and the width follows the image
                // ratio: adHeight 200 and a 600x300 bitmap give width 200*600/300 = 400. Otherwise
                // the width is fixed: width 1000 gives height 1000*300/600 = 500.
                resultWidth = (int) (resultHeight * width / ((float) height));
            } else {
                resultHeight = (int) (resultWidth * height / ((float) width));
            }

            // The cast requires the image view's params to be RelativeLayout params; any other
            // params type throws ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (params != null) {
                params.width = resultWidth;
                params.height = resultHeight;
                imageView.setLayoutParams(params);
                //刷新
                if (imageView.getParent() != null) {
                    (imageView.getParent()).requestLayout();
                }
            }

            //高度超出不显示
            if (publicView.position == MojiAdPosition.POS_BELOW_CITY_SELECTION && topOffset + resultHeight > Util.getScreenHeight()) {
                if (null != publicView.container) {
                    publicView.container.setVisibility(View.GONE);
                }
            } else {
                if (null != publicView.container) {
                    publicView.container.setVisibility(View.VISIBLE);
                }
            }
            if (null != publicView.container) {
                // The tag is set even when the height check hid the container. It uses the
                // imageUrl field, not the callback's imageUri.
                publicView.container.setTag(imageUrl);
            }
        } else {
            if (null != publicView.container) {
                publicView.container.setVisibility(View.GONE);
                publicView.container.setTag("");
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        //图片加载取消隐藏容器
        if (null != publicView.container) {
            publicView.container.setVisibility(View.GONE);
            publicView.container.setTag("");
        }
    }

}
