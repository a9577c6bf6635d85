/*
 * A GridView that, when its height is wrap_content, measures tall enough to show all rows instead
 * of scrolling within a limited height.
 */
package com.dradenix.mjweather.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

@SuppressLint("Instantiatable")
class ShopPhotoGridView extends GridView {

	public ShopPhotoGridView(Context context) {
	       super(context);
	    }

	    public ShopPhotoGridView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public ShopPhotoGridView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	        int expandSpec = heightMeasureSpec;
	        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
	            // 关键就是下面这句
	            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                    MeasureSpec.AT_MOST);
	        }

	        super.onMeasure(widthMeasureSpec, expandSpec);
	    }
}
