/*
 * Hosts a search screen whose pager holds three pages: keywords, city suggestions and a city
 * result, indexed by the TAB_ constants. Typing in the edit box goes through a text watcher into
 * searchCity, which fills the city fragment's adapter from the local city database and, for keys
 * of two or more characters, also asks the network for suggestions. Choosing a city ends in
 * selectCity, which hides the keyboard, switches to the result page and hands the city over. Text
 * set by code goes through setEditTextSilently so it does not start a new search. When the network
 * is unavailable, most actions open a separate web search activity with a keyword, and most user
 * actions log analytics events.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.db.CitySqlite;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.openpage.OpenNewPage;
import com.dradenix.mjweather.view.liveview.CancleEditText;
import com.dradenix.mjweather.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from the three pages (city picks, keyword taps, hot-spot picks), which all
 * end in selectCity, searchCity or the web search.
 */
public class SearchWeatherActivity extends BaseFragmentActivity implements View.OnClickListener, SearchWeatherCityFragment.OnCitySelectedListener, SearchWeatherKeywordFragment.OnKeywordClickedListener, SearchWeatherResultFragment.OnHotSpotClickedListener {
    public CancleEditText mEditText;
    private LinearLayout searchBarLayout;
    private InputMethodManager inputMethodManager;

    private CustomViewPager viewPager;
    private SearchWeatherKeywordFragment keywordFragment;
    SearchWeatherCityFragment cityFragment;
    private SearchWeatherResultFragment resultFragment;
    /**
     * Pager positions; they must match the order in which initViewPager adds the fragments
     * (keyword 0, city 1, result 2).
     */
    private final int TAB_KEYWORD = 0;
    private final int TAB_CITY = 1;
    private final int TAB_RESULT = 2;

    private CitySqlite citySqlite;
    /**
     * Reused list of local matches; searchCity hands this same reference to the city adapter, so
     * clearing and refilling it changes what the adapter shows.
     */
    List<CitySearchResultData> cityResults = new ArrayList<CitySearchResultData>();
    /**
     * Lowered by setEditTextSilently while it writes into the edit box, so afterTextChanged skips
     * the search for that change.
     */
    private boolean textWatcherEnabled = true;
    private static final String TAG = SearchWeatherActivity.class.getSimpleName();
    private SearchKeyword keyword;
    /**
     * True after the last searchCity call received an empty key.
     */
    boolean searchEmpty;
    /**
     * Set in initWindow and used in onDestroy to work out how long the screen was open.
     */
    private long startTime;
    /**
     * Trimmed text as typed, without the lower-casing or replacement applied to the search key;
     * sent as property1 in sendInputShowEvent.
     */
    private String inputText = "";

    @Override
    protected void initWindow() {
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_search_weather);
        initSoftInputMode();
    }

    private void initSoftInputMode() {
        // Asks for the soft keyboard to be shown when the window gets focus, so the user can type
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initData() {
        // Uses mEditText, so initView must already have run when this is called.
        Intent intent = getIntent();
        keyword = (SearchKeyword) intent.getParcelableExtra("weather_fragment_keyword");
        // When the caller passed a keyword, its name becomes the hint and goto_type picks the
        // action: 1 opens a native page from native_param, 2 opens its h5_url, any other value
        // goes to handleKeywordJump.
        if (keyword != null) {
            mEditText.setHint(keyword.key_word_name);
            if (keyword.goto_type == 1) {
                MojiLog.info("KeyWordJump", "端内跳转  ");
                //端内跳转
                handleNativeParam(keyword);
            }else if(keyword.goto_type == 2){
                //h5跳转
                openH5Page(keyword);
                MojiLog.info("KeyWordJump", "h5跳转");
            } else {
                handleKeywordJump(keyword);
                MojiLog.info("KeyWordJump", "搜索城市天气");
            }
        }
        // Starts on the keyword page, which also empties the suggestion list.
        switchTab(TAB_KEYWORD);
        citySqlite = new CitySqlite(this);
        initExtras();
    }

    void switchTab(int tabIndex) {
        // Any page other than city suggestions drops the old suggestion rows, so stale rows are
        // not shown on the next return to that page.
        if (tabIndex != TAB_CITY) {
            clearCityList();
        }
        viewPager.setCurrentItem(tabIndex, false);
    }

    /**
     * isInput is true when the key comes from typing and false when it comes from a keyword or
     * from code; only typed keys switch to the suggestions page.
     */
    private void searchCity(String key, boolean isInput) {
        if (!TextUtils.isEmpty(key)) {
            if (isInput) {
                switchTab(TAB_CITY);
            }
            searchEmpty = false;
            // Skipped until the city fragment has built its view and adapter.
            if (hasCityView()) {
                if (citySqlite == null) {
                    citySqlite = new CitySqlite(this);
                }
                cityResults.clear();
                if (citySqlite.searchCities(key) != null) {
                    cityResults.addAll(citySqlite.searchCities(key));
                }
                // With no local match, logViewName makes the tips layout visible; with any match,
                // showTips hides it.
                if (cityResults.isEmpty()) {
                    cityFragment.logViewName();
                } else {
                    cityFragment.showTips();
                }
                cityFragment.adapter.setCityDataList(cityResults);
                cityFragment.adapter.notifyDataSetChanged();
                // The fragment keeps the key to colour matching text in each row.
                cityFragment.setSearchKeys(key);
                // Example: typing "be" (length 2) sends a network request; a one-letter keyword
                // arriving with isInput false picks the first local match at once, or passes null
                // when there are none, which sends the typed text to the web search.
                if (key.length() >= 2) {
                    // 请求网络结果
                    requestSearchSuggest(key, isInput);
                } else if (!isInput) {
                    cityFragment.adapter.selectFirstCity();
                }
            }

        } else {
            //隐藏自动补全页面
            switchTab(TAB_KEYWORD);
            searchEmpty = true;
        }
    }

    // 请求城市搜索建议，并更新列表
    private void requestSearchSuggest(String key, boolean isInput) {
        try {
            // No request is made offline and the local results stay as they are; any exception,
            // JSON errors included, is only printed.
            if (Util.isNetworkAvailable()) {
                JSONObject params = new JSONObject();
                params.put("search_word", key);
                params.put("position", 1);
                LiveViewAsynClient.searchCities(this, params, new CitySearchResponseHandler(this, this, isInput));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCityList() {
        if (hasCityView()) {
            //清除列表
            cityFragment.adapter.setCityDataList(null);
            cityFragment.adapter.notifyDataSetChanged();
        }

    }

    private boolean hasCityView() {
        // The adapter is created in the fragment's onCreateView, so it is null until that page's
        // view exists.
        return cityFragment != null && cityFragment.adapter != null;
    }

    private void initExtras() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        mEditText = (CancleEditText) findViewById(R.id.et_weather_search);
        mEditText.setOnClickListener(this);
        searchBarLayout = (LinearLayout) findViewById(R.id.ll_search);
        adjustTitleBarPadding();
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (CustomViewPager) findViewById(R.id.search_weather_vp);
        // A limit of 2 keeps all three pages alive, so the city and result fragments keep their
        // views and adapters while another page is shown.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        keywordFragment = new SearchWeatherKeywordFragment();
        cityFragment = new SearchWeatherCityFragment();
        resultFragment = new SearchWeatherResultFragment();
        fragmentList.add(keywordFragment);
        fragmentList.add(cityFragment);
        fragmentList.add(resultFragment);
        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * 执行搜索：输入框为空时使用默认关键字，否则搜索输入内容
     */
    final boolean performSearch() {
        // Always returns true. With an empty box and a caller keyword whose id is not -1, it
        // replays that keyword as a tag click on the keyword page and, offline, also opens the web
        // search with the empty text. With non-blank text it opens the web search when offline, or
        // otherwise picks the first suggestion, which reaches onCitySelected through the
        // fragment's listener.
        String text = mEditText.getText().toString();
        if (keyword != null && keyword.id != -1 && text.equals("")) {
            Tag tag = new Tag();
            tag.setKeyword(keyword);
            keywordFragment.onTagClicked(null, tag);
            if (!Util.isNetworkAvailable()) {
                openBaiduSearch(text);
            }
        } else if (!text.trim().equals("")) {
            if (!Util.isNetworkAvailable()) {
                openBaiduSearch(text);
            } else if (cityFragment.adapter != null) {
                cityFragment.adapter.selectFirstCity();
            }
        }
        return true;
    }

    @Override
    protected void initEvent() {
        mEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        mEditText.addTextChangedListener(new TextChangeWatcher());
        mEditText.setDrawableRightListener(new DrawableRightClickListener(this));
    }

    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textWatcherEnabled) {
                // This lower-cased key is what the database search and the fragment's highlighter
                // match against.
                String key = s.toString().trim().toLowerCase();
                String result;
                // A key containing ' or % is replaced as a whole by "?", so typing o'hare searches
                // for "?" and not for the typed text.
                if (key.contains("'") || key.contains("%")) {
                    // 含有 ' 或 % 时用 ? 代替
                    result = "?";
                } else {
                    result = key;
                }
                inputText = s.toString().trim();
                searchCity(result, true);
            }
        }
    }


    private void handleKeywordJump(SearchKeyword keyword) {
        // City keywords (type 2) with a real city id go straight to the result page; other
        // keywords open the web search, except the one whose name equals the search_more_weather
        // string, which does nothing here.
        if (keyword.key_word_type == 2 && keyword.city_id != -1) {
            onKeywordClicked(TAB_CITY, keyword);
        } else if (!keyword.key_word_name.equals(getString(R.string.search_more_weather))) {
            openBaiduSearch(keyword.key_word_name);
            MojiLog.info("KeyWordJump", "普通词语搜索，h5跳转");
        }
    }

    private void handleNativeParam(SearchKeyword keyword) {
        try {
            // A null or empty native_param does nothing; JSON that parses but has no ids field, or
            // that fails to parse, shows the failed-to-open toast.
            if (keyword.native_param != null && !keyword.native_param.equals("")) {
                MojiLog.info("KeyWordJump", "native_param = " + keyword.native_param);
                JSONObject ids = new JSONObject(keyword.native_param);
                if (ids.has("ids")) {
                    //跳转到页面
                    openNativePage(keyword.native_param);
                } else {
                    ToastUtil.showToastShort(getApplicationContext(), ResUtil.getString2(R.string.failed_to_open_this_page));
                }
            }
        } catch (JSONException e) {
            ToastUtil.showToastShort(getApplicationContext(), ResUtil.getString2(R.string.failed_to_open_this_page));
            e.printStackTrace();
        }
    }

    private void openNativePage(String params) {
        OpenNewPage openNewPage = new OpenNewPage();
        openNewPage.jumpToNewPage(params);
    }

    private void openH5Page(SearchKeyword key) {
        Intent intent = new Intent(SearchWeatherActivity.this, SearchBaiduResultActivity.class);
        // Opens the same web result activity as the web-search helper below, but with an h5_url
        // extra in place of a keyword extra.
        intent.putExtra("h5_url", key.h5_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored whenever Util.canClick returns false.
        if (!Util.canClick())
            return;
        switch (v.getId()) {
            case R.id.btn_cancle:
                closeInput();
                // finish only schedules teardown, so onCancelClicked can still read the current
                // pager page afterwards.
                finish();
                onCancelClicked();
                break;
            case R.id.et_weather_search:
                onSearchBoxClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 点击了搜索框
     */
    private void onSearchBoxClicked() {
        try {
            JSONObject object = new JSONObject();
            int type = 0;
            // The logged type is 0 on the keyword or city page and 1 on the result page.
            if (viewPager.getCurrentItem() != TAB_KEYWORD) {
                if (viewPager.getCurrentItem() == TAB_RESULT) {
                    type = 1;
                }
            }
            object.put("property1", SnsMgr.getCityId());
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_BOX_CLICK, type + "", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击了取消按钮
     */
    private void onCancelClicked() {
        try {
            JSONObject object = new JSONObject();
            // Only the keyword page (type 0) and the result page (type 1) log a cancel; the city
            // page logs nothing.
            if (viewPager.getCurrentItem() == TAB_KEYWORD) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SEARCH_CANCEL_CLICK, 0 + "");
            } else if (viewPager.getCurrentItem() == TAB_RESULT) {
                if (resultFragment.currentCityWeather != null) {
                    object.put("city_id", resultFragment.currentCity.id);
                }
                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_CANCEL_CLICK, 1 + "", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onKeywordClicked(int index, SearchKeyword key) {
        // index names the page the keyword belongs to: keyword-page taps only close the keyboard,
        // city-page keywords build a minimal city from the keyword's id and name and go to the
        // result page, and any other index re-runs the search through searchKeyword.
        if (index == TAB_KEYWORD) {
            closeInput();
        } else {
            if (!Util.isNetworkAvailable()) {
                openBaiduSearch(key.key_word_name);
            } else {
                if (index == TAB_CITY) {
                    // 设置不触发文字改变相应，否则触发搜索
                    setEditTextSilently(key.key_word_name);
                    CitySearchResultData d = new CitySearchResultData();
                    d.id = (key.city_id);
                    d.name = (key.key_word_name);
                    selectCity(d, false);
                } else {
                    searchKeyword(key);
                }
            }
        }
    }

    @Override
    public void onCitySelected(CitySearchResultData city, boolean isInput) {
        if (!Util.isNetworkAvailable()) {
            openBaiduSearch("0");
        } else {
            if (city != null) {
                selectCity(city, isInput);
                SearchKeyword key = new SearchKeyword();
                key.key_word_name = city.name;
                key.city_id = city.id;
                key.key_word_type = 2;
                // The chosen city is saved as a type-2 keyword record, the same form that
                // handleKeywordJump sends straight to the result page.
                keywordFragment.saveRecordAsKeyword(key);
                sendInputShowEvent("" + city.id);
            } else {
                // 百度搜索
                String key = mEditText.getText().toString().trim();
                // A null city means no suggestion was picked; blank text does nothing, otherwise
                // the text goes to the web search and is saved as a keyword record without a city.
                if (!key.equals("")) {
                    openBaiduSearch(key);
                    SearchKeyword mark = new SearchKeyword();
                    mark.key_word_name = key;
                    keywordFragment.saveRecordAsKeyword(mark);
                    sendInputShowEvent("baidu");
                }
            }
        }

    }

    /**
     * 点击了自动提示中的某项
     *
     * @param city_id
     */
    private void sendInputShowEvent(String city_id) {
        try {
            JSONObject json = new JSONObject();
            json.put("property1", inputText);
            // The event parameter is the city id, or a fixed marker string on the web-search path,
            // and property1 is the text the user typed.
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_INPUT_SHOW, city_id + "", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void selectCity(CitySearchResultData city, boolean isInput) {
        // Switching to the result page clears the suggestion list before the box text is
        // rewritten, and the rewrite is silent, so no new search starts.
        closeInput();
        switchTab(TAB_RESULT);
        // Typed selections replace the box text with the city name; others keep the current text,
        // only trimmed.
        if (isInput) {
            setEditTextSilently(city.name);
        } else {
            setEditTextSilently(mEditText.getText().toString().trim());
        }
        // The result page receives the city together with whatever the box now shows.
        resultFragment.setSearchCity(city, mEditText.getText().toString().trim());
        resultFragment.logViewName();
    }

    @Override
    public void onHotSpotClicked(CitySearchResultData city) {
        if (city != null) {
            // The box is set first because onCitySelected passes isInput false, and selectCity
            // then keeps the current box text.
            setEditTextSilently(city.name);
            onCitySelected(city, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: a screen destroyed 65,432 ms after startTime reports a stay of 65 whole
        // seconds.
        long stayTime = System.currentTimeMillis() - startTime;
        sendStayTimeEvent(EVENT_TAG.WEATHER_SEARCH_STAY_TIME, stayTime);
        MojiLog.info("TempTest", "startTime onDestroy = " + System.currentTimeMillis());
    }

    //发送 页面停留时长事件
    private void sendStayTimeEvent(EVENT_TAG tag, long time) {
        try {
            JSONObject object = new JSONObject();
            // Integer division drops the remainder, so a stay of 999 ms is reported as 0.
            String second = (time / 1000) + "秒";
            object.put("property1", second);
            EventManager.getInstance().logEventWithParamsAndJson(tag, "", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void searchKeyword(SearchKeyword key) {
        // searchCity runs with isInput false, so the page is not switched to suggestions, and keys
        // shorter than two characters select the first local match at once.
        setEditTextSilently(key.key_word_name);
        searchCity(key.key_word_name, false);
    }

    private void setEditTextSilently(String text) {
        // The flag is lowered around setText because setText fires afterTextChanged synchronously;
        // the cursor is then moved to the end of the new text.
        textWatcherEnabled = false;
        mEditText.setText(text);
        Editable etext = mEditText.getText();
        Selection.setSelection(etext, etext.length());
        textWatcherEnabled = true;
    }

    private void openBaiduSearch(String key) {
        Intent intent = new Intent(SearchWeatherActivity.this, SearchBaiduResultActivity.class);
        intent.putExtra("keyword", key);
        startActivity(intent);
    }

    /**
     * 调整title bar的内容距离顶部margin
     */
    private void adjustTitleBarPadding() {
        // Only when this condition holds does the search bar get an explicit height: title bar
        // height plus status bar height plus half of 35 dp, with 15 dp of bottom padding.
        if (Gl.isMIUIV6() || Util.isImmersiveSupported()) {
            int statusbarHeight = Gl.getStatusBarHeightTransparent();
            int mTitleBarHeight = (int) ResUtil.getDimension2(R.dimen.title_bar_height);
            // A stored height of 0 is treated as not yet measured; the height is then measured
            // from this activity and stored for later calls.
            if (statusbarHeight == 0) {
                statusbarHeight = ImmersiveStatusBar.getStatusBarHeight(this);
                Gl.saveStatusBarHeightTransparent(statusbarHeight);
            }
            int addHeight = UiUtil.dpToPx(35.0f) / 2;
            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mTitleBarHeight + statusbarHeight + addHeight);
            searchBarLayout.setPadding(0, 0, 0, UiUtil.dpToPx(15f));
            searchBarLayout.setLayoutParams(parmas);
        }
    }

    public void closeInput() {
        // The input method manager is fetched on first use and then reused by both closeInput and
        // showInput.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
    }

    public void showInput() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }
}
