/*
 * Downloads the home, live and my tab icons described by an AdTabDescription and turns each
 * selected/unselected pair into a StateListDrawable, then hands the list to an OnDownloadListener.
 * doInBackground delegates to loadTabIcons, which calls loadDrawable synchronously for each of the
 * six images. onPostExecute delegates to deliverTabIcons, which reports success only when all
 * three tab drawables were built. The description, listener and context are fixed at construction
 * and only read afterwards.
 */
package com.dradenix.mjweather.ad.network.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab广告：下载广告图片
 * 
 */
public class AdTabDownLoadTask extends
        MojiAsyncTask<Void, Void, List<StateListDrawable>> {

    private final static String TAG = AdTabDownLoadTask.class.getName();
    /**
     * May be null; loadTabIcons then returns an empty list, which deliverTabIcons reports as a
     * failure.
     */
    private AdTabDescription tabDescription;
    /**
     * May be null, in which case deliverTabIcons drops the result without telling anyone.
     */
    private OnDownloadListener listener;
    /**
     * Only used to get Resources when wrapping downloaded bitmaps in BitmapDrawable.
     */
    private Context context;

    public AdTabDownLoadTask(Context context,
            AdTabDescription tabDescription, OnDownloadListener listener) {
        this.tabDescription = tabDescription;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected List<StateListDrawable> doInBackground(Void... params) {
        return loadTabIcons(params);
    }

    @Override
    protected void onPostExecute(
            List<StateListDrawable> tabIcons) {
        deliverTabIcons(tabIcons);
    }

    /**
     * Builds at most three drawables in the fixed order home, live, my. A tab is left out when
     * either of its two images fails to load, so the list size alone tells the caller whether
     * every tab succeeded. Never returns null; an empty list comes back when the description is
     * null or fails isTabIconValid.
     */
    protected List<StateListDrawable> loadTabIcons(
            Void... params) {
        List<StateListDrawable> tabIcons = new ArrayList<>();
        if (tabDescription != null) {
            // 验证广告数据是否有效
            if (tabDescription.isTabIconValid()) {

                // home
                Drawable home = loadDrawable(tabDescription.tabHome.image_url, UiUtil.dpToPx(tabDescription.tabHome.width / 2f),
                        UiUtil.dpToPx(tabDescription.tabHome.height / 2f));
                // Each image is requested at half its described size in dp, converted to pixels:
                // an icon described as 120 wide, the most buildImageInfo allows, is requested at
                // dpToPx(60f).
                Drawable homeSelect = loadDrawable(
                        tabDescription.tabHomeSelect.image_url, UiUtil.dpToPx(tabDescription.tabHomeSelect.width / 2f),
                        UiUtil.dpToPx(tabDescription.tabHomeSelect.height / 2f));

                StateListDrawable homeDrawable = null;
                if (home != null && homeSelect != null) {
                    homeDrawable = new StateListDrawable();
                    // The selected entry is added first because StateListDrawable uses the first
                    // state set that matches; the second entry matches only while the view is not
                    // focused, selected or pressed.
                    homeDrawable.addState(new int[] { android.R.attr.state_selected }, homeSelect);
                    homeDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected,
                            -android.R.attr.state_pressed}, home);
                    tabIcons.add(homeDrawable);
                }


                // live
                Drawable live = loadDrawable(tabDescription.tabLive.image_url, UiUtil.dpToPx(tabDescription.tabLive.width / 2f),
                        UiUtil.dpToPx(tabDescription.tabLive.height / 2f));
                Drawable liveSelect = loadDrawable(
                        tabDescription.tabLiveSelect.image_url, UiUtil.dpToPx(tabDescription.tabLiveSelect.width / 2f),
                        UiUtil.dpToPx(tabDescription.tabLiveSelect.height / 2f));
                StateListDrawable liveDrawable = null;
                if (live != null && liveSelect != null) {
                    liveDrawable = new StateListDrawable();
                    liveDrawable.addState(new int[] { android.R.attr.state_selected },
                            liveSelect);
                    liveDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected,
                            -android.R.attr.state_pressed}, live);
                    tabIcons.add(liveDrawable);
                }


                // my
                Drawable mySelect = loadDrawable(tabDescription.tabMySelect.image_url, UiUtil.dpToPx(tabDescription.tabMySelect.width / 2f),
                        UiUtil.dpToPx(tabDescription.tabMySelect.height / 2f));
                // The my tab loads its selected image before the unselected one, but it is mapped
                // to states exactly as home and live are.
                Drawable myUnselect = loadDrawable(
                        tabDescription.tabMy.image_url, UiUtil.dpToPx(tabDescription.tabMy.width / 2f),
                        UiUtil.dpToPx(tabDescription.tabMy.height / 2f));
                StateListDrawable myDrawable = null;
                if (mySelect != null && myUnselect != null) {
                    myDrawable = new StateListDrawable();
                    myDrawable.addState(new int[] { android.R.attr.state_selected },
                            mySelect);
                    myDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected,
                            -android.R.attr.state_pressed}, myUnselect);
                    tabIcons.add(myDrawable);
                }
            }
        }
        return tabIcons;
    }

    /**
     * super.onPostExecute is called here because onPostExecute delegates all of its work to this
     * method. Success requires at least three entries: if, for example, the live tab's selected
     * image fails, the list holds two drawables and onDownloadFailed is called instead.
     */
    protected void deliverTabIcons(List<StateListDrawable> drawables) {
        super.onPostExecute(drawables);
        if (listener != null) {
            if (drawables != null && drawables.size() >= 3) {
                listener.onDownloadScuess(drawables);
            } else {
                listener.onDownloadFailed();
            }
        }
    }

    /**
     *  下载本标签页Tab图片
     */
    private Drawable loadDrawable(String url, int width, int height) {
        Drawable drawable = null;
        try {
            // Blocks until ImageLoader returns a bitmap sized for the requested target with
            // stretched display options. A null bitmap or any exception leaves the result null,
            // which makes loadTabIcons drop the whole tab.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                    url,
                    new ImageSize(width, height),
                    ImageLoaderUtil.createStretchedOptionsBuilder()
                            .build());
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * On success, onDownloadScuess receives three drawables in the order home, live, my.
     */
    public interface OnDownloadListener {

        void onDownloadScuess(List<StateListDrawable> drawables);

        void onDownloadFailed();
    }
}
