/*
 * Fills the base activity's setup hooks for the skin author list with a layout and a titled title
 * bar; the other hooks and onClick are empty.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

/**
 * Hosts AuthorListFragment (declared in the layout): the skin authors.
 */
public class AuthorListActivity
  extends BaseFragmentActivity
  implements View.OnClickListener
{
  @Override
  protected void initActionBar()
  {
    initTitleBar();
    // The title is a fixed string resource, set only after initTitleBar has run.
    this.mTitleName.setText(R.string.skin_author_list);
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
    setContentView(R.layout.skin_author_list);
  }

  @Override
  public void onClick(View view) {}
}
