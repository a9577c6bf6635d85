/*
 * Lets the user pick up to a set number of pictures from the device's external image store and
 * returns their ids to the caller. Ids chosen earlier arrive in the intent; initData resolves them
 * to file and thumbnail paths, and a background loader started on the first resume fills
 * mMediaItems while LoadingHandler refreshes the grid. Taps toggle a picture's selection across
 * three lists that must stay in step: the mIsSelect flags in mMediaItems, mSelectedItems for the
 * strip of chosen pictures, and mSelectedIds for the result. Pressing finish, or any pick when the
 * limit is one, returns mSelectedIds under SELECT_IMAGE_ID.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.liveview.MediaItem;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

/**
 * 从本地相册选择图片
 */
public class ChoicePhotosActivity extends BaseFragmentActivity implements View.OnClickListener {
	// ===========================================
	// ============== member =====================
	// ===========================================
	public static final int MEDIA_ID_INDEX = 0;
	/**
	 * Each *_INDEX value is a column position in PROJECTION_IMAGES, so the two must change
	 * together; BUCKET_ID, the eleventh column, has no index constant and
	 * populateMediaItemFromCursor never reads it.
	 */
	public static final int MEDIA_CAPTION_INDEX = 1;
	public static final int MEDIA_MIME_TYPE_INDEX = 2;
	public static final int MEDIA_LATITUDE_INDEX = 3;
	public static final int MEDIA_LONGITUDE_INDEX = 4;
	public static final int MEDIA_DATE_TAKEN_INDEX = 5;
	public static final int MEDIA_DATE_ADDED_INDEX = 6;
	public static final int MEDIA_DATE_MODIFIED_INDEX = 7;
	public static final int MEDIA_DATA_INDEX = 8;
	/**
	 * Column 9 is ORIENTATION in this projection, and populateMediaItemFromCursor stores it as a
	 * rotation or as a duration depending on the item's media type.
	 */
	public static final int MEDIA_ORIENTATION_OR_DURATION_INDEX = 9;

	public static final String[] PROJECTION_IMAGES = new String[] {
			Images.ImageColumns._ID, Images.ImageColumns.TITLE,
			Images.ImageColumns.MIME_TYPE, Images.ImageColumns.LATITUDE,
			Images.ImageColumns.LONGITUDE, Images.ImageColumns.DATE_TAKEN,
			Images.ImageColumns.DATE_ADDED,
			Images.ImageColumns.DATE_MODIFIED, Images.ImageColumns.DATA,
			Images.ImageColumns.ORIENTATION, Images.ImageColumns.BUCKET_ID,
	};

	/**
	 * The trailing slash lets an id be appended directly, so id 42 becomes the external images
	 * content URI followed by "/42".
	 */
	public static final String BASE_CONTENT_STRING_IMAGES = Images.Media.EXTERNAL_CONTENT_URI
			.toString() + "/";

	/**
	 * Intent extra key used both to receive the ids chosen earlier and to return the final
	 * selection.
	 */
	public static final String SELECT_IMAGE_ID = "select_image_id";
	public static final String IMAGE_LIMIT = "image_limit";
	/**
	 * Request code checked in onActivityResult; only results for this code are handled.
	 */
	public static final int DEL_IMAGE = 679;
	/**
	 * The selection state lives in mSelectedItems, mSelectedIds and mSelectCount, which every
	 * change below updates together so the strip, the badge and the returned ids agree.
	 */
	LoadingHandler mLoadingHandler;
	ArrayList<MediaItem> mMediaItems = new ArrayList<MediaItem>();
	ArrayList<MediaItem> mSelectedItems = new ArrayList<MediaItem>();
	ArrayList<Long> mSelectedIds = new ArrayList<Long>();

	private TextView mFinishButton;
	MediaAdapter mMediaAdapter;
	private GridView mPhotoGrid;
	private GridView mSelectGrid;
	private SelectPhotoAdapter mSelectPhotoAdapter;
	boolean mDestroyed = false;
	private BadgeView mBadgeView;
	private RelativeLayout mLoadingLayout;
	int mSelectCount;
	private boolean mFirstResume = true;
	private int mPicLineInScreen;
	private int mImageLimit;

	private DisplayImageOptions mDisplayOptions;
	private LinearLayout mNoPhotoLayout;
	boolean mInitialized = false;

	// ===========================================
	// ============== Activity ===================
	// ===========================================
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }
	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_choice_photos);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.album);
	}

	@Override
	protected void initView() {
		if (getIntent() != null) {
			try {
				if (getIntent().getSerializableExtra(SELECT_IMAGE_ID) != null) {
					mSelectedIds = (ArrayList<Long>) getIntent()
							.getSerializableExtra(SELECT_IMAGE_ID);
				}
				// A missing limit reads as 0, which makes every new pick hit the limit check in
				// onClick.
				mImageLimit = getIntent().getIntExtra(IMAGE_LIMIT, 0);
			} catch (Exception e) {
				// A bad extra is only logged, so mSelectedIds keeps its empty list and the screen
				// still opens.
				MojiLog.errorWithObjectException(this, "", e);
			}
		}
		mLoadingHandler = new LoadingHandler();
		mMediaAdapter = new MediaAdapter();
		mSelectPhotoAdapter = new SelectPhotoAdapter();
		mLoadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		mNoPhotoLayout = (LinearLayout) findViewById(R.id.no_photo_fl);
		mPhotoGrid = (GridView) findViewById(R.id.choice_photo);
		mSelectGrid = (GridView) findViewById(R.id.gv_select_photo);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSelectGrid.getLayoutParams();
		// The strip is sized for exactly mImageLimit 35dp cells with 2dp gaps; with a limit of 9
		// at density 2 this is 35*2*9 + 8*2*2 = 630 + 32 = 662 px wide and 70 px high.
		lp.width = (int) (35 * ResUtil.getDensity() * mImageLimit + (mImageLimit
				- 1)
				* 2 * ResUtil.getDensity());
		lp.height = (int) (35 * ResUtil.getDensity());
		MojiLog.debugWithObject(this, "lp.width = " + lp.width
				+ ", lp.height = " + lp.height);
		mBadgeView = (BadgeView) findViewById(R.id.image_num);
		mFinishButton = (TextView) findViewById(R.id.finish_select);
		// The badge starts from the number of ids passed in; an empty list hides it.
		if (mSelectedIds.size() == 0) {
			mBadgeView.hide(true);
		} else {
			mBadgeView.setText(mSelectedIds.size() + "",
					TextView.BufferType.NORMAL);
			mBadgeView.show(true);
		}
		// RGB_565 halves bitmap memory against ARGB_8888, and memory and disk caching let
		// scrolled-back cells redraw without decoding the file again.
		mDisplayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(200))
		.cacheInMemory(true).build();
	}

	@Override
	protected void initEvent() {
		mFinishButton.setOnClickListener(this);
		mPhotoGrid.setOnItemClickListener(new ChoicePhotosItemClickListener(this));
		mPhotoGrid.setOnScrollListener(new ChoicePhotosScrollListener(this));
	}

	@Override
	protected void initData() {
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Each preselected id is resolved in two queries: the thumbnail table by IMAGE_ID for a
		// small preview path, and the main image table by _ID for the full file path; an id with
		// no row keeps a null path but is still added to the strip.
		for (long id : mSelectedIds) {
			String[] filePathColumn = {
					MediaStore.Images.Thumbnails._ID,
					MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails.DATA };

			MediaItem mi = new MediaItem();
			Cursor cursor = getContentResolver()
					.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
							filePathColumn,
							MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
							new String[] { String.valueOf(id) }, null);
			if (cursor != null) {
				// Move to the first row
				if (cursor.moveToFirst()) {
					MojiLog.debugWithObject(this, "缩略图不为空数目： " + cursor.getCount());
					mi.mThumbnailFilePath = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
				}
				cursor.close();
			}
			Cursor cursor2 = getContentResolver()
					.query(baseUri,
							PROJECTION_IMAGES,
							Images.ImageColumns._ID + "=?",
							new String[] { String.valueOf(id) },
							Images.ImageColumns._ID + " " + "desc");
			mi.mId = id;
			if (cursor2 != null) {
				// Move to the first row
				if (cursor2.moveToFirst()) {
					mi.mFilePath = cursor2
							.getString(MEDIA_DATA_INDEX);

				}
				cursor2.close();
			}
			MojiLog.debugWithObject(this,
					"mi.mThumbnailFilePath = " + mi.mThumbnailFilePath
							+ ", mi.mFilePath = " + mi.mFilePath);
			mSelectedItems.add(mi);
		}
		// Number of cells that fit on one screen: with a 1080x1920 screen a cell is 1080/3 = 360
		// px tall, 1920/360 truncates to 5 rows, giving 15 cells.
		mPicLineInScreen = (int) (Util.getScreenHeight() / (Util
				.getScreenWidth() / 3.0f)) * 3;
		MojiLog.debugWithObject(this, "mPicLineInScreen = " + mPicLineInScreen);
		mPhotoGrid.setAdapter(mMediaAdapter);
		mSelectGrid.setNumColumns(mImageLimit);
		mSelectGrid.setAdapter(mSelectPhotoAdapter);
		// With a limit of one, a tap finishes at once, so the loading layout is hidden and the
		// checkboxes are hidden in MediaAdapter.
		if (mImageLimit == 1) {
			mLoadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on the main thread, so grid refreshes and visibility changes requested from the loading
	 * thread happen here.
	 */
	public class LoadingHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Refreshes the grid and swaps in the empty layout when no pictures were found.
			case 998:
				mMediaAdapter.notifyDataSetChanged();
				MojiLog.debugWithObject(ChoicePhotosActivity.this, "mMediaItemList.size() = " + mMediaItems.size());
				if (mMediaItems.size() == 0) {
					mNoPhotoLayout.setVisibility(View.VISIBLE);
					mPhotoGrid.setVisibility(View.GONE);
				}
				break;
			case 999:
				// Refreshes only while the list still fits within about a screenful
				// (mPicLineInScreen cells), skipping refreshes once more items are present.
				if (mMediaItems.size() > mPicLineInScreen) {
					break;
				}
				MojiLog.debugWithObject(ChoicePhotosActivity.this, "notifyDataSetChanged");
				mMediaAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void startLoadingThread() {
		new Thread(new ChoicePhotosLoader(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag makes the loading thread start once, on the first resume, rather than on every
		// return to the screen.
		if (mFirstResume) {
			mFirstResume = false;
			startLoadingThread();
		}
	}

	/**
	 * Copies one row of a PROJECTION_IMAGES cursor into item; the cursor must already be
	 * positioned on a row. When base is null, mContentUri is left untouched.
	 */
	public void populateMediaItemFromCursor(MediaItem item, Cursor cursor, String base) {
		final Cursor c = cursor;
		item.mId = c.getLong(MEDIA_ID_INDEX);
		item.mCaption = c.getString(MEDIA_CAPTION_INDEX);
		item.mMimeType = c.getString(MEDIA_MIME_TYPE_INDEX);
		item.mLatitude = c.getDouble(MEDIA_LATITUDE_INDEX);
		item.mLongitude = c.getDouble(MEDIA_LONGITUDE_INDEX);
		item.mDateTakenInMs = c.getLong(MEDIA_DATE_TAKEN_INDEX);
		item.mDateAddedInSec = c.getLong(MEDIA_DATE_ADDED_INDEX);
		item.mDateModifiedInSec = c.getLong(MEDIA_DATE_MODIFIED_INDEX);
		// If the timestamp cannot be retrieved from meta data, DATE_TAKEN is
		// set to DATE_MODIFIED. So we only take DATE_TAKEN if it is different
		// from DATE_MODIFIED.
		if (item.mDateTakenInMs == item.mDateModifiedInSec) {
			// Converts the seconds value to milliseconds so mDateTakenInMs keeps its unit, e.g.
			// 1000 s becomes 1000000 ms.
			item.mDateTakenInMs = item.mDateModifiedInSec * 1000;
		}
		item.mFilePath = c.getString(MEDIA_DATA_INDEX);
		// Construct content uri
		if (base != null) {
			item.mContentUri = base + item.mId;
		}
		int mediaType = item.getMediaType();
		// media type 0 is an image: the column holds its orientation, otherwise a duration
		if (mediaType == 0) {
			int rotation = c.getInt(MEDIA_ORIENTATION_OR_DURATION_INDEX);
			item.mRotation = rotation;
		} else {
			int duration = c.getInt(MEDIA_ORIENTATION_OR_DURATION_INDEX);
			item.mDurationInSec = duration;
		}
	}

	/**
	 * Grid over every loaded picture; getItem returns null, so callers work from positions and
	 * mMediaItems instead.
	 */
	public class MediaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMediaItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			MediaViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_grid_image_select, arg2, false);
				holder = new MediaViewHolder();
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.image);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.image_select);
				holder.selectLayout = (RelativeLayout) convertView
						.findViewById(R.id.fl_image_select);
				convertView.setTag(holder);
			} else {
				holder = (MediaViewHolder) convertView.getTag();
			}
			// The thumbnail's tag holds the file path last shown in it, so a recycled or refreshed
			// cell reloads the image only when its picture changed, avoiding a flicker on every
			// notifyDataSetChanged.
			if (holder.thumbnail.getTag() == null
					|| !holder.thumbnail.getTag().equals(
							mMediaItems.get(position).mFilePath)) {
				// Prefers the stored thumbnail when its path is non-empty and the file exists,
				// otherwise decodes the full file.
				if (Util.isNotEmpty(mMediaItems.get(position).mThumbnailFilePath) && new File(mMediaItems.get(position).mThumbnailFilePath).exists()) {
					ImageLoaderUtil.displayImage(
							holder.thumbnail,
							"file://" + mMediaItems.get(position).mThumbnailFilePath,
							mDisplayOptions);
				} else {
					ImageLoaderUtil.displayImage(
							holder.thumbnail,
							"file://" + mMediaItems.get(position).mFilePath,
							mDisplayOptions);
				}
			}
			// The position tag is what onClick reads to find the tapped item, so it must be reset
			// each time a recycled cell is rebound.
			holder.selectLayout.setTag(position);
			holder.selectLayout.setOnClickListener(ChoicePhotosActivity.this);
			holder.checkBox.setTag(position);
			holder.checkBox.setChecked(mMediaItems.get(position).mIsSelect);
			if (mImageLimit == 1) {
				// Checkboxes are hidden rather than toggled here, so a recycled cell stays hidden
				// only because the limit never changes on this screen.
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.thumbnail.setTag(mMediaItems.get(position).mFilePath);
			return convertView;
		}

	}

	static class MediaViewHolder {
		ImageView thumbnail;
		CheckBox checkBox;
		RelativeLayout selectLayout;
	}
	
	/**
	 * Strip of chosen pictures backed by mSelectedItems, laid out in mImageLimit columns by
	 * initData.
	 */
	public class SelectPhotoAdapter extends BaseAdapter {
		final ChoicePhotosActivity activity = ChoicePhotosActivity.this;


		@Override
		public int getCount() {
			return mSelectedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				// The inflated root is cast to ImageView below, so this layout's root must be an
				// ImageView.
				v = getLayoutInflater().inflate(R.layout.item_select_photo_imageview, parent, false);
			}
			// An empty thumbnail path falls back to the full file; either way the tag compares
			// against mFilePath to skip reloading the same picture.
			if (Util.isEmpty(mSelectedItems.get(position).mThumbnailFilePath)) {
				if (v.getTag() == null
						|| !v.getTag().equals(mSelectedItems.get(position).mFilePath)) {
					ImageLoaderUtil.displayImage((ImageView) v, "file://" + mSelectedItems.get(position).mFilePath, mDisplayOptions);
				}
			} else {
				if (v.getTag() == null
						|| !v.getTag().equals(mSelectedItems.get(position).mFilePath)) {
					ImageLoaderUtil.displayImage(
							(ImageView) v,
							"file://" + mSelectedItems.get(position).mThumbnailFilePath,
							mDisplayOptions);
				}
			}
			v.setTag(mSelectedItems.get(position).mFilePath);
			// A new listener is built on each bind so it carries the current position.
			v.setOnClickListener(new SelectPhotoClickListener(this, position));
			return v;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DEL_IMAGE:
			// Result code 0 equals Activity.RESULT_CANCELED, the code this screen handles for
			// DEL_IMAGE.
			if (resultCode == 0) {
				long time = System.currentTimeMillis();
				if (data != null) {
					try {
						// The extra key is matched exactly as spelled; a result without it leaves
						// the selection unchanged.
						if (data.getSerializableExtra("total_iamge_id") == null) {
							break;
						}
						ArrayList<ImageInfo> totalImageId = (ArrayList<ImageInfo>) data
								.getSerializableExtra("total_iamge_id");
						// Keeps only chosen pictures still present in the returned list; i is
						// stepped back after a removal so the item shifted into slot i is not
						// skipped.
						for (int i = 0; i < mSelectedItems.size(); i++) {
							boolean isContain = false;
							for (ImageInfo id : totalImageId) {
								if (id.id == mSelectedItems.get(i).mId) {
									isContain = true;
									break;
								}
							}
							// 如果mSelectedItems里面的图片并没有存在totalImageId里，则认为此图片已删除
							if (!isContain) {
								mSelectedItems.remove(i);
								i--;
							}
						}
						// All flags are cleared and then rebuilt from the surviving
						// mSelectedItems, which is simpler than removing flags one by one and also
						// rebuilds mSelectedIds in strip order.
						for (int i = 0; i < mMediaItems.size(); i++) {
							mMediaItems.get(i).mIsSelect = false;
						}
						mSelectedIds.clear();
						for (int i = 0; i < mSelectedItems.size(); i++) {
							for (int j = 0; j < mMediaItems.size(); j++) {
								if (mMediaItems.get(j).mId == mSelectedItems
										.get(i).mId) {
									mMediaItems.get(j).mIsSelect = true;
									mSelectedIds
											.add(mSelectedItems.get(i).mId);
									break;
								}
							}
						}
						// The count is recomputed from the rebuilt ids instead of being adjusted,
						// so it cannot drift from the list.
						mSelectCount = mSelectedIds.size();
						if (mSelectCount == 0) {
							mBadgeView.hide(true);
						} else {
							mBadgeView.setText(mSelectCount + "",
									TextView.BufferType.NORMAL);
							mBadgeView.show(true);
						}
					} catch (Exception e) {
						MojiLog.errorWithObjectException(this, "", e);
					}
					mMediaAdapter.notifyDataSetChanged();
					mSelectPhotoAdapter.notifyDataSetChanged();
					MojiLog.debugWithObject(this, "time = "
							+ (System.currentTimeMillis() - time));
				}
			}
			break;

		default:
			break;
		}
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra(SELECT_IMAGE_ID, mSelectedIds);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Util.canClick gates repeated taps; a rejected tap changes nothing.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.finish_select:
			finishWithResult();
			break;
		case R.id.fl_image_select:
			// The tag was set to the cell's position in MediaAdapter.getView.
			int position = (Integer) v.getTag();
			if (mMediaItems.get(position).mIsSelect) {
				mSelectCount--;
				// The cast to Long picks remove(Object) and removes the id itself; passing a bare
				// long would not compile against remove(int index).
				mSelectedIds.remove((Long) mMediaItems.get(position).mId);
				for (int i = 0; i < mSelectedItems.size(); i++) {
					if (mSelectedItems.get(i).mId == mMediaItems.get(position).mId) {
						mSelectedItems.remove(i);
						break;
					}
				}
			} else {

				// At the limit the toast is shown and break leaves the switch, so the flag, badge
				// and adapters stay as they were.
				if (mSelectCount >= mImageLimit) {
					String maxImage = ResUtil.getString2(R.string.max_image_1)
							+ mImageLimit
							+ ResUtil.getString2(R.string.max_image_2);
					ToastUtil.showToast(this, maxImage, Toast.LENGTH_SHORT);
					break;
				}

				mSelectedIds.add(mMediaItems.get(position).mId);
				// The same MediaItem object is shared by both lists, so flag changes on it show in
				// both grids.
				mSelectedItems.add(mMediaItems.get(position));

				mSelectCount++;
			}
			if (mSelectCount == 0) {
				mBadgeView.hide(true);
			} else {
				mBadgeView.setText(mSelectCount + "",
						TextView.BufferType.NORMAL);
				mBadgeView.show(true);
			}
			// The flag is toggled only after both branches ran, since each branch tests its old
			// value.
			mMediaItems.get(position).mIsSelect = !mMediaItems.get(position).mIsSelect;
			mMediaAdapter.notifyDataSetChanged();
			mSelectPhotoAdapter.notifyDataSetChanged();
			// With a limit of one, the first successful pick returns straight to the caller.
			if (mImageLimit == 1) {
				finishWithResult();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MojiLog.debugWithObject(this, "onBackPressed");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after the platform teardown so code holding this activity can check whether it is
		// gone.
		mDestroyed = true;
	}

}
