/*
 * Lets the user choose a city for the nut address, either from a grid or by locating the device,
 * and hands the choice back to the host activity. The grid starts as three columns of hot cities
 * from CitySqlite, with a locate entry first when mDisplayLocation is set. Typing switches it to
 * one column of local matches, and keys of two or more characters also query the server, whose new
 * rows are appended to the same list. Picking a city or getting a fix saves a NutAddress through
 * Gl, sets result code 40 or 50, and finishes the activity. mCityList is the same object the
 * adapter draws, so every path that changes it must call notifyDataSetChanged.
 */
package com.dradenix.mjweather.activity.airnut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.airnut.NutAddress;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.CitySqlite;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Allows the argument constructor. A fragment the system recreates goes through the no-argument
 * one, so firstrun is then false and the locate entry is shown.
 */
@SuppressLint("ValidFragment")
public class NutAddCityFragment extends Fragment implements TextWatcher, View.OnClickListener {
	private static final String TAG = "AddCityFragment";
	/**
	 * MainHandler message codes: 110 and 111 start the success and timeout handling, while 112 and
	 * 113 only show duplicate-city toasts.
	 */
	private static final int LOCATION_SUCCEED = 110;
	private static final int LOCATION_ING = 111;
	private static final int SHOW_CITY_ADDED_TOAST = 112;
	private static final int SHOW_LOCATION_CITY_ADDED_TOAST = 113;
	/**
	 * The what value of the delayed message posted by doLocationSucced; onDestroy removes any that
	 * are still queued.
	 */
	private static final int HANDLER_UPDATE_CITY_RESULT = 0;
	/**
	 * Map keys shared by the SQLite rows, the locate entry and the server rows, which
	 * getNetworkCities builds with the same literal strings.
	 */
	private static final String KEY_CITY_NAME = "cityName";
	private static final String KEY_CITY_ID = "cityid";
	private static final String KEY_CITY_PROVINCE = "cityProvince";
	private static final String STRING_SPLIT = " - ";
	/**
	 * The clear button ignores keys longer than this; afterTextChanged has no such limit.
	 */
	private static final int EDITTEXT_MAX_SIZE = 20;
	private static final int GRID_ITME_FIRST = 0;

	/**
	 * Each value is both the item type and the column count, because setGridAdapter passes it
	 * straight to setNumColumns: 1 gives the single-column search list, 3 the hot-city grid.
	 */
	private static final int M_GridItemType_1 = 1;
	private static final int M_GridItemType_3 = 3;

	EditText mFindKey;
	private GridView mCityGrid;
	private ImageButton mBtnClear;
	private LinearLayout mHotTitle;
	private InputMethodManager imm;
	CityGridAdapter mCityGridAdapter;
	private CitySqlite mCitySqlite;
	/**
	 * The rows on screen. setDate receives this same object, so appending to it here changes what
	 * the grid draws.
	 */
	List<Map<String, Object>> mCityList;

	Activity mActivity;

	/**
	 * When true, row 0 of the hot grid is the locate entry rather than a city.
	 */
	boolean mDisplayLocation = true;
	/**
	 * Makes doTimeout act at most once; dismissing the locating dialog sets it back to true.
	 */
	boolean hasSucceed = true;
	/**
	 * The locating dialog. Only the cancel button sets it to null, and onLocated uses that null to
	 * drop a late fix; dismissMyDialog leaves it set.
	 */
	private Dialog mDialog;

	LinearLayout ll_config_nut;

	RelativeLayout rl_add_air_nut;

	/**
	 * The last successful fix, written by onLocated. Being static, these outlive the fragment and
	 * are shared by every instance.
	 */
	public static double longitude;
	public static double latitude;
	public static String mCity;
	public static String mStreet;
	public static String mStreetNum;
	public static String mProvince;
	public static String mDistrict;
	private boolean firstrun = false;
	public static String mLocationAdr = null;
	public NutAddCityFragment(){
	}
	
	/**
	 * firstrun decides whether the locate entry is offered, whereas the no-argument constructor
	 * always offers it.
	 */
	public NutAddCityFragment(boolean firstrun) {
		this.firstrun = firstrun;
		mDisplayLocation = firstrun;
	}

	public void onCreate(Bundle savedInstanceState) {
		MojiLog.verbose(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.addcity, container, false);

		MojiLog.verbose(TAG, "onCreatView");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MojiLog.verbose(TAG, "onActivityCreate====" + firstrun);
		// Must exist before initView, which queries hot cities at once; onDestroy closes it.
		mCitySqlite = new CitySqlite(getActivity());

		initView();
		initEvent();
	}

	/**
	 * Views are found through the activity, so this needs the inflated layout already attached,
	 * which holds by the time onActivityCreated runs.
	 */
	private void initView() {
		mBtnClear = (ImageButton) getActivity().findViewById(R.id.ImageButton01);
		mCityGrid = (GridView) getActivity().findViewById(R.id.GridDefaultCity);
		mFindKey = (EditText) getActivity().findViewById(R.id.EditText01);
		mHotTitle = (LinearLayout) getActivity().findViewById(R.id.TextDefaultCity);

		TextView emptyView = (TextView) getActivity().findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mFindKey.addTextChangedListener(this);

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mCityGridAdapter = new CityGridAdapter(getActivity());
		// getHotCityList also stores its list in mCityList, so the adapter and the click handler
		// read the same rows.
		mCityGridAdapter.setDate(getHotCityList());
		mCityGrid.setAdapter(mCityGridAdapter);

		View empty = getActivity().findViewById(android.R.id.empty);
		mCityGrid.setEmptyView(empty);
		// The network status row stays hidden until getNetworkCities shows it.
		ll_config_nut = (LinearLayout) getActivity().findViewById(R.id.ll_config_nut);

		ll_config_nut.setVisibility(View.GONE);

		rl_add_air_nut = (RelativeLayout) getActivity().findViewById(R.id.rl_add_air_nut);

	}

	
	/**
	 * Created with no Looper, so it runs on the thread that builds the fragment, which is the main
	 * thread here, and its cases may touch views.
	 */
	final Handler MainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOCATION_SUCCEED:
				doLocationSucced((WeatherUpdater.Result) msg.obj);
				break;
			case LOCATION_ING:
				doTimeout();
				break;
			case SHOW_CITY_ADDED_TOAST:
				Toast.makeText(getActivity(), R.string.msg_city_same_city,
						Toast.LENGTH_SHORT).show();
				break;
			case SHOW_LOCATION_CITY_ADDED_TOAST:
				Toast.makeText(getActivity(), R.string.msg_city_same_city_auto_locate,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Closes the locating dialog first. On success it shows a confirmation dialog and refreshes
	 * the grid, and on failure it only shows a network toast.
	 */
	final void doLocationSucced(WeatherUpdater.Result result) {
		dismissMyDialog();
		if (WeatherUpdater.isSuccess(result)) {
			View view = View.inflate(getActivity(), R.layout.pop_firstrun_succeed_location, null);
			Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			// A square of 200 density units, so a density of 2.0 gives 400 by 400 pixels.
			dialog.getWindow().getAttributes().height = (int) (ResUtil.getDensity() * 200.0F);
			dialog.getWindow().getAttributes().width = (int) (ResUtil.getDensity() * 200.0F);
			Message msg = new Message();
			msg.what = HANDLER_UPDATE_CITY_RESULT;
			msg.obj = result;
			dialog.show();
			// Delivered one second after the dialog appears and carrying the result; onDestroy
			// drops it if the fragment goes away first.
			MainHandler.sendMessageDelayed(msg, 1000);

			mCityGridAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs only while a locating attempt is marked unfinished, and sets the flag back first so a
	 * second timeout message does nothing.
	 */
	final void doTimeout() {
		if (hasSucceed == false) {
			hasSucceed = true;
			cancelUpdateWeather(null, false);
			Toast.makeText(getActivity(), R.string.dialog_locating_timeout, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Undoes an "updating" state. A null info means the current city from Gl.getCurrentCityIndex,
	 * and cities in any other state are left as they are.
	 */
	public void cancelUpdateWeather(CityWeatherInfo info, boolean displayMsg) {
		if (info == null) {
			info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		}
		if (info.mShowType == CityWeatherInfo.ShowType.ST_UPDATING) {
			// A city with no update yet (timestamp 0 or below) goes back to needing one; otherwise
			// its stored data is shown as OK.
			if (info.mLastUpdateTimeStamp <= 0) {
				info.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
			} else {
				info.mShowType = CityWeatherInfo.ShowType.ST_OK;
			}
		}
		if (displayMsg) {
			Toast.makeText(getActivity(), R.string.msg_updating_canceled, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a 210-density-unit-wide, non-dismissable locating dialog with animated icons. The
	 * caller starts getLocation right after it, so the dialog is open while the fix is pending.
	 */
	final void showAutoLocationPOP() {
		View view = View.inflate(getActivity(), R.layout.pop_firstrun_auto_location, null);
		mDialog = new Dialog(getActivity(), R.style.myDialogTheme);
		mDialog.setContentView(view);
		mDialog.getWindow().getAttributes().width = (int) (210 * ResUtil.getDensity());

		TextView cancle = (TextView) view.findViewById(R.id.pop_cancle);
		ImageView iv_locationIcon = (ImageView) view.findViewById(R.id.locating_icon);
		iv_locationIcon.bringToFront();
		ImageView iv_locationBig = (ImageView) view.findViewById(R.id.iv_location_big);
		ImageView iv_locationSmall = (ImageView) view.findViewById(R.id.iv_location_small);
		setLocationAnim(iv_locationIcon, iv_locationBig, iv_locationSmall);

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防止多频率点击
				if (Util.canClick()) {
					dismissMyDialog();
					// Nulling the field is what tells onLocated to drop a fix that arrives after
					// the cancel.
					mDialog = null;
					Toast.makeText(Gl.Ct(), R.string.cancle_locating, Toast.LENGTH_SHORT).show();
				}
			}
		});

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal, whether by cancel, a result or onPause, turns a pending doTimeout
				// into a no-op.
				hasSucceed = true;
			}
		});

		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 设置所在位置动画效果
	 */
	private void setLocationAnim(ImageView iconLoc, ImageView locationBig, ImageView locationSmall) {

		// The big ring runs for 550 ms against the pin's 600 ms, so the two drift out of step; the
		// small ring runs for 1200 ms.
		int durationBig = 600;
		int offsetSmall = 50;

		// Both X values are 0, so the pin only moves vertically, from 10 px down to 0.1 px and
		// back, because of REVERSE.
		TranslateAnimation pinAnim = new TranslateAnimation(0, 0f, 10f, 0.1f);
		pinAnim.setDuration(durationBig);
		iconLoc.setAnimation(pinAnim);
		iconLoc.startAnimation(pinAnim);
		pinAnim.setRepeatCount(Integer.MAX_VALUE);
		pinAnim.setRepeatMode(Animation.REVERSE);
		
		AlphaAnimation bigRingAnim = new AlphaAnimation(0.4f, 1f);
		bigRingAnim.setDuration(durationBig - offsetSmall);
		bigRingAnim.setRepeatCount(Integer.MAX_VALUE);
		bigRingAnim.setRepeatMode(Animation.REVERSE);
		locationBig.setAnimation(bigRingAnim);
		locationBig.startAnimation(bigRingAnim);

		// The small ring fades from 0.8 to 0.1 and then jumps back, because RESTART gives a
		// repeating pulse rather than a back-and-forth.
		AlphaAnimation smallRingAnim = new AlphaAnimation(0.8f, 0.1f);
		smallRingAnim.setDuration(2 * durationBig);
		smallRingAnim.setRepeatCount(Integer.MAX_VALUE);
		smallRingAnim.setRepeatMode(Animation.RESTART);
		locationSmall.setAnimation(smallRingAnim);
		locationSmall.startAnimation(smallRingAnim);

		bigRingAnim.startNow();
		smallRingAnim.startNow();
		pinAnim.startNow();

	}
	
	final void dismissMyDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that finish() still reaches the activity from the async callbacks.
		mActivity = activity;
	}

	private void initEvent() {
		mCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 means "locate" only while the search box is empty; with text entered, row
				// 0 is the first search hit.
				if (position == GRID_ITME_FIRST && mDisplayLocation && mFindKey.getText().toString().equals("")) {
					showAutoLocationPOP();
					getLocation();
					return;
				}

				Map<String, Object> cur = mCityList.get(position);

				String cityName = (String) cur.get(KEY_CITY_NAME);
				int cityId = (Integer) cur.get(KEY_CITY_ID);
				String cityProvince = (String) cur.get(KEY_CITY_PROVINCE);
				// A row without a province gets an empty string, so neither the saved address nor
				// the extras hold null.
				if (cityProvince == null) {
					cityProvince = "";
				}
				NutAddress address = new NutAddress();
				address.province = cityProvince;
				address.city = cityName;
				address.district = "";
				address.street = "";
				address.streetNumber = "";
				Gl.saveNutAddress(address);
				MojiLog.debug(TAG, "cityName = " + cityName);
				Intent intent = new Intent();
				intent.putExtra(KEY_CITY_NAME, cityName);
				intent.putExtra("cityId", cityId);
				intent.putExtra(KEY_CITY_PROVINCE, cityProvince);
				// The two parts are joined without a separator, so province "Zhejiang" and city
				// "Hangzhou" are saved as "ZhejiangHangzhou". The locate path saves the full
				// address instead.
				Gl.saveNutLocation(cityProvince + cityName);
				// Code 40 marks a manual pick. The id extra is written under "cityId", not under
				// KEY_CITY_ID.
				getActivity().setResult(40, intent);
				finish();
			}
		});

		mBtnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防止多频率点击
				if (Util.canClick()) {

					// Reruns the search for the current text with the same character rule as
					// afterTextChanged. It does not update mSearchKeys.
					String keyString = mFindKey.getEditableText().toString().toLowerCase();
					if (keyString.contains("'") || keyString.contains("%")) {
						keyString = "?";
					}
					MojiLog.verbose(TAG, "----afterTextChanged");
					if (TextUtils.isEmpty(keyString)) {
						setGridAdapter(keyString, M_GridItemType_3);
					} else if(keyString.length()<=EDITTEXT_MAX_SIZE) {
						setGridAdapter(keyString, M_GridItemType_1);
					}
				}
			}
		});
	}

	/**
	 * Rebuilds mCityList for the key and points the adapter at it. An empty key restores the hot
	 * grid; any other key shows local matches and may start a server search.
	 */
	public void setGridAdapter(String key, int itemType) {
		if (mCityList.isEmpty() == false) {
			mCityList.clear();
			// Nulled only briefly: both getHotCityList and getCityList assign it again a few lines
			// below.
			mCityList = null;
		}
		mCityGrid.setNumColumns(itemType);
		if (TextUtils.isEmpty(key)) {
			mCityGridAdapter.setGridItemType(M_GridItemType_3);
			mHotTitle.setVisibility(View.VISIBLE);
			mCityGridAdapter.setDate(getHotCityList());
			mCityGridAdapter.notifyDataSetChanged();
		} else {
			mCityGridAdapter.setGridItemType(M_GridItemType_1);
			mHotTitle.setVisibility(View.GONE);
			mCityGridAdapter.setDate(getCityList(key));
			mCityGridAdapter.notifyDataSetChanged();
			// One-character keys stay local, and a key such as "ab" also queries the server.
			if (key.length() >= 2) {
				getNetworkCities(key);
			}
		}
	}

	/**
	 * Draws mCityList rows in one of two styles chosen by m_gridItemType: a single line of "city -
	 * province", or a centered name for the hot grid.
	 */
	class CityGridAdapter extends BaseAdapter {
		private final LayoutInflater m_layoutInflater;
		private int m_gridItemType = M_GridItemType_3;
		private List<Map<String, Object>> cityList;

		public CityGridAdapter(Context context) {
			m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return cityList.size();
		}

		/**
		 * Returns the index, not the row; the click handler reads mCityList directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setDate(List<Map<String, Object>> city) {
			cityList = city;
		}

		public void setGridItemType(int gridItemType) {
			m_gridItemType = gridItemType;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view on every call and never reuses convertView, so the icon drawn
			// on row 0 cannot carry over to another row.
			LinearLayout layout = (LinearLayout) m_layoutInflater.inflate(R.layout.griditem_city, parent, false);

			TextView nameView = (TextView) layout.findViewById(R.id.griditem_city_name);
			TextView parentView = (TextView) layout.findViewById(R.id.griditem_city_parent);

			Map<String, Object> cur = cityList.get(position);
			String cityName = (String) cur.get(KEY_CITY_NAME);
			String provinceName = (String) cur.get(KEY_CITY_PROVINCE);
			switch (m_gridItemType) {
			case M_GridItemType_1:
				nameView.setText(cityName);
				parentView.setVisibility(View.VISIBLE);
				// For example "Hangzhou" with " - Zhejiang" beside it.
				parentView.setText(STRING_SPLIT + provinceName);
				break;
			case M_GridItemType_3:
				layout.setGravity(Gravity.CENTER);
				nameView.setText(cityName);
				// The locate icon appears only on the first hot cell, and not on 240x320 screens.
				if (position == GRID_ITME_FIRST && mDisplayLocation
						&& SkinInfo.getScreeType() != SkinInfo.ScreenResolution.SR_240_320) {
					nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addcity_location, 0,
							R.drawable.addcity_blank, 0);
				}
				break;
			}
			return layout;
		}

	}

	public List<Map<String, Object>> getCityList(String name) {
		// Replaces mCityList with the local matches for the key.
		mCityList = mCitySqlite.searchCityMaps(name);
		return mCityList;
	}

	public List<Map<String, Object>> getHotCityList() {
		mCityList = mCitySqlite.getHotCities();
		Map<String, Object> locationCity = new HashMap<String, Object>();
		if (mDisplayLocation) {
			// -99 marks the locate entry. Clicks on it take the locate path while the search is
			// empty, which is the only time the hot grid is shown.
			locationCity.put(KEY_CITY_ID, -99);
			locationCity.put(KEY_CITY_NAME, getString(R.string.location));
			// Inserted at the front, so each hot city moves down one position and row 0 becomes
			// the locate entry.
			mCityList.add(GRID_ITME_FIRST, locationCity);
		}
		return mCityList;
	}

	public void finish() {
		mActivity.finish();
	}

	public void onDestroy() {
		mCitySqlite.closeDatabase();
		MojiLog.verbose(TAG, "onDestroy()");
		// Only the what-0 confirmation message is removed here; LOCATION_ING messages are removed
		// in onPause.
		MainHandler.removeMessages(HANDLER_UPDATE_CITY_RESULT);
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		MainHandler.removeMessages(LOCATION_ING);
		MojiLog.verbose(TAG, "onPause()");
		dismissMyDialog();

		// Hides the keyboard that initView kept hidden on entry, in case the user opened it while
		// typing.
		imm.hideSoftInputFromWindow(mFindKey.getApplicationWindowToken(), 0);
		super.onPause();
	}

	/**
	 * The latest search key. A server reply for any other key is treated as stale and not merged.
	 */
	String mSearchKeys = "";

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyString = s.toString().toLowerCase();
		// A key containing an apostrophe or a percent sign is replaced whole by "?", so neither
		// character reaches the local or server search.
		if (keyString.contains("'") || keyString.contains("%")) {
			keyString = "?";
		}
		MojiLog.verbose(TAG, "----afterTextChanged");
		if (TextUtils.isEmpty(keyString)) {
			mSearchKeys = "";
			setGridAdapter(keyString, M_GridItemType_3);
		} else {
			mSearchKeys = keyString;
			setGridAdapter(keyString, M_GridItemType_1);
		}
	}

	@Override
	public void onClick(View v) {
	}
	// 定位

	final void getLocation() {
		// The fix needs a network. Without one, the dialog just opened is closed and a long toast
		// is shown.
		if (Util.isNetworkAvailable(getActivity())) {
			AmapLocationManager amap = new AmapLocationManager();
			amap.startLocation(aMapLocationListener);
		} else {
			dismissMyDialog();
			Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_LONG).show();
		}
	}

	private final  MJLocationListener aMapLocationListener = new MJLocationListener()
	{

		@Override
		public void onLocated(AMapLocation amapLocation) {
			// A result arriving after the user cancelled locating, or once the fragment has
			// left its activity, is dropped.
			if (mDialog == null || getActivity() == null) {
				return;
			}
			// A null location is only logged, and the locating dialog stays open until the user
			// cancels it.
			if (amapLocation == null)
			{
				MojiLog.warn(TAG,"onLocationChanged but location: null");
			}
			else if (amapLocation.getErrorCode() == 0) {
				MojiLog.debug("amap", "in nutaddcity "+amapLocation.getAddress());
				// The static fields are written before the address is checked, so a fix with an
				// empty address still updates them.
				mLocationAdr = amapLocation.getAddress();
				longitude = amapLocation.getLongitude();
				latitude = amapLocation.getLatitude();
				mProvince = amapLocation.getProvince();
				mCity = amapLocation.getCity();
				mDistrict = amapLocation.getDistrict();
				mStreet = amapLocation.getRoad();
				mStreetNum = "";
				
				if (!TextUtils.isEmpty(mLocationAdr)) {
					dismissMyDialog();
					NutAddress address = new NutAddress();
					
					// A null province is stored as an empty string; the city is copied either way.
					if (mProvince == null) {
						address.province = "";
						address.city = mCity;
					} else {
						address.province = mProvince;
						address.city = mCity;
					}
					address.district = mDistrict;
					address.street = mStreet;
					address.streetNumber = mStreetNum;
					Gl.saveNutAddress(address);
					// Saves the full formatted address, unlike the grid path, which saves province
					// plus city.
					Gl.saveNutLocation(mLocationAdr);
					Intent intent = new Intent();
					// Code 50 marks a located address. The intent carries no extras, and the
					// address is in Gl.
					getActivity().setResult(50, intent);
					finish();
				} else {
					Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
					dismissMyDialog();
					MojiLog.warn(TAG,"location Error, Location address null, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
									+ amapLocation.getErrorInfo());
				}
			} else {
				Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
				dismissMyDialog();
				MojiLog.warn(TAG,"location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
			}

		}
	};
	
	/**
	 * Searches the server for the key and merges its new cities into the visible list, using the
	 * status row for progress and error text. Without a network it does nothing, and only local
	 * matches stay on screen.
	 */
	private void getNetworkCities(final String key) {

		try {

			if (Util.isNetworkAvailable()) {
				ll_config_nut.setVisibility(View.VISIBLE);
				rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.VISIBLE);
				TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
				tv.setText(R.string.searching_from_net);
				JSONObject params = new JSONObject();

				params.put("search_word", key);
				// onSuccess checks rc.c before passing the reply to jsonSuccess; failures and
				// network errors update the status row themselves.
				MojiAsynClient.searchCity(getActivity(), params, new MojiJsonHttpResponseHandler(getActivity()) {

					@Override
					protected void jsonSuccess(JSONObject response) throws Exception {
						// The status row is hidden first and shown again only if the list comes
						// back empty.
						ll_config_nut.setVisibility(View.GONE);
						if (null != response) {
							JSONArray cityes = response.optJSONArray("city_list");
							ArrayList<HashMap<String, Object>> myCityes = new ArrayList<HashMap<String, Object>>();

							if (cityes != null) {
								for (int i = 0; i < cityes.length(); i++) {
									JSONObject city = cityes.optJSONObject(i);
									String cityName = city.optString("name");
									String coutinName = city.optString("counname");
									int cityId = city.optInt("id");
									HashMap<String, Object> mapCity = new HashMap<String, Object>();
									mapCity.put("cityProvince", coutinName);
									mapCity.put("cityName", cityName);
									mapCity.put("cityid", cityId);
									myCityes.add(mapCity);
								}
								// An empty city_list shows "no results"; a reply without city_list
								// shows nothing.
								if (cityes.length() == 0) {
									ll_config_nut.setVisibility(View.VISIBLE);
									rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
									TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
									tv.setText(R.string.search_no_results);
								}
							}
							// Drops stale replies. If the reply for "ab" arrives after the user
							// has typed "abc", it is ignored.
							if (key.equals(mSearchKeys)) {
								if (mCityList == null) {
									mCityList = new ArrayList<Map<String, Object>>();
								}
								// Removes server rows whose id is already listed. Local ids 101
								// and 102 against server ids 102 and 103 append only 103.
								List<Map<String, Object>> tag = new ArrayList<Map<String, Object>>();
								for (Map<String, Object> city : mCityList) {
									for (HashMap<String, Object> temp : myCityes) {
										int dbCityId = (Integer) temp.get("cityid");
										if (dbCityId == (Integer) city.get("cityid")) {
											tag.add(temp);
											break;
										}
									}
								}
								myCityes.removeAll(tag);
								mCityList.addAll(myCityes);
								if (mCityGridAdapter != null) {
									mCityGridAdapter.notifyDataSetChanged();
								}
							}
						} else {
							ll_config_nut.setVisibility(View.VISIBLE);
							rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
							TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
							tv.setText(R.string.search_no_results);
						}

					}

					// Logs the error. If the error body has an rc object, its message p is shown;
					// otherwise a generic no-city toast is shown. Either way the progress bar is
					// hidden.
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

						MojiLog.errorWithException(TAG, "", throwable);
						boolean isSucceed = Boolean.FALSE;
						if (null != errorResponse) {
							try {
								MojiLog.debug(TAG, "response = " + errorResponse);
								// getJSONObject throws when rc is missing, which sends control to
								// the catch and then to the generic toast.
								JSONObject rcObject = errorResponse.getJSONObject("rc");
								String p = rcObject.optString("p");
								Toast(p);
								ll_config_nut.setVisibility(View.VISIBLE);
								rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
								TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
								tv.setText(R.string.searching_from_net);
								isSucceed = Boolean.TRUE;
							} catch (Exception e) {
								MojiLog.errorWithException(TAG, "", throwable);
								isSucceed = Boolean.FALSE;
							}
						}
						if (Boolean.FALSE == isSucceed) {
							Toast(R.string.dialog_no_cityinfo);
							ll_config_nut.setVisibility(View.VISIBLE);
							rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
							TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
							tv.setText(R.string.searching_from_net);
						}

					}

					// Runs the base handling first, then hides the progress bar in the status row.
					@Override
					public void networkFail() {
						super.networkFail();
						ll_config_nut.setVisibility(View.VISIBLE);
						rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
						TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
						tv.setText(R.string.searching_from_net);
					}
					

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							MojiLog.debug(TAG, "response = " + response);
							JSONObject rcObject = response.getJSONObject("rc");
							// c is the result code and p the server's message; only "0" means the
							// reply holds cities.
							String c = rcObject.optString("c");
							String p = rcObject.optString("p");
							if ("0".equals(c)) {
								jsonSuccess(response);
								
								// Closes the host's loading dialog only when the host activity is
								// a BaseFragmentActivity and is still running.
								if (false == checkActivityIsFinish() ) {
									if (mActivity instanceof BaseFragmentActivity) {
										((BaseFragmentActivity)mActivity).dismissLoadDialog();
									}
								}

							} else if("5001".equals(c)) {
								// 5001 also resets BaseAsynClient's mask state, then reports p
								// like any other error.
								BaseAsynClient.resetMaskState();
								Toast(p);
								ll_config_nut.setVisibility(View.VISIBLE);
								rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
								TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
								tv.setText(R.string.searching_from_net);
							}
							else{
								Toast(p);
								ll_config_nut.setVisibility(View.VISIBLE);
								rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
								TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
								tv.setText(R.string.searching_from_net);
							}
							
							if (!"0".equals(c)) {
								MojiLog.debug("jorn", "错误信息：" + p);
							}
						} catch (Exception e) {
							MojiLog.errorWithException(TAG, "", e);
							Toast(R.string.dialog_no_cityinfo);
							ll_config_nut.setVisibility(View.VISIBLE);
							rl_add_air_nut.findViewById(R.id.pb_add_city).setVisibility(View.GONE);
							TextView tv = (TextView) rl_add_air_nut.findViewById(R.id.tv_add_city);
							tv.setText(R.string.searching_from_net);
						}

					}

				});

			}
		} catch (Exception e) {
			// Catches errors such as a JSONException from building params; the status row stays in
			// its searching state.
			e.printStackTrace();
		}

	}
}
