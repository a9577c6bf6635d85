/*
 * Hosts the skin category screen: initWindow reads the category name from the "name" intent extra
 * and sets the layout, and initActionBar shows that name as the title, so initWindow has to run
 * first.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

public class SkinCategoryActivity
  extends BaseFragmentActivity
  implements View.OnClickListener
{
  private String categoryName;
  
  @Override
  protected void initActionBar()
  {
    initTitleBar();
    this.mTitleName.setText(this.categoryName);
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
    // A missing extra leaves the name null.
    this.categoryName = getIntent().getStringExtra("name");
    setContentView(R.layout.skin_category);
  }
  
  @Override
  public void onClick(View view) {}
}
