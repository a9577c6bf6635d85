/*
 * Full-screen viewer that pages through images with a ViewPager of zoomable TouchImageViews. When
 * opened from TopicActivity on Wi-Fi, it asks the forum server for the topic's images and the
 * reply goes to TopicImageCallback. Otherwise it shows the single image from the picUrl extra.
 * Page views are cached by position in touchImageViews, and each view's tag records the path it
 * has loaded, so loadImageAt loads again only when the path differs or the view was cleared.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.ImageList;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

public class PictureShowActivity extends BaseFragmentActivity {

	public static final String IMAGE_ID = "image_id";
	public static final String COMMENT_IMAGE_ID = "comment_image_id";
	public static final String COMMENT_ID = "comment_id";
	public static final String COME_FROM = "come_from";

	ViewPager viewPager;
	PicturePagerAdapter pagerAdapter;

	FrameLayout loadingFrame;

	/**
	 * Starts empty, so the adapter reports zero pages until initData or the server reply fills it.
	 */
	ImageList imageList = new ImageList();

	private String picUrl;

	private DisplayImageOptions displayOptions;

	private Bitmap bitmap;

	private String topicId, commentId, commentImageId, imageId;

	/**
	 * Views keyed by page position. destroyItem only clears the image and tag, so each position's
	 * view is created and added to the pager once and reused afterwards.
	 */
	private SparseArray<TouchImageView> touchImageViews = new SparseArray<TouchImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.see_big_picture);
		View customView = LayoutInflater.from(this).inflate(
				R.layout.picture_show_menu, null);
		Button saveBtn = (Button) customView.findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(new SaveClickListener(this));
		setCustomView(customView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.recycle(bitmap);
		bitmap = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initArgs() {
	}

	@Override
	protected void initWindow() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_picture_show);
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_image);
		loadingFrame = (FrameLayout) findViewById(R.id.fl_loading);
	}

	@Override
	protected void initEvent() {
		viewPager.setOnPageChangeListener(new PictureShowPageChangeListener(this));
	}

	/**
	 * Needs a cached view and an image entry at index. The tag comparison skips reloading a view
	 * that already holds that path; a tag cleared by destroyItem forces a new load.
	 */
	void loadImageAt(int index) {
		MojiLog.debugWithObject(this, "loadImage : " + index);
		if (touchImageViews.get(index).getTag() == null
				|| !touchImageViews.get(index).getTag()
						.equals(imageList.image_list.get(index).path)) {
			loadImage(touchImageViews.get(index),
					imageList.image_list.get(index).path, displayOptions);
			touchImageViews.get(index).setTag(imageList.image_list.get(index).path);
		}
	}

	@Override
	protected void initData() {
		// The options are built before the adapter is attached because instantiateItem loads
		// images with them.
		displayOptions = getImageOptionBulider().a(true).a();
		pagerAdapter = new PicturePagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		if (getIntent() != null) {
			Intent intent = getIntent();
			// 来自topicActivity
			if (intent.getStringExtra(COME_FROM) != null
					&& intent.getStringExtra(COME_FROM).equals(
							TopicActivity.class.getSimpleName())
					&& Util.isWifi()) {
				try {
					StatUtil.eventBothWithValue(STAT_TAG.forum_post_pic_click,
							"2");
					MojiLog.debugWithObject(this, "isWifi");
					topicId = intent.getStringExtra("topic_id");
					commentId = intent.getStringExtra(COMMENT_ID);
					imageId = intent.getStringExtra(IMAGE_ID);
					commentImageId = intent.getStringExtra(COMMENT_IMAGE_ID);
					JSONObject params = new JSONObject();
					params.put("topic_id", topicId);
					// At most one key is sent beside topic_id, checked in the order comment id,
					// image id, comment image id; when all are empty only topic_id is sent.
					if (Util.isNotEmpty(commentId)) {
						MojiLog.debugWithObject(this, "mCommentId");
						params.put("comment_id", commentId);
					} else if (Util.isNotEmpty(imageId)) {
						MojiLog.debugWithObject(this, "mImageId");
						params.put("image_id", imageId);
					} else if (Util.isNotEmpty(commentImageId)) {
						MojiLog.debugWithObject(this, "mCommentImageId");
						params.put("comment_image_id", commentImageId);
					}
					ForumAsyncClient.getTopicImages(this, params,
							new TopicImageCallback(this, this));
				} catch (Exception e) {
				}
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_post_pic_click, "1");
				// No request is made in this mode, so the loading overlay is hidden at once and a
				// one-entry list is built. notifyDataSetChanged lets the pager see the new count
				// of 1.
				loadingFrame.setVisibility(View.GONE);
				picUrl = getIntent().getStringExtra("picUrl");
				imageList = new ImageList();
				ImageList.Image image = imageList.new Image();
				image.path = picUrl;
				imageList.image_list.add(image);
				pagerAdapter.notifyDataSetChanged();
				MojiLog.debugWithObject(this, "picUrl = " + picUrl);
			}
		}
	}

	class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.image_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in the container and the cache; clearing its tag makes loadImageAt
			// reload it when the page returns.
			if (touchImageViews.get(position) != null) {
				touchImageViews.get(position).setImageBitmap(null);
				touchImageViews.get(position).setTag(null);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MojiLog.debugWithObject(this, "instantiateItem : " + position);
			TouchImageView imageView = null;
			if (touchImageViews.get(position) != null) {
				imageView = touchImageViews.get(position);
			} else {
				// Added to the pager only on first creation; a reused view is still attached
				// because destroyItem never removes it.
				imageView = new TouchImageView(PictureShowActivity.this);
				touchImageViews.put(position, imageView);
				((ViewPager) container).addView(imageView);
			}
			loadImageAt(position);
			return imageView;
		}
	}
}
