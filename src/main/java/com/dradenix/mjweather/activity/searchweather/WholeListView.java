/*
 * Lets a ListView grow to the full height of all its rows instead of scrolling, so it can sit
 * inside another list, as the history row's record list does.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WholeListView extends ListView{

	public WholeListView(Context context) {
		super(context);
	}
	
	public WholeListView(Context context, AttributeSet attrs) {
		  super(context, attrs);
    }

	public WholeListView(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The height is measured with AT_MOST and a very large bound so every row is laid out. The
	    // bound is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
	    // leaving 30 bits for the size.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	} 
}
