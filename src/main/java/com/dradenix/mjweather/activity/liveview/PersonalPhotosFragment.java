/*
 * Shows a user's photos as a ListView of day rows, each row holding a GridView of thumbnails, and
 * keeps two feeds: a latest timeline (liveDateGroups, live cursor and counts) and a hot feed
 * (hotGroupsCache, hot cursor and counts). isLiveViewMode chooses which feed the refresh, clear
 * and resume paths act on. loadLatestPage and loadHotPage send paged requests whose handlers,
 * built with this fragment, feed addLatestGroups and addHotGroups; refreshView then posts a
 * runnable, and DateGroupAdapter draws whatever is in hotDateGroups. Each row caches a
 * PhotoGridAdapter in gridAdapters by group index, so any change to the groups must clear or trim
 * that list. Broadcast receivers registered in onCreate and removed in onDestroy reset the feed
 * after an upload and drop a picture after a delete.
 */
package com.dradenix.mjweather.activity.liveview;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.User;
import com.dradenix.mjweather.data.liveview.UserPicture;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPhotosFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 上传图片成功的广播接收器
	 */
	private class UploadSuccessReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {
			MojiLog.debug(LOG_TAG, "action=" + intent.getAction());
			// The action is checked again even though the filter registered in
			// registerUploadReceiver admits only this action.
			if (intent.getAction().equals("com.dradenix.mjweather.sns.upload_success")) {
				clearData();
			}
		}
	}

	/**
	 * 删除图片的广播接收器
	 */
	private class DeletePicReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {
			MojiLog.debug(LOG_TAG, "action=" + intent.getAction());
			if (intent.getAction().equals("com.dradenix.mjweather.sns.delete_pic_success")) {
				doPicDelete(intent);
			}
		}
	}

	/**
	 * Thumbnail grid for one day group; position is that group's index in hotDateGroups, used so
	 * that only group 0 can draw the take-photo cell.
	 */
	class PhotoGridAdapter extends BaseAdapter {
		final PersonalPhotosFragment fragment = PersonalPhotosFragment.this;

		private List<UserPicture> pictures = new ArrayList<UserPicture>();
		private final int columnWidth;
		private final boolean showTakePhoto;
		private final int position;

		public PhotoGridAdapter(List<UserPicture> pictures, int columnWidth, boolean showTakePhoto, int position) {
			this.showTakePhoto = showTakePhoto;
			// Inserts a placeholder picture with id "-100" at index 0 of the caller's list. The
			// adapter keeps that same list, so the group's own pictures also gain the entry.
			// hasTodayPlaceholder is shared by the whole fragment, so only one adapter gets the
			// placeholder until clearData resets the flag.
			if (!hasTodayPlaceholder && showTakePhoto) {
				if (PersonalHomepageActivity.instance != null
						&& !PersonalHomepageActivity.instance.mIsOtherPerson) {
					UserPicture pic = new UserPicture();
					pic.id = "-100";
					pictures.add(0, pic);
					hasTodayPlaceholder = true;
				}
			}
			this.pictures = pictures;
			this.columnWidth = columnWidth;
			this.position = position;
		}

		@Override
        public int getCount() {
			return pictures.size();
		}

		@Override
        public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
        public long getItemId(int position) {
			return position;
		}

		@Override
        public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Every cell reports disabled, so the grid itself never handles item clicks or selection;
		 * taps go to the click listeners set on each image view in getView.
		 */
		@Override
        public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int localPosition, View convertView, ViewGroup parent) {
			GridItemHolder gridItemHolder;
			// Views are recycled through a GridItemHolder tag; size, border and cache settings are
			// applied only when a view is first inflated, while the per-item image and listener
			// are set on every call.
			if (convertView == null) {
				gridItemHolder = new GridItemHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_grid_view_item, null);
				gridItemHolder.imageView = (RemoteImageView) convertView
						.findViewById(R.id.riv_presonal_live_view);
				// Cells are square, columnWidth on each side, matching the column width the row
				// computed.
				convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
				gridItemHolder.imageView.setBorder(false);
				gridItemHolder.imageView.setBackgroundColor(0xFFECEEF4);
				gridItemHolder.imageView.setImageWidth(columnWidth);// 设置图片宽度
				// 开启缓存
				gridItemHolder.imageView.setDrawingCacheEnabled(true);
				gridItemHolder.imageView.setIsNeedBlackBkg(true);
				convertView.setTag(gridItemHolder);
			} else {
				gridItemHolder = (GridItemHolder) convertView.getTag();

			}
			try {
				// The camera cell appears only at index 0 of group 0, for a today group on one's
				// own page; this mirrors the constructor's placeholder check, so the placeholder
				// entry at that index is drawn as the camera button instead of a thumbnail.
				if (position == 0 && localPosition == 0 && showTakePhoto
						&& !PersonalHomepageActivity.instance.mIsOtherPerson) {
					gridItemHolder.imageView.setBackgroundResource(R.drawable.personal_photo);
					gridItemHolder.imageView.setDrawingCacheEnabled(false);
					gridItemHolder.imageView.setIsNeedBlackBkg(false);

					gridItemHolder.imageView.setOnClickListener(new CameraClickListener(
							PhotoGridAdapter.this));
				} else {
					gridItemHolder.imageView.setBackgroundResource(R.drawable.personal_unload);

					// Other cells show the thumbnail whose URL joins the thumbnail prefix with the
					// picture path, and a click is passed to PhotoGridPictureClickListener with
					// that picture.
					UserPicture userPicture = pictures.get(localPosition);
					gridItemHolder.imageView.setUrl("http://cdn.weather.example/images/pthumb/" + userPicture.path);
					gridItemHolder.imageView.setOnClickListener(new PhotoGridPictureClickListener(PhotoGridAdapter.this, userPicture));

					displayImageFromResource(gridItemHolder.imageView, "http://cdn.weather.example/images/pthumb/" + userPicture.path, R.drawable.clear);
				}

			} catch (Exception e) {
				// Any failure while binding a cell is logged and the view is returned as it
				// stands, so one bad item does not stop the grid from drawing.
				MojiLog.errorWithObjectException(this, "", e);
			}
			return convertView;
		}

		private class GridItemHolder {
			public RemoteImageView imageView;
		}

	}

	/**
	 * One day of pictures keyed by a yyyy-MM-dd string. compareTo negates the string comparison,
	 * and since zero-padded yyyy-MM-dd strings compare character by character in calendar order,
	 * sorting puts later days first.
	 */
	static class DateGroup implements Comparable {
		@Override
        public int compareTo(Object o) {
			return compareDate((DateGroup) o);
		}

		public int compareDate(DateGroup o) {
			return -date.compareTo(o.date);
		}

		public String date;
		public List<UserPicture> pictures;
	}

	/**
	 * Row adapter over hotDateGroups; each row shows the day, month and weekday of one group
	 * beside its thumbnail grid.
	 */
	class DateGroupAdapter extends BaseAdapter {
		@Override
        public int getCount() {
			int count = hotDateGroups.size();
			count = count > 0 ? count : 0;

			return count;
		}

		@Override
        public Object getItem(int position) {
			return hotDateGroups.get(position);
		}

		@Override
        public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int localPosition, View convertView, ViewGroup parent) {
			DateGroupHolder holder;
			if (convertView == null) {
				holder = new DateGroupHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.layout_sns_personal_photos_item, parent, false);
				holder.dayText = (TextView) convertView.findViewById(R.id.sns_personal_photos_date_day);
				holder.monthText = (TextView) convertView.findViewById(R.id.sns_personal_photos_date_month);
				holder.weekText = (TextView) convertView.findViewById(R.id.sns_personal_photos_week);
				holder.gridView = (GridView) convertView.findViewById(R.id.sns_personal_photos_gridview);
				holder.blankSpace = (LinearLayout) convertView.findViewById(R.id.personal_photo_blank_space);
				convertView.setTag(holder);
			} else {
				holder = (DateGroupHolder) convertView.getTag();
			}

			// 日期
			String dateStr = hotDateGroups.get(localPosition).date;
			dateStr.replace("-", "");
			// For a yyyy-MM-dd string, characters 5 to 6 are the two-digit month and everything
			// from index 8 is the day.
			String dayString = dateStr.substring(8);
			String monthString = dateStr.substring(5, 7);
			// w is the width of two digits at 12 times the density in pixels and becomes the month
			// label's minimum width on today's row; w1 is the width of a full month-day label
			// reserved beside the grid.
			Paint p = new Paint();
			p.setTextSize(12 * ResUtil.getDensity());
			float w = p.measureText("12");
			Paint p1 = new Paint();
			p1.setTextSize(13 * ResUtil.getDensity());
			float w1 = p.measureText("12月12日");

			// 屏幕宽
			float ww = Util.getScreenWidth();

			// 子容器的宽
			float gv_w = ww - w1 - 36 * getResources().getDisplayMetrics().density - 2
					* getResources().getDimensionPixelSize(R.dimen.personal_info_grid_padding);

			// 计算GridView的列宽
			int columnWidth = Math.round(gv_w / 3) - 1;
			// Three columns: continuing the example, 812 / 3 = 270.67 rounds to 271 and minus one
			// gives 270; the minus one keeps three rounded columns within gv_w (810 rather than
			// 813).
			holder.gridView.setColumnWidth(columnWidth);
			// On one's own page the activity's take-photo button is resized to one grid cell
			// whenever the first row is bound.
			if (!((PersonalHomepageActivity) getActivity()).mIsOtherPerson && localPosition == 0) {
				ViewGroup.LayoutParams layoutParams = ((PersonalHomepageActivity) getActivity()).mBtnTakePhoto
						.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.height = columnWidth;
					layoutParams.width = columnWidth;
					((PersonalHomepageActivity) getActivity()).mBtnTakePhoto.setLayoutParams(layoutParams);
				}
			}
			// One grid adapter is cached per group index, so its placeholder and state survive row
			// recycling. The list is rebuilt lazily and must be cleared whenever the groups
			// change, as refreshView and clearData do.
			// Rows may be drawn out of order, so the groups before this one get their adapters first.
			while (gridAdapters.size() <= localPosition) {
				int groupPosition = gridAdapters.size();
				Date date = null;
				try {
					date = MojiDateUtil.parseDate(hotDateGroups.get(groupPosition).date, "yyyy-MM-dd");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A date that cannot be parsed leaves the group without the take-photo
				// placeholder; only a group dated today may receive it.
				if (date != null) {
					currentGridAdapter = new PhotoGridAdapter(hotDateGroups.get(groupPosition).pictures, columnWidth,
							isToday(date), groupPosition);
				} else {
					currentGridAdapter = new PhotoGridAdapter(hotDateGroups.get(groupPosition).pictures, columnWidth, false,
							groupPosition);
				}
				gridAdapters.add(currentGridAdapter);
			}
			// currentGridAdapter ends as the adapter of the row just bound.
			currentGridAdapter = gridAdapters.get(localPosition);
			holder.gridView.setAdapter(currentGridAdapter);
			try {
				// The day and month labels come from the raw string, the weekday from the parsed
				// date.
				Date dateN = MojiDateUtil.parseDate(hotDateGroups.get(localPosition).date, "yyyy-MM-dd");
				String week = PersonalPhotosFragment.getWeekdayName(dateN);
				String weekval = String.valueOf(week);
				String month = monthString + "月";
				holder.dayText.setText(dayString);
				holder.monthText.setText(month);
				holder.weekText.setText(weekval);

				// A today row hides the activity's header view and shows the word today with the
				// weekday, emptying the month label but keeping it at least w wide; the own-page
				// and other-person branches set identical labels.
				if (isToday(dateN)) {
					if (PersonalHomepageActivity.instance != null) {
						PersonalHomepageActivity.instance.mRlHeader.setVisibility(View.GONE);
					}

					if (!((PersonalHomepageActivity) getActivity()).mIsOtherPerson) {
						holder.dayText.setVisibility(View.VISIBLE);
						holder.monthText.setMinWidth((int) w);
						holder.dayText.setText("今天");
						holder.monthText.setText("");
						holder.weekText.setVisibility(View.VISIBLE);
						holder.weekText.setText(weekval);
					} else {
						holder.dayText.setVisibility(View.VISIBLE);
						holder.monthText.setMinWidth((int) w);
						holder.dayText.setText("今天");
						holder.monthText.setText("");
						holder.weekText.setVisibility(View.VISIBLE);
						holder.weekText.setText(weekval);
					}

				} else {
					holder.dayText.setVisibility(View.VISIBLE);
					holder.dayText.setText(dayString);
					holder.monthText.setText(month);
					holder.weekText.setVisibility(View.VISIBLE);
					holder.weekText.setText(weekval);
				}
			} catch (Exception e) {
				// Parse or lookup failures are logged, leaving the labels as set above.
				MojiLog.errorWithException(LOG_TAG, "", e);
			}

			return convertView;
		}

		private class DateGroupHolder {
			public TextView dayText;
			public TextView monthText;
			public TextView weekText;
			public GridView gridView;
			public LinearLayout blankSpace;
		}
	}

	static final String LOG_TAG = PersonalPhotosFragment.class.getSimpleName();

	public RelativeLayout msgRefreshLayout;
	public ListView listView;
	/**
	 * Groups the list adapter draws; doPicDelete also edits this list, and gridAdapters is indexed
	 * by its positions.
	 */
	final List<DateGroup> hotDateGroups = new ArrayList<DateGroup>();
	/**
	 * Hot-feed groups built by addHotGroups across pages; refreshView reads its size to hide the
	 * progress bar.
	 */
	final List<DateGroup> hotGroupsCache = new ArrayList<DateGroup>();
	/**
	 * True makes refreshView, clearData and onResume act on the hot feed, false on the latest
	 * timeline.
	 */
	boolean isLiveViewMode;
	/**
	 * Whether the activity's header view is currently attached to listView, so it is added or
	 * removed only once per change.
	 */
	public boolean headerShown;
	DateGroupAdapter dateAdapter;

	private DisplayImageOptions imageOptions;
	LinearLayout loadingView;
	RelativeLayout footerLayout;
	TextView footerText;
	LinearLayout progressLayout;
	boolean loadingShown;
	String pendingSnsId;
	// 上传广播接收器
	private UploadSuccessReceiver uploadReceiver;
	private DeletePicReceiver deleteReceiver;
	/**
	 * Latest-timeline groups built by addLatestGroups, each page's groups appended at the end.
	 */
	final List<DateGroup> liveDateGroups = new ArrayList<DateGroup>();
	private String lastUserId;
	private PhotoGridAdapter currentGridAdapter;
	private final List<PhotoGridAdapter> gridAdapters = new ArrayList<PhotoGridAdapter>();

	final ArrayList<UserPicture> livePictures = new ArrayList<UserPicture>();
	final ArrayList<UserPicture> hotPictures = new ArrayList<UserPicture>();
	/**
	 * Id lists handed to SnsMgr as selectedTags in onResume and cleared with their feed in
	 * clearData.
	 */
	final ArrayList<String> liveIds = new ArrayList<String>();
	final ArrayList<String> hotIds = new ArrayList<String>();

	private final int pageSize = 20;
	int livePageOffset = 0;
	int hotPageOffset = 0;
	boolean loadingLatest = false;
	boolean liveExhausted = false;
	boolean loadingHot = false;
	boolean hotExhausted = false;
	private boolean loadFailed;
	/**
	 * Photo counts kept as decimal strings; doPicDelete parses them, lowers them by one with a
	 * floor of zero and writes them back.
	 */
	String livePhotoCount = "0";
	String hotPhotoCount = "0";

	/**
	 * Cursor and page_past values sent with each request of their feed; clearData resets them to
	 * empty and "0".
	 */
	String liveCursor = "";
	String hotCursor = "";
	String livePagePast = "0";
	String hotPagePast = "0";
	/**
	 * Set once a grid adapter inserts the take-photo placeholder, and reset only by clearData.
	 */
	private boolean hasTodayPlaceholder;
	boolean liveHasNext = true;
	boolean hotHasNext = true;
	boolean latestHasNext = true;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		MojiLog.debug(LOG_TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		boolean isFromCamera = ((PersonalHomepageActivity) getActivity()).mIsFromCamera;
		// Both other-user ids being null means the page shows the signed-in user; only then can
		// arriving from the camera start a capture at once, directly through SnsMgr or by way of
		// EmptyActivity when Util.needsEmptyActivity asks for it.
		if (((PersonalHomepageActivity) getActivity()).mOtherUserId == null
				&& ((PersonalHomepageActivity) getActivity()).mOtherSnsId == null) {
			// 摄像头进入
			if (isFromCamera) {
				AnimationUtil.cacheEnabled = false;

				if (!Util.needsEmptyActivity()) {
					SnsMgr.getInstance().startCamera(getActivity(), 0);
				} else {
					Intent intent = new Intent(getActivity(), EmptyActivity.class);
					startActivity(intent);
					Constants.CAMERA_CODE = 0;
				}
			}
		}
		// Receivers are registered on the activity here and unregistered in onDestroy, so the two
		// must stay paired on the same activity.
		registerUploadReceiver();
		registerDeleteReceiver();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.skinlist_personal, container, false);

		// initViews must run before initScrollListener, which attaches to the listView it finds.
		initViews(view);
		initScrollListener();

		return view;
	}

	@Override
    public void onDestroy() {
		MojiLog.debug(LOG_TAG, "onDestroy()");
		getActivity().unregisterReceiver(uploadReceiver);
		getActivity().unregisterReceiver(deleteReceiver);
		uploadReceiver = null;
		deleteReceiver = null;

		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initViews(View view) {

		imageOptions = createImageOptionsBuilder()
				.a(R.drawable.clear).a();
		// The loading view and footer are inflated without a parent because initAdapter attaches
		// them as list footers.
		loadingView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loading_view, null);
		loadingView.setBackgroundColor(ResUtil.getColor2(R.color.white));
		progressLayout = ((LinearLayout) view.findViewById(R.id.layout_progressbar));
		msgRefreshLayout = ((RelativeLayout) view.findViewById(R.id.personal_layout_msg_refresh_other));
		footerLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.personal_photo_footer, null);
		footerText = (TextView) footerLayout.findViewById(R.id.personal_photo_footer_tx);
		listView = ((ListView) view.findViewById(R.id.personal_photo_list));
		// Over-scroll mode exists from API 9, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * Must run after onCreateView, since it uses listView and both footer views. The loading
	 * footer is added before setAdapter and starts invisible while loadingShown is true; the text
	 * footer is added after it and sits below it.
	 */
	public void initAdapter() {
		dateAdapter = new DateGroupAdapter();
		listView.addFooterView(loadingView);
		loadingShown = true;
		loadingView.setVisibility(View.INVISIBLE);
		listView.setAdapter(dateAdapter);

		// A transparent cache hint and selector with zero divider height draw rows flush with no
		// highlight.
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		listView.setFastScrollEnabled(false);
		listView.setScrollingCacheEnabled(true);
		listView.addFooterView(footerLayout);
	}

	private void initScrollListener() {
		// Paging on scroll is handled by PersonalPhotosScrollListener, which holds this fragment.
		listView.setOnScrollListener(new PersonalPhotosScrollListener(this));
	}

	/** 注册上传成功接收器 */
	private void registerUploadReceiver() {
		uploadReceiver = new UploadSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dradenix.mjweather.sns.upload_success");
		getActivity().registerReceiver(uploadReceiver, intentFilter);
	}

	private void registerDeleteReceiver() {
		deleteReceiver = new DeletePicReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dradenix.mjweather.sns.delete_pic_success");
		getActivity().registerReceiver(deleteReceiver, intentFilter);
	}

	public ListView logViewName() {
		return listView;
	}

	@Override
    public void onResume() {
		MojiLog.debug(LOG_TAG, "onResume()");
		super.onResume();
		// In live view mode SnsMgr.selectedTags gets hotIds, otherwise liveIds; the field then
		// refers to the same list object, so later edits to it show through.
		if (isLiveViewMode) {
			if (SnsMgr.getInstance() != null) {
				SnsMgr.getInstance().selectedTags = hotIds;
			}
		} else {
			if (SnsMgr.getInstance() != null) {
				SnsMgr.getInstance().selectedTags = liveIds;
			}
		}
		// 如果切换了帐号，则清空
		if (!Gl.isSnsLogin()) {
			if (lastUserId == null || !("-1").equals(lastUserId)) {
				clearData();
				// 记录用户ID
				lastUserId = "-1";
			}
		} else {
			MojiLog.debug(LOG_TAG, "lastUserID:  " + lastUserId + "  Gl.getUserInfo().getSnsUserSnsId():"
					+ Gl.getUserInfo().getSnsUserSnsId());
			// Signed in: a change of sns id since the last resume clears the feed and records the
			// new id; with the same id, a set shareEnabled flag clears the feed once and is then
			// reset.
			if (Gl.getUserInfo() != null && Gl.getUserInfo().getSnsUserSnsId() != null
					&& !Gl.getUserInfo().getSnsUserSnsId().equals(lastUserId)) {
				clearData();

				// 记录用户ID
				lastUserId = Gl.getUserInfo().getSnsUserSnsId();
				MojiLog.debug(LOG_TAG, "lastUserID:" + lastUserId);
			} else if (SnsMgr.getInstance().shareEnabled) {
				clearData();

				// 记录用户ID
				lastUserId = Gl.getUserInfo().getSnsUserSnsId();
				SnsMgr.getInstance().shareEnabled = false;
			}
		}
	}

	/**
	 * Redraws the current feed: clears cached grid adapters because the groups may have changed,
	 * fixes the header view, then posts a runnable built with this fragment to the UI thread. The
	 * hot feed always drops the header; the latest feed shows it on one's own page only while its
	 * first group is not today.
	 */
	public void refreshView() {
		if (isLiveViewMode) {
			if (hotGroupsCache.size() != 0) {
				progressLayout.setVisibility(View.GONE);
			}
			gridAdapters.clear();
			try {
				if (!PersonalHomepageActivity.instance.mIsOtherPerson) {
					if (headerShown) {
						listView.removeHeaderView(PersonalHomepageActivity.instance.mRlHeader);
						headerShown = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			getActivity().runOnUiThread(new ApplyNewPhotosRunnable(this));

		} else {
			if (liveDateGroups != null && liveDateGroups.size() != 0) {
				progressLayout.setVisibility(View.GONE);
			}
			gridAdapters.clear();
			try {
				if (liveDateGroups != null && liveDateGroups.size() > 0) {
					Date date = MojiDateUtil.parseDate(liveDateGroups.get(0).date, "yyyy-MM-dd");
					if (!PersonalHomepageActivity.instance.mIsOtherPerson) {
						if (!isToday(date) && !headerShown) {
							listView.addHeaderView(PersonalHomepageActivity.instance.mRlHeader);
							headerShown = true;
						} else if (isToday(date) && headerShown) {
							listView.removeHeaderView(PersonalHomepageActivity.instance.mRlHeader);
							headerShown = false;
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			getActivity().runOnUiThread(new ApplyCachedPhotosRunnable(this));
		}

	}

	/**
	 * Resets the current feed's groups, pictures, ids, cursor, page_past and exhausted flag, plus
	 * the shared placeholder flag and adapter cache, then posts a reload runnable to the UI
	 * thread; the other feed's data is left as it is.
	 */
	public void clearData() {
		MojiLog.debug(LOG_TAG, "清除数据");
		if (isLiveViewMode) {
			hasTodayPlaceholder = false;
			hotGroupsCache.clear();
			gridAdapters.clear();
			hotPictures.clear();
			hotIds.clear();

			hotCursor = "";
			hotPagePast = "0";
			hotExhausted = false;

			getActivity().runOnUiThread(new ReloadRemotePhotosRunnable(this));
		} else {
			hasTodayPlaceholder = false;
			liveDateGroups.clear();
			gridAdapters.clear();
			livePictures.clear();
			liveIds.clear();

			liveCursor = "";
			livePagePast = "0";
			liveHasNext = true;
			liveExhausted = false;

			getActivity().runOnUiThread(new ReloadCachedPhotosRunnable(this));
		}

	}

	/**
	 * False when detached from the activity, as well as when viewing one's own page.
	 */
	final boolean isOtherPerson() {
		return getActivity() != null 
				&& ((PersonalHomepageActivity) getActivity()).mIsOtherPerson;
	}

	/**
	 * Acts only when viewing another user with a known sns id. A non-empty is_following makes the
	 * follow control clickable and stores the value on the activity. "false" or empty shows the
	 * follow state; any other value, null included, logs the attach statistics and shows the
	 * cancel state.
	 */
	void updateAttentionButton(User u) {
		if (getActivity() != null
				&& ((PersonalHomepageActivity) getActivity()).mIsOtherPerson
				&& ((PersonalHomepageActivity) getActivity()).mOtherSnsId != null) {
			if (Util.isNotEmpty(u.is_following)) {
				((PersonalHomepageActivity) getActivity()).mRlAddAttention.setClickable(true);
				((PersonalHomepageActivity) getActivity()).mIsAttentionStr = u.is_following;
			}
			if ("false".equals(u.is_following) || "".equals(u.is_following)) {
				((PersonalHomepageActivity) getActivity()).mIvAttentionBtn.setBackgroundResource(R.drawable.attention_btn_selector);
				((PersonalHomepageActivity) getActivity()).mTvAttentionBtn.setText(ResUtil.getString2(R.string.follow));
				((PersonalHomepageActivity) getActivity()).mRlAddAttention.setVisibility(View.VISIBLE);
			} else {
				StatUtil.eventBoth(STAT_TAG.liveview_personal_attach);
				EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_PERSONAL_ATTACH);
				((PersonalHomepageActivity) getActivity()).mIvAttentionBtn.setBackgroundResource(R.drawable.attention_cancel_btn_selector);
				((PersonalHomepageActivity) getActivity()).mTvAttentionBtn.setText(ResUtil.getString2(R.string.cancel));
				((PersonalHomepageActivity) getActivity()).mRlAddAttention.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Splits one page into day groups and appends them to liveDateGroups, emptying the given list.
	 * Each pass takes the first remaining picture, gathers every later picture with the same
	 * yyyy-MM-dd day of its create_time in milliseconds, and removes them all, so groups keep the
	 * order in which their days first appear. Example: days A, A, B, A yield [A: 3 pictures], [B:
	 * 1].
	 */
	void addLatestGroups(List<UserPicture> pictures) {
		List<DateGroup> groups = new ArrayList<DateGroup>();
		while (pictures.size() > 0) {
			UserPicture firstPicture = pictures.get(0);
			String date = MojiDateUtil.formatDate(new Date(Long.parseLong(firstPicture.create_time)),
					"yyyy-MM-dd");
			DateGroup group = new DateGroup();
			group.date = date;
			List<UserPicture> groupPictures = new ArrayList<UserPicture>();
			groupPictures.add(firstPicture);
			pictures.remove(firstPicture);
			group.pictures = groupPictures;
			for (UserPicture picture : pictures) {
				String pictureDate = MojiDateUtil.formatDate(new Date(Long.parseLong(picture.create_time)),
						"yyyy-MM-dd");
				if (pictureDate.equals(date)) {
					groupPictures.add(picture);
				}
			}
			pictures.removeAll(groupPictures);
			groups.add(group);
		}
		// A day split across two pages is merged: if the last stored group has the same day as the
		// first new group, the new pictures join it and the new group is dropped. This reads
		// groups.get(0), so an empty page must not reach here once groups exist.
		if (liveDateGroups != null && liveDateGroups.size() > 0 && liveDateGroups.get(liveDateGroups.size() - 1)
				.date.equals(groups.get(0).date)) {
			liveDateGroups.get(liveDateGroups.size() - 1).pictures.addAll(groups.get(0).pictures);
			groups.remove(0);
		}
		if (liveDateGroups != null) {
			liveDateGroups.addAll(groups);
		}
		try{
			// On one's own page the header view is attached while the first group is not today and
			// detached once it is; a date that fails to parse is logged and leaves the header as
			// it is.
			if (liveDateGroups != null && liveDateGroups.size() > 0) {
				Date date = MojiDateUtil.parseDate(liveDateGroups.get(0).date, "yyyy-MM-dd");
				if (!PersonalHomepageActivity.instance.mIsOtherPerson) {
					if (!isToday(date) && !headerShown) {
						listView.addHeaderView(PersonalHomepageActivity.instance.mRlHeader);
						headerShown = true;
					} else if (isToday(date) && headerShown) {
						listView.removeHeaderView(PersonalHomepageActivity.instance.mRlHeader);
						headerShown = false;
					}
				}
			}
		}catch (ParseException e){
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	/**
	 * Groups a hot page by day exactly as addLatestGroups does and appends the groups to
	 * hotGroupsCache, merging with its last group when the days match; the hot feed never shows
	 * the header view, so it is detached if present.
	 */
	void addHotGroups(List<UserPicture> pictures) {
		List<DateGroup> groups = new ArrayList<DateGroup>();

		while (pictures.size() > 0) {
			UserPicture firstPicture = pictures.get(0);
			String date = MojiDateUtil.formatDate(new Date(Long.parseLong(firstPicture.create_time)),
					"yyyy-MM-dd");
			DateGroup group = new DateGroup();
			group.date = date;
			List<UserPicture> groupPictures = new ArrayList<UserPicture>();
			groupPictures.add(firstPicture);
			pictures.remove(firstPicture);
			group.pictures = groupPictures;
			for (UserPicture picture : pictures) {
				String pictureDate = MojiDateUtil.formatDate(new Date(Long.parseLong(picture.create_time)),
						"yyyy-MM-dd");
				if (pictureDate.equals(date)) {
					groupPictures.add(picture);
				}
			}
			pictures.removeAll(groupPictures);
			groups.add(group);
		}
		if (hotGroupsCache.size() > 0 && hotGroupsCache.get(hotGroupsCache.size() - 1)
				.date.equals(groups.get(0).date)) {
			hotGroupsCache.get(hotGroupsCache.size() - 1).pictures.addAll(groups.get(0).pictures);
			groups.remove(0);
		}
		hotGroupsCache.addAll(groups);

		try {
			if (!PersonalHomepageActivity.instance.mIsOtherPerson) {
				if (headerShown) {
					listView.removeHeaderView(PersonalHomepageActivity.instance.mRlHeader);
					headerShown = false;
				}
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
	 * indexes 0 to 6 into the string array, Sunday first; the clamp keeps the index at least zero.
	 */
	public static String getWeekdayName(Date date) {
		String[] weekdays = Gl.getAppContext().getResources().getStringArray(R.array.nut_week_array);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		index = index < 0 ? 0 : index;
		return weekdays[index];
	}

	/**
	 * Compares only the yyyy-MM-dd forms of the given date and the current time, so any time on
	 * the same calendar day counts as today.
	 */
	private boolean isToday(Date date) {
		Date today = new Date();
		today.setTime(System.currentTimeMillis());
		String todayDate = MojiDateUtil.formatDate(today, "yyyy-MM-dd");
		String pictureDate = MojiDateUtil.formatDate(date, "yyyy-MM-dd");
		return todayDate.equals(pictureDate);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MojiLog.verbose(LOG_TAG, "onActivityResult");
	}

	/**
	 * Removes the picture whose id matches the picID extra from hotDateGroups, then lowers the
	 * shown photo counts; nothing happens without the extra. The scan removes at most one match
	 * per group and keeps the index of the last group that had one.
	 */
	public void doPicDelete(Intent intent) {
		MojiLog.debug(LOG_TAG, "doPicDelete ");
		String picId = intent.getStringExtra("picID");
		MojiLog.debug(LOG_TAG, "picId " + (picId == null));
		if (picId != null) {
			int groupPosition = -1;
			for (int i = 0; i < hotDateGroups.size(); ++i) {

				List<UserPicture> pictures = hotDateGroups.get(i).pictures;
				for (int j = 0; j < pictures.size(); ++j) {
					if (pictures.get(j).id.equals(picId)) {
						pictures.remove(j);
						groupPosition = i;
						break;
					}
				}
			}
			// An emptied group is dropped along with its cached grid adapter, keeping gridAdapters
			// aligned with group indexes, and the list redraws; with no groups left showLoadMore
			// runs. Otherwise only that group's grid redraws, which needs its adapter to be cached
			// already.
			if (groupPosition != -1) {
				if (hotDateGroups.get(groupPosition).pictures.size() == 0) {
					hotDateGroups.remove(groupPosition);
					if (groupPosition < gridAdapters.size()) {
						gridAdapters.remove(groupPosition);
					}
					dateAdapter.notifyDataSetChanged();
					if (hotDateGroups.size() == 0) {
						showLoadMore();
					}
				} else {
					gridAdapters.get(groupPosition).notifyDataSetChanged();
				}
			}
			int currPicNum = 0;
			MojiLog.debug(LOG_TAG, "mPhotoNumber==" + livePhotoCount);
			// In live view mode both the hot and the latest count drop by one; otherwise only the
			// latest count does. Each is floored at zero: "5" becomes 4, "0" stays 0. A count that
			// is not a decimal string makes Integer.parseInt throw.
			if (isLiveViewMode) {
				int currPicNumHot = 0;
				if (Integer.parseInt(hotPhotoCount) - 1 < 0) {
					currPicNumHot = 0;
				} else {
					currPicNumHot = Integer.parseInt(hotPhotoCount) - 1;
				}
				((PersonalHomepageActivity) getActivity()).mTvPersonalHotPicNum.setText(String.valueOf(currPicNumHot));
				MojiLog.debug(LOG_TAG, "currPicNumHot==" + currPicNumHot);
				hotPhotoCount = String.valueOf(currPicNumHot);

				if (Integer.parseInt(livePhotoCount) - 1 < 0) {
					currPicNum = 0;
				} else {
					currPicNum = Integer.parseInt(livePhotoCount) - 1;
				}
				((PersonalHomepageActivity) getActivity()).mTvPersonalLiveViewNum.setText(String.valueOf(currPicNum));
				MojiLog.debug(LOG_TAG, "currPicNum==" + currPicNum);
				livePhotoCount = String.valueOf(currPicNum);

			} else {
				if (Integer.parseInt(livePhotoCount) - 1 < 0) {
					currPicNum = 0;
				} else {
					currPicNum = Integer.parseInt(livePhotoCount) - 1;
				}
				((PersonalHomepageActivity) getActivity()).mTvPersonalLiveViewNum.setText(String.valueOf(currPicNum));
				MojiLog.debug(LOG_TAG, "currPicNum==" + currPicNum);
				livePhotoCount = String.valueOf(currPicNum);

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while Util.canClick returns false.
		if (!Util.canClick()) {
			return;
		}
 
		switch (v.getId()) {
		case R.id.layout_msg_refresh:
		case R.id.imageView_refresh:
			// After showLoadMore has set loadFailed the refresh control opens the camera;
			// otherwise it reloads the latest page.
			if (loadFailed) {
				AnimationUtil.cacheEnabled = false;
				SnsMgr.getInstance().startCamera(getActivity(), 0);
			} else {
				loadLatestPage();
			}
			break;
		}
	}

	final void hideLoadMore() {

		// Clears loadFailed and hides both the progress bar and the refresh layout.
		loadFailed = false;
		progressLayout.setVisibility(View.GONE);
		msgRefreshLayout.setVisibility(View.GONE);

	}

	final void showLoadMore() {
		// Marks the load as failed and hides the progress bar; the refresh layout appears only
		// when viewing another user.
		loadFailed = true;
		progressLayout.setVisibility(View.GONE);
		if (getActivity() != null && ((PersonalHomepageActivity) getActivity()).mIsOtherPerson) {
			msgRefreshLayout.setVisibility(View.VISIBLE);
		} else {
			msgRefreshLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests one page of the latest timeline with position "0", the other user's sns id or "-1"
	 * on one's own page, and the live page_past and cursor. loadingLatest is set and the refresh
	 * and footer views are hidden before the call; PersonalPhotosInfoHandler receives the reply.
	 */
	public void loadLatestPage() {
		loadingLatest = true;
		msgRefreshLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		String snsId = ((PersonalHomepageActivity) getActivity()).mOtherSnsId;
		JSONObject json = new JSONObject();
		try {
			json.put("position", "0");
			if (null != snsId) {
				json.put("other_sns_id", snsId);
			} else {
				json.put("other_sns_id", "-1");
			}
			json.put("page_past", livePagePast);
			// page_length is sent as 20, matching pageSize.
			json.put("page_length", 20);
			json.put("page_cursor", liveCursor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getUserTimeline(getActivity(), json,
				new PersonalPhotosInfoHandler(this,getActivity()));
	}

	/**
	 * Same request for the hot feed with position "1" and the hot paging values, answered by
	 * PersonalPhotosMoreHandler.
	 */
	public void loadHotPage() {
		loadingHot = true;
		msgRefreshLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		String snsId = ((PersonalHomepageActivity) getActivity()).mOtherSnsId;
		JSONObject json = new JSONObject();
		try {
			json.put("position", "1");
			if (null != snsId) {
				json.put("other_sns_id", snsId);
			} else {
				json.put("other_sns_id", "-1");
			}
			json.put("page_past", hotPagePast);
			json.put("page_length", 20);
			json.put("page_cursor", hotCursor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getUserTimeline(getActivity(), json,
				new PersonalPhotosMoreHandler(this,getActivity()));
	}

}
