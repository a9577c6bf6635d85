/*
 * Screen for the purchased-skins list. It sets the layout, takes the title-bar text from the name
 * extra (read in both initWindow and initArgs) and records a skin_purchase_list event on every
 * resume.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.StatUtil;

/**
 * 已购买列表界面
 * 
 * 
 */
public class SkinYetBuyActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String title;

	@Override
	protected void initWindow() {
		title = getIntent().getStringExtra("name");
		setContentView(R.layout.skin_yet_buy);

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
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(title);

	}

	@Override
	protected void initArgs() {
		title = getIntent().getStringExtra("name");
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onResume() {
		// Records the event before the base onResume runs.
		StatUtil.eventUmeng("skin_purchase_list");
		super.onResume();
	}
}
