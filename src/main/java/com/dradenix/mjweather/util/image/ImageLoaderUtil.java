/*
 * Sets up Universal Image Loader once and routes the app's image requests through it. init
 * configures the shared loader with an LRU memory cache and an unlimited disk cache, and loader()
 * runs init on first use, so every display, load and clearing call works without an earlier set-up
 * call. All display options start from one default builder, which caches in memory and on disk,
 * reads EXIF, samples by powers of two and decodes as RGB_565. Callers then add placeholder
 * pictures, a fade displayer or full-size decoding on top. Views that are not ImageViews get the
 * loaded bitmap as their background, and the caller's listener is told of each step.
 */
package com.dradenix.mjweather.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.FileUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * The app's access to Universal Image Loader: its set-up, the display options the screens use,
 * and display/load calls.
 */
public class ImageLoaderUtil {

    /**
     * Created lazily under the class lock; it holds only the default options.
     */
    private static ImageLoaderUtil sInstance;
    /**
     * Built once and shared by every call that uses the defaults; it carries no placeholder
     * pictures.
     */
    private final DisplayImageOptions mDefaultOptions;

    private ImageLoaderUtil() {
        mDefaultOptions = createDefaultOptionsBuilder().build();
    }

    /**
     * Synchronized, so two threads asking at the same moment still get a single instance.
     */
    public static synchronized ImageLoaderUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderUtil();
        }
        return sInstance;
    }

    public DisplayImageOptions getDefaultOptions() {
        return mDefaultOptions;
    }

    /** Sets the loader up once: memory and disk caches, default options. */
    public static synchronized void init(Context context) {
        // Any later call, whether from loader() or elsewhere, leaves the first configuration in
        // place.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Images are cached in the UGC image folder, each file named by BitmapDiskCache.md5Key of its
        // URL, where the share, save and tab-icon code read them.
        File cacheDir = new File(Constants.sUgcImgCacheDir);
        // A second folder under the app's cache, handed to the disk cache as its reserve beside
        // the main UGC folder.
        File reserveDir = new File(context.getCacheDir(), "uil-images");
        // Three loading threads and a 4 MiB LRU memory cache that holds one decoded size per
        // address, so a new size replaces the old one. The default options here are a separate
        // build from the same builder that mDefaultOptions comes from.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(cacheDir, reserveDir, BitmapDiskCache::md5Key))
                .defaultDisplayImageOptions(createDefaultOptionsBuilder().build())
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static ImageLoader loader() {
        // Sets the loader up on first use with Gl.Ct(), so callers need not call init first.
        if (!ImageLoader.getInstance().isInited()) {
            init(Gl.Ct());
        }
        return ImageLoader.getInstance();
    }

    public static void clearCache() {
        // Clearing the disk cache removes the files cached in the UGC image folder. The share,
        // save and tab-icon code then cannot find them until the images load again.
        loader().clearMemoryCache();
        loader().clearDiskCache();
    }

    // ---------------------------------------------------------------- options

    /**
     * A Builder that also answers to the short names: a() build, a(int)/a(Drawable) the image while
     * loading, a(boolean) the memory cache, b(int) for an empty address, c(int) on failure.
     */
    public static class OptionsBuilder extends DisplayImageOptions.Builder {
        // The Builder's own setters, answering this type so the short names stay in the chain.

        @Override
        public OptionsBuilder showImageOnLoading(int resId) {
            super.showImageOnLoading(resId);
            return this;
        }

        @Override
        public OptionsBuilder showImageOnLoading(Drawable drawable) {
            super.showImageOnLoading(drawable);
            return this;
        }

        @Override
        public OptionsBuilder showImageForEmptyUri(int resId) {
            super.showImageForEmptyUri(resId);
            return this;
        }

        @Override
        public OptionsBuilder showImageForEmptyUri(Drawable drawable) {
            super.showImageForEmptyUri(drawable);
            return this;
        }

        @Override
        public OptionsBuilder showImageOnFail(int resId) {
            super.showImageOnFail(resId);
            return this;
        }

        @Override
        public OptionsBuilder showImageOnFail(Drawable drawable) {
            super.showImageOnFail(drawable);
            return this;
        }

        @Override
        public OptionsBuilder cacheInMemory(boolean cache) {
            super.cacheInMemory(cache);
            return this;
        }

        @Override
        public OptionsBuilder cacheOnDisk(boolean cache) {
            super.cacheOnDisk(cache);
            return this;
        }

        @Override
        public OptionsBuilder considerExifParams(boolean consider) {
            super.considerExifParams(consider);
            return this;
        }

        @Override
        public OptionsBuilder imageScaleType(ImageScaleType type) {
            super.imageScaleType(type);
            return this;
        }

        @Override
        public OptionsBuilder bitmapConfig(Bitmap.Config config) {
            super.bitmapConfig(config);
            return this;
        }

        @Override
        public OptionsBuilder displayer(com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer) {
            super.displayer(displayer);
            return this;
        }

        @Override
        public OptionsBuilder resetViewBeforeLoading(boolean reset) {
            super.resetViewBeforeLoading(reset);
            return this;
        }

        @Override
        public OptionsBuilder delayBeforeLoading(int delayMs) {
            super.delayBeforeLoading(delayMs);
            return this;
        }

        /**
         * a(int), a(Drawable), setLoadingRes and setLoadingDrawable all set only the picture shown
         * while loading; the empty-address and failure pictures stay as they were.
         */
        public OptionsBuilder a(int loadingResId) {
            showImageOnLoading(loadingResId);
            return this;
        }

        /** Whether the picture is kept in the memory cache (big pictures are not). */
        public OptionsBuilder a(boolean cacheInMemory) {
            cacheInMemory(cacheInMemory);
            return this;
        }

        public OptionsBuilder a(Drawable loading) {
            showImageOnLoading(loading);
            return this;
        }

        public OptionsBuilder b(int emptyUriResId) {
            showImageForEmptyUri(emptyUriResId);
            return this;
        }

        public OptionsBuilder c(int failResId) {
            showImageOnFail(failResId);
            return this;
        }

        /**
         * Same as build(): each call makes new options from the current settings, so the builder
         * can be changed and built again.
         */
        public DisplayImageOptions a() {
            return build();
        }

        public OptionsBuilder setLoadingRes(int resId) {
            showImageOnLoading(resId);
            return this;
        }

        public OptionsBuilder setLoadingDrawable(Drawable drawable) {
            showImageOnLoading(drawable);
            return this;
        }

        public OptionsBuilder setFailRes(int resId) {
            showImageOnFail(resId);
            return this;
        }

        /** The picture shown while loading, for an empty address and on failure. */
        public OptionsBuilder defaultImage(int resId) {
            // Sets one picture for all three states. A later call such as c(int) can still replace
            // any one of them.
            showImageOnLoading(resId);
            showImageForEmptyUri(resId);
            showImageOnFail(resId);
            return this;
        }

        public OptionsBuilder setDefaultImage(int resId) {
            return defaultImage(resId);
        }

        /** The drawable shown while loading, for an empty address and on failure. */
        public OptionsBuilder displayImage(Drawable drawable) {
            // The same drawable object serves all three states.
            showImageOnLoading(drawable);
            showImageForEmptyUri(drawable);
            showImageOnFail(drawable);
            return this;
        }
    }

    /** Cached in memory and on disk, decoded as RGB_565 at the view's size. */
    public static OptionsBuilder createDefaultOptionsBuilder() {
        // Each call makes a fresh builder, so changes to one never reach another builder or
        // mDefaultOptions. IN_SAMPLE_POWER_OF_2 decodes at a power-of-two fraction of the image
        // close to the view's size. RGB_565 uses 2 bytes per pixel and has no alpha channel.
        OptionsBuilder builder = new OptionsBuilder();
        builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);
        return builder;
    }

    public static OptionsBuilder newOptionsBuilder() { return createDefaultOptionsBuilder(); }

    public static OptionsBuilder getOptionsBuilder() { return createDefaultOptionsBuilder(); }

    /** Full-size images, for pictures stretched over the width. */
    public static OptionsBuilder createStretchedOptionsBuilder() {
        OptionsBuilder builder = createDefaultOptionsBuilder();
        // EXACTLY_STRETCHED scales the decoded bitmap to the target size, and ARGB_8888 keeps
        // transparency at 4 bytes per pixel. The caching settings stay as in the defaults.
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.ARGB_8888);
        return builder;
    }

    /** The resource shows while loading, for an empty address and on failure. */
    public static DisplayImageOptions getDisplayOptions(Context context, int defaultResId) {
        // Builds new options on every call, with one resource serving all three states.
        return createDefaultOptionsBuilder().showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId).build();
    }

    public static DisplayImageOptions buildDisplayOptions(Context context, int defaultResId) {
        return getDisplayOptions(context, defaultResId);
    }

    public static DisplayImageOptions fromResource(Context context, int defaultResId) {
        return getDisplayOptions(context, defaultResId);
    }

    public static DisplayImageOptions getDefaultDisplayOptions(Context context) {
        // Returns the shared defaults, which carry no placeholder pictures.
        return getInstance().getDefaultOptions();
    }

    /** Fades the image in over the placeholder. */
    public static DisplayImageOptions getFadeDisplayOptions(Context context, int placeholderResId, int fadeMs) {
        // Hands the placeholder resource and fadeMs on to FadeDisplayer, and also uses the
        // placeholder for loading, an empty address and failure.
        return createDefaultOptionsBuilder().showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId).displayer(new FadeDisplayer(context, placeholderResId, fadeMs)).build();
    }

    // ---------------------------------------------------------------- display

    public static void displayImage(ImageView view, String url) {
        // Uses the shared defaults, so no placeholder is set while loading or on failure.
        loader().displayImage(url, view, getInstance().getDefaultOptions());
    }

    public static void displayImage(View view, String url) {
        // Only an ImageView takes the image as its content; any other view gets it as its
        // background.
        if (view instanceof ImageView) {
            displayImage((ImageView) view, url);
        } else {
            loadIntoBackground(view, url, getInstance().getDefaultOptions(), null);
        }
    }

    public static void displayImage(ImageView view, String url, DisplayImageOptions options) {
        loader().displayImage(url, view, options);
    }

    public static void displayImage(ImageView view, String url, int defaultResId) {
        // The options are built anew from defaultResId on every call.
        loader().displayImage(url, view, getDisplayOptions(view.getContext(), defaultResId));
    }

    public static void displayImage(ImageView view, String url, Drawable loading) {
        // One drawable object serves as the loading, empty-address and failure picture.
        loader().displayImage(url, view, createDefaultOptionsBuilder().showImageOnLoading(loading)
                .showImageForEmptyUri(loading).showImageOnFail(loading).build());
    }

    public static void displayImage(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().displayImage(url, view, options, listener);
    }

    public static void displayImage(View view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        if (view instanceof ImageView) {
            displayImage((ImageView) view, url, options, listener);
        } else {
            loadIntoBackground(view, url, options, listener);
        }
    }

    public static void displayImage(ImageAware aware, String url, DisplayImageOptions options) {
        loader().displayImage(url, aware, options);
    }

    public static void displayImage(ImageAware aware, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().displayImage(url, aware, options, listener);
    }

    public static void displayImageWithListener(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(view, url, options, listener);
    }

    /** Shows the image and keeps a copy of it as folder/fileName. */
    public static void displayImage(Context context, ImageView view, String url, final String folderName, final String fileName) {
        // Saves the decoded bitmap the view received, which under the default IN_SAMPLE_POWER_OF_2
        // scaling may be smaller than the downloaded image. Nothing is saved on failure or when
        // either name is null, and the folder is created before the file is written.
        loader().displayImage(url, view, getInstance().getDefaultOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                if (bitmap != null && folderName != null && fileName != null) {
                    FileUtil.newFolder(folderName);
                    FileUtil.saveBitmap(bitmap, new File(folderName, fileName));
                }
            }
        });
    }

    private static void loadIntoBackground(final View view, String url, DisplayImageOptions options, final ImageLoadingListener listener) {
        // loadImage binds no view, so each callback passes on the caller's view in place of the v
        // it receives.
        loader().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, reason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                // A null bitmap leaves the background as it was, but the listener is still told of
                // completion.
                if (bitmap != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                }
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }
        });
    }

    // ---------------------------------------------------------------- load without a view

    public static void loadImage(String url, ImageLoadingListener listener) {
        // Loads with the shared defaults and reports only to the listener; no view is changed.
        loader().loadImage(url, getInstance().getDefaultOptions(), listener);
    }

    public static void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().loadImage(url, options, listener);
    }

    public static void loadImage(ImageView view, String url) {
        // Same as displayImage(view, url): the image is shown in the view as soon as it loads.
        displayImage(view, url);
    }

    public static void loadImage(View view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        // Forwards to displayImage, so a view that is not an ImageView gets the result as its
        // background.
        displayImage(view, url, options, listener);
    }
}
