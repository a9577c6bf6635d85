/*
 * A screen that hosts an AddCityLiveViewFragment and shows a city name from the launching intent
 * as its title. initArgs reads "city_name" and "city_id", with -1 when the id is absent. initView
 * then hands the id to the fragment, so initArgs must run before initView or the fragment keeps
 * the wrong id.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.Util;

public class AddCityResultActivity extends BaseFragmentActivity implements View.OnClickListener{

    private String cityName;
    private AddCityLiveViewFragment cityFragment;
    private int cityId;
    
    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_activity_add_city_result);
    }

    @Override
    protected void initView() {
        // The cast assumes the fragment_hot slot in the layout holds an AddCityLiveViewFragment;
        // any other fragment type there throws ClassCastException.
        cityFragment = (AddCityLiveViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hot);
        
        cityFragment.setAddCityResultCityId(cityId);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initTitleBar();
        mTitleName.setText(cityName);
    }

    @Override
    protected void initData() {
        
    }
    
    @Override
    protected void initArgs() {
        super.initArgs();
        Intent intent = getIntent();
        cityName = intent.getStringExtra("city_name");
        // The value -1 marks a missing id, and it is passed to the fragment unchanged.
        cityId = intent.getIntExtra("city_id", -1);
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            
        } 
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference on destroy keeps the activity from holding the fragment past its
        // lifetime.
        cityFragment = null;
    }
}
