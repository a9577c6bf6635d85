/*
 * Runs the live-view search screen: a two-page ViewPager with the city results fragment at index 0
 * and the user results fragment at index 1, and a radio group that mirrors the selected page.
 * Typed text reaches search(), which branches on cityMode: in city mode it queries the local
 * CitySqlite database, pushes the list into the city fragment's adapter and, for keys of two or
 * more characters, also sends a network suggest request. In user mode it only sends a paged user
 * search request. Swiping the pager or checking a radio button both go through showLiveviewTab or
 * showUserTab, which set cityMode before rerunning search on keyword. initView needs the layout
 * that initWindow sets, and initEvent needs the views that initView finds.
 */
package com.dradenix.mjweather.activity.liveview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.CitySqlite;
import com.dradenix.mjweather.view.liveview.CancleEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own page-change listener so that swipes keep the radio tabs in step, and as the
 * click listener for the cancel button.
 */
public class LiveviewSearchActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private LinearLayout titleLayout;
	
	/**
	 * Package-visible so that listeners in the same package, which get this activity, can reach
	 * the box.
	 */
	CancleEditText searchEditText;
	
	private Button cancelButton;
	
	private RadioGroup radioGroup;
	
	private RadioButton liveviewRadio;
	
	private RadioButton userRadio;
		
	private CitySqlite citySqlite;
	
	/**
	 * Holds the last local database result that search() gave to the city adapter; a null or empty
	 * list switches the city fragment to its no-result tip.
	 */
	List<CitySearchResultData> cityResults;
	
	/**
	 * Rerun by the tab switches whenever it is non-empty; no line in this class assigns it.
	 */
	String keyword;
		
	ViewPager viewPager;
	
	private ViewPagerAdapter pagerAdapter;
	
	LiveviewSearchCityFragment cityFragment;
	
	LiveviewSearchFriendFragment friendFragment;
		
	/**
	 * Set to true after search() has cleared both result lists for empty input, and to false once
	 * a non-empty query runs.
	 */
	boolean emptyInput;
	
	/**
	 * Sent as page_no in user search requests; it starts at 1, and no line in this class changes
	 * it.
	 */
	private int pageNo=1;
	
	/**
	 * Chooses the branch in search(): true goes to the local city lookup (page 0), false goes to
	 * the remote user search (page 1).
	 */
	private boolean cityMode = true;
	
	@Override
	protected void initWindow() {
		
		// The content view has to be set here, because initView looks up every view by id in this
		// layout.
		setContentView(R.layout.activity_liveview_search);
		
		citySqlite = new CitySqlite(this);
	}

	@Override
	protected void initView() {

		titleLayout = (LinearLayout) findViewById(R.id.ll_liveview_search);
		
		searchEditText = (CancleEditText) findViewById(R.id.et_liveview_search);
		
		cancelButton  = (Button) findViewById(R.id.btn_cancle);
		
		radioGroup = (RadioGroup) findViewById(R.id.rg_liveview_search);
		
		liveviewRadio = (RadioButton) findViewById(R.id.rb_liveview);
		
		userRadio = (RadioButton) findViewById(R.id.rb_user);
				
		viewPager  = (ViewPager) findViewById(R.id.vp_liveview_search);
		
		 //绑定数据源
        ArrayList<Fragment> fragments=new ArrayList<Fragment>();
        // The order in which the fragments are added fixes the page indices that onPageSelected
        // maps to tabs: 0 is the city page and 1 is the user page.
        cityFragment=new LiveviewSearchCityFragment();
        friendFragment=new LiveviewSearchFriendFragment();
        fragments.add(cityFragment);
        fragments.add(friendFragment);
        
		//创建ViewPager的适配器
        pagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(), fragments);      
        viewPager.setAdapter(pagerAdapter);
		adjustLayoutForStatusBar();
	}

	
	/**
	 * Only in immersive or MIUI V6 mode, the title area is made tall enough to reach under the
	 * status bar. Its height is status bar + title bar + 35dp; for example, a 72px status bar, a
	 * 144px title bar and 35dp at density 3 (105px) give 321px.
	 */
	private void adjustLayoutForStatusBar() {
		if (Gl.isMIUIV6() || Util.isImmersiveSupported()) {
			int statusBarHeight = Gl.getStatusBarHeightTransparent();
			int titleBarHeight = (int) ResUtil
					.getDimension2(R.dimen.title_bar_height);
			// A cached height of 0 means it has not been measured yet, so it is measured now and
			// saved for later screens.
			if (statusBarHeight == 0) {
				statusBarHeight = ImmersiveStatusBar
						.getStatusBarHeight(this);
				Gl.saveStatusBarHeightTransparent(statusBarHeight);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					statusBarHeight + titleBarHeight + UiUtil.dpToPx(35.0F));
			titleLayout.setLayoutParams(params);
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        citySqlite = new CitySqlite(this);
    }
	
	/**
	 * Sends nothing when there is no network. Any exception from building the JSON or sending the
	 * request is printed and swallowed, so the local city results stay on screen.
	 */
	private void requestSuggest(String keyword) {
		try {
			if (Util.isNetworkConnected()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("search_word", keyword);
				LiveViewAsynClient.searchCities(this, jsonObject,
						new CitySearchResponseHandler(this, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a request holding key_word, page_no and page_size 20; page_no takes the current
	 * pageNo whatever fromBottom is.
	 */
	private void requestSearchPage(String key,boolean fromBottom) {
		
		try {
			if (Util.isNetworkConnected()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key_word", key);
				if (fromBottom){
					jsonObject.put("page_no", pageNo);
				}else{
					jsonObject.put("page_no", pageNo);
				}
				jsonObject.put("page_size", 20);
				LiveViewAsynClient.searchUsers(this, jsonObject,
						new UserSearchResponseHandler(this, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both clear the lists. Non-empty input is
	 * routed by cityMode to either the city or the user branch.
	 */
	final void search(String searchStr) {
		
		if (!TextUtils.isEmpty(searchStr)) {
			
			emptyInput = false;
			
			if (cityMode){
				
				// The adapter only exists after the fragment's onCreateView, so a query typed
				// before the page is built is dropped.
				if (cityFragment!=null && cityFragment.adapter!=null){
					
					cityResults = citySqlite.searchCities(searchStr);
					
					if (cityResults==null || cityResults.isEmpty()){
						
						cityFragment.showNoResultTips();	
					}else{
						
						cityFragment.hideTips();
					}
					
					cityFragment.adapter.setCityDataList(cityResults);
					cityFragment.adapter.notifyDataSetChanged();
					
					// One-character keys stay local; "ab" also sends a suggest request.
					if (searchStr.length()>=2){
						requestSuggest(searchStr);
					}
					
					cityFragment.setSearchKeys(searchStr);
				}
				
			}else{
				
				// The user list is not touched here; results arrive later through
				// UserSearchResponseHandler.
				requestSearchPage(searchStr, false);
				
			}
		}else{
			
			//将结果清空
			if (cityFragment!=null && cityFragment.adapter!=null){
				
				// Passing null is allowed, because the city adapter's getCount returns 0 for a
				// null list.
				cityFragment.adapter.setCityDataList(null);
				cityFragment.adapter.notifyDataSetChanged();
				cityFragment.showStartTips();
			}
			if (friendFragment!=null && friendFragment.adapter!=null){
				
				friendFragment.adapter.setUserDataList(null);
				friendFragment.adapter.notifyDataSetChanged();
				friendFragment.showStartTips();
			}
			 emptyInput = true;
		}		
	}
	
	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void initEvent() {
		
		// The text watcher and both drawable listeners get this activity, which is how input
		// reaches search().
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		
		searchEditText
				.setDrawableLeftListener(new DrawableLeftClickListener(this));
		searchEditText
				.setDrawableRightListener(new SearchClearListener(this));

		cancelButton.setOnClickListener(this);
		
		// Both the radio group listener and the pager listener lead to the same tab methods, so
		// either control updates the other.
		radioGroup.setOnCheckedChangeListener(new TabSwitchListener(this));
		
		viewPager.addOnPageChangeListener(this);
	}
	
	/**
     * ViewPager的适配器
     */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		
	    /**fragment列表*/
	    public ArrayList<Fragment> fragments;
	      
	    /**
	     * Keeps the fragment instances built in initView; getItem hands back the same instance for
	     * each position, and getCount is the list size, two here.
	     */
	    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
	    	super(fm);
	    	this.fragments = fragments;
	    }

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	
	private void showLiveviewTab() {

		// Logs tab code "1"; showUserTab logs "2" and the cancel button logs "3".
		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.NEW_LIVEVIEW_SEARCH_CONTENT_CLICK, "1");

		liveviewRadio.setBackgroundResource(R.drawable.liveview_search_radio_bkg);
		liveviewRadio.setTextColor(ResUtil.getColor2(R.color.white));

		userRadio.setBackgroundResource(R.drawable.clear);
		userRadio.setTextColor(ResUtil.getColor2(R.color.white_50p));

		liveviewRadio.setChecked(true);
		userRadio.setChecked(false);
		
		// cityMode has to be set before search() runs so that the rerun takes the city branch.
		cityMode = true;
		
		if (Util.isNotEmpty(keyword)){
			
			search(keyword);
		}
	}

	private void showUserTab() {
		
		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.NEW_LIVEVIEW_SEARCH_CONTENT_CLICK, "2");

		userRadio.setBackgroundResource(R.drawable.liveview_search_radio_bkg);
		userRadio.setTextColor(ResUtil.getColor2(R.color.white));

		liveviewRadio.setBackgroundResource(R.drawable.clear);
		liveviewRadio.setTextColor(ResUtil.getColor2(R.color.white_50p));

		liveviewRadio.setChecked(false);
		userRadio.setChecked(true);
		
		// Set before the rerun so that search() sends a user request instead of querying the local
		// database.
		cityMode = false;

		if (Util.isNotEmpty(keyword)){
			
			search(keyword);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		
		// Any position other than 0 or 1 is ignored.
		if (position==0){
			
			showLiveviewTab();
		}else if (position==1){
			
			showUserTab();
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onClick(View v) {
		
		// The click is handled only when Util.canClick() returns true.
		if (Util.canClick()) {
			
			switch (v.getId()) {
			
				case R.id.btn_cancle: {
					
					EventManager.getInstance().logEventWithParams(
							EVENT_TAG.NEW_LIVEVIEW_SEARCH_CONTENT_CLICK, "3");
					
					finish();
					break;
				}
				
			}
		}
		
	}
	
}
