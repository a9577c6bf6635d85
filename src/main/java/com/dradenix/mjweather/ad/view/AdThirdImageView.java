/*
 * Displays a third-party ad's image. showImageUrl checks the containers and the inherited
 * imageUrl, and loadImage starts an asynchronous load whose listener gets the containers, width
 * and flag. showBitmap sizes the outer container from the bitmap's aspect ratio, replaces its
 * content with a new image view and makes both containers visible. hideViews collapses both
 * containers when there is nothing to show.
 */
package com.dradenix.mjweather.ad.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.widget.RecycledNotImageView;

public class AdThirdImageView extends AdThirdView {

	public AdThirdImageView(ThirdAdData thirdAdData){
		super(thirdAdData);
	}
	
	/**
	 * 展示图片
	 * @param ad_container
	 * @param ad_content_container
	 * @param bm
	 * @param width
	 * @param isHeightFixed
	 */
	public void showBitmap(ViewGroup ad_container, ViewGroup ad_content_container,
			Bitmap bm, int width, boolean isHeightFixed) {
		if (null == ad_container) {
			return;
		}
		if (null == bm) {
			return;
		}
		if(ad_content_container==null){
			return;
		}
		// A new view is created on every call; the old one is removed below.
		RecycledNotImageView riv = new RecycledNotImageView(
				Gl.Ct());
		riv.setScaleType(ImageView.ScaleType.FIT_XY);
		riv.setImageBitmap(bm);
		int picWidth = bm.getWidth();
		int picHeight = bm.getHeight();
		int layoutWidth = UiUtil.getScreenWidth();
		int layoutHeight = 0;
		// Height fixed, width 100, 600×300 bitmap: layoutWidth = 600*100/300 = 200 and height 100,
		// so width acts as the height. Width 0 gives height 0. Not fixed, width 0, screen 1080:
		// height = 300*1080/600 = 540.
		if (isHeightFixed) {
			if (width != 0) {
				layoutWidth = (int) ((float) (picWidth * width) / picHeight);
				layoutHeight = width;
			} else {
				layoutHeight = 0;
			}
		} else {
			if (width != 0) {
				layoutWidth = width;
				layoutHeight = (int) ((float) (picHeight * width) / picWidth);
			} else {
				layoutHeight = (int) ((float) (picHeight * layoutWidth) / picWidth);
			}
		}
		// The container must already have LayoutParams; the same object also becomes the child's
		// params.
		ViewGroup.LayoutParams lp = ad_container.getLayoutParams();
		lp.width = layoutWidth;
		lp.height = layoutHeight;
		ad_container.setLayoutParams(lp);
		// Clearing first keeps repeated calls from stacking images.
		ad_container.removeAllViews();
		ad_container.addView(riv, lp);
		setViewClickListener(ad_content_container);
		if (null != ad_content_container) {
			ad_content_container.setVisibility(View.VISIBLE);
		}
		ad_container.setVisibility(View.VISIBLE);
		
		// The parent is asked to lay out again because the container's size changed; the content
		// container is used only when there is no parent.
		if(ad_container!=null && ad_container.getParent()!=null){
			(ad_container.getParent()).requestLayout();
		}else if(ad_content_container!=null){
			ad_content_container.requestLayout();
		}
	}
	
	/**
	 * 加载图片（bitmap）
	 * @param ad_container
	 * @param ad_content_container
	 * @param width
	 * @param isHeightFixed
	 */
	public void showImageUrl(ViewGroup ad_container, ViewGroup ad_content_container,
			int width, boolean isHeightFixed) {
		if(ad_container == null || ad_content_container == null){
			return;
		}
		
		// With no position the containers are hidden first, but a non-empty imageUrl still loads
		// and can make them visible again.
		if(position == null){
			hideViews(ad_container, ad_content_container);
		}
		
		if(!TextUtils.isEmpty(imageUrl)){
			loadImage(ad_container,ad_content_container, width, isHeightFixed);
		}else{
			hideViews(ad_container, ad_content_container);
		}
		
	}
	
	/**
	 * 加载图片（bitmap）
	 * @param ad_container
	 * @param ad_content_container
	 * @param width
	 * @param isHeightFixed
	 */
	public void loadImage(ViewGroup ad_container, ViewGroup ad_content_container,
			int width, boolean isHeightFixed) {
		// No load starts without a URL; the content container may be null here.
		if(ad_container==null || TextUtils.isEmpty(imageUrl) ){
			return;
		}
		
		ImageLoaderUtil.loadImage(imageUrl, 
				new AdThirdImageLoadListener(this,ad_container, ad_content_container, width, isHeightFixed));
	}
	
	/**
	 * 隐藏ad_container和ad_content_container
	 * @param ad_container
	 */
	public static void hideViews(ViewGroup ad_container, 
			ViewGroup ad_content_container){
		if(ad_container!=null){
			ad_container.setVisibility(View.GONE);
		}
		if(ad_content_container!=null){
			ad_content_container.setVisibility(View.GONE);
		}
	}
}
