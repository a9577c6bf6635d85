/*
 * Shows a swipeable full-screen preview of local photos passed in as "tolnum", the one-based
 * "curnum" and "photo0" onward, with the title showing position over total. The delete button
 * removes the current photo both from storage and from photoPaths, then refreshes the pager. Back
 * returns the remaining paths with the same extra keys and RESULT_OK, and ShopCommentActivity
 * rebuilds its photo list from them.
 */
package com.dradenix.mjweather.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片预览 **
 */
public class ShopCommentPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager photoPager;

    private int totalPhotos;

    /**
     * One-based index of the shown photo; the pager position is currentIndex - 1.
     */
    private int currentIndex;

    private PhotoPagerAdapter pagerAdapter;

    private List<String> photoPaths;

    private ImageView deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        View actionbarView = LayoutInflater.from(this).inflate(R.layout.shop_comment_photo_view_menu, null);
        deleteButton = (ImageView) actionbarView.findViewById(R.id.buttondelphoto);
        setCustomView(actionbarView);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.shop_comment_view_photos_activity);
    }

    @Override
    protected void initView() {
        photoPager = (ViewPager) findViewById(R.id.vp_mall_view_photos);
        pagerAdapter = new PhotoPagerAdapter(this);
    }

    @Override
    protected void initEvent() {
        deleteButton.setOnClickListener(this);
    }

    public void delPhoto() {
        // When only one photo is left, a result with "tolnum" 0 is sent and the screen finishes.
        if (totalPhotos == 1) {
            // 返回最初的编辑界面
            Intent intent = new Intent(ShopCommentPhotoActivity.this, ShopCommentActivity.class);
            intent.putExtra("tolnum", 0);
            ShopCommentPhotoActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
        // Deletes the image from storage as well as from the list. If the file delete fails, it is
        // only logged.
        File delFile = new File(photoPaths.get(currentIndex - 1));
        if (!delFile.delete()) {
            MojiLog.warn("ShopCommentPhotoActivity", "File delete failed");
        }

        photoPaths.remove(currentIndex - 1);
        
        // Deleting the last page moves back one; for example, at 3/3 the title becomes 2/2. In the
        // middle (2/3) it stays 2/2, now showing what was the third photo.
        if (currentIndex == totalPhotos) {
            currentIndex--;
        }
        totalPhotos--;
        mTitleName.setText(currentIndex + "/" + totalPhotos);

        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
        photoPaths = new ArrayList<String>();
        totalPhotos = getIntent().getExtras().getInt("tolnum");
        // "curnum" is one-based, matching the position+1 sent by the grid's click listener.
        currentIndex = getIntent().getExtras().getInt("curnum");
        Log.i("OUTPUT", String.valueOf(totalPhotos));
        for (int i = 0; i < totalPhotos; i++) {
            photoPaths.add(getIntent().getExtras().getString("photo" + i));
        }

        mTitleName.setText(currentIndex + "/" + totalPhotos);

        photoPager.setAdapter(pagerAdapter);
        // The pager is zero-based, so one is subtracted from the one-based index.
        photoPager.setCurrentItem(currentIndex - 1);
        photoPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected void onBackBtnClick() {
        Intent intent = new Intent(ShopCommentPhotoActivity.this, ShopCommentActivity.class);
        // Writes the same "tolnum" and "photo"+i keys that ShopCommentActivity reads for
        // PHOTO_VIEW_REQUEST_CODE.
        intent.putExtra("tolnum", totalPhotos);
        for (int i = 0; i < totalPhotos; i++) {
            intent.putExtra("photo" + i, photoPaths.get(i));
            Log.i("OUTPUT", "传之前：" + photoPaths.get(i));
        }
        ShopCommentPhotoActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.buttondelphoto:
                    delPhoto();
                    break;

                default:
                    break;
            }
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {
        private final Context appContext;

        public PhotoPagerAdapter(Context context) {
            // Keeps the application context so pages created here do not hold the activity.
            appContext = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView tempView = new ImageView(appContext);
            try {
                // Decodes each page at full size. Exceptions and OutOfMemoryError are caught, so a
                // failed decode leaves a blank page instead of crashing.
                tempView.setImageBitmap(BitmapFactory.decodeFile(photoPaths.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            container.addView(tempView, 0);
            return tempView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a
            // deleted photo does not stay on screen.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 滑动监听 **
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {
            // Converts the pager's zero-based position to the one-based index used in the title
            // and by delPhoto.
            currentIndex = (position + 1);
            mTitleName.setText(currentIndex + "/" + totalPhotos);
        }

        public void onPageScrollStateChanged(int state) {

        }
    }

}
