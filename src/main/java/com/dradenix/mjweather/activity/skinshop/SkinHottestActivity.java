/*
 * Shows the skin_hottest layout under a title bar whose text comes from the intent's "name" extra;
 * the view, event, data and click hooks are empty.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

public class SkinHottestActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    protected void initWindow() {
        setContentView(R.layout.skin_hottest);
    }

    /**
     * Set in initArgs and read in initActionBar, so initArgs must run first for the title to
     * appear.
     */
    private String title;

    @Override
    protected void initView() {

    }

    @Override
    protected void initArgs() {
        title = getIntent().getStringExtra("name");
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
    public void onClick(View view) {

    }
}
