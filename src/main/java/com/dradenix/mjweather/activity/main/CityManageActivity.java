/*
 * Shows the saved cities in a drag-sort list where the user can open a city, add one, or enter an
 * edit mode that selects cities for deletion, and fills a bottom ad slot when the list leaves room
 * for it. initView copies the cities from WeatherData into cityInfos, builds the SectionAdapter
 * and SectionController over that list, and registers with EventBus; later events reload the list
 * or the ad. Leaving edit mode through clearSelectMode applies the deletions, saves them on a
 * background task, picks a new current city index and rebuilds the main fragment's tabs. The ad
 * path is chosen by NewAdUtil.shouldShowAd and by comparing getContentHeight plus adHeight with
 * the screen height.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.event.AddCityEvent;
import com.dradenix.mjweather.data.event.ChangeCityEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CityManageActivity extends BaseFragmentActivity implements View.OnClickListener {
	final static String TAG = CityManageActivity.class.getSimpleName();
	LayoutInflater layoutInflater;
	/**
	 * Backing list that the adapter reads directly; setAllCityInfos clears and refills it in
	 * place, so the adapter's reference stays valid and notifyDataSetChanged shows the new
	 * contents.
	 */
	List<CityWeatherInfo> cityInfos = new ArrayList<CityWeatherInfo>();
	/**
	 * Holds the list last returned by WeatherData.getAllCityWeathers; its size is the index handed
	 * to the add-city screen, and clearSelectMode removes deleted cities from it before passing it
	 * to the main fragment.
	 */
	List<CityWeatherInfo> allCityWeathers = new ArrayList<CityWeatherInfo>();
	ViewGroup taobaoAdLayout;

	/**
	 * Key for every ad call in this screen: close time, closed check, loading, and the filter on
	 * incoming AdDataGotEvent.
	 */
	static final AD_TYPE cityManageAdType = AD_TYPE.AD_CITY_MANAGEMENT_BOTTOM;
	ViewGroup taobaoAdContainer;
	private TextView adTitleView, adContentView;

	/**
	 * Set when refreshAd asks AdEventUtil to load an ad; the AdDataGotEvent handler acts only
	 * while it is true and clears it, so ad data events without a request from here are ignored.
	 */
	private boolean pendingAdRequest;
	private DragSortListView listView;
	SectionAdapter adapter;
	private SectionController controller;
	ListviewItemTag currentTag;

	/**
	 * Bundle keys sent to AddCityFragmentActivity: the index the new city will take, and a flag
	 * stored under KEY_CITY_LOCATION.
	 */
	public final static String KEY_CITY_INDEX = "cityindex";
	public final static String KEY_CITY_LOCATION = "isNoDisplayLocation";
	private LinearLayout enterNutLayout;
	RelativeLayout newAdLayout;
	private RelativeLayout oldAdLayout;

	private ImageView closeButton;
	ViewGroup ourAdLayout;
	ImageView ourAdImage;
	private ImageView taoCloseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
		// input appears.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
	}

	private ImageView editButton;

	/**
	 * 网络请求回来时
	 * @param event
	 */
	public void onEventMainThread(WeatherUpdateEvent event) {
		WeatherUpdater.Result result = event.getResult();
		if (result != null && result.code == 0) {
			setAllCityInfos();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The list is reloaded before selectCity because selectCity builds its tag from
	 * cityInfos.get(event.position); with the old list a newly added city's position could be past
	 * the end.
	 */
	public void onEventMainThread(AddCityEvent event) {
		setAllCityInfos();
		adapter.notifyDataSetChanged();
		selectCity(event.position);
	}

	/**
	 * 警报数量变化
	 * @param event
	 */
	public void onEventMainThread(MessageEvent event) {
		if (event.getType() == MessageEvent.TYPE.MESSAGE_AIRNUT_NEW_ALARM
				|| event.getType() == MessageEvent.TYPE.MESSAGE_FORCAST_NEW_ALARM) {
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Edit-mode flag; getView and bindItemView read it to pick row padding, the current-city
	 * background and whether the handle and delete views show.
	 */
	public boolean mMultiMode = false;

	/**
	 * Leaving edit mode goes through clearSelectMode, which also applies selected deletions;
	 * entering swaps the button drawable and turns on removal, sorting and dragging, which
	 * buildController left off.
	 */
	final void toggleEditMode() {
		if (mMultiMode) {
			clearSelectMode();
		} else {
			editButton.setBackgroundResource(R.drawable.common_ok_selector);
			mMultiMode = true;
			getController().setRemoveEnabled(true);
			getController().setSortEnabled(true);
			getDslv().setDragEnabled(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Edit mode is ended first, so any selected deletions are applied before the count check. With
	 * MAX_CITY_COUNT at 9, nine cities gives a toast; with three cities the new city is given
	 * index 3.
	 */
	public void addCityClick() {
		if (mMultiMode) {
			clearSelectMode();
		}

		if (WeatherData.getCityCount() >= MAX_CITY_COUNT) {
			Toast.makeText(this, R.string.add_city_over_9, Toast.LENGTH_SHORT).show();
		} else {

			Intent intent = new Intent(this, AddCityFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(KEY_CITY_INDEX, allCityWeathers.size());
			bundle.putBoolean(KEY_CITY_LOCATION, true);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}

	public static CityManageActivity newInstance() {
		return new CityManageActivity();
	}

	public SectionController getController() {
		return controller;
	}

	public DragSortListView getDslv() {
		return listView;
	}

	/**
	 * Order matters: cityInfos is filled before the adapter exists, and the adapter exists before
	 * buildController, because the SectionController constructor reads adapter.getCityCount to set
	 * its divider position. Dragging stays off until edit mode.
	 */
	public void setListAdapter() {
		setAllCityInfos();
		adapter = new SectionAdapter();
		controller = buildController(listView);
		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDragEnabled(false);
		listView.setAdapter(adapter);
	}

	/**
	 * Refills rather than replaces cityInfos so the adapter, which reads the list directly, keeps
	 * seeing the same object.
	 */
	public void setAllCityInfos() {
		if (cityInfos != null) {
			cityInfos.clear();
		} else {
			cityInfos = new ArrayList<CityWeatherInfo>();
		}
		allCityWeathers = WeatherData.getAllCityWeathers();
		cityInfos.addAll(allCityWeathers);
	}

	/**
	 * Registers item_delete_button as the click-to-remove view and starts with removal and sorting
	 * disabled; toggleEditMode switches them on.
	 */
	public SectionController buildController(DragSortListView dslv) {
		SectionController controller = new SectionController(dslv, adapter);
		controller.setClickRemoveId(R.id.item_delete_button);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(false);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	public final static int MAX_CITY_COUNT = 9;

	@Override
	protected void initWindow() {
		setContentView(R.layout.fragment_city_manage);
	}

	/**
	 * EventBus registration comes last, after setListAdapter, because the event handlers call
	 * adapter.notify methods and would fail on a null adapter.
	 */
	@Override
	protected void initView() {
		newAdLayout = (RelativeLayout) findViewById(R.id.rl_new_ad_city_manage);
		oldAdLayout = (RelativeLayout) findViewById(R.id.rl_old_ad_city_manage);
		enterNutLayout = (LinearLayout) findViewById(R.id.ll_enter_nut);

		adTitleView = (TextView) findViewById(R.id.tv_manage_ad_title);
		adContentView = (TextView) findViewById(R.id.tv_manage_ad_content);
		taobaoAdContainer = (ViewGroup) findViewById(R.id.rl_city_manage_taobao_ad);
		taobaoAdLayout = (ViewGroup) findViewById(R.id.rl_city_manage_taobao);

		ourAdLayout = (ViewGroup) findViewById(R.id.rl_city_manage_our);
		ourAdImage = (ImageView) findViewById(R.id.iv_city_manager_our_ad);
		closeButton = (ImageView) findViewById(R.id.iv_city_manager_close);
		taoCloseButton = (ImageView) findViewById(R.id.iv_city_manager_tao_close);

		listView = (DragSortListView) findViewById(android.R.id.list);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

		setListAdapter();

		final ImageView addButton = (ImageView) findViewById(R.id.iv_add);
		addButton.setOnClickListener(this);

		editButton = (ImageView) findViewById(R.id.iv_edit);
		editButton.setOnClickListener(this);

		EventBus.getDefault().register(this);
	}

	@Override
	protected void initEvent() {
		taoCloseButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		enterNutLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		listView.setOnItemLongClickListener(new CityItemLongClickListener(this));
	}

	@Override
	protected void initData() {
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (NewAdUtil.shouldShowAd()) {
			oldAdLayout.setVisibility(View.GONE);
			if (getContentHeight() + adHeight < Util.getScreenHeight()) {// 足够放下广告
				requestCommonAd();
			} else {
				newAdLayout.setVisibility(View.GONE);
			}
		} else {
			newAdLayout.setVisibility(View.GONE);
			if (getContentHeight() + adHeight < Util.getScreenHeight()) {// 足够放下广告
				oldAdLayout.setVisibility(View.VISIBLE);
				refreshAd();
			} else {
				oldAdLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The alarm count for the chosen city is reset, and a title alarm message posted, only when it
	 * is nonzero. changeCity then posts ChangeCityEvent before finish closes this screen.
	 */
	void selectCity(int position) {
		Gl.saveCurrentCityIndex(position);
		ListviewItemTag tag = createItemTag(ITEM_TYPE.SECTION_CITY, position);
		if (Gl.getListItemAlarmNum(tag) != 0) {
			Gl.setListItemAlarmNum(tag, 0);
			EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE.MESSAGE_TITLE_NEW_ALARM));
		}
		changeCity(position);
		finish();
	}

	/**
	 * divPos is reset to the reloaded city count so the controller's divider checks match the
	 * current rows.
	 */
	public void changeCity(int position) {
		setAllCityInfos();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		getController().setDivPos(cityInfos.size());
		EventBus.getDefault().post(new ChangeCityEvent(position));
	}

	/**
	 * Only SECTION_CITY yields a tag, built from the city's id and name; a null or other type
	 * returns null, which setExpanded ignores and isExpanded treats as not expanded. position must
	 * be a valid index into cityInfos.
	 */
	private ListviewItemTag createItemTag(ITEM_TYPE type, int position) {
		ListviewItemTag tag = null;
		if (type != null) {
			switch (type) {
			case SECTION_CITY:
				CityWeatherInfo city = cityInfos.get(position);
				tag = new ListviewItemTag(type, city.m_cityID, city.mCityName);
				break;
			default:
				break;
			}
		}
		return tag;
	}

	/**
	 * Ad slot height in pixels from a dimension resource; used in every fit check and as the
	 * reference height when scaling an ad image.
	 */
	int adHeight = (int) ResUtil.getDimension2(R.dimen.manage_ad_height);
	int adImageHeight = 1;

	/**
	 * Drags start on touch down, and rows are removed by clicking the registered delete view.
	 */
	public final int dragStartMode = DragSortController.ON_DOWN;
	public final int removeMode = DragSortController.CLICK_REMOVE;

	private final DragSortListView.DropListener dropListener = new CityDropListener(this);

	private final DragSortListView.RemoveListener removeListener = new CityRemoveListener(this);

	/**
	 * Leaves edit mode. When cities are selected, the current city is remembered, the selected
	 * entries are collected by their positions in the freshly reloaded cityInfos, and each
	 * position is passed to Util.removeShareWeatherData. The entries are then dropped from
	 * allCityWeathers and the list is saved in the background.
	 */
	public void clearSelectMode() {
		editButton.setBackgroundResource(R.drawable.common_edit_selector);
		if (!selectedPositions.isEmpty()) {// 有顶中的删除城市
			setAllCityInfos();
			// Captured before anything is removed so the current city can be found again by id
			// after the list shrinks.
			CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			final ArrayList<CityWeatherInfo> removedInfos = new ArrayList<CityWeatherInfo>();
			for (Integer index : selectedPositions) {
				removedInfos.add(cityInfos.get(index));
				Util.removeShareWeatherData(index);
			}
			allCityWeathers.removeAll(removedInfos);
			final List<CityWeatherInfo> cities = allCityWeathers;
			if (MainFragment.fragmentInstance != null) {
				MainFragment.fragmentInstance.notifyWearDataChange(cities);
			}

			setAllCityInfos();
			// Cache file removal and saving run on the pool executor, off the main thread.
			SaveCitiesTask task = new SaveCitiesTask(removedInfos);
			task.executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);

			// Finds the old current city's new index by m_cityID. With A, B, C and B current at
			// index 1, deleting A leaves B at 0. Deleting B leaves no match, so the index falls
			// back to the last remaining city, 1, or to 0 when no cities remain. The loop does not
			// stop at the first match.
			boolean contain = false;
			for (int i = 0; i < cityInfos.size(); i++) {// 查找删除城市后，当前城市是否被删除
				if (info.m_cityID == cityInfos.get(i).m_cityID) {
					contain = true;
					Gl.saveCurrentCityIndex(i);
				}
			}
			if (!contain) {// 当前城市被删除
				if (cityInfos.size() > 0) {
					Gl.saveCurrentCityIndex(cityInfos.size() - 1);
				} else {
					Gl.saveCurrentCityIndex(0);
				}
			}

			// The main screen is rebuilt only when its fragment and pager adapter exist; with no
			// cities left its title and date are blanked instead of refreshing a current city.
			if (MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.pagerAdapter != null) {
				MainFragment.fragmentInstance.recreateTabs();
				MainFragment.fragmentInstance.mainPager.setCurrentItem(Gl.getCurrentCityIndex());
				if (cityInfos.size() == 0 && MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.titleNameView != null
						&& MainFragment.fragmentInstance.titleDateView != null) {
					MainFragment.fragmentInstance.titleNameView.setText("");// 设置title为空
					MainFragment.fragmentInstance.titleDateView.setText("");
				} else {
					MainFragment.fragmentInstance.refreshCurrentCity();
				}
			}

		}
		// Runs whether or not anything was deleted: the delete broadcast is sent, selections are
		// cleared, and sorting, removal and dragging are turned off.
		Util.sendDeleteCityReceiver(this);
		selectedPositions.clear();
		mMultiMode = false;
		getController().setSortEnabled(false);
		getController().setRemoveEnabled(false);
		getDslv().setDragEnabled(false);

		// The fit is checked again because deleting rows may free room for the ad. When it still
		// does not fit, the new path hides newAdLayout and the old path hides only the inner ad
		// layout.
		setAllCityInfos();
		if (getContentHeight() + adHeight < Util.getScreenHeight()) {// 足够放下广告
			if (NewAdUtil.shouldShowAd()) {
				requestCommonAd();
			} else {
				oldAdLayout.setVisibility(View.VISIBLE);
				refreshAd();
			}
		} else {// 不能添加广告了
			if (NewAdUtil.shouldShowAd()) {
				newAdLayout.setVisibility(View.GONE);
			} else {
				taobaoAdLayout.setVisibility(View.GONE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(final View v) {
		// Returns early whenever Util.canClick reports false, so those clicks do nothing.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_add: {
			addCityClick();
			break;
		}
		case R.id.iv_edit: {
			StatUtil.eventBoth(STAT_TAG.city_edit_click);
			toggleEditMode();
			break;
		}
		// Both close buttons hide whichever ad layout is visible and record the close time under
		// cityManageAdType.
		case R.id.iv_city_manager_close: // fall
		case R.id.iv_city_manager_tao_close:
			if (taobaoAdLayout != null && taobaoAdLayout.getVisibility() == View.VISIBLE) {
				taobaoAdLayout.setVisibility(View.GONE);
			}
			if (ourAdLayout != null && ourAdLayout.getVisibility() == View.VISIBLE) {
				ourAdLayout.setVisibility(View.GONE);
			}
			Gl.saveAdCloseTime(cityManageAdType, System.currentTimeMillis());
			break;
		// Logs the banner event and opens BrowserActivity with a fixed target_url extra.
		case R.id.ll_enter_nut:
			EventManager.getInstance().logEvent(EVENT_TAG.CITY_MANAGE_AIRNUT_BANNER);
			Intent intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("target_url", "http://item.jd.com/2537619.html");
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Drag controller that keeps a divider position, divPos. A drag cannot start on the divider
	 * row or from the right two thirds of a row, and the floating row is clamped to its own side
	 * of the divider.
	 */
	public static class SectionController extends DragSortController {
		private final SectionAdapter adapter;
		private int floatPosition;
		final DragSortListView listView;
		private int floatHeight = -1;

		private int divPos;

		public void setDivPos(int divPos) {
			this.divPos = divPos;
		}

		public SectionController(DragSortListView dslv, SectionAdapter adapter) {
			super(dslv, R.id.text_layout, ON_DOWN, 0);
			setRemoveEnabled(false);
			listView = dslv;
			this.adapter = adapter;
			// Starts at the city count, the position just past the last city row.
			divPos = adapter.getCityCount();
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			int res = super.dragHandleHitPosition(ev);

			// can't move divider (between city and section)
			if (res == divPos) {
				res = -1;
			} else {
				// only the left third of the row starts a drag
				int width = listView.getWidth();
				int x = (int) ev.getX();
				if (x >= width / 3) {
					res = -1;
				}
			}
			return res;
		}

		// 要显示的拖拽view
		@Override
		public View onCreateFloatView(int position) {
			// The position is kept so onDragFloatView knows which side of the divider the row came
			// from. The row background is chosen by that side and set to the maximum drawable
			// level, 10000.
			floatPosition = position;
			View v = adapter.getView(position, null, listView);
			if (position < divPos) {
				v.setBackgroundResource(R.drawable.bg_handle_section2);
			} else {
				v.setBackgroundResource(R.drawable.bg_handle_section1);
			}
			v.getBackground().setLevel(10000);
			return super.onCreateFloatView(position);
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
			final int first = listView.getFirstVisiblePosition();
			final int divHeight = listView.getDividerHeight();

			// Cached on the first call so later stretching scales from the unstretched height, not
			// from an already enlarged one.
			if (floatHeight == -1) {
				floatHeight = floatView.getHeight();
			}

			// getChildAt returns null when the divider row is off screen, and the clamp below is
			// then skipped.
			View divView = listView.getChildAt(divPos - first);

			// stretch the floating view while it is dragged over the right half
			int lim = (listView.getWidth() / 2);
			int x = touchPoint.x;
			if (x > lim) {
				float frac = (float) (x - lim) / (listView.getWidth() / 5);
				ViewGroup.LayoutParams lp = floatView.getLayoutParams();
				lp.height = Math.max(floatHeight, (int) (frac * floatHeight));
				Log.d("mobeta", "setting height " + lp.height);
				floatView.setLayoutParams(lp);
			}

			// don't allow floating View to cross the section divider
			if (divView != null) {
				// Rows from below the divider cannot rise above its bottom plus the divider
				// height; rows from above cannot sink below its top minus the divider height and
				// their own height.
				if (floatPosition > divPos) {
					int limH = divView.getBottom() + divHeight;
					if (floatPoint.y < limH) {
						floatPoint.y = limH;
					}
				} else {
					int limH = divView.getTop() - divHeight - floatView.getHeight();
					if (floatPoint.y > limH) {
						floatPoint.y = limH;
					}
				}
			}
		}

		@Override
		public void onDestroyFloatView(View floatView) {
			// do nothing; block super from crashing
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || e2 == null) {
				return true;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	// 集合了城市adapter
	class SectionAdapter extends BaseAdapter {
		final CityManageActivity activity = CityManageActivity.this;

		public int getCityCount() {
			return cityInfos.size();
		}

		int toCityIndex(int position) {
			if (position > cityInfos.size()) {
				position = position - 1 - cityInfos.size();
			}
			return position;
		}

		/**
		 * The count is the city count alone, so no separate divider row exists in the adapter.
		 */
		@Override
		public int getCount() {
			return cityInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return cityInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row reports the SECTION_CITY ordinal; getView maps it back through
		 * ITEM_TYPE.values() and falls back to SECTION_CITY if the lookup throws.
		 */
		@Override
		public int getItemViewType(int position) {
			return ITEM_TYPE.SECTION_CITY.ordinal();
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		// 返回每条item
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ITEM_TYPE type;
			try {
				type = ITEM_TYPE.values()[getItemViewType(position)];
			} catch (Exception e) {
				type = ITEM_TYPE.SECTION_CITY;
			}

			ItemViewHolder holder;
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = View.inflate(CityManageActivity.this, R.layout.list_item_city, null);
				holder.itemLayout = (RelativeLayout) convertView;
				holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.item_city_name_layout);
				holder.handleView = (ImageView) convertView.findViewById(R.id.item_city_name_handle);
				holder.deleteButton = (TextView) convertView.findViewById(R.id.item_delete_button);
				holder.cityNameView = (TextView) convertView.findViewById(R.id.item_city_name);
				holder.tempRangeView = (TextView) convertView.findViewById(R.id.item_temp_range);
				holder.weatherIconView = (ImageView) convertView.findViewById(R.id.item_weather_icon);
				holder.weatherIconInView = (ImageView) convertView.findViewById(R.id.item_weather_icon_in);
				holder.badgeLayout = (BadgeLayout) convertView.findViewById(R.id.bl_item_city);

				convertView.setTag(R.id.item_city_name_handle, holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag(R.id.item_city_name_handle);
				if (holder.faceView != null) {
					holder.faceView.setImageResource(R.drawable.city_mgr_default_face);
				}
			}

			ListviewItemTag tag = createItemTag(type, position);
			convertView.setTag(tag);
			// The handle carries its row view under the item_delete_button key, so code holding
			// only the handle can reach the row.
			holder.handleView.setTag(R.id.item_delete_button, convertView);
			bindItemView(tag, holder);
			holder.badgeLayout.setBadgeAlign(ALIGN_TYPE.RIGHT_CENTER);
			holder.badgeLayout.clearBadge();

			CityWeatherInfo cityInfo = cityInfos.get(position);
			// Cleared first because a recycled view may still show the location icon from another
			// row.
			holder.cityNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (cityInfo != null) {
				// 定位城市
				if (cityInfo.m_cityID == -99) {
					holder.cityNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.city_item_location, 0, 0, 0);
				}

				if (!mMultiMode) {
					// Padding is converted from dp: at density 3 this is 48 px outside edit mode
					// and 18 px inside it.
					holder.nameLayout.setPadding(Math.round(16 * ResUtil.getDensity()), 0, 0, 0);
					// 设置当前城市的背景
					if (Gl.getCurrentCityIndex() == position) {
						holder.itemLayout.setBackgroundResource(R.drawable.city_selected_bkg);
					} else {
						holder.itemLayout.setBackgroundResource(R.drawable.city_normal_bkg);
					}
				} else {
					holder.nameLayout.setPadding(Math.round(6 * ResUtil.getDensity()), 0, 0, 0);
				}

				holder.cityNameView.setText(cityInfo.mCityName);
				try {
					// 单独处理一个幽灵城市的显示状态
					if (cityInfo.mShowType != CityWeatherInfo.ShowType.ST_NOSET) {
						String highTem;
						String lowTem;
						String curTem;

						// 天气状况
						holder.weatherIconInView.setImageResource(UiUtil.getWeatherIcon(
								cityInfo.mWeatherMainInfo.mWeatherId, UiUtil.isDay(WeatherData.getCityInfo(position))));

						// 城市温度
						if (cityInfo.mWeatherMainInfo.mLowTemperature != -274) {
							lowTem = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mLowTemperature, false);
						} else {
							lowTem = "--";
						}
						if (cityInfo.mWeatherMainInfo.mHighTemperature != 100) {
							highTem = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mHighTemperature, false);
						} else {
							highTem = "--";
						}
						if (cityInfo.mWeatherMainInfo.mCurrentTemperature != -100) {
							curTem = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mCurrentTemperature, false);
						} else {
							curTem = "--";
						}

						if (!lowTem.equals("--") && !highTem.equals("--")) {
							holder.tempRangeView.setText(new StringBuilder().append(highTem).append("/").append(lowTem).append(UNIT_TEMP.getSymbolByCurrentUnitTemp()).toString());
						} else if (!curTem.equals("--")) {
							holder.tempRangeView.setText(new StringBuilder().append(curTem).append(UNIT_TEMP.getSymbolByCurrentUnitTemp()).toString());
						} else {
							holder.tempRangeView.setText(ResUtil.getString2(R.string.nut_card_no_data));
						}

					} else {
						holder.weatherIconInView.setImageResource(UiUtil.getWeatherIcon(999, true));
						holder.tempRangeView.setText(ResUtil.getString2(R.string.nut_card_no_data));
					}

				} catch (Exception e) {
					e.printStackTrace();
					holder.weatherIconInView.setImageResource(UiUtil.getWeatherIcon(999, true));
					holder.tempRangeView.setText(ResUtil.getString2(R.string.nut_card_no_data));
				}
			}

			return convertView;
		}

		/**
		 * A tag never stored returns null from isExpanded and counts as collapsed. Outside edit
		 * mode every bound row is forced collapsed and its state reset to false, so leaving edit
		 * mode collapses rows as they are rebound.
		 */
		protected void bindItemView(ListviewItemTag tag, ItemViewHolder holder) {

			Boolean expanded = isExpanded(tag);
			if (expanded != null && expanded == true) {

				RotateAnimation rotateAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnim.setFillEnabled(true);
				rotateAnim.setFillAfter(true);
				rotateAnim.setDuration(0);

				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.handleView.setVisibility(View.VISIBLE);
				if (holder.tempRangeView != null) {
					holder.tempRangeView.setVisibility(View.INVISIBLE);
				}
				holder.handleView.setImageResource(R.drawable.city_delete_rotate);

			} else {
				if (holder.tempRangeView != null) {
					holder.tempRangeView.setVisibility(View.VISIBLE);
				}
				holder.deleteButton.setVisibility(View.GONE);
				holder.handleView.setVisibility(View.GONE);
				holder.handleView.setImageResource(R.drawable.city_delete_normal_selector);
			}

			holder.handleView.setOnClickListener(new CityItemDeleteClickListener(this));

			// Clears any fill-after rotation or fade left on a recycled view by another row.
			holder.handleView.clearAnimation();
			holder.deleteButton.clearAnimation();

			if (!mMultiMode) {// 多选模式改变
				holder.handleView.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				if (holder.tempRangeView != null) {
					holder.tempRangeView.setVisibility(View.VISIBLE);
				}
				setExpanded(tag, false);
			} else {
				holder.handleView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Only attached children are examined, and getChildAt returns null beyond them, hence the
		 * null check. Each child is treated as a wrapper whose first child is the row built by
		 * getView, matched to the tag by isSameItem.
		 */
		protected void collapseTag(ListviewItemTag tag) {
			if (tag != null) {

				setExpanded(tag, false);
				for (int pos = 0; pos < listView.getCount(); pos++) {
					ViewGroup cell = (ViewGroup) listView.getChildAt(pos);
					if (cell == null || cell.getChildCount() == 0) {
						continue;
					}
					View cellItem = cell.getChildAt(0);
					if (cellItem == null
							|| !(cellItem.getTag() != null && cellItem.getTag() instanceof ListviewItemTag)) {
						continue;
					}

					if (tag.isSameItem((ListviewItemTag) cellItem.getTag())) {
						hideDeleteButton(cellItem);
					}
				}
			}
		}

		/**
		 * Acts only while the delete view is visible. The rotation and fade are adapter-wide
		 * instances, so a new listener is set on each before starting, and the row is marked
		 * collapsed. The row's tag must be a non-null ListviewItemTag, as getView sets for city
		 * rows.
		 */
		protected void hideDeleteButton(View convertView) {
			if (convertView == null) {
				return;
			}
			ImageView handleView = (ImageView) convertView.findViewById(R.id.item_city_name_handle);
			View deleteButton = convertView.findViewById(R.id.item_delete_button);
			ListviewItemTag tag = (ListviewItemTag) convertView.getTag();
			View tempRangeView = null;
			if (tag.getType() == ITEM_TYPE.SECTION_CITY) {
				tempRangeView = convertView.findViewById(R.id.item_temp_range);
			}

			if (deleteButton != null && deleteButton.getVisibility() == View.VISIBLE) {
				if (tempRangeView != null) {
					tempRangeView.setVisibility(View.VISIBLE);
				}
				fadeOut.setAnimationListener(new DeleteButtonFadeOutListener(this, deleteButton));

				rotateHide.setAnimationListener(new HandleRotateBackListener(this, handleView));

				handleView.startAnimation(rotateHide);
				deleteButton.startAnimation(fadeOut);

				setExpanded(tag, false);
			}
		}

		/**
		 * Acts only while the delete view is GONE; it is made visible before the fade-in so the
		 * fade can be seen, and the temperature is set INVISIBLE, which keeps its space in the
		 * layout.
		 */
		protected void showDeleteButton(View convertView) {
			if (convertView == null) {
				return;
			}
			ImageView handleView = (ImageView) convertView.findViewById(R.id.item_city_name_handle);
			View deleteButton = convertView.findViewById(R.id.item_delete_button);

			View tempRangeView = null;
			ListviewItemTag tag = (ListviewItemTag) convertView.getTag();
			if (tag.getType() == ITEM_TYPE.SECTION_CITY) {
				tempRangeView = convertView.findViewById(R.id.item_temp_range);
			}

			if (deleteButton != null && deleteButton.getVisibility() == View.GONE) {
				deleteButton.setVisibility(View.VISIBLE);
				if (tempRangeView != null) {
					tempRangeView.setVisibility(View.INVISIBLE);
				}
				fadeIn.setAnimationListener(new DeleteButtonFadeInListener(this, deleteButton));

				rotateExpand.setAnimationListener(new HandleRotateOpenListener(this, handleView));
				handleView.startAnimation(rotateExpand);
				deleteButton.startAnimation(fadeIn);
				setExpanded(tag, true);
			}
		}

		/**
		 * The key is the id and name joined as a string, e.g. id 101 and name "A" give "101A", so
		 * the key is never null for the Hashtable.
		 */
		protected void setExpanded(ListviewItemTag tag, boolean expanded) {
			if (tag == null) {
				return;
			}
			expandedStates.put(tag.getId() + tag.getName(), expanded);
		}

		/**
		 * Returns a Boolean that is null for a key never stored, so callers must check for null
		 * before unboxing, as bindItemView does.
		 */
		protected Boolean isExpanded(ListviewItemTag tag) {
			if (tag == null) {
				return false;
			}
			return expandedStates.get(tag.getId() + tag.getName());
		}

		class ItemViewHolder {
			public LinearLayout nameLayout;
			public ImageView handleView;
			public TextView cityNameView;
			public TextView deleteButton;
			public BadgeLayout badgeLayout;
			public RoundImageView faceView;
			public ImageView weatherIconView;
			public ImageView weatherIconInView;
			public TextView tempRangeView;
			public RelativeLayout itemLayout;
		}

		private final Hashtable<String, Boolean> expandedStates = new Hashtable<String, Boolean>();
		final RotateAnimation rotateCollapse;
		final RotateAnimation rotateHide;
		final RotateAnimation rotateExpand = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		final AlphaAnimation fadeIn;
		final AlphaAnimation fadeOut;

		/**
		 * All animations last 300 ms and keep their end state: the expand turns 0 to 90 degrees,
		 * the hide turns 0 to -90, and the fades run from 0 to 1 and from 1 to 0.
		 */
		public SectionAdapter() {

			rotateExpand.setFillEnabled(true);
			rotateExpand.setFillAfter(true);
			rotateExpand.setDuration(300);

			fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setFillEnabled(true);
			fadeIn.setFillAfter(true);
			fadeIn.setDuration(300);

			rotateCollapse = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotateCollapse.setFillEnabled(true);
			rotateCollapse.setFillBefore(true);
			rotateCollapse.setFillAfter(true);
			rotateCollapse.setDuration(300);

			rotateHide = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateHide.setFillEnabled(true);
			rotateHide.setFillBefore(true);
			rotateHide.setFillAfter(true);
			rotateHide.setDuration(300);

			fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setFillEnabled(true);
			fadeOut.setFillAfter(true);
			fadeOut.setDuration(300);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initView so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void onEventMainThread(AdItemGotEvent event) {
		// Handled only on the old-style ad path: the old layout is shown, the new one hidden, and
		// the ad refreshed.
		if (!NewAdUtil.shouldShowAd()) {
			oldAdLayout.setVisibility(View.VISIBLE);
			newAdLayout.setVisibility(View.GONE);
			refreshAd();
		}
	}

	/**
	 * A closed ad hides both layouts. Otherwise the current city's "drawer_0" ad is preferred;
	 * without one, the request is marked pending and AdEventUtil is asked to load, with the result
	 * arriving as AdDataGotEvent.
	 */
	private void refreshAd() {
		if (AdEventUtil.isAdClosed(cityManageAdType)) {// AD has disabled or
														// is closed
			if (taobaoAdLayout != null && taobaoAdLayout.getVisibility() == View.VISIBLE) {
				taobaoAdLayout.setVisibility(View.GONE);
			}
			if (ourAdLayout != null && ourAdLayout.getVisibility() == View.VISIBLE) {
				ourAdLayout.setVisibility(View.GONE);
			}
		} else {
			if (hasDrawerAd("drawer_0")) {
				showDrawerAd();
			} else {
				pendingAdRequest = true;
				AdEventUtil.loadAd(this, cityManageAdType);
			}
		}
	}

	/**
	 * True only when pos is non-empty and the current city, its advertisement, the ad info for
	 * pos, its item and its image all exist.
	 */
	private boolean hasDrawerAd(String pos) {
		boolean hasDrawerAd = false;
		if (!Util.isEmpty(pos)) {
			final int cityIndex = Gl.getCurrentCityIndex();
			CityWeatherInfo city = WeatherData.getCityInfo(cityIndex);
			if (city != null) {
				Advertisement ad = city.mAdvertisement;
				if (ad != null) {
					Advertisement.AdInfo info = ad.getAdInfo(pos);
					if (info != null && info.item != null && info.item.image != null) {
						hasDrawerAd = true;
					}
				}
			}
		}
		return hasDrawerAd;
	}

	/**
	 * Any missing link in the city, advertisement, info, item and image chain hides both ad
	 * layouts; otherwise the image is loaded and CityAdImageListener receives the result.
	 */
	private void showDrawerAd() {
		if (ourAdLayout != null && ourAdImage != null) {
			ourAdLayout.setVisibility(View.VISIBLE);
			ourAdImage.setVisibility(View.VISIBLE);
			final int cityIndex = Gl.getCurrentCityIndex();
			CityWeatherInfo city = WeatherData.getCityInfo(cityIndex);
			if (city != null) {
				Advertisement ad = city.mAdvertisement;
				if (ad != null) {
					Advertisement.AdInfo info = ad.getAdInfo("drawer_0");
					if (info != null && info.item != null && info.item.image != null) {
						ImageLoaderUtil.loadImage(info.item.image.image, new CityAdImageListener(this, info));
					} else {
						AdEventUtil.hideAd(taobaoAdContainer, taobaoAdLayout);
						ourAdLayout.setVisibility(View.GONE);
						ourAdImage.setVisibility(View.GONE);
					}
				} else {
					AdEventUtil.hideAd(taobaoAdContainer, taobaoAdLayout);
					ourAdLayout.setVisibility(View.GONE);
					ourAdImage.setVisibility(View.GONE);
				}
			} else {
				AdEventUtil.hideAd(taobaoAdContainer, taobaoAdLayout);
				ourAdLayout.setVisibility(View.GONE);
				ourAdImage.setVisibility(View.GONE);
			}
		}
	}

	public void onEventMainThread(AdDataGotEvent event) {
		// A closed ad returns before pendingAdRequest is cleared, so the request stays pending.
		// Otherwise the own-ad layout is hidden, invalid data hides the slot, and each partner
		// branch reports an impression only when its ad object exists; the third branch also needs
		// returncode 200.
		if (pendingAdRequest && event != null && event.getAdType() == cityManageAdType) {// 被动请求
			if (AdEventUtil.isAdClosed(cityManageAdType)) {// AD has disabled or
															// is closed
				return;
			}
			pendingAdRequest = false;
			if (ourAdLayout != null && ourAdImage != null) {
				ourAdLayout.setVisibility(View.GONE);
				ourAdImage.setVisibility(View.GONE);
			}
			if (taobaoAdLayout != null && taobaoAdContainer != null) {// taobao
																	// ad
				AdData data = AdEventUtil.getAdData(cityManageAdType);
				if (!AdData.isValid(data)) {// Ad is not valid
					taobaoAdLayout.setVisibility(View.GONE);
					return;
				}
				if (data.mPartner == AD_PARTNER.BAIDU) {
					if (data.baiduAd != null) {
						AdEventUtil.statAdShow(cityManageAdType, data.mPartner);
						data.baiduAd.recordImpression(taobaoAdLayout);
					}
				} else if (data.mPartner == AD_PARTNER.TENCENT) {
					if (data.tencentAd != null) {
						AdEventUtil.statAdShow(cityManageAdType, data.mPartner);
						data.tencentAd.onExposured(taobaoAdLayout);
					}
				} else if (data.mPartner == AD_PARTNER.MADHOUSE) {
					if (data != null && data.madHouseData != null) {
						if (data.madHouseData.returncode == 200) {
							AdEventUtil.statAdShow(cityManageAdType, data.mPartner);
							new AsyncLoadAdReportTask(this, 3, data, cityManageAdType, null).execute();
						}
					}
				}

				adTitleView.setText(data.mTitle);
				adContentView.setText(data.mContent);

				if (data.mImg != null) {
					int imgWidth = data.mImg.getWidth();
					int imgHeight = data.mImg.getHeight();
					// Scales by the ad height: a 600 x 200 image with adHeight 150 gives 600 * 150
					// / 200 = 450.
					adImageHeight = (int) ((float) (imgWidth * adHeight) / (float) imgHeight);
					if (getContentHeight() + adHeight < Util.getScreenHeight()) {// 足够放下广告
						AdEventUtil.showAd(this, taobaoAdContainer, taobaoAdLayout, cityManageAdType, adImageHeight);
					}

				} else if (Util.isNotEmpty(data.mImageUrl)) {
					// The image is fetched into a new, detached ImageView, and AdImageLoadListener
					// receives the load result.
					DisplayImageOptions options = ImageLoaderUtil.getOptionsBuilder().c(0).a(R.drawable.clear).a();
					ImageLoaderUtil.displayImage(new ImageView(this), data.mImageUrl, options,
							new AdImageLoadListener(this));
				}
			}
		}
	}

	/**
	 * The height the screen needs without the ad: rows times the item height plus title bar,
	 * status bar, top margin and the entry banner. For example 4 × 150 + 150 + 60 + 30 + 120 = 960
	 * px.
	 */
	final int getContentHeight() {
		return (int) (ResUtil.getDimension2(R.dimen.city_item_height) * cityInfos.size()
				+ ResUtil.getDimension2(R.dimen.title_bar_height) + Gl.getStatusBarHeight()
				+ ResUtil.getDimension2(R.dimen.city_manage_margin_top) + ResUtil.getDimension2(R.dimen.enter_air_nut_height));
	}

	// 实际广告业务逻辑
	private void requestCommonAd() {
		// Starts a request for the below-city-selection position; the answer goes to
		// CityAdRequestCallback.
		new AdCommonRequest(AdCommonInterface.AdPosition.POS_BELOW_CITY_SELECTION, new CityAdRequestCallback(this));
	}

	void showCommonAd(final AdCommon common) {
		// A missing ad, missing image info, or an ad that does not need showing hides the new
		// layout; otherwise the show is recorded and the content height stored on the ad before
		// its default view is built.
		if (common == null || common.image_info == null || !common.isNeedShowAd()) {
			if (newAdLayout != null) {
				newAdLayout.setVisibility(View.GONE);
			}
		} else {
			// 广告显示统计
			AdRecord.getInstance().recordShow(common);
			common.cityManagerHeight = getContentHeight();
			common.setDefaultView(newAdLayout, layoutInflater);
		}
	}

	void showThirdAd(ThirdAdData thirdAdData) {
		// Does nothing unless the layout and data exist and the data needs showing; loading then
		// continues through CityThirdAdRequestCallback.
		if (newAdLayout != null && thirdAdData != null && thirdAdData.isNeedShowAd()) {
			thirdAdData.asyncLoadAdDataForView(false, new CityThirdAdRequestCallback(this));
		}
	}

	/**
	 * 删除城市的缓存文件并保存城市列表
	 */
	private class SaveCitiesTask extends MojiAsyncTask<Void, Void, Void> {
		private final ArrayList<CityWeatherInfo> cities;

		public SaveCitiesTask(ArrayList<CityWeatherInfo> cities) {
			this.cities = cities;
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (CityWeatherInfo city : cities) {
				WeatherData.removeSerFile(city.m_cityID);
			}
			Gl.saveCitysInfo();
			return null;
		}
	}

	/**
	 * Positions in cityInfos marked for deletion in edit mode. clearSelectMode reads them against
	 * the reloaded list and then clears them, so each must be a valid index there.
	 */
	final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
}
