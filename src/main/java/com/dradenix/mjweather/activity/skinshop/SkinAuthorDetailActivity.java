/*
 * Hosts the skin author detail screen: initWindow sets the layout, and initActionBar inflates a
 * custom action bar view with a love button and exposes its frames and icon as public fields,
 * which SkinAuthorDetailFragment reads to wire clicks and show the loved state.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;

public class SkinAuthorDetailActivity
  extends BaseFragmentActivity
{
  public View actionBarCustomView;
  public FrameLayout ivLoveFl;
  public FrameLayout ivLoveMaskFl;
  public ImageView ivLove;
  
  @Override
  protected void initActionBar()
  {
    // Inflated without a parent; setCustomView below places it in the title bar.
    this.actionBarCustomView = LayoutInflater.from(this).inflate(R.layout.skin_author_detail_love, null);
    this.ivLoveFl = ((FrameLayout)this.actionBarCustomView.findViewById(R.id.fl_love));
    this.ivLoveMaskFl = ((FrameLayout)this.actionBarCustomView.findViewById(R.id.fl_love_mask));
    this.ivLove = ((ImageView)this.actionBarCustomView.findViewById(R.id.iv_love));
    initTitleBar();
    setCustomView(this.actionBarCustomView);
    this.mTitleName.setText(R.string.skin_author_detail);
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
    setContentView(R.layout.skin_author_detail);
  }
}
