/*
 * ImageView base that shows a bitmap for a url, taking it from a memory cache when caching is on
 * and otherwise decoding it on a background task. startLoading checks the cache first; if nothing
 * usable is found, it starts an ImageLoadTask unless one for the same url is already pending. The
 * task decodes from a resource, a file path or BitmapCache's disk lookup, then caches, displays
 * and notifies. loadTask is the shared handle: it is cleared when a task finishes, gets no bitmap
 * or is cancelled, which lets the next startLoading begin again. Subclasses react to size changes
 * through onLayoutSizeChanged.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.BitmapCache;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 支持异步加载图片的ImageView
 */
public abstract class AsyncImageView extends ImageView {

    public static final String TAG = AsyncImageView.class.getSimpleName();

    /**
     * Target size handed to the decoders in decodeImage, so set these before loading starts.
     */
    protected int imageWidth, imageHeight;

    /**
     * Chooses a fade-in TransitionDrawable over a plain setImageBitmap in showBitmap.
     */
    protected boolean loadAnimation = false;// 动画

    /**
     * When no cache is set, every read, write and removal falls back to BitmapCache.getInstance().
     */
    public void setBitmapCathe(BitmapCache cathe) {
        this.bitmapCache = cathe;
    }

    // bitmap的内存cache
    protected BitmapCache bitmapCache;

    protected String url;

    /**
     * Gates the cache read in startLoading, the cache write in showBitmap and the removal in
     * clearImage.
     */
    protected boolean needCache;

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setIsloadAnnimation(boolean doAnim) {
        this.loadAnimation = doAnim;
    }

    /**
     * 设置 url
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    /**
     * 清理image
     */
    public void clearImage() {
        // Shows the clear drawable, drops the current url's cache entry when caching is on, then
        // stops any pending decode.
        setImageResource(R.drawable.clear);// 清理图片
        if (needCache) {
            if (bitmapCache != null) {
                bitmapCache.removeCacheBitmap(url);
            } else {
                BitmapCache.getInstance().removeCacheBitmap(url);
            }
        }
        cancelLoad();
    }

    /**
     * 取消加载任务
     */
    public void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * 加载图片
     *
     * @param url
     */
    public void loadImage(String url) {
        setUrl(url);
        startLoading();
    }

    /**
     * Loads the image of the url already set.
     */
    public void loadImage() {
        startLoading();
    }

    /**
     * 图片开始加载
     */
    public void startLoading() {
        // An empty url does nothing: no task starts and no notification is sent.
        if (Util.isEmpty(url)) {
            return;
        }
        // 添加图片
        Bitmap bm = null;
        if (needCache) {
            if (bitmapCache != null) {
                bm = bitmapCache.get2(url);
            } else {
                bm = BitmapCache.getInstance().get2(url);
            }
            // A cache hit also notifies, synchronously here, so listeners hear onImageLoaded on
            // both the cache path and the decode path.
            if (!BitmapUtil.isInvalid(bm) && loadNotify != null) {
                getLoadNotify().onImageLoaded();
            }
            if (!BitmapUtil.isInvalid(bm)) {
                setImageBitmap(bm);
            }
        }
        try {
            // Without needCache, bm stays null, so every call goes to disk. A task already held in
            // loadTask is replaced only if url has changed since it started.
            if (bm == null || bm.isRecycled()) {
                // 开始load图片
                if (loadTask == null || !url.equals(loadTask.url)) {
                    // The old task's onCancelled sees that loadTask already points at the new
                    // task, so it will not null it.
                    if (loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new ImageLoadTask(url);
                    loadTask.execute(new Void[0]);
                }
            }
        } catch (Exception e) {
            // Clearing the handle after a failed start lets the next call try again.
            MojiLog.errorWithException(TAG, "", e);
            loadTask = null;
        }
    }

    /**
     * Task in flight for this view; null means none is pending.
     */
    protected ImageLoadTask loadTask;

    protected int layoutWidth, layoutHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The sizes start at 0, so the first layout with a real size triggers onLayoutSizeChanged,
        // while repeated layouts at the same size do not.
        if ((layoutWidth != getWidth()) || (layoutHeight != getHeight())) {
            this.layoutWidth = getWidth();
            this.layoutHeight = getHeight();

            onLayoutSizeChanged();
        }
    }

    /**
     * 当View尺寸改变时调用
     */
    protected abstract void onLayoutSizeChanged();

    // 异步加载图片的任务
    private class ImageLoadTask extends MojiAsyncTask {
        /**
         * The task keeps its own url, which startLoading compares with the view's current url and
         * which is used as the cache key.
         */
        String url = "";

        public ImageLoadTask(String s_url) {
            this.url = s_url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoadcomplete(false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Only the current task clears the handle, so a newer task started after this one
            // stays tracked.
            if (loadTask == this) {
                loadTask = null;
            }
        }

        protected Bitmap decodeImage(Void... param) {
            Bitmap bmp = null;
            try {
                // Three url forms: "SKIN_DEFAULT" decodes a bundled drawable; a "files&&" prefix
                // marks a path with every marker removed (for example "files&&/a/b.png" becomes
                // "/a/b.png"); anything else goes to BitmapCache's disk lookup at imageWidth x
                // imageHeight. Exceptions are logged and yield null.
                if (url.equals("SKIN_DEFAULT")) {
                    bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_preview);
                } else if (url.startsWith("files&&")) {
                    String trueUrl = url.replace("files&&", "");
                    BitmapDiskCache bdc = BitmapDiskCache.getInstance();
                    bmp = bdc.decodeSampledBitmap(trueUrl, imageWidth, imageHeight);
                } else {
                    bmp = BitmapCache.getInstance().getDiskBitmap(url, imageWidth, imageHeight);
                }
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "", e);
            }
            return bmp;
        }

        @Override
        protected Object doInBackground(Object... args) {
            // The args passed in come from execute(new Void[0]).
            return decodeImage((Void[]) args);
        }

        @Override
        protected void onPostExecute(Object args) {
            showBitmap((Bitmap) args);
        }

        protected void showBitmap(Bitmap bmp) {
            super.onPostExecute(bmp);
            // With no bitmap, the view keeps its previous image, no notification is sent and the
            // handle is cleared for a retry.
            if (bmp == null) {
                loadTask = null;
                return;
            }
            // The cache entry is stored even if the tag check below skips the display.
            if (needCache && !BitmapUtil.isInvalid(bmp)) {
                if (bitmapCache != null) {
                    bitmapCache.put(bmp, url);
                } else {
                    BitmapCache.getInstance().put(bmp, url);
                }
            }
            if (loadAnimation) {
                // 创建渐变动画
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                        new ColorDrawable(android.R.color.transparent), new BitmapDrawable(getResources(), bmp)});
                // Fades from the first layer to the bitmap over 300 ms.
                transitionDrawable.startTransition(300);

                // When a tag_url tag is present, the bitmap is shown only if it matches this
                // task's url, so a reused view now bound to another url is not overwritten by a
                // late result. Without the tag, the bitmap is always shown.
                if (getTag(R.id.tag_url) != null) {
                    if (url.equals(getTag(R.id.tag_url))) {
                        setImageDrawable(transitionDrawable);
                    }
                } else {
                    setImageDrawable(transitionDrawable);
                }
            } else {
                if (getTag(R.id.tag_url) != null) {
                    if (url.equals(getTag(R.id.tag_url))) {
                        setImageBitmap(bmp);
                    }
                } else {
                    setImageBitmap(bmp);
                }
            }
            setLoadcomplete(true);
            if (loadNotify != null) {
                getLoadNotify().onImageLoaded();
            }
            // The handle is cleared last, after the display and the notification.
            loadTask = null;
        }
    }

    private boolean loadComplete = false;

    public void setLoadcomplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    public IAsyncImageViewNotify getLoadNotify() {
        return loadNotify;
    }

    public void setLoadNotify(IAsyncImageViewNotify loadNotify) {
        this.loadNotify = loadNotify;
    }

    private IAsyncImageViewNotify loadNotify;;

    /**
     * Called after a bitmap from the cache is set in startLoading and after a decoded bitmap is
     * handled in showBitmap.
     */
    public interface IAsyncImageViewNotify {
        public void onImageLoaded();
    }
}
