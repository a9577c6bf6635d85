/*
 * Base fragment whose image helpers pass each call straight to ImageLoaderUtil, given a resource
 * drawable, a raw resource id, a ready drawable, display options, a loading listener, or a folder
 * and file name. Its lifecycle overrides log the concrete subclass name on creation. They also
 * report page start and end to MobclickAgent on resume and pause, both keyed by the same simple
 * class name so that each start pairs with an end.
 */
package com.dradenix.mjweather.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * <p/>
 * 界面基类，Fragment 继承本类
 */
public class BaseFragment extends Fragment {

    protected void displayImageFromResource(ImageView imageView, String url, int defaultResId) {
        // The resource id is first turned into a Drawable through the hosting activity.
        // displayImageWithResId instead passes the id itself.
        ImageLoaderUtil.displayImage(imageView, url, ImageLoaderUtil.fromResource(getActivity(), defaultResId));
    }

    public void displayImageWithResId(ImageView imageView, String url, int defaultResId) {
        ImageLoaderUtil.displayImage(imageView, url, defaultResId);
    }

    public void displayImage(ImageView imageView, String url, Drawable loadingDrawable) {
        ImageLoaderUtil.displayImage(imageView, url, loadingDrawable);
    }

    public void displayImageWithOptions(ImageView imageView, String imageUrl, DisplayImageOptions options) {
        ImageLoaderUtil.displayImage(imageView, imageUrl, options);
    }

    protected void displayImageWithListener(ImageView imageView, String imageUrl, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoaderUtil.displayImage(imageView, imageUrl, options, listener);
    }

    protected ImageLoaderUtil.OptionsBuilder createImageOptionsBuilder() {
        return ImageLoaderUtil.getOptionsBuilder();
    }

    public void displayImageForContext(Context context, ImageView imageView, String url, String folderName, String fileName) {
        ImageLoaderUtil.displayImage(context, imageView, url, folderName, fileName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once for each creation of the fragment, including recreation
        // from saved state.
        logViewName();
    }

    private void logViewName() {
        MojiLog.info("currentView", "(" + getClass().getSimpleName() + ".java:1)");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclasses that override onResume or onPause must call super, or the page start and end
        // reports stop pairing up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
