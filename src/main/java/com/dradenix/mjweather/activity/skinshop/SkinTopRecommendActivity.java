/*
 * Hosts one skin topic. initArgs reads the name, type and bannerRecommendid extras, and the name
 * becomes the title-bar text. mType and mBannerRecommendid are public so that
 * SkinTopRecommendFragment can put them into its request URL.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

/**
 * 皮肤专题
 * 
 * 
 */
public class SkinTopRecommendActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private String title;
	/**
	 * 专题type
	 */
	public int mType;
	/**
	 * 专题id
	 */
	public String mBannerRecommendid;

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(title);
	}

	@Override
	protected void initArgs() {
		title = getIntent().getStringExtra("name");
		// A missing type extra defaults to 0.
		mType = getIntent().getIntExtra("type", 0);
		mBannerRecommendid=getIntent().getStringExtra("bannerRecommendid");
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.skin_toprecommend);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {

	}
}
