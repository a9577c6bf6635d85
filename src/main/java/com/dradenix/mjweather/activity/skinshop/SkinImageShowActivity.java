/*
 * Full-screen swipe viewer for a set of skin images passed as the "urlList" extra, opening on the
 * one matching the "url" extra. initArgs builds one RemoteImageView per URL up front. Each view
 * shows the disk-cached bitmap or starts a remote load, and tapping it goes to
 * SkinImageShowCloseListener. The adapter serves these prebuilt views by pager position, and
 * onDestroy clears their images.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.ZoomOutPageTransformer;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class SkinImageShowActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * One view per URL, in list order, so a pager position is also an index into this list; shared
     * with the adapter.
     */
    private final List<RemoteImageView> imageViews = new ArrayList<RemoteImageView>();
    /**
     * Page to open on, set from the "url" match and later updated on each page change.
     */
    private int currentIndex = 0;

    @Override
    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_skin_image_show);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.skin_image_pager);
    }

    @Override
    protected void initEvent() {
        viewPager.setOnPageChangeListener(this);
        // pagerAdapter is created in initArgs and must exist before this runs.
        viewPager.setAdapter(pagerAdapter);
        // Page transformers are only supported from API 11 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        }
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initArgs() {
        loadImages();
        pagerAdapter = new MyPagerAdapter();
        super.initArgs();
    }

    private void loadImages() {
        List<String> urlImageList = getIntent().getStringArrayListExtra("urlList");
        String inputUrl = getIntent().getStringExtra("url");
        // With no "urlList" extra no views are built and the start index stays 0.
        if (urlImageList != null) {
            for (String url : urlImageList) {
                RemoteImageView img = new RemoteImageView(this);
                img.setUrl(url);
                Bitmap bitmap = BitmapDiskCache.getInstance().loadBitmap(url);
                if (bitmap == null) {
                    img.startLoading();
                } else {
                    img.setImageBitmap(bitmap);
                }
                img.setIsTouchClickable(false);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setOnClickListener(new SkinImageShowCloseListener(this));
                imageViews.add(img);
            }
        }
        // The loop keeps the last match: for the list [a, b, a] and url "a" the index becomes 2;
        // with no match it stays 0.
        int index = 0;
        if (urlImageList != null) {
            for (int i = 0; i < urlImageList.size(); i++) {
                if (inputUrl.equals(urlImageList.get(i))) {
                    index = i;
                }
            }
        }
        currentIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    protected void onDestroy() {
        if (imageViews != null && !imageViews.isEmpty()) {
            for (RemoteImageView img : imageViews) {

                // Releases each view's image before the list is emptied.
                img.clearImage();
            }
            imageViews.clear();
        }
        super.onDestroy();

    }

    public class MyPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are only detached here, not discarded, so the same instance can be added again
            // when the page returns.
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is attached and returned as the page key.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

    }
}
