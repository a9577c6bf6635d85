/*
 * Shows the user's favourites by placing a MyFavListFragment into the ll_content container and
 * setting the title bar text. initData and initEvent have no work to do here.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.forum.topiclistfragment.MyFavListFragment;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseFragmentActivity {

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        initTitleBar();
        mTitleName.setText(R.string.my_collect);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Using replace means any fragment already in ll_content is swapped out, not stacked under
        // the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new MyFavListFragment()).commit();
    }

    @Override
    protected void initEvent() {

    }

}
