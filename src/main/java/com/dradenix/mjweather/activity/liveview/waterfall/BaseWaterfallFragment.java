/*
 * Lays out pictures from a paged picture flow as a waterfall of vertical columns inside a
 * LazyScrollView, with pull-to-refresh and a bottom progress bar. onCreate sizes the columns from
 * the screen width, and onCreateView binds the views and builds the columns and listeners.
 * loadPictures starts a LoadImageTask whose background step calls the subclass's loadFlow;
 * showFlow then runs on the UI thread and feeds each Picture to addPicture. addPicture drops
 * repeated URLs through urlMap and places each new view in the column with the smallest running
 * height in columnHeights. Subclasses supply loading, per-picture bookkeeping, cache clearing and
 * the empty text, and may swap the item view and its height.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.BitmapCache;
import com.dradenix.mjweather.activity.liveview.LazyScrollView;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.data.liveview.PictureFlow;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.liveview.TimeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWaterfallFragment extends BaseFragment implements
		View.OnClickListener {

	protected static final String logTag = BaseWaterfallFragment.class
			.getSimpleName();

	protected final String instanceLogTag = BaseWaterfallFragment.class
			.getSimpleName();

	public static final int REQUEST_COMMENT_SHARE = 456;

	public static final int REQUEST_COMMENT_2PIC = 459;

	protected String source = "BASE";

	protected ArrayList<LinearLayout> columns;

	protected LayoutInflater inflater;

	protected DisplayMetrics displayMetrics;

	/**
	 * Keys are the URLs of pictures already placed; addPicture uses them to spot repeats, and
	 * clearWaterfall empties the map so a reload can place the same URLs again.
	 */
	protected final Map<String, Boolean> urlMap = new HashMap<String, Boolean>();

	protected int columnCount = 3;

	protected LinearLayout container;

	protected LazyScrollView scrollView;

	protected int columnWidth;

	/**
	 * Running pixel height of each column, indexed like columns; it is grown only by addPicture
	 * and reset by clearWaterfall.
	 */
	protected int[] columnHeights;

	protected PullToFreshContainer pullToRefresh;

	protected LinearLayout progressLayout;

	protected LoadImageTask loadTask;

	protected boolean loading;

	protected boolean fromCache;

	protected boolean clearCacheNeeded;

	protected final int pageSize = 20;

	protected boolean firstLoad = true;

	protected TimeView timeView;

	protected float density;

	/**
	 * Scales density into the vertical item margins; at density 2.0, Math.round(0.25 * 2.0) gives
	 * 1 px above and below each picture.
	 */
	protected final float densityFactor = 0.25F;

	protected TextView emptyView;

	TextView newMsgView;

	protected boolean hasLoaded;

	protected final boolean useCache = true;

	/**
	 * Set by a subclass while loading; showFlow shows the new-photo banner when it is above zero
	 * and then resets it.
	 */
	protected int newPhotoCount;

	Animation titleOutAnimation;

	protected Handler handler;

	protected final int layoutResId = R.layout.layout_sns_pictureflow;

	private Animation titleInAnimation;

	protected void initHandler() {
		handler = new WaterfallMessageHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		MojiLog.debug(logTag, "onCreateView");
		this.inflater = inflater;
		View localView = inflater.inflate(layoutResId, null, true);

		bindViews(localView);
		SkinUtil.createDirs();

		initHandler();
		createColumns();
		setupListeners();

		showEmptyText();
		return localView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MojiLog.verbose(logTag, "onCreate");
		super.onCreate(savedInstanceState);

		displayMetrics = getResources().getDisplayMetrics();
		density = getResources().getDisplayMetrics().density;
		// Integer division of the screen width; for example 1080 px over 3 columns gives 360.
		// Subclasses must set columnCount before this runs, as FriendLiveviewFragment does by
		// setting it to 2 before calling super.
		columnWidth = displayMetrics.widthPixels / columnCount;

		columnHeights = new int[columnCount];
	}

	protected void clearWaterfall() {
		BitmapCache.getInstance().clear();
		clearCache();
		for (LinearLayout column : columns) {
			// Emptying each column makes the cached content views stale.
			column.removeAllViews();// 将contentView的缓无效化
		}

		// Resetting hasLoaded makes the next showFlow call startRefresh on pullToRefresh again, as
		// happens on a first load.
		hasLoaded = false;
		urlMap.clear();
		columnHeights = new int[columnCount];
	}

	public void refresh() {
		pullToRefresh.stopRefresh();
		clearWaterfall();
	}

	@Override
	public void onDestroy() {
		MojiLog.verbose(logTag, "onDestroy");
		// Stops any in-flight load so that showFlow does not touch views after the fragment is
		// gone.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		try {
			SnsMgr.getInstance().clearEmotionBitmaps();
			for (int m = 0; m < columnCount; m++) {
				ViewGroup column = columns.get(m);
				// Releases each picture's drawable before the bitmap cache is cleared; any
				// exception here is printed and swallowed so that super.onDestroy still runs.
				for (int n = 0; n < column.getChildCount(); n++) {
					asPictureView(column.getChildAt(n)).setImageDrawable(null);
				}
			}

			BitmapCache.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	protected void bindViews(View localView) {
		progressLayout = (LinearLayout) localView
				.findViewById(R.id.bottom_progress);
		pullToRefresh = ((PullToFreshContainer) localView
				.findViewById(R.id.pulltofresh));
		pullToRefresh.setRefreshTextID(R.string.refresh_loading_liveview);
		pullToRefresh.getHeaderView().setBackgroundDrawable(null);
		scrollView = ((LazyScrollView) localView
				.findViewById(R.id.waterfall_scroll));
		container = ((LinearLayout) localView
				.findViewById(R.id.waterfall_container));
		emptyView = ((TextView) localView.findViewById(R.id.nophoto));
		timeView = ((TimeView) localView.findViewById(R.id.timeView));
		newMsgView = ((TextView) localView.findViewById(R.id.newMsg));
	}

	protected void createColumns() {
		columns = new ArrayList();
		for (int m = 0; m < columnCount; m++) {
			LinearLayout column = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					displayMetrics.widthPixels / columnCount,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Pads each column by one density unit, rounded, on every side; that is 2 px at
			// density 2.0.
			column.setPadding(Math.round(density), Math.round(density),
					Math.round(density), Math.round(density));
			column.setOrientation(LinearLayout.VERTICAL);
			column.setLayoutParams(params);
			columns.add(column);
			container.addView(column);
		}
	}

	void updateTimeProgress() {
		int offset = scrollView.getScrollY();
		// Scroll offset as a fraction of the tallest column's height, clamped to 1. For example,
		// scrollY 1500 over a tallest column of 3000 gives 0.5.
		int max = columnHeights[tallestColumn(columnHeights)];
		float percentage = (float) offset / max;
		if (percentage > 1) {
			percentage = 1;
		}
		timeView.setPercentage(percentage);
	}

	protected void setupListeners() {
		LinearLayout column = columns.get(columnCount - 1);
		scrollView.attachToChild();
		// The scroll listener is given the last column.
		scrollView.setOnScrollListener(new WaterfallScrollListener(this, column));
		pullToRefresh.setOnRefreshListener(new WaterfallRefreshListener(this));
	}

	public void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	protected void hideProgress() {
		progressLayout.setVisibility(View.INVISIBLE);
	}

	protected void loadPictures(boolean pulling) {
		// A second load is refused while one is running, unless it comes from a pull.
		if ((!loading) || (pulling)) {
			// With no network the user sees a toast and the spinner is hidden, but the task below
			// is still created.
			if ((getActivity() != null) && (!Util.isNetworkAvailable(getActivity()))) {
				Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT)
						.show();
				hideProgress();
			}
			try {
				if (!pulling) {
					showProgress();
				}
				loadTask = new LoadImageTask();
				loadTask.execute(new Boolean[] { Boolean.valueOf(pulling) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when the URL was already shown and false when a new view was added; the callers
	 * in this code ignore the result.
	 */
	protected boolean addPicture(Picture picture, boolean pulling) {
		boolean toReturn = false;

		if (urlMap.containsKey(picture.url)) {
			if (pulling) {
				for (int m = 0; m < columnCount; m++) {
					ViewGroup column = columns.get(m);
					// On a pull only the first six children of each column are checked, because
					// pulled pictures are inserted at the top.
					int maxWaterfallIndex = 6 < column.getChildCount() ? 6
							: column.getChildCount();
					for (int n = 0; n < maxWaterfallIndex; n++) {
						FlowRemoteImageView child = asPictureView(column
								.getChildAt(n));
						if (picture.id.equals(child.getPictureId())) {
							child.setPraiseCount(picture.praiseCount);
							child.setPraised(picture.isPraised);
							child.invalidate();
							break;
						}
					}
				}
			}
			toReturn = true;
		} else {
			urlMap.put(picture.url, Boolean.valueOf(true));
			onPictureAdded(picture, pulling);
			SnsMgr.getInstance().extraInfo.put(picture.id, picture.url);

			View pictureView = createPictureView(picture);
			// Ties go to the lowest column index, so the first three pictures of an empty
			// three-column waterfall fill columns 0, 1 and 2.
			int index = shortestColumn(columnHeights);
			int pictureHeight = calcPictureHeight(picture);
			columnHeights[index] += pictureHeight;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, pictureHeight);
			params.setMargins(0, Math.round(densityFactor * density), 0,
					Math.round(densityFactor * density));
			// The array is new on every call, so counters[index] is 0 here and a pulled picture
			// always goes to the top of its column.
			int[] counters = new int[columnCount];
			if (pulling) {
				columns.get(index).addView(pictureView, counters[index]++,
						params);
			} else {
				columns.get(index).addView(pictureView, params);
			}

		}
		return toReturn;
	}

	protected int calcPictureHeight(Picture picture) {
		// Keeps the aspect ratio at the column width; a 720x960 picture in a 360 px column gets a
		// height of 360 / 720 * 960 = 480.
		return (int) ((float) columnWidth / picture.width * picture.height);
	}

	protected View createPictureView(Picture picture) {
		FlowRemoteImageView photoView = new FlowRemoteImageView(getActivity());
		photoView.setBkgFrameResID(R.drawable.realscene_picture_frame);
		photoView.setUrl(picture.url);
		photoView.setImageWidth(columnWidth);
		photoView.setTime(picture.dt);
		photoView.setLocation(picture.shortLocation);
		photoView.setBorder(true);
		photoView.setPictureInfo(picture);
		photoView.setClickable(true);
		photoView.setIsloadAnnimation(true);
		photoView.setPraiseCount(picture.praiseCount);
		photoView.setNeedCache(true);
		photoView.setNeedDrawPraise(true);
		int pictureHeight = calcPictureHeight(picture);
		photoView.setImageHeight(pictureHeight);
		photoView.setScaleType(ImageView.ScaleType.FIT_XY);
		photoView.setPictureID(picture.id);
		photoView.loadImage();
		photoView.setOnClickListener(this);
		return photoView;
	}

	protected abstract void onPictureAdded(Picture picture, boolean pulling);

	/**
	 * Linear scan that keeps the first smallest entry; an empty array would still return 0.
	 */
	protected int shortestColumn(int[] astInc) {
		int index = 0;
		for (int i = 1, n = astInc.length; i < n; i++) {
			if (astInc[i] < astInc[index]) {
				index = i;
			}
		}
		return index;
	}

	private int tallestColumn(int[] astInc) {
		int index = 0;
		for (int i = 1, n = astInc.length; i < n; i++) {
			if (astInc[i] > astInc[index]) {
				index = i;
			}
		}
		return index;
	}

	/** 点击图片的监听事件 */
	@Override
	public void onClick(View v) {

		// Util.canClick gates the handler, so a rejected tap does nothing.
		if (!Util.canClick())
			return;

		if (v instanceof FlowRemoteImageView) {
			FlowRemoteImageView fmv = (FlowRemoteImageView) v;
			Intent tent = new Intent();
			tent.putExtra("picFrom", instanceLogTag);
			tent.putExtra("picPraised", fmv.isPraised());
			tent.putExtra("picID", fmv.getPictureId());
			tent.setClass(getActivity(), PictureActivity.class);
			startActivityForResult(tent, REQUEST_COMMENT_2PIC);
		}
	}

	/**
	 * Runs loadFlow off the UI thread and hands the PictureFlow to showFlow; the pulling flag is
	 * stored in the task so that showFlow can read it later.
	 */
	public class LoadImageTask extends MojiAsyncTask {

		private boolean pulling = false;

		@Override
		protected Object doInBackground(Object... params) {
			return loadFlowInBackground((Boolean[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showFlow((PictureFlow) result);
		}

		@Override
		protected void onPreExecute() {
			// Setting loading before execution is what blocks non-pull calls to loadPictures until
			// showFlow clears it.
			loading = true;
			super.onPreExecute();
		}

		protected PictureFlow loadFlowInBackground(Boolean... params) {
			pulling = params[0].booleanValue();
			return loadFlow(pulling);
		}

		// 显示图片墙
		protected void showFlow(PictureFlow flow) {
			super.onPostExecute(flow);

			loading = false;
			hideProgress();

			// Both the first load and a pull call startRefresh before the cancel and skip checks
			// below, so this runs even when the result is then ignored.
			if (firstLoad || !hasLoaded) {
				pullToRefresh.startRefresh();
			}

			if (pulling)
				pullToRefresh.startRefresh();

			if (isCancelled()) {
				return;
			}
			if (shouldSkipLoad()) {
				return;
			}

			// A null flow (a failed load) shows the failure text only while nothing has loaded
			// yet; later failures leave the current pictures in place.
			if (flow == null) {
				if (firstLoad) {
					emptyView.setText(R.string.waterfall_load_failure);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				// Response code "22" bypasses normal display and hands off to runOnUi instead.
				if ("22".equals(flow.respCode)) {
					runOnUi();
				} else {
					// Set by a subclass when a pull shows the cached pages are out of date; the
					// old pictures are then cleared before the new ones are added.
					if (clearCacheNeeded) {
						MojiLog.debug(logTag,
								"remove all view from cache.......................");
						clearWaterfall();
						clearCacheNeeded = false;
					}
					if (newPhotoCount > 0) {
						showNewPhotoMsg(newPhotoCount,
								R.string.normal_new_photos);
						newPhotoCount = 0;
					}

					List<Picture> pictures = flow.getPictures();
					if ((pictures != null) && (!pictures.isEmpty())) {
						hasLoaded = true;
						emptyView.setVisibility(View.GONE);

						if (getActivity() != null) {
							if (!pulling) {
								for (Picture picture : pictures) {
									addPicture(picture, pulling);
								}
							} else {
								// Pulled pictures are walked from last to first because each is
								// inserted at the top of a column, which leaves earlier list
								// entries above later ones.
								for (int m = pictures.size() - 1; m >= 0; m--) {
									Picture picture = pictures.get(m);
									addPicture(picture, pulling);
								}
							}
						}
						if (firstLoad) {
							// The time view starts from the first picture's timestamp, and only on
							// the first successful load.
							timeView.setTime(pictures.get(0).dt);
							firstLoad = false;
						}
					}
				}
			}
		}
	}

	protected void runOnUi() {
		if (getActivity() != null) {
			// Posts a DelayedShowRunnable on the UI thread; it is skipped when the fragment is
			// detached.
			getActivity().runOnUiThread(new DelayedShowRunnable(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == REQUEST_COMMENT_2PIC)) { // 评论返回的点赞数量
			if (data == null) {
				return;
			}
			// "ids" holds picture ids each followed by ";", for example "12;34;". Each shown
			// picture whose id plus ";" appears in it gets one more praise and is marked praised.
			String str = data.getStringExtra("ids");
			if (!Util.isNull(str)) {
				for (int m = 0; m < columnCount; m++) {
					ViewGroup column = columns.get(m);
					for (int n = 0; n < column.getChildCount(); n++) {
						FlowRemoteImageView child = asPictureView(column
								.getChildAt(n));
						if ((Util.isNull(child.getPictureId()))
								|| (!str.contains(child.getPictureId() + ";")))
							continue;
						child.setPraiseCount(child.getPraiseCount() + 1);
						child.setPraised(true);
						child.invalidate();
					}
				}
			}
			// 处理评论返回的评论数量
			String str2 = data.getStringExtra("comment2picIDs");
			MojiLog.debug(logTag, "str2========" + str2);
			if (!TextUtils.isEmpty(str2)) {
				Map<String, String> tempMap = new HashMap<>();
				// Parses a map-like string such as "{12=3, 34=1}": after the braces are removed,
				// each comma part is split on "=" with the key trimmed, and parts without "=" are
				// skipped.
				str2 = str2.replace("}", "").replace("{", "").trim();
				String[] contentCount = str2.split(",");
				for (String str3 : contentCount) {
					String[] part = str3.split("=");
					if (part.length < 2) {
						continue;
					}
					tempMap.put(part[0].trim(), part[1]);
				}
				MojiLog.debug(logTag, "tempMap=" + tempMap.toString());
				for (int m = 0; m < columnCount; m++) {
					ViewGroup column = columns.get(m);
					for (int n = 0; n < column.getChildCount(); n++) {
						FlowRemoteImageView child = asPictureView(column
								.getChildAt(n));
						if ((Util.isNull(child.getPictureId()))
								|| (!tempMap.containsKey(child.getPictureId()
										.trim())))
							continue;
						int nowCount = 0;
						try {
							nowCount = Integer.parseInt(tempMap.get(child
									.getPictureId()));
							int before = 0;
							if (!Util.isNull(child.getPictureInfo().commentcount)) {
								before = Integer.parseInt(child
										.getPictureInfo().commentcount);
							}
							// Adds the returned count to the stored commentcount string, treating
							// a null count as 0; for example "5" plus 3 becomes "8". A value that
							// fails to parse is logged and that picture is skipped.
							int sum = before + nowCount;
							child.getPictureInfo().commentcount = "" + sum;
							child.invalidate();
						} catch (Exception e) {
							MojiLog.errorWithException(logTag, "", e);
						}
					}
				}
			}
		}
		// After a share request this calls SnsMgr.intent2PhotoShare, except when the platform
		// release string is exactly "4.1.1".
		if ((!"4.1.1".equals(android.os.Build.VERSION.RELEASE))
				&& (requestCode == REQUEST_COMMENT_SHARE)) {
			SnsMgr.getInstance().intent2PhotoShare(getActivity());
		}
	}

	protected void showNewPhotoMsg(int count, int msgResId) {
		newMsgView.setVisibility(View.VISIBLE);
		newMsgView.setBackgroundColor(0xff0097e0);
		if (titleInAnimation == null) {
			titleInAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.sns_title_in_from_top);
		}
		newMsgView.startAnimation(titleInAnimation);

		String str = ResUtil.getString2(msgResId);
		// The number shown is capped at 20, and it replaces the "N" in the resource string.
		if (count > 20) {
			count = 20;
		}
		str = str.replace("N", "" + count);
		newMsgView.setText(str);
		// Queues what-code 6 to the fragment's handler one second after the banner appears.
		handler.sendEmptyMessageDelayed(6, 1000L);
	}

	/**
	 * The item view is the picture view itself here; subclasses whose items wrap the picture
	 * override this to find it inside.
	 */
	protected FlowRemoteImageView asPictureView(View view) {
		return (FlowRemoteImageView) view;
	}

	protected abstract PictureFlow loadFlow(boolean pulling);

	protected abstract void clearCache();

	protected abstract void showEmptyText();

	/**
	 * Hook checked in showFlow after a load; returning true discards the result. It never skips
	 * here.
	 */
	protected boolean shouldSkipLoad() {
		return false;
	}

}
