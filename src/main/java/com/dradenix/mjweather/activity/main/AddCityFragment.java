package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.bindapp.TutorialAppInfo;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import com.dradenix.mjweather.data.CityLable;
import com.dradenix.mjweather.data.CitySearchBgData;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.data.event.AddCityEvent;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo.ShowType;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.TagColorUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.db.CitySqlite;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.CityCircleBoundTextView;
import com.dradenix.mjweather.view.CustomGridView;
import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;
import com.dradenix.mjweather.view.VerticalImageSpan;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own TextWatcher for the search box and its own click listener for the search
 * bar, cancel text, close icon, owner name and config layout. The ValidFragment suppression allows
 * the one-argument constructor; when the framework recreates a fragment it uses the no-argument
 * constructor, so isAddFromHome is then back to false.
 */
@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddCityFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Message codes handled by FragmentHandler. The delayed hand-off from the success dialog uses
     * the literal code 0, so none of these may be 0, and onDestroy removes only messages with code
     * 0.
     */
    private static final int MSG_LOCATION_RESULT = 110;
    private static final int MSG_LOCATE_TIMEOUT = 111;
    private static final int MSG_ADDCITY_DIALOG = 112;
    private static final int MSG_ADDCITY_AUTOLOCATE_DIALOG = 113;
    /**
     * Header codes 1 and 2 share the handler with the locating codes; MSG_HIDE_HEADER scrolls the
     * list back and MSG_SHOW_HEADER slides the owner header up for search mode.
     */
    private static final int MSG_HIDE_HEADER = 1;
    private static final int MSG_SHOW_HEADER = 2;
    //定位超时
    private static final int TIME_OUT_TIME = 35000;
    //首次运行
    public static boolean isFirstRunLocating = true;


    TextView contentText;
    private RelativeLayout headerPictureLayout;
    ImageView headerPicture;
    private ImageView closeIcon;
    LinearLayout titleLayout;
    private RelativeLayout searchLayout;
    RelativeLayout ownerHeader;
    private LinearLayout configNutLayout;
    ListView searchResultList;
    SearchResultAdapter searchResultAdapter;
    EditText searchEdit;
    private HotCityAdapter defaultCityAdapter;
    private View cityHeaderView;
    private View searchResultHeaderView;
    private ImageView cityHeaderImage;
    private ImageView resultHeaderImage;
    ListView cityListView;
    private CityListAdapter cityListAdapter;
    FullBannerPullToFreshContainer pullToRefreshContainer;
    private RelativeLayout headerTopLayout;
    LinearLayout netSearchLayout;
    TextView ownerNameText;
    private CustomGridView defaultCityGrid;
    ImageView searchStartBg;
    TextView searchStartText;
    private CustomGridView defaultScenicGrid;
    ProgressBar netSearchProgress;
    private TextView cancelText;
    RelativeLayout searchCityLayout;

    private WeatherUpdater weatherUpdater;
    private Dialog locatingDialog;
    private Dialog locateSuccessDialog;
    private CDialogManager dialogManager;
    InputMethodManager inputMethodManager;

    private CitySqlite citySqlite;
    private Activity activity;

    /**
     * Passed unchanged to the tutorial activity in both addCity and handleAutoLocateResult; it
     * stays null if the extra is missing or the cast in readIntentExtras throws.
     */
    private ArrayList<TutorialAppInfo> tutorialApps;

    /**
     * The list object is replaced, not just refilled, by searchCities, so SearchResultAdapter
     * reads this field again on every call instead of keeping its own reference.
     */
    List<CitySearchResultData> searchResults = new ArrayList<CitySearchResultData>();
    /**
     * Snapshot of the city ids present when the view was created, used to colour already-added
     * cities; handleLocateResult appends -99 after a successful locate so the location entry then
     * shows as added.
     */
    private ArrayList<Integer> existingCityIds;
    /**
     * Stays false until resetLocation runs; while it is false addCityOrPost appends the city and
     * posts an AddCityEvent instead of calling addCity and leaving the screen.
     */
    private boolean isLocationSaved;
    private int pauseState = 0;// 0初始化,1onpause状态
    /**
     * Read from the launching intent; 0 when the "cityindex" extra is absent.
     */
    int cityIndex;
    // 添加城市页面来源
    boolean isAddFromHome = false;

    /**
     * When true, the first hot-city entry with id -99 is drawn with the location icon instead of
     * the plain added or not-added styling.
     */
    boolean noDisplayLocation;
    boolean isLocateSucceed = false;

    /**
     * Scroll distance of the city list that FragmentHandler subtracts when scrolling for
     * MSG_HIDE_HEADER and MSG_SHOW_HEADER.
     */
    int scrollOffset;
    /**
     * Set true when MSG_SHOW_HEADER is handled and false when the cancel text is tapped.
     */
    boolean isSearchActive;
    boolean isPendingSearch;
    /**
     * Reused by animateTransition on every call so no rectangles are allocated per scroll step.
     */
    private final RectF startRect = new RectF();
    private final RectF endRect = new RectF();
    /**
     * Top margin of the full banner in pixels; initDimens adds the status bar height only when the
     * status bar is not immersive.
     */
    private int fullBannerTop;
    int ownerHeaderBottom;
    /**
     * Vertical shift of the owner header between its tall and short forms, see initDimens; usually
     * negative and used both as a scroll distance and as the floor for the header translation.
     */
    int headerOffset;
    /**
     * 是名片部分的总高度
     */
    float picHeightTop;
    ImageView ownerMessageIcon;
    boolean isHeaderVisible = true;
    boolean isSearchHeaderVisible = true;
    TextView netSearchText;
    /**
     * Loaded in initDimens and not read again by this class's methods.
     */
    float picMarginBottom;
    boolean isHeaderShown = true;
    boolean isListShown = true;
    boolean showTopHeader;
    /**
     * Set true whenever the search mode is opened or cancelled; CityListAdapter.getView clears it
     * before measuring, so the bottom padding is recomputed at most once per change.
     */
    private boolean needRecalcHeight = true;
    /**
     * Lowercased copy of the last search text, or "" when the box is empty.
     */
    String searchKeyword = "";
    AccelerateDecelerateInterpolator interpolator;
    /**
     * Every delayed or cross-thread step in this class (locate result, timeout, success hand-off,
     * header slides) goes through this handler so it runs on the main thread.
     */
    Handler handler = new FragmentHandler(this);
    //搜索数据
    CitySearchBgData searchBgData;
    /**
     * Must be non-empty for a tap on the owner name to open the home page.
     */
    String ownerUserId;
    private RelativeLayout searchBtnLayout;

    /**
     * Needed by the framework to recreate the fragment; isAddFromHome then keeps its default of
     * false.
     */
    public AddCityFragment() {

    }

    /**
     * Marks that the screen was opened from home, which enables first-run auto locating in
     * onCreateView and hides the close icon and config layout.
     */
    public AddCityFragment(boolean isAddFromHome) {
        this.isAddFromHome = isAddFromHome;
    }

    /**
     * Flags MainActivity as having an add-city screen open; onDestroy sets the flag back to false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MojiLog.WeatherAppLogE("AddCityFragment", "onCreate");
        if (null != MainActivity.instance) {
            MainActivity.instance.isStartAddCity = true;
        }
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters: initDimens sets showTopHeader and the header sizes that initViews relies on,
     * citySqlite must exist before any search or grid load, readIntentExtras supplies
     * noDisplayLocation and tutorialApps, and bindViews must fill the view fields before initViews
     * and bindListeners use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_city_pic_layout, container, false);
        initDimens();
        MojiLog.WeatherAppLogE("AddCityFragment", "onCreatView");
        citySqlite = new CitySqlite(getActivity());
        readIntentExtras();
        loadExistingCityIds();
        bindViews(view);
        initViews();
        bindListeners();
        // Auto locating starts only when all three hold: no city stored yet, the app's first run,
        // and the screen opened from home.
        if ((WeatherData.getCityCount() == 0) && Gl.getIsFirstRun() && isAddFromHome) {
            addLocationCity();
        }
        // Starts the asynchronous request for the header background data;
        // CitySearchBgResponseHandler receives the reply.
        loadScenicCities();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MojiLog.WeatherAppLogE("AddCityFragment", "onActivityCreate====" + isAddFromHome);
    }

    /**
     * Requires the launching intent to carry extras; getInt and getBoolean fall back to 0 and
     * false for missing keys.
     */
    private void readIntentExtras() {
        Bundle bundleExtras = getActivity().getIntent().getExtras();
        cityIndex = bundleExtras.getInt("cityindex");
        noDisplayLocation = bundleExtras.getBoolean("isNoDisplayLocation");
        // The cast to ArrayList is unchecked; any exception is only logged, leaving tutorialApps
        // null.
        try {
            tutorialApps = (ArrayList<TutorialAppInfo>) bundleExtras.getSerializable("tutorialApp");
        } catch (Exception e) {
            MojiLog.WeatherAppLogETrace("AddCityFragment", e);
        }
    }

    private void bindViews(View view) {
        headerPictureLayout = (RelativeLayout) view.findViewById(R.id.rl_header_picture);
        closeIcon = (ImageView) view.findViewById(R.id.iv_city_search_close);
        ownerNameText = (TextView) view.findViewById(R.id.tv_city_search_pic_own_name);
        contentText = (TextView) view.findViewById(R.id.tv_city_search_pic_content);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_city_search_pic_title);
        ownerMessageIcon = (ImageView) view.findViewById(R.id.iv_owner_message_right);
        searchLayout = (RelativeLayout) view.findViewById(R.id.rl_search);
        searchCityLayout = (RelativeLayout) view.findViewById(R.id.ll_search_city);
        searchLayout.setOnClickListener(this);
        ownerHeader = (RelativeLayout) view.findViewById(R.id.fl_owner_header);
        searchResultList = (ListView) view.findViewById(R.id.lv_add_city_list_result);
        cityListView = (ListView) view.findViewById(R.id.lv_add_city_list);
        searchStartBg = (ImageView) view.findViewById(R.id.iv_search_start_bg);
        searchStartText = (TextView) view.findViewById(R.id.tv_search_start);
        // Both list header views are inflated against their lists only for layout parameters and
        // not attached here; initViews adds them with addHeaderView.
        cityHeaderView = getActivity().getLayoutInflater().inflate(R.layout.city_search_view_header, cityListView, false);
        /**
         * listview的头部
         */
        searchResultHeaderView = getActivity().getLayoutInflater().inflate(R.layout.city_search_result_view_header, searchResultList, false);
        cityHeaderImage = (ImageView) cityHeaderView.findViewById(R.id.iv_imageView_top);
        // Both header layouts use the id iv_imageView_top, so each image is looked up inside its
        // own header view rather than in the fragment layout.
        resultHeaderImage = (ImageView) searchResultHeaderView.findViewById(R.id.iv_imageView_top);

        headerPicture = (ImageView) view.findViewById(R.id.iv_header_picture);
        headerTopLayout = (RelativeLayout) view.findViewById(R.id.rl_header_top);
        pullToRefreshContainer = (FullBannerPullToFreshContainer) view.findViewById(R.id.add_city_pulltofresh);
        configNutLayout = (LinearLayout) view.findViewById(R.id.ll_add_config_nut);
        netSearchLayout = (LinearLayout) view.findViewById(R.id.ll_net_search_city);
        cancelText = (TextView) view.findViewById(R.id.tv_search_cancel);
        cancelText.setOnClickListener(this);
        searchBtnLayout = (RelativeLayout) view.findViewById(R.id.rl_city_search_btn);

        searchEdit = (EditText) view.findViewById(R.id.EditText01);
        // TYPE_NULL keeps the soft keyboard from appearing for the box; onClick switches it to
        // TYPE_CLASS_TEXT in the branch without the top header.
        searchEdit.setInputType(InputType.TYPE_NULL);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registering the fragment as the TextWatcher makes afterTextChanged the single entry
        // point for all searching.
        searchEdit.addTextChangedListener(AddCityFragment.this);

        netSearchProgress = (ProgressBar) view.findViewById(R.id.pb_net_search_city);
        netSearchText = (TextView) view.findViewById(R.id.tv_net_search_city);
    }

    /**
     * Fills the header texts from Gl, sizes the headers for an immersive status bar, attaches the
     * list headers and adapters, and configures the pull-to-refresh container.
     */
    private void initViews() {
        // 设置搜索提示文字
        if (Util.isNotEmpty(Gl.getCitySearchHeaderContent())) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(Gl.getCitySearchHeaderContent());
        } else {
            contentText.setVisibility(View.INVISIBLE);
        }
        if (Util.isNotEmpty(Gl.getCitySearchHeaderName())) {
            titleLayout.setVisibility(View.VISIBLE);
            ownerNameText.setText(Gl.getCitySearchHeaderName());
        } else {
            titleLayout.setVisibility(View.INVISIBLE);
        }
        // Shows the remote background with a 1000 ms fade, falling back to the bundled
        // search_city_bg drawable.
        displayImageWithOptions(headerPicture, Gl.getCitySearchBgUrl(), ImageLoaderUtil
                .getFadeDisplayOptions(getActivity(), R.drawable.search_city_bg, 1000));
        // Only with a translucent status bar does the content start under it, so every header
        // height and top margin below grows by the status bar height.
        if (Gl.isMIUIV6() || Util.isImmersiveStatusBarSupported()) {
            int statusBarHeight = Gl.getStatusBarHeightTransparent();
            // A stored height of 0 counts as not yet measured: the height is measured once and
            // cached in Gl for later screens.
            if (statusBarHeight == 0) {
                statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(getActivity());
                Gl.saveStatusBarHeightTransparent(statusBarHeight);
            }
            // Example: with a 60 px status bar and a 300 px dimension, headHeight is 360 and the
            // city list header and header picture layout are both set to that.
            float headHeight = statusBarHeight + ResUtil.getDimension2(R.dimen.city_search_height_top_big);
            float picHeight = statusBarHeight + ResUtil.getDimension2(R.dimen.city_search_pic_height_top_big);
            // Overwrites the value from initDimens so picHeightTop now includes the status bar
            // height.
            picHeightTop = picHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
            // Pushes the close icon down by the status bar height so it is not drawn beneath the
            // bar.
            layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
            // The layout parameters were changed in place, so the parent must be asked to lay out
            // again for the new margin to apply.
            if (closeIcon.getParent() != null) {
                closeIcon.getParent().requestLayout();
            }

            LinearLayout.LayoutParams header2LayoutParams = (LinearLayout.LayoutParams) cityHeaderImage.getLayoutParams();
            header2LayoutParams.height = (int) headHeight;
            if (cityHeaderImage.getParent() != null) {
                cityHeaderImage.getParent().requestLayout();
            }

            LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) resultHeaderImage.getLayoutParams();
            headerLayoutParams.height = (int) ResUtil.getDimension2(R.dimen.city_search_result_height_top) + statusBarHeight;
            if (resultHeaderImage.getParent() != null) {
                resultHeaderImage.getParent().requestLayout();
            }

            RelativeLayout.LayoutParams headTopLayoutParams = (RelativeLayout.LayoutParams) headerTopLayout.getLayoutParams();
            headTopLayoutParams.height = (int) ResUtil.getDimension2(R.dimen.city_search_height_top) + statusBarHeight;
            headTopLayoutParams.setMargins(headTopLayoutParams.leftMargin, statusBarHeight + (int) ResUtil.getDimension2(R.dimen.city_search_margin_top), headTopLayoutParams.rightMargin, headTopLayoutParams.bottomMargin);
            if (headerTopLayout.getParent() != null) {
                headerTopLayout.getParent().requestLayout();
            }

            RelativeLayout.LayoutParams layoutParamsPic = (RelativeLayout.LayoutParams) headerPicture.getLayoutParams();
            layoutParamsPic.height = (int) (picHeight);
            if (headerPicture.getParent() != null) {
                headerPicture.getParent().requestLayout();
            }
            RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) headerPictureLayout.getLayoutParams();
            layoutParamsBg.height = (int) (headHeight);
            if (headerPictureLayout.getParent() != null) {
                headerPictureLayout.getParent().requestLayout();
            }
        }
        // With the top header the result list gets its own short header; otherwise it gets a copy
        // of the city list header with the same image height, so both lists start at the same
        // place when swapped.
        if (showTopHeader) {
            searchResultList.addHeaderView(searchResultHeaderView);
        } else {
            View resultCityHeader = getActivity().getLayoutInflater().inflate(R.layout.city_search_view_header, searchResultList, false);
            resultCityHeader.findViewById(R.id.iv_imageView_top).getLayoutParams().height = cityHeaderImage.getLayoutParams().height;
            searchResultList.addHeaderView(resultCityHeader);
        }
        // Headers are added before setAdapter, which older ListView versions require.
        cityListView.addHeaderView(cityHeaderView);
        cityListAdapter = new CityListAdapter();
        searchResultAdapter = new SearchResultAdapter();
        searchResultList.setAdapter(searchResultAdapter);
        cityListView.setAdapter(cityListAdapter);

        pullToRefreshContainer.setRefreshTextID(R.string.hot_picture_refreshing);
        // Example: a banner margin of -100 px gives a pull header height of 80 and a refresh view
        // top of 100; Math.abs makes the sign of the dimension irrelevant.
        pullToRefreshContainer.setHeadViewHeight(Math.abs((int) ((ResUtil.getDimension2(R.dimen.city_full_banner_margintop) *
                0.8f))));
        pullToRefreshContainer.setRefreshViewTop((int) Math.abs(((ResUtil.getDimension2(R.dimen.city_full_banner_margintop)))));
        pullToRefreshContainer.setShowHeaderText(false);
        // In simple mode or when opened from home the config layout is removed and the list loses
        // its bottom padding, which otherwise leaves room for that layout.
        if (Util.isSimpleMode() || isAddFromHome) {
            configNutLayout.setVisibility(View.GONE);
            cityListView.setPadding(cityListView.getPaddingLeft(), cityListView.getPaddingTop(), cityListView.getPaddingRight(), 0);
        }
        // Without the close icon the only ways off the screen are adding a city or finishing
        // through the locate flow.
        if (isAddFromHome) {
            closeIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Must run before initViews: it sets showTopHeader and the offsets used by the header slide
     * and by the padding calculation in CityListAdapter.
     */
    private void initDimens() {
        picMarginBottom = ResUtil.getDimension2(R.dimen.city_search_pic_margin_bottom);
        picHeightTop = ResUtil.getDimension2(R.dimen.city_search_pic_height_top_big);
        showTopHeader = !Util.isSimpleMode();
        interpolator = new AccelerateDecelerateInterpolator();
        int headerHeightTall = getResources().getDimensionPixelSize(R.dimen.owner_header_height);
        int headerHeightShort = getResources().getDimensionPixelSize(R.dimen.owner_small_header_height);
        fullBannerTop = (int) ResUtil.getDimension2(R.dimen.city_full_banner_margintop);
        // Same cached-status-bar rule as in initViews: 0 means not yet measured, so measure and
        // store it.
        int statusBarHeight = Gl.getStatusBarHeightTransparent();
        if (statusBarHeight == 0) {
            statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(getActivity());
            Gl.saveStatusBarHeightTransparent(statusBarHeight);
        }
        // With an immersive status bar both header heights grow by the same amount, which cancels
        // out in headerOffset; otherwise the status bar height goes into fullBannerTop instead.
        if (Gl.isMIUIV6() || Util.isImmersiveStatusBarSupported()) {
            headerHeightShort += statusBarHeight;
            headerHeightTall += statusBarHeight;
        } else {
            fullBannerTop += statusBarHeight;
        }
        ownerHeaderBottom = getResources().getDimensionPixelSize(R.dimen.owner_header_height_bottom);
        // Example: tall 200 px, short 80 px, bottom 30 px gives 80 - 200 + 30 = -90, the distance
        // the owner header moves when search mode opens.
        headerOffset = headerHeightShort - headerHeightTall + ownerHeaderBottom;
    }

    /**
     * Runs from handler message 0, posted by handleLocateResult one second after the success
     * dialog is shown, so locateSuccessDialog is already set. On success it broadcasts the update,
     * opens the tutorial and finishes; the final cancelUpdate unregisters from EventBus and
     * settles the current city's show type in both cases.
     */
    private void handleAutoLocateResult(WeatherUpdater.Result result) {
        Intent liveViewTutotial = new Intent(getActivity(), LiveViewTutorialActivity.class);
        liveViewTutotial.putExtra("tutorialApp", tutorialApps);
        if (WeatherUpdater.isSuccess(result)) {
            Util.sendUpdatedWeatherReceiver(getActivity());
            Util.notifySwitch(getActivity());
            startActivity(liveViewTutotial);
            locateSuccessDialog.dismiss();
            finishAndHideKeyboard();
        } else {
            resetLocation();
            isNotLocating = true;
            locateSuccessDialog.dismiss();
            Toast.makeText(getActivity(), R.string.dialog_no_cityinfo, Toast.LENGTH_SHORT).show();
        }
        cancelUpdate(null, false);
    }

    /**
     * False only between startLocating sending the request and the result, timeout or
     * cancellation; onLocateTimeout acts only while it is false.
     */
    boolean isNotLocating = true;

    /**
     * The timeout is a delayed handler message; onPause removes it and onEventMainThread makes it
     * harmless by setting isNotLocating.
     */
    private void sendLocateTimeout(long delayMillis) {
        handler.sendEmptyMessageDelayed(MSG_LOCATE_TIMEOUT, delayMillis);
    }

    /**
     * Reached through MSG_LOCATION_RESULT. The success path also requires an attached activity,
     * since it builds a dialog; any other case restores the state from before locating.
     */
    private void handleLocateResult(WeatherUpdater.Result result) {
        // 关闭定位对话框
        dismissLocatingDialog();
        // 处理定位结果
        if (WeatherUpdater.isSuccess(result) && (getActivity() != null)) {
            // Marks the location entry as added so the hot-city grid highlights it on the next
            // notifyDataSetChanged.
            existingCityIds.add(-99);
            isLocateSucceed = true;
            // The success dialog is fixed at 200 dp square by multiplying 200 by the screen
            // density, e.g. 400 px at density 2.
            View layout = View.inflate(getActivity(), R.layout.pop_firstrun_succeed_location, null);
            locateSuccessDialog = new Dialog(getActivity(), R.style.myDialogTheme);
            locateSuccessDialog.setContentView(layout);
            locateSuccessDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = locateSuccessDialog.getWindow().getAttributes();
            lp.height = (int) (ResUtil.getDensity() * 200.0f);
            lp.width = (int) (ResUtil.getDensity() * 200.0f);
            TextView tvLocationSuccess = (TextView) layout.findViewById(R.id.tv_location_success);
            TextView tvLocatingCitySuccess = (TextView) layout.findViewById(R.id.tv_locating_city_name_success);
            // Index 0 is the placeholder location city that addLocationCity inserted into the
            // empty list, now carrying the located name.
            tvLocatingCitySuccess.setText(WeatherData.getCityInfo(0).mCityName);
            tvLocatingCitySuccess.setVisibility(View.VISIBLE);
            tvLocationSuccess.setText(ResUtil.getString2(R.string.locating_success_to) + WeatherData.getCityInfo(0).mCityName);

            // Code 0 carries the same result to handleAutoLocateResult; the 1000 ms delay keeps
            // the success dialog visible before the screen moves on.
            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            msg.obj = result;
            locateSuccessDialog.show();
            handler.sendMessageDelayed(msg, 1000);
            if (null != defaultCityAdapter) {
                defaultCityAdapter.notifyDataSetChanged();
            }
        } else {
            // 恢复定位前的状态
            resetLocation();
            // 提示
            if (getActivity() != null) {
                ToastUtil.showToastRes(getActivity(), R.string.dialog_no_cityinfo, 0);
            }

        }
    }

    /**
     * 恢复定位前的状态
     */
    final void resetLocation() {
        // Sets isLocationSaved, so later picks go through addCity, and persists the city list with
        // current index 0.
        dismissLocatingDialog();
        // A new dialog manager is created on every call; addCity later dismisses its dialog when a
        // duplicate is chosen.
        dialogManager = new CDialogManager(getActivity());
        isLocationSaved = true;
        // The placeholder is removed only when it is the sole city and still carries the generic
        // location name, so a located city that received a real name is kept.
        if (1 == WeatherData.getCityCount() && ResUtil.getString2(R.string.location).equals(WeatherData.getCityInfo(0).mCityName)) {
            WeatherData.getAllCityWeathers().remove(0);
        }
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(0);
        if (null != defaultCityAdapter) {
            defaultCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only while a locate is still pending; a result that already arrived has set
     * isNotLocating to true, so a late timeout message does nothing.
     */
    private void onLocateTimeout() {
        if (!isNotLocating) {
            isNotLocating = true;
            resetLocation();
            cancelUpdate(null, false);
            Toast.makeText(getActivity(), R.string.dialog_locating_timeout, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null city means the current city from Gl. Besides cancelling the updater and unregistering
     * from EventBus, a city stuck in ST_UPDATING is settled: never updated (timestamp 0 or less)
     * becomes ST_NEED_BE_UPDATE, otherwise ST_OK.
     */
    public void cancelUpdate(CityWeatherInfo cityinfo, boolean showToast) {
        if (cityinfo == null) {
            cityinfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        }
        if (weatherUpdater != null) {
            weatherUpdater.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (cityinfo.mShowType == ShowType.ST_UPDATING) {
            if (cityinfo.mLastUpdateTimeStamp <= 0) {
                cityinfo.mShowType = ShowType.ST_NEED_BE_UPDATE;
            } else {
                cityinfo.mShowType = ShowType.ST_OK;
            }
        }
        if (showToast)
            Toast.makeText(getActivity(), R.string.msg_updating_canceled, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the static isFirstRunLocating flag, inserts the placeholder only when no city exists,
     * and always starts locating for the current city index.
     */
    private void addLocationCity() {
        isFirstRunLocating = false;
        if (0 == WeatherData.getCityCount()) {
            CityWeatherInfo cityinfo = new CityWeatherInfo();
            cityinfo.Clean();
            // -99 is the location id shared with the hot-city grid's first entry and with
            // hasLocationCityNamed.
            cityinfo.m_cityID = -99;
            cityinfo.mCityName = getString(R.string.location);

            cityinfo.mShowType = ShowType.ST_NEED_BE_UPDATE;
            cityinfo.mWeatherMainInfo.mWeatherDescription = "";
            WeatherData.addCityWeather(cityinfo);
            Gl.saveCitysInfo();
            Gl.saveCurrentCityIndex(0);
        }
        startLocating();
    }

    /**
     * Registers for EventBus before requesting the update so the WeatherUpdateEvent cannot arrive
     * unheard. Without network it does not request anything: it unregisters, shows a toast and
     * restores the pre-locate state at once.
     */
    private void startLocating() {
        EventBus.getDefault().register(this);
        // The updater is created once per fragment and reused by later locate attempts; onDestroy
        // cancels it.
        if (weatherUpdater == null) {
            weatherUpdater = WeatherUpdater.create();
            weatherUpdater.setContext(getActivity());
        }
        if (Util.isNetworkAvailable(getActivity())) {
            showLocatingDialog();
            isNotLocating = false;
            sendLocateTimeout(TIME_OUT_TIME);
            // After addLocationCity the current index is 0, so this updates the placeholder
            // location city.
            weatherUpdater.updateWeather(Gl.getCurrentCityIndex());
        } else {
            cancelUpdate(null, false);
            isNotLocating = true;
            Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            resetLocation();
        }
        Util.notifySwitch(getActivity());

    }

    /**
     * The EventBus naming convention delivers this on the main thread. Marking locating as
     * finished here turns any pending timeout into a no-op, and the 10 ms delayed message moves
     * the handling out of the event dispatch.
     */
    public void onEventMainThread(WeatherUpdateEvent event) {
        Message msg = new Message();
        msg.what = MSG_LOCATION_RESULT;
        msg.obj = event.getResult();
        isNotLocating = true;
        handler.sendMessageDelayed(msg, 10);
    }

    /**
     * The dialog is 210 dp wide and cannot be dismissed by touching outside; its cancel button and
     * dismiss events are handled by AddCityClickListener and AddCityDismissListener.
     */
    private void showLocatingDialog() {
        View layout = View.inflate(getActivity(), R.layout.pop_firstrun_auto_location, null);
        locatingDialog = new Dialog(getActivity(), R.style.myDialogTheme);
        locatingDialog.setContentView(layout);
        WindowManager.LayoutParams layoutParams = locatingDialog.getWindow().getAttributes();
        layoutParams.width = (int) (210 * ResUtil.getDensity());
        TextView popCancelBtn = (TextView) layout.findViewById(R.id.pop_cancle);
        ImageView locatingIcon = (ImageView) layout.findViewById(R.id.locating_icon);
        locatingIcon.bringToFront();
        ImageView locationBigIcon = (ImageView) layout.findViewById(R.id.iv_location_big);
        ImageView locationSmallIcon = (ImageView) layout.findViewById(R.id.iv_location_small);

        startLocatingAnimation(locatingIcon, locationBigIcon, locationSmallIcon);
        popCancelBtn.setOnClickListener(new AddCityClickListener(this));
        locatingDialog.setOnDismissListener(new AddCityDismissListener(this));
        locatingDialog.setCanceledOnTouchOutside(false);
        locatingDialog.show();
    }

    /**
     * Three repeating animations: the pin moves between 10 px and 0.1 px down over 600 ms and
     * back, the large ring fades between 0.4 and 1.0 over 550 ms and back, and the small ring
     * fades from 0.8 to 0.1 over 1200 ms and restarts.
     */
    private void startLocatingAnimation(ImageView iconPoint, ImageView iconBig, ImageView iconSmall) {
        Animation pointAni = new TranslateAnimation(0, 0, 10, 1 / 10f);
        pointAni.setDuration(600);
        iconPoint.setAnimation(pointAni);
        iconPoint.startAnimation(pointAni);
        pointAni.setRepeatCount(Integer.MAX_VALUE);
        pointAni.setRepeatMode(Animation.REVERSE);

        Animation bigAni = new AlphaAnimation(0.4f, 1.0f);
        bigAni.setDuration(600 - 50);
        bigAni.setRepeatCount(Integer.MAX_VALUE);
        bigAni.setRepeatMode(Animation.REVERSE);
        iconBig.setAnimation(bigAni);
        iconBig.startAnimation(bigAni);

        Animation smallAni = new AlphaAnimation(0.8f, 1 / 10f);
        smallAni.setDuration(600 * 2);
        smallAni.setRepeatCount(Integer.MAX_VALUE);
        smallAni.setRepeatMode(Animation.RESTART);
        iconSmall.setAnimation(smallAni);
        iconSmall.startAnimation(smallAni);
        bigAni.startNow();
        smallAni.startNow();
        pointAni.startNow();
    }

    /**
     * Safe to call before any dialog was shown; onPause and handleLocateResult both rely on that.
     */
    final void dismissLocatingDialog() {
        if (locatingDialog != null) {
            locatingDialog.dismiss();
        }
    }

    /**
     * The activity is kept because addCity and finishAndHideKeyboard use this field directly
     * rather than getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Rejects any id already in the city list with a toast, the auto-locate wording only for id
     * -1. Otherwise it fills a city slot, persists the list, saves index as the current city,
     * broadcasts the change, opens the tutorial and finishes.
     */
    public void addCity(int index, int cityid, String cityname) {
        Intent liveViewTutotial = new Intent(activity, LiveViewTutorialActivity.class);
        liveViewTutotial.putExtra("tutorialApp", tutorialApps);
        for (CityWeatherInfo citys : WeatherData.getAllCityWeathers()) {
            if (citys.m_cityID == cityid) {
                if (null != dialogManager) {
                    dialogManager.dismissDialog();
                }
                if (cityid != -1) {
                    Toast.makeText(getActivity(), R.string.msg_city_same_city, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_city_same_city_auto_locate, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

        CityWeatherInfo newcity;
        // An index inside the list reuses and clears that slot; any other index appends a new city
        // at the end.
        if (index < WeatherData.getCityCount()) {
            newcity = WeatherData.getCityInfo(index);
        } else {
            newcity = new CityWeatherInfo();
            WeatherData.addCityWeather(newcity);
        }
        // Clean runs before the fields are set, so nothing from the reused slot survives except
        // what is written next.
        newcity.Clean();
        newcity.m_cityID = cityid;
        newcity.mCityName = cityname;
        newcity.mShowType = ShowType.ST_NEED_BE_UPDATE;
        newcity.mWeatherMainInfo.mWeatherDescription = "";
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(index);
        Util.sendAddCityReceiver(activity);
        activity.startActivity(liveViewTutotial);
        finishAndHideKeyboard();
    }

    /**
     * Before resetLocation has run, this branch appends the city without the duplicate check in
     * addCity, leaves the current index unchanged and posts an AddCityEvent instead of leaving the
     * screen.
     */
    private void addCityOrPost(int index, int cityid, String cityname) {
        if (isLocationSaved) {
            addCity(index, cityid, cityname);
        } else {
            MojiLog.WeatherAppLogD(this, "poi = " + index + ";cityName = " + cityname);
            CityWeatherInfo newcity;
            newcity = new CityWeatherInfo();
            WeatherData.addCityWeather(newcity);

            newcity.m_cityID = cityid;
            newcity.mCityName = cityname;
            newcity.mShowType = ShowType.ST_NEED_BE_UPDATE;
            newcity.mWeatherMainInfo.mWeatherDescription = "";
            // A timestamp of 0 makes cancelUpdate treat the city as never updated.
            newcity.mLastUpdateTimeStamp = 0;
            Gl.saveCitysInfo();
            Util.sendAddCityReceiver(getActivity());
            EventBus.getDefault().post(new AddCityEvent(index, cityid, cityname));
        }
    }

    /**
     * The scroll and refresh listeners are separate classes that receive this fragment and work on
     * its package-visible fields.
     */
    private void bindListeners() {
        ownerNameText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        pullToRefreshContainer.setOnRefreshListener(new PullRefreshListener(this));
        pullToRefreshContainer.setOnScrollListener(new AddCityScrollListener(this));
        cityListView.setOnScrollListener(new CityListScrollListener(this));
        configNutLayout.setOnClickListener(this);

    }

    /**
     * Example: clamp(5, 0, 3) is 3 and clamp(-1, 0, 3) is 0; if min exceeds max the result is min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }


    /**
     * Moves and scales the owner view toward the info view by swipe, where 0 leaves it unchanged
     * and 1 reaches the target size. Example: start width 100, end width 50, swipe 0.5 gives a
     * scale of (0.5 - 1) * 0.5 + 1 = 0.75. A zero-sized start view returns early to avoid dividing
     * by zero.
     */
    void animateTransition(View owner, View info, float swipe) {
        getViewRect(startRect, owner);
        getViewRect(endRect, info);
        if (startRect.width() == 0 || startRect.height() == 0) {
            return;
        }
        float scalex = ((endRect.width() / startRect.width()) - 1) * swipe + 1;
        float scaley = ((endRect.height() / startRect.height()) - 1) * swipe + 1;
        // Half the sum of the edge differences is the shift between the two centres, so x moves
        // the full centre distance times swipe.
        float translationx = 0.5f * ((endRect.left + endRect.right - startRect.left - startRect.right)
                * swipe);
        // The 0.4 factor moves y by only 80 percent of the centre shift; the next step then
        // removes the owner header's own translation and keeps two thirds of the rest.
        float translationy = 0.4f * ((endRect.top + endRect.bottom - startRect.top - startRect.bottom)
                * swipe);
        owner.setTranslationX(translationx);
        owner.setTranslationY((translationy - ownerHeader.getTranslationY()) * 2f / 3);
        owner.setScaleX(scalex);
        owner.setScaleY(scaley);
    }

    /**
     * Uses layout bounds relative to the parent, so any current translation or scale is not
     * included.
     */
    private RectF getViewRect(RectF rect, View v) {
        rect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return rect;
    }

    /**
     * Estimates how far the city list has scrolled from the first visible child. Example: with the
     * header first and its top at -30 px the result is 30; once position 1 or later is first, the
     * header height and first times the child height are added.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getScrollOffset() {
        int scrollY = 0;
        View firstChild = cityListView.getChildAt(0);
        if (firstChild != null) {
            int first = cityListView.getFirstVisiblePosition();
            int top = firstChild.getTop();
            int padding = 0;
            if (first >= 1) {
                padding = cityHeaderView.getHeight();
            }
            scrollY = -top + firstChild.getHeight() * first + padding;
        }
        return scrollY;
    }

    /**
     * An empty key resets the panel to its start picture. A non-empty key runs the local search;
     * from two characters on the network search takes over the status area, while shorter keys
     * show either the results or the no-result picture.
     */
    public void setGridAdapter(String key) {
        if (TextUtils.isEmpty(key)) {
            // The old list is cleared before searchCities replaces it, so anything still holding
            // the old list sees it empty.
            if (searchResults != null && !searchResults.isEmpty()) {
                searchResults.clear();
            }
            configNutLayout.setVisibility(View.GONE);
            netSearchLayout.setVisibility(View.GONE);
            searchStartBg.setVisibility(View.VISIBLE);
            searchStartBg.setImageResource(R.drawable.city_search_start_bg);
            searchStartText.setText(ResUtil.getString2(R.string.city_search_start_text));
            searchResultAdapter.notifyDataSetInvalidated();
        } else {
            if (searchResults != null && !searchResults.isEmpty()) {
                searchResults.clear();
            }
            searchCities(key);
            searchResultAdapter.notifyDataSetInvalidated();
            if (key.length() >= 2) {
                searchFromNet(key);
            } else {
                if ((searchResults != null) && searchResults.size() != 0) {
                    searchStartBg.setVisibility(View.GONE);
                } else {
                    searchStartBg.setVisibility(View.VISIBLE);
                    searchStartBg.setImageResource(R.drawable.city_search_no_result_bg);
                    searchStartText.setText(ResUtil.getString2(R.string.city_search_no_result_text));
                }
            }
        }
    }

    /**
     * Replaces searchResults with the database matches for key and returns the same list.
     */
    public List<CitySearchResultData> searchCities(String key) {
        searchResults = citySqlite.searchCities(key);
        return searchResults;
    }

    /**
     * Grid adapter over maps carrying an Integer under "cityid" and a String under "cityName";
     * setDate must run before the grid asks for the count.
     */
    class HotCityAdapter extends BaseAdapter {
        final AddCityFragment fragment = AddCityFragment.this;
        private final LayoutInflater inflater;
        List<Map<String, Object>> cityList;
        boolean isHotCity = true;

        public HotCityAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setDate(List<Map<String, Object>> data) {
            cityList = data;
        }

        public void isHotCity(boolean ishot) {
            isHotCity = ishot;
        }

        /**
         * Every item is disabled, so the grid's own item clicks never fire; each cell's
         * HotSpotClickListener handles taps instead.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * A fresh cell is inflated on every call, ignoring convertView, so no view state carries
         * over between cities.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout convertVie = null;
            convertVie = (LinearLayout) inflater.inflate(R.layout.city_search_grid_item, parent, false);
            LinearLayout item = (LinearLayout) convertVie.findViewById(R.id.ll_griditem_city_name);
            TextView tv = (TextView) convertVie.findViewById(R.id.griditem_city_name);
            Map<String, Object> cityInfo = cityList.get(position);
            // Unboxing throws if a map lacks "cityid".
            int cityid = (Integer) cityInfo.get("cityid");
            String cityName = (String) cityInfo.get("cityName");
            convertVie.setGravity(Gravity.CENTER);
            tv.setText(cityName);

            // The location styling applies only to the first entry, only when noDisplayLocation is
            // set, only off 240x320 screens and only for id -99; it is highlighted only when a
            // location city already exists.
            if ((position == 0) && (noDisplayLocation)
                    && (SkinInfo.getScreeType() != SkinInfo.ScreenResolution.SR_240_320)
                    && ((Integer) cityList.get(position).get("cityid") == -99)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.city_search_location, 0, 0, 0);// 左

                if (WeatherData.hasLocationCity()) {
                    item.setBackgroundResource(R.drawable.city_search_grid_click_pressed);
                    tv.setTextColor(ResUtil.getColor2(R.color.blue));
                }
            } else {
                // In every other case, including the location entry when the condition above
                // fails, the cell is highlighted when its id is in existingCityIds.
                if (isCityAdded(cityid)) {
                    item.setBackgroundResource(R.drawable.city_search_grid_click_pressed);
                    tv.setTextColor(ResUtil.getColor2(R.color.blue));
                } else {
                    item.setBackgroundResource(R.drawable.add_city_search_grid_click_bg);
                    tv.setTextColor(ResUtil.getColor2(R.color.city_search_item_text_selector));
                }
            }
            item.setOnClickListener(new HotSpotClickListener(this, position));
            return convertVie;
        }

    }

    /**
     * 加载本地城市信息
     */
    public List<Map<String, Object>> logViewName() {
        // Takes the hot cities from the database and puts the current-location entry at index 0 of
        // that same list, so the grid's first cell is always the location entry.
        List<Map<String, Object>> hotCities = citySqlite.getHotCities();
        Map<String, Object> location = new HashMap<String, Object>();
        location.put("cityid", -99);
        location.put("cityName", getString(R.string.location));  // 当前位置
        hotCities.add(0, location);
        return hotCities;
    }

    /**
     * Scenic entries from the database, with the same map keys as the hot cities.
     */
    public List<Map<String, Object>> getScenicCityData() {
        return citySqlite.getHotScenics();
    }

    /**
     * Fetches the input method manager if it was never obtained, hides the keyboard only when it
     * is active and the search box exists, then finishes the activity saved in onAttach.
     */
    public void finishAndHideKeyboard() {
        if (null == inputMethodManager) {
            if (null != getActivity()) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        }
        if ((null != inputMethodManager) && inputMethodManager.isActive() && (null != searchEdit)) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
        }
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Closes the city database; searches and grid loads must not run after this point.
        citySqlite.closeDatabase();
        pauseState = 0;
        MojiLog.WeatherAppLogE("AddCityFragment", "onDestroy()");
        // Removes a pending hand-off from the success dialog so the tutorial is not started after
        // destruction.
        handler.removeMessages(0);
        if (weatherUpdater != null) {
            weatherUpdater.cancel();
        }
        // Unregistering covers the case where locating was still pending when the screen closed.
        EventBus.getDefault().unregister(this);
        MojiLog.debug("dev", "添加完成");
        if (null != MainActivity.instance) {
            MainActivity.instance.isStartAddCity = false;
        }
        super.onDestroy();
    }

    /**
     * On a return from pause, restarts locating during the first run when the current city has id
     * 0.
     */
    @Override
    public void onResume() {
        if (1 == pauseState) {
            if ((WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID == 0) && Gl.getIsFirstRun()) {
                addLocationCity();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Removing the timeout means a paused screen never reports a timeout; onResume may start
        // locating again.
        handler.removeMessages(MSG_LOCATE_TIMEOUT);
        pauseState = 1;
        MojiLog.WeatherAppLogE("AddCityFragment", "onPause()");
        // Dismissing here also triggers the dialog's dismiss listener.
        dismissLocatingDialog();
        // 隐藏搜索框的输入法
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Lowercases the text and replaces any key that contains a single quote or percent sign with
     * "?" before searching; for example "o'hare" is searched as "?". Both branches pass the key
     * on, and an empty key clears searchKeyword.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String searchKey = s.toString().toLowerCase();
        if (searchKey != null && (searchKey.contains("\'") || searchKey.contains("%"))) {
            searchKey = "?";
        }
        MojiLog.WeatherAppLogE("AddCityFragment", "----afterTextChanged");
        if (TextUtils.isEmpty(searchKey)) {
            searchKeyword = "";
            setGridAdapter(searchKey);
        } else {
            searchKeyword = searchKey;
            setGridAdapter(searchKey);
        }
    }

    /**
     * Built once in onCreateView; ids added later by addCity are not reflected here.
     */
    private void loadExistingCityIds() {
        existingCityIds = new ArrayList<Integer>();
        for (int i = 0; i < WeatherData.getCityCount(); ++i) {
            existingCityIds.add(WeatherData.getCityInfo(i).m_cityID);
        }
    }

    /**
     * Linear search over the boxed ids in existingCityIds.
     */
    boolean isCityAdded(int cityId) {
        return existingCityIds.contains(cityId);
    }

    /**
     * True only when the normalised name equals the location string and some stored city has the
     * location id -99.
     */
    boolean hasLocationCityNamed(String cityName) {
        boolean result = false;
        if (Util.normalizeString(cityName).equals(ResUtil.getString2(R.string.location))) {
            for (int i = 0; i < WeatherData.getCityCount(); ++i) {
                if (WeatherData.getCityInfo(i).m_cityID == -99) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Reads searchResults on each call, so it follows the list that searchCities last put in
     * place. Rows are disabled for the ListView and tapped through CitySearchAddListener.
     */
    class SearchResultAdapter extends BaseAdapter {
        final AddCityFragment fragment = AddCityFragment.this;

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Uses the holder pattern: a row is inflated once and its two text views are reused
         * through the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultHolder holder = null;
            if (convertView == null) {
                holder = new SearchResultHolder();
                convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                        R.layout.add_city_search_list_item, parent, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_search_result_name);
                holder.localNameText = (TextView) convertView.findViewById(R.id.tv_search_result_local_name);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultHolder) convertView.getTag();
            }
            // Guards against a call after the list was emptied by a new search or a cancel.
            if (searchResults.size() > 0) {
                List<CityLable> lable = searchResults.get(position).city_lable;
                int cityId = searchResults.get(position).id;
                String name = searchResults.get(position).name;
                String pname = searchResults.get(position).pname;
                String counname = searchResults.get(position).counname;
                // Joins name, province name and country name with ", ", skipping empty parts.
                // Example: "A", "", "C" gives "A, C"; "", "P", "C" gives "P, C"; if all are empty
                // the row's name line is hidden.
                String nameStr = "";
                if (!TextUtils.isEmpty(name)) {
                    nameStr = name;
                }
                if (!TextUtils.isEmpty(nameStr)) {
                    if (!TextUtils.isEmpty(pname)) {
                        nameStr = nameStr + ", " + pname;
                    }
                } else {
                    nameStr = pname;
                }
                if (!TextUtils.isEmpty(nameStr)) {
                    if (!TextUtils.isEmpty(counname))
                        nameStr = nameStr + ", " + counname;
                } else {
                    nameStr = counname;
                }
                if (!TextUtils.isEmpty(nameStr)) {
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(nameStr);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                    holder.nameText.setText("");
                }
                // Builds the local-language name with the same joining rules as the main name.
                String localName = searchResults.get(position).localName;
                String localPname = searchResults.get(position).localPname;
                String localcounname = searchResults.get(position).localCounname;
                String localNameStr = "";
                if (!TextUtils.isEmpty(localName)) {
                    localNameStr = localName;
                }
                if (!TextUtils.isEmpty(localNameStr)) {
                    if (!TextUtils.isEmpty(localPname)) {
                        localNameStr = localNameStr + ", " + localPname;
                    }
                } else {
                    localNameStr = localPname;
                }
                if (!TextUtils.isEmpty(localNameStr)) {
                    if (!TextUtils.isEmpty(localcounname)) {
                        localNameStr = localNameStr + ", " + localcounname;
                    }
                } else {
                    localNameStr = localcounname;
                }
                // The local line is shown when there is a local name or at least one label; null
                // becomes "" so the concatenations below never produce "null".
                if (!TextUtils.isEmpty(localNameStr) || (lable != null && lable.size() > 0)) {
                    if (localNameStr == null) {
                        localNameStr = "";
                    }

                    //设置标签
                    if (lable != null && lable.size() > 0) {
                        //显示第一个
                        CityLable info = lable.get(0);
                        if (info != null && Util.isNotEmpty(info.name)) {
                            // A label view is built on every bind and drawn into a bitmap, which
                            // then replaces the label text inside the local name line.
                            holder.labelView = new CityCircleBoundTextView(AddCityFragment.this.getActivity());
                            holder.labelView.setTextSize(11);
                            holder.labelView.setTextColor(ResUtil.getColor2(R.color.white));
                            holder.labelView.setPadding((int) ResUtil.getDimension2(R.dimen.city_search_result_lable_pading), 0, (int) ResUtil.getDimension2(R.dimen.city_search_result_lable_pading), 0);
                            holder.labelView.setGravity(Gravity.CENTER);
                            holder.labelView.setIncludeFontPadding(false);
                            holder.labelView.setText(info.name);
                            // The label colour comes from TagColorUtil with a fixed default colour
                            // argument and the label's own colour.
                            TagColorUtil.applyTagColor(-16738336, info.color, holder.labelView);
                            //创建带有图片的字符串
                            if (Util.createBitmapFromView(holder.labelView) != null) {
                                VerticalImageSpan imageSpan = new VerticalImageSpan(AddCityFragment.this.getActivity(), Util.createBitmapFromView(holder.labelView));
                                // Example: local name "Paris" and label "Tag" give "Paris  Tag";
                                // the image span covers characters 7 to 10, exactly the label
                                // text.
                                SpannableString spannableString = new SpannableString(localNameStr + "  " + info.name);
                                int start = (localNameStr + "  ").length();
                                int end = (localNameStr + "  ").length() + info.name.length();
                                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.localNameText.setText(spannableString);
                                holder.localNameText.setVisibility(View.VISIBLE);
                            } else {
                                //防止图片生成失败，文字错显
                                if (!TextUtils.isEmpty(localNameStr)) {
                                    holder.localNameText.setVisibility(View.VISIBLE);
                                    holder.localNameText.setText(localNameStr);
                                } else {
                                    holder.localNameText.setVisibility(View.GONE);
                                    holder.localNameText.setText("");
                                }
                            }
                        } else {
                            //防止label数据为空，显示错误
                            if (!TextUtils.isEmpty(localNameStr)) {
                                holder.localNameText.setVisibility(View.VISIBLE);
                                holder.localNameText.setText(localNameStr);
                            } else {
                                holder.localNameText.setVisibility(View.GONE);
                                holder.localNameText.setText("");
                            }
                        }
                    } else {
                        holder.localNameText.setVisibility(View.VISIBLE);
                        holder.localNameText.setText(localNameStr);
                    }
                } else {
                    holder.localNameText.setVisibility(View.GONE);
                }
                // Cities already in existingCityIds are shown in blue on both lines.
                if (isCityAdded(cityId)) {
                    holder.nameText.setTextColor(ResUtil.getColor2(R.color.blue));
                    holder.localNameText.setTextColor(ResUtil.getColor2(R.color.blue));
                } else {
                    holder.nameText.setTextColor(ResUtil.getColor2(R.color.common_black_text));
                    holder.localNameText.setTextColor(ResUtil.getColor2(R.color.common_black_text));
                }
                // A new listener is created on every bind and receives the raw name, not the
                // joined display string.
                convertView.setOnClickListener(new CitySearchAddListener(this, name, cityId, position));

            }
            return convertView;
        }
    }

    /**
     * Sums the measured heights of every item the list's adapter returns, headers included,
     * measured without size limits, and adds one divider per gap. Example: three items of 100 px
     * with 2 px dividers give 304. Any exception leaves the result 0, which the caller treats as
     * no extra padding.
     */
    private int measureListHeight(ListView listView) {
        int listHeight = 0;
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                try {
                    for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                        // Calling getView here re-enters CityListAdapter.getView; that stays a
                        // single extra call because needRecalcHeight is cleared before measuring.
                        View listItem = listAdapter.getView(i, null, listView);
                        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                        MojiLog.info("HEIGHT" + i, String.valueOf(totalHeight));
                    }
                    listHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return listHeight;
    }

    /**
     * Util.canClick throttles all taps before any case runs.
     */
    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        switch (v.getId()) {
            // Closing is refused with a toast until at least one city is set.
            case R.id.iv_city_search_close:
                if (inputMethodManager == null) {
                    if (null != getActivity()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                } else {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                if (!WeatherData.isSetCity()) {
                    ToastUtil.showToastRes(getActivity(), R.string.toast_add_one_city, Toast.LENGTH_SHORT);
                } else {
                    finishAndHideKeyboard();
                }
                break;
            case R.id.tv_city_search_pic_own_name:
                // 首次运行从首页添加城市时不跳转
                if (Util.isNotEmpty(ownerUserId)
                        && ((WeatherData.getCityCount() != 0) || !Gl.getIsFirstRun() || !isAddFromHome)) {
                    if (Util.isNetworkConnected()) {
                        Map<String, String> intentUserInfo = HomePageActivity.getIntentUserInfo(ownerUserId, "", "", Gl.getCitySearchHeaderName());
                        HomePageActivity.redirectForIntent(getActivity(), intentUserInfo);
                    } else if (null != getActivity()) {
                        ToastUtil.showToastRes(getActivity(), R.string.network_connect_error, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.ll_add_config_nut:
                // Creating AirNutIntentUtil is the whole action; the object itself is not kept.
                if (Build.VERSION.SDK_INT >= 7) {
                    new AirNutIntentUtil(getActivity(), AirNutIntentUtil.JumpType.FROM_ADD_CITY);
                }
                break;
            // Leaves search mode: hides the keyboard, clears the box and results, shows the city
            // list again and marks its padding for recalculation.
            case R.id.tv_search_cancel:
                if ((null != inputMethodManager) && (null != searchEdit)) {
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
                }
                isSearchActive = false;
                if (null != searchEdit) {
                    // Clearing the text also fires afterTextChanged with an empty key, which
                    // resets the search panel.
                    searchEdit.setText("");
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchResults.clear();
                // With the top header the list scrolls back through MSG_HIDE_HEADER, which also
                // swaps the search button and cancel text; without it the swap is done here.
                if (showTopHeader) {
                    Message msg = new Message();
                    msg.what = MSG_HIDE_HEADER;
                    handler.sendMessage(msg);
                    isHeaderVisible = true;
                    isSearchHeaderVisible = true;
                } else {
                    searchBtnLayout.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.GONE);
                }
                cityListView.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
                needRecalcHeight = true;
                cityListAdapter.notifyDataSetInvalidated();
                // The config layout returns only with the top header shown and not when opened
                // from home, matching the rule in initViews.
                if (showTopHeader && !isAddFromHome) {
                    configNutLayout.setVisibility(View.VISIBLE);
                }
                netSearchLayout.setVisibility(View.GONE);
                searchStartBg.setVisibility(View.VISIBLE);
                searchStartBg.setImageResource(R.drawable.city_search_start_bg);
                searchStartText.setText(ResUtil.getString2(R.string.city_search_start_text));
                break;
            // Enters search mode: with the top header the slide is left to MSG_SHOW_HEADER;
            // without it the box is switched to text input, the lists are swapped and the keyboard
            // is forced open.
            case R.id.rl_search:
                MojiLog.debug("AddCityFragment", "ll_search_city click");
                needRecalcHeight = true;
                if (showTopHeader) {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_HEADER;
                    handler.sendMessage(msg);
                    isHeaderVisible = false;
                } else {
                    searchBtnLayout.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                    searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    cityListView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    searchResultAdapter.notifyDataSetChanged();
                    // 打开输入法面板
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                    }
                }
                searchLayout.setVisibility(View.GONE);
                configNutLayout.setVisibility(View.GONE);
                netSearchLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Without a connection only the no-network text is shown. Otherwise the progress and searching
     * text appear and the request is sent, with the key passed to CitySearchResponseHandler.
     */
    private void searchFromNet(String key) {
        try {
            if (!Util.isNetworkConnected()) {
                netSearchProgress.setVisibility(View.GONE);
                netSearchLayout.setVisibility(View.VISIBLE);
                netSearchText.setText(R.string.no_net);
            } else {
                netSearchProgress.setVisibility(View.VISIBLE);
                netSearchLayout.setVisibility(View.VISIBLE);
                netSearchText.setText(R.string.searching_from_net);
                JSONObject json = new JSONObject();
                json.put("search_word", key);
                MojiAsynClient.searchCity(getActivity(), json, new CitySearchResponseHandler(this, getActivity(), key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty JSON request for the city search background; CitySearchBgResponseHandler
     * handles the reply.
     */
    private void loadScenicCities() {
        try {
            JSONObject json = new JSONObject();
            MojiAsynClient.getCityBackground(getActivity(), json, new CitySearchBgResponseHandler(this, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the fragment up through a weak reference on each message and drops the message if the
     * reference has been cleared.
     */
    private class FragmentHandler extends Handler {
        private final WeakReference<AddCityFragment> fragmentRef;

        public FragmentHandler(AddCityFragment activity) {
            fragmentRef = new WeakReference<AddCityFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddCityFragment activity = fragmentRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_LOCATION_RESULT:
                        activity.handleLocateResult((WeatherUpdater.Result) msg.obj);
                        break;
                    case MSG_LOCATE_TIMEOUT:
                        activity.onLocateTimeout();
                        break;
                    case 0:
                        activity.handleAutoLocateResult((WeatherUpdater.Result) msg.obj);
                        break;
                    case MSG_ADDCITY_DIALOG:
                        ToastUtil.showToastRes(
                                activity.getActivity(), R.string.msg_city_same_city, Toast.LENGTH_SHORT);
                        break;
                    case MSG_ADDCITY_AUTOLOCATE_DIALOG:
                        ToastUtil.showToastRes(
                                activity.getActivity(), R.string.msg_city_same_city_auto_locate, Toast.LENGTH_SHORT);
                        break;
                    // Scrolls the city list back by the current scroll offset over 400 ms and
                    // restores the search button.
                    case MSG_HIDE_HEADER:
                        activity.cityListView.smoothScrollBy(-activity.scrollOffset,
                                400);
                        activity.searchBtnLayout.setVisibility(View.VISIBLE);
                        activity.cancelText.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_HEADER:
                        // Example: headerOffset -90 and scrollOffset 40 scroll the list by 90 - 40
                        // = 50 px, and the header translation becomes max(-40, -90) = -40, never
                        // beyond headerOffset.
                        activity.cityListView.smoothScrollBy(
                                -activity.headerOffset - activity.scrollOffset, 400);
                        activity.searchBtnLayout.setVisibility(View.GONE);
                        activity.cancelText.setVisibility(View.VISIBLE);
                        activity.ownerHeader.setTranslationY(
                                Math.max(-activity.scrollOffset, activity.headerOffset));
                        activity.isSearchActive = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Supplies the city list's single row, which holds both grids; the row is disabled so only the
     * grid cells react to taps.
     */
    class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmptyHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.add_city_list_item, parent, false);
                MojiLog.info("AddCityFragment", "diff2:3");
                // Padding is measured only on first inflation, only when a recalculation is
                // pending and only with the top header shown.
                if (needRecalcHeight && showTopHeader) {
                    needRecalcHeight = false;
                    int listViewHeight = measureListHeight(cityListView);
                    // Example: list height 1200, screen 1920, headerOffset -90, fullBannerTop 100
                    // give diff = 1200 - 1920 - 90 + 100 = -710, so the bottom padding grows by
                    // 710 px and the list can still scroll the header away.
                    int diff = listViewHeight - Util.getScreenHeight() + headerOffset
                            + fullBannerTop;
                    MojiLog.info("AddCityFragment", "diff2:" + diff + "listViewHeight:" + listViewHeight);
                    // 列表内容不足一屏时加大底部留白
                    if ((diff < 0) && (listViewHeight != 0)) {
                        convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), (int) ResUtil.getDimension2(R.dimen.city_search_padding_bottom) - diff);
                    } else {
                        convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), (int) (ResUtil.getDimension2(R.dimen.city_search_padding_bottom)));
                    }
                }
                holder = new EmptyHolder();
                defaultCityGrid = (CustomGridView) convertView.findViewById(R.id.GridDefaultCity);
                defaultScenicGrid = (CustomGridView) convertView.findViewById(R.id.GridDefaultScenic);
                LinearLayout scenicLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_scenic);
                // The scenic section is shown only when the current language is CN.
                if (!Gl.getCurrentLanguage(false).name().equals("CN")) {
                    scenicLayout.setVisibility(View.GONE);
                    System.out.println(Gl.getCurrentLanguage(false).name() + "--------");
                }
                convertView.setTag(holder);
            } else {
                holder = (EmptyHolder) convertView.getTag();
            }
            // New adapters are built on every bind, and defaultCityAdapter is replaced so the
            // locate handlers always notify the grid on screen.
            defaultCityAdapter = new HotCityAdapter(getActivity());
            HotCityAdapter defaultScenicAdapter = new HotCityAdapter(getActivity());
            // Both grids reload from the database on each bind, so hot cities and added-state
            // colours follow the current data.
            defaultCityAdapter.setDate(logViewName());
            defaultScenicAdapter.setDate(getScenicCityData());
            defaultCityAdapter.isHotCity(true);
            defaultScenicAdapter.isHotCity(false);
            defaultCityGrid.setAdapter(defaultCityAdapter);
            defaultScenicGrid.setAdapter(defaultScenicAdapter);

            defaultCityAdapter.notifyDataSetChanged();
            defaultScenicAdapter.notifyDataSetChanged();
            return convertView;
        }
    }

    /**
     * Holds the two text views of a search result row; labelView is rebuilt on every bind.
     */
    class SearchResultHolder {
        TextView nameText;
        TextView localNameText;
        CityCircleBoundTextView labelView;
    }

    /**
     * Tag marker only; the row's grids are looked up again through the fragment's fields.
     */
    class EmptyHolder {
    }
}
