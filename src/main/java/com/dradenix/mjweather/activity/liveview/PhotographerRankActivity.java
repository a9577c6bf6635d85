/*
 * Shows five photographer ranking slots for a city: area, global, overseas, country and new
 * people. initArgs reads the city id and title from string extras, and onCreate sends the city id
 * in the ranking categories request, whose reply goes to PhotoRankResponseHandler. The
 * getRank*View methods map rank types 0 to 4 to each slot's image, title and time views, and
 * reportRankClick maps the same numbers to statistic tags. RankClickListener pairs a rank type
 * with a rank id to open PhotographerHotListActivity.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.friend.PhotographerHotListActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import org.json.JSONObject;

public class PhotographerRankActivity extends BaseFragmentActivity{
	/**
	 * Package-visible loading overlay, bound in initView.
	 */
	FrameLayout loadingFrame;
	//全国
	private RemoteImageView areaRankImage;
	private TextView areaTitleView;
	private TextView areaTimeView;
	//世界
	private RemoteImageView globalRankImage;
	private TextView globalTitleView;
	private TextView globalTimeView;
	//世界海外
	private RemoteImageView overseasRankImage;
	private TextView overseasTitleView;
	private TextView overseasTimeView;
	//国内
	private RemoteImageView countryRankImage;
	private TextView countryTitleView;
	private TextView countryTimeView;
	//新人
	private RemoteImageView newPeopleRankImage;
	private TextView newPeopleTitleView;
	private TextView newPeopleTimeView;
	
	/**
	 * Extra keys; both values are read as strings.
	 */
	public static final String CITYID = "cityid";
	public static final String TITLENAME = "titlename";
	/**
	 * Stays 0 when the city id extra is missing or empty, and 0 is then sent in the request.
	 */
	public int mCityId;
	public String mTilteName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MojiLog.debugWithObject(this, "onCreate()");
		// The request uses mCityId, so initArgs must already have parsed the extras at this point.
		requestRankList(mCityId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatUtil.eventBoth(STAT_TAG.liveview_rank_show);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_photographer_grid);
	}

	@Override
	protected void initArgs() {
		// getExtras() must be non-null, and a non-numeric city id makes Integer.valueOf throw
		// NumberFormatException. Empty strings are skipped, so the defaults remain.
		if(getIntent().getExtras().getString(CITYID) != null && !"".equals(getIntent().getExtras().getString(CITYID))){
			mCityId = Integer.valueOf(getIntent().getExtras().getString(CITYID));
		}
		if(getIntent().getExtras().getString(TITLENAME) != null && !"".equals(getIntent().getExtras().getString(TITLENAME))){
			mTilteName = getIntent().getExtras().getString(TITLENAME);
		}
		
		MojiLog.debugWithObject(this, "cityid" + mCityId);
	}

	@Override
	protected void initView() {
		loadingFrame = (FrameLayout) findViewById(R.id.frame_loading);
		areaRankImage = (RemoteImageView) findViewById(R.id.area_rank);
		areaTitleView = (TextView) findViewById(R.id.area_title);
		areaTimeView = (TextView) findViewById(R.id.area_time);
		globalRankImage = (RemoteImageView) findViewById(R.id.global_rank);
		globalTitleView = (TextView) findViewById(R.id.global_title);
		globalTimeView = (TextView) findViewById(R.id.global_time);
		overseasRankImage = (RemoteImageView) findViewById(R.id.overseas_rank);
		overseasTitleView = (TextView) findViewById(R.id.overseas_title);
		overseasTimeView = (TextView) findViewById(R.id.overseas_time);
		countryRankImage = (RemoteImageView) findViewById(R.id.country_rank);
		countryTitleView = (TextView) findViewById(R.id.country_title);
		countryTimeView = (TextView) findViewById(R.id.country_time);
		newPeopleRankImage = (RemoteImageView) findViewById(R.id.new_people_rank);
		newPeopleTitleView = (TextView) findViewById(R.id.new_people_title);
		newPeopleTimeView = (TextView) findViewById(R.id.new_people_time);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		// mTilteName is null when the title extra is absent.
		mTitleName.setText(mTilteName);
		mTitleBar.setBackgroundResource(R.drawable.clear);
	}

	/**
	 * Rank type 0 is area, 1 global, 2 overseas, 3 country and 4 new people; any other value
	 * returns null. getRankTitleView and getRankTimeView use the same numbering.
	 */
	final View getRankImageView(int rank_type){
		RemoteImageView imageView = null;
		switch (rank_type) {
		case 0:
			imageView = areaRankImage;
			break;
		case 1:
			imageView = globalRankImage;
			break;
		case 2:
			imageView = overseasRankImage;
			break;
		case 3:
			imageView = countryRankImage;
			break;
		case 4:
			imageView = newPeopleRankImage;
			break;

		default:
			break;
		}
		return imageView; 
	}
	
	/**
	 * 排行榜点击统计
	 * @param rankType
	 */
	private void reportRankClick(int rankType) {
		// Uses the same rank type numbering as getRankImageView; for any other value the tag
		// passed to StatUtil stays null.
		STAT_TAG tag = null;
		switch (rankType) {
		case 0:
			tag = STAT_TAG.liveview_rank_locate_click;
			break;
		case 1:
			tag = STAT_TAG.liveview_rank_world_click;
			break;
		case 2:
			tag = STAT_TAG.liveview_rank_overseas_click;
			break;
		case 3:
			tag = STAT_TAG.liveview_rank_country_click;
			break;
		case 4:
			tag = STAT_TAG.liveview_rank_new_click;
			break;

		default:
			break;
		}
		StatUtil.eventBoth(tag);
	}
	
	final View getRankTitleView(int rank_type){
		TextView textView = null;
		switch (rank_type) {
		case 0:
			textView = areaTitleView;
			break;
		case 1:
			textView = globalTitleView;
			break;
		case 2:
			textView = overseasTitleView;
			break;
		case 3:
			textView = countryTitleView;
			break;
		case 4:
			textView = newPeopleTitleView;
			break;

		default:
			break;
		}
		return textView;
	}
	
	final View getRankTimeView(int rank_type){
		TextView textView = null;
		switch (rank_type) {
		case 0:
			textView = areaTimeView;
			break;
		case 1:
			textView = globalTimeView;
			break;
		case 2:
			textView = overseasTimeView;
			break;
		case 3:
			textView = countryTimeView;
			break;
		case 4:
			textView = newPeopleTimeView;
			break;

		default:
			break;
		}
		return textView;
	}
	
	/**
	 * 向服务端请求排行榜信息
	 */
	private void requestRankList(int cityId){
		// If building or sending the request fails, the error is logged and no request goes out,
		// so the screen receives no data.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("city_id", cityId);
			LiveViewAsynClient.getRankingCategories(this, jsonObject, new PhotoRankResponseHandler(
					this, this));
		} catch (Exception e) {
			MojiLog.warnWithObjectException(PhotographerRankActivity.this, "", e);
			return;
		}
	}

	/**
	 * Bound to one slot: rankType picks the statistic tag, while rankId and rankName are passed to
	 * the hot list screen.
	 */
	public class RankClickListener implements View.OnClickListener {
		private final int rankId, rankType;
		private final String rankName;
		
		public RankClickListener(final int rankType, final int rankId, final String rankName) {
			this.rankType = rankType;
			this.rankId = rankId;
			this.rankName = rankName;
		}
		
		@Override
		public void onClick(View v) {
			if (!Util.canClick()) {
				// ignore
			} else {
				// The click is counted before connectivity is checked, so opens that fail are
				// still reported.
				reportRankClick(rankType);
				// A rank id of 0 is treated like a missing network and shows the same network
				// toast.
				if(Util.isNetworkAvailable(PhotographerRankActivity.this) && rankId != 0){
					Intent rankIntent = new Intent(PhotographerRankActivity.this, PhotographerHotListActivity.class);
					rankIntent.putExtra("rankid", rankId);
					rankIntent.putExtra("rankname", rankName);
					startActivity(rankIntent);
				}else{
					Toast.makeText(PhotographerRankActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
