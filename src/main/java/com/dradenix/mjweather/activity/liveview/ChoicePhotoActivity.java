/*
 * Lets the user pick a local image from the device's image store, shown in a grid that fills while
 * a background thread runs LoadPhotosTask with this activity. populateMediaItemFromCursor maps one
 * row of a MediaStore query shaped like PROJECTION_IMAGES into a MediaItem. Progress reaches the
 * UI through LoadingHandler: message 999 moves the progress bar and refreshes MediaAdapter for the
 * first screenful only, and message 998 does the final refresh, slides the loading panel away and
 * shows the empty view when nothing was found. The screen closes on an UploadPictureEvent or on a
 * result for CLOSSE_ACTIVITY.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.event.UploadPictureEvent;
import com.dradenix.mjweather.data.liveview.MediaItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.LinearProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择照片
 */
public class ChoicePhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Request code; onActivityResult finishes this activity whenever a result for this code
	 * returns, whatever the result code is.
	 */
	public static final int CLOSSE_ACTIVITY = 10;
	private TextView loadingInfo;
	LoadingHandler loadingHandler;
	private RelativeLayout loadingLayout;
	private LinearLayout noPhotoLayout;
	private GridView photoGrid;
	private DisplayImageOptions displayOptions;
	MediaAdapter mediaAdapter;
	/**
	 * Backs MediaAdapter: its size is the grid count, and each getView reads it by position.
	 */
	final ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
	/**
	 * Read by LoadingHandler to compute the progress fraction loadedCount / totalCount.
	 */
	int totalCount;
	int loadedCount;

	/**
	 * Cleared on the first onResume, so photos load once per activity instance and not on every
	 * return to the foreground.
	 */
	private boolean needsLoad = true;
	/**
	 * Number of grid cells that fill one screen, computed in initData.
	 */
	private int picLineInScreen = 0;
	boolean isBusy = false;

	private LinearProgressView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; while registered, an UploadPictureEvent closes this
		// screen on the main thread.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(UploadPictureEvent uploadPictureEvent) {
		MojiLog.debug(this, "onEventMainThread");
		finish();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_choice_photo);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.liveview_photo);
		View customView = LayoutInflater.from(this).inflate(R.layout.choice_photo_menu, mTitleBar, false);
		((FrameLayout)customView.findViewById(R.id.fl_choice_photo_help)).setOnClickListener(this);
		setCustomView(customView);
	}

	@Override
	protected void initView() {
		loadingHandler = new LoadingHandler();
		mediaAdapter = new MediaAdapter();
		loadingLayout = (RelativeLayout) super.findViewById(R.id.loading_layout);
		noPhotoLayout = (LinearLayout) findViewById(R.id.no_photo_fl);
		progressView = (LinearProgressView) findViewById(R.id.linear_progress);
		photoGrid = (GridView) findViewById(R.id.choice_photo);
		loadingInfo = (TextView) findViewById(R.id.loading_info);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		// considerExifParams shows rotated photos upright, and images fade in over 200 ms.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(200)).cacheInMemory(true).build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CLOSSE_ACTIVITY) {
			finish();
		}
	}
	
	@Override
    protected void onBackBtnClick() {
	    super.onBackBtnClick();
	    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_LOCAL_CLICK, "1");
    }

	@Override
	protected void initEvent() {
		photoGrid.setOnItemClickListener(new ChoicePhotoItemClickListener(this));
		photoGrid.setOnScrollListener(new ChoicePhotoScrollListener(this));
	}

	@Override
	protected void initData() {
		// Rows of square cells that fit the screen, times 3 cells per row. On a 1080x1920 screen a
		// cell is 360 px high, 1920 / 360 = 5.33 truncates to 5 rows, and 5 * 3 gives 15.
		picLineInScreen = (int) ((Util.getScreenHeight() / (Util.getScreenWidth() / 3f))) * 3;
		MojiLog.debug(this, "mPicLineInScreen = " + picLineInScreen);
		// Depends on photoGrid and mediaAdapter having been set in initView.
		photoGrid.setAdapter(mediaAdapter);
	}

	private void loadMedia() {
		// Runs LoadPhotosTask on a new plain thread, with this activity as its only argument, so
		// the loading stays off the main thread.
		new Thread(new LoadPhotosTask(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsLoad) {
			needsLoad = false;
			loadMedia();
		}
	}

	/**
	 * Reads columns by fixed index, so the cursor must follow PROJECTION_IMAGES order; BUCKET_ID
	 * at index 10 is not read here. When baseUri is null, mContentUri is left as it was.
	 */
	public void populateMediaItemFromCursor(MediaItem item, ContentResolver resolver, Cursor cursor, String baseUri) {
		item.mId = cursor.getLong(MEDIA_ID_INDEX);
		item.mCaption = cursor.getString(MEDIA_CAPTION_INDEX);
		item.mMimeType = cursor.getString(MEDIA_MIME_TYPE_INDEX);
		item.mLatitude = cursor.getDouble(MEDIA_LATITUDE_INDEX);
		item.mLongitude = cursor.getDouble(MEDIA_LONGITUDE_INDEX);
		item.mDateTakenInMs = cursor.getLong(MEDIA_DATE_TAKEN_INDEX);
		item.mDateAddedInSec = cursor.getLong(MEDIA_DATE_ADDED_INDEX);
		item.mDateModifiedInSec = cursor.getLong(MEDIA_DATE_MODIFIED_INDEX);
		// A date-taken value equal to the date-modified seconds is treated as seconds and scaled
		// to milliseconds: both 1500 gives 1500000 ms.
		if (item.mDateTakenInMs == item.mDateModifiedInSec)
			item.mDateTakenInMs = item.mDateModifiedInSec * 1000;
		item.mFilePath = cursor.getString(MEDIA_DATA_INDEX);
		// With BASE_CONTENT_STRING_IMAGES as the base and id 42, this yields the external images
		// content URI followed by "/42".
		if (baseUri != null)
			item.mContentUri = baseUri + item.mId;

		int mediaType = item.getMediaType();
		int orientationOrDuration = cursor.getInt(MEDIA_ORIENTATION_OR_DURATION_INDEX);
		// Column 9 is stored as the rotation when getMediaType returns 0. For any other type the
		// same integer is kept as the duration in seconds.
		if (mediaType == 0) {
			item.mRotation = orientationOrDuration;
		} else {
			item.mDurationInSec = orientationOrDuration;
		}
	}

	/**
	 * Grid adapter over mediaItems; the item id is simply the position.
	 */
	public class MediaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mediaItems.size();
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
			ViewHolder holder;
			View newView = convertView;
			if (convertView == null) {
				newView = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) newView.findViewById(R.id.image);
				newView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 重用时判断是否显示相同图片
			if (holder.imageView.getTag() == null
					|| !holder.imageView.getTag().equals(mediaItems.get(position).mFilePath)) {
				if (Util.isNotEmpty(mediaItems.get(position).mThumbnailFilePath)
						&& new File(mediaItems.get(position).mThumbnailFilePath).exists()) {
					ImageLoaderUtil.displayImage(holder.imageView, "file://" + mediaItems.get(position).mThumbnailFilePath,
							displayOptions);
				} else {
					ImageLoaderUtil.displayImage(holder.imageView, "file://" + mediaItems.get(position).mFilePath,
							displayOptions);
				}
			}
			// The tag records the path last bound to this ImageView, so a recycled view that shows
			// the same item skips the reload above.
			holder.imageView.setTag(mediaItems.get(position).mFilePath);
			return newView;
		}
	}

	static class ViewHolder {
		ImageView imageView;
	}

	public class LoadingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 999:
				// Refreshes the grid only while the list still fits one screen, so early items
				// appear at once and later ones wait for message 998.
				if (mediaItems.size() <= picLineInScreen) {
					MojiLog.debug(ChoicePhotoActivity.this, "notifyDataSetChanged");
					mediaAdapter.notifyDataSetChanged();
				}
				// Progress fraction: 30 loaded out of 120 total sets 0.25.
				progressView.setPercent(loadedCount / (float) totalCount);
				break;
			case 998: {
				mediaAdapter.notifyDataSetChanged();
				loadingInfo.setText(R.string.loading_finish);
				progressView.setVisibility(View.GONE);
				// Slides the loading panel down by its own full height, starting after 500 ms and
				// lasting 800 ms; setFillAfter keeps it at the end position.
				TranslateAnimation backAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				backAnimation.setFillAfter(true);
				backAnimation.setDuration(800L);
				backAnimation.setStartOffset(500L);
				loadingLayout.startAnimation(backAnimation);
				MojiLog.debug(ChoicePhotoActivity.this, "mMediaItemList.size() = " + mediaItems.size());
				// With no images found, the grid is hidden and the empty-state layout is shown
				// instead.
				if (mediaItems.size() == 0) {
					noPhotoLayout.setVisibility(View.VISIBLE);
					photoGrid.setVisibility(View.GONE);
				}
				break;
			}
			}
		}
	}
	
    @Override
	public void onClick(View v) {
		// Ignores the click when Util.canClick() returns false.
		if(!Util.canClick())
			return;
		switch (v.getId()) {
		case R.id.fl_choice_photo_help:
			showHelpDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void showHelpDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_choice_photo_help, null);
		
		// Dialog sized to the full screen and cancelable by a touch outside it; taps on its
		// content go to HelpDialogClickListener.
		final Dialog dialog = new Dialog(this, R.style.Common_dialog_windows);
		dialogView.setOnClickListener(new HelpDialogClickListener(this, dialog));
		dialog.getWindow().setWindowAnimations(R.style.Dialog_Animation);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().getAttributes().width = UiUtil.getScreenWidth();
		dialog.getWindow().getAttributes().height = UiUtil.getScreenHeight();
		dialog.show();
	}

	/**
	 * Cursor column indices; each must match the position of its column in PROJECTION_IMAGES.
	 */
	public static final int MEDIA_ID_INDEX = 0;
	public static final int MEDIA_CAPTION_INDEX = 1;
	public static final int MEDIA_MIME_TYPE_INDEX = 2;
	public static final int MEDIA_LATITUDE_INDEX = 3;
	public static final int MEDIA_LONGITUDE_INDEX = 4;
	public static final int MEDIA_DATE_TAKEN_INDEX = 5;
	public static final int MEDIA_DATE_ADDED_INDEX = 6;
	public static final int MEDIA_DATE_MODIFIED_INDEX = 7;
	public static final int MEDIA_DATA_INDEX = 8;
	public static final int MEDIA_ORIENTATION_OR_DURATION_INDEX = 9;
	// Uri string
	public static final String BASE_CONTENT_STRING_IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
			+ "/";
	/**
	 * TITLE is stored as mCaption, and ORIENTATION is read at index 9 as either rotation or
	 * duration.
	 */
	public static final String[] PROJECTION_IMAGES = { ImageColumns._ID, ImageColumns.TITLE, ImageColumns.MIME_TYPE,
			ImageColumns.LATITUDE, ImageColumns.LONGITUDE, ImageColumns.DATE_TAKEN, ImageColumns.DATE_ADDED,
			ImageColumns.DATE_MODIFIED, ImageColumns.DATA, ImageColumns.ORIENTATION, ImageColumns.BUCKET_ID };
}
