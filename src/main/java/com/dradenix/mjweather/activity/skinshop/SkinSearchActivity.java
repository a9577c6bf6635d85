/*
 * Reads the search word from the intent, sets the search layout and shows the word as the title;
 * the other hooks and onClick are empty.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

/**
 * Hosts SkinSearchFragment (declared in the layout), which searches for the "name" extra.
 */
public class SkinSearchActivity
  extends BaseFragmentActivity
  implements View.OnClickListener
{
  private String keyword;

  @Override
  protected void initActionBar()
  {
    initTitleBar();
    this.mTitleName.setText(this.keyword);
  }

  @Override
  protected void initData() {}

  @Override
  protected void initEvent() {}

  @Override
  protected void initView() {}

  @Override
  protected void initWindow()
  {
    // The title uses this field, so initWindow must run before initActionBar; a missing "name"
    // extra leaves it null.
    this.keyword = getIntent().getStringExtra("name");
    setContentView(R.layout.skin_search_new);
  }

  @Override
  public void onClick(View view) {}
}
