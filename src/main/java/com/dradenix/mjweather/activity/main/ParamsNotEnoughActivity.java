/*
 * Shows a screen with the app name in the title bar and a back button that finishes the activity.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

public class ParamsNotEnoughActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Button mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitleBar();
        mTitleName.setText(R.string.app_name);
        // Found after the content view from initWindow is set; initEvent then needs this button to
        // be non-null.
        mBackButton = (Button) findViewById(R.id.button_back);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_params_not_enough);
    }

    @Override
    protected void initEvent() {
        mBackButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only button_back reacts, closing this screen; any other view id is ignored.
        switch (v.getId()) {
        case R.id.button_back:
            finish();
            break;
        default:
            break;
        }
    }
}
