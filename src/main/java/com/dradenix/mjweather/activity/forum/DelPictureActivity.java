/*
 * Shows a full-screen pager for reviewing the pictures picked for a post and deleting them one at
 * a time. initData reads the image list and start position from the intent, drops add-button
 * entries and builds one zoomable view per picture, so that images and imageViews line up index
 * for index for the pager. Each delete removes the same index from both lists, resets the adapter
 * and updates the dot indicator and the "n/total" title. On leaving, the edited list is handed
 * back only if something was deleted.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.liveview.TouchImageView;

import java.util.ArrayList;

public class DelPictureActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key for the serialized ArrayList<ImageInfo>, used both for the incoming list
     * and for the returned one.
     */
    public static final String TOTAL_IMAGE_ID = "total_iamge_id";
    public static final String CURRENT_POS = "current_pos";

    private ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

    CityIndexControlView indexControl;
    private ImagePagerAdapter pagerAdapter;
    ArrayList<TouchImageView> imageViews = new ArrayList<TouchImageView>();
    private ViewPager viewPager;

    /**
     * Set by any delete; decides whether goBack returns the edited list.
     */
    private boolean isModified = false;

    /**
     * Index of the picture that the delete button removes.
     */
    int currentPos;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_del_picture);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        View menuLayout = LayoutInflater.from(this).inflate(R.layout.del_picture_menu, null);
        FrameLayout sendPic = (FrameLayout) menuLayout.findViewById(R.id.fl_del_pic);
        sendPic.setOnClickListener(this);
        setCustomView(menuLayout);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.imagePager);
        indexControl = (CityIndexControlView) findViewById(R.id.image_index_control);
    }

    @Override
    protected void initEvent() {
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
    }

    @Override
    protected void initData() {
        // A missing extra, or one of the wrong type (the cast fails and is logged), leaves the
        // empty list, so the screen opens with no pages.
        if (getIntent() != null && getIntent().getSerializableExtra(TOTAL_IMAGE_ID) != null) {
            try {
                images = (ArrayList<ImageInfo>) getIntent().getSerializableExtra(TOTAL_IMAGE_ID);
                currentPos = getIntent().getIntExtra(CURRENT_POS, 0);
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
        // type 1 为添加按钮项，type 0 为图片项
        for (int i = 0; i < images.size(); i++) {
            // Removing shifts later entries down, so i steps back to recheck the same index; with
            // types [0, 1, 0] the last picture moves to index 1 and is still visited.
            if (images.get(i).type == 1) {
                images.remove(i);
                i--;
            } else if (images.get(i).type == 0) {
                TouchImageView imageView = new TouchImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageViews.add(imageView);
            }
        }
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPos);
        indexControl.selectIndex(imageViews.size(), currentPos);
        // The title shows a 1-based position, e.g. "3/5" when currentPos is 2 and there are 5
        // pictures.
        mTitleName.setText((currentPos + 1) + "/" + imageViews.size());
    }

    @Override
    protected void onBackBtnClick() {
        goBack();
    }

    private void goBack() {
        MojiLog.debugWithObject(this, "doBack");
        if (isModified) {
            Intent intent = new Intent();
            intent.putExtra(TOTAL_IMAGE_ID, images);
            // The edited list goes back with RESULT_CANCELED; if nothing was deleted, no result is
            // set at all.
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
           switch (v.getId()) {
            case R.id.fl_del_pic:
            	StatUtil.eventBoth(STAT_TAG.forum_posting_delete_pic_click);
                // Both lists drop the same index so they stay aligned; the selection then moves
                // back one, so deleting at 3 shows 2, while deleting at 0 stays at 0 and shows the
                // next picture.
                images.remove(currentPos);
                imageViews.remove(currentPos);
                currentPos = currentPos - 1 >= 0 ? currentPos - 1 : 0;
                indexControl.selectIndex(imageViews.size(), currentPos);
                // When no pictures are left the title is not updated, because the screen closes
                // below.
                if (imageViews.size() != 0) {
                    mTitleName.setText((currentPos + 1) + "/" + imageViews.size());
                }
                // Setting the same adapter again makes the pager drop its pages and rebuild them
                // from the shortened list.
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPos);
                isModified = true;
                if (images.size() == 0) {
                    goBack();
                }
            default:
                break;
            }
        }
    }

    /**
     * Serves the prebuilt views in imageViews and loads each picture from its local file path when
     * its page is created.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // After a delete the list can be shorter than the pager's old positions, so
                // out-of-range positions and views that are already detached are skipped.
                if (position < imageViews.size()) {
                    if (imageViews.get(position).getParent() != null) {
                        container.removeView(imageViews.get(position));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MojiLog.debugWithObject(DelPictureActivity.this, "instantiateItem : pos = " + position + ", imagePath = " + images.get(position).filePath);
            container.addView(imageViews.get(position));
            ImageLoaderUtil.displayImage(imageViews.get(position), "file://" + images.get(position).filePath);
            return imageViews.get(position);
        }
    }
}
