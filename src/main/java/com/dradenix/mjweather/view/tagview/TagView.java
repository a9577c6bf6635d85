/*
 * Gives each tag label a fixed look set in code: 12dp side padding, 6dp top and bottom padding,
 * one centred line, and 14dp text that does not follow the user's font scale.
 */
package com.dradenix.mjweather.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of one Tag in a TagListView: its title in a padded, single-line label.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		setPadding(h, v, h, v);
		setSingleLine(true);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	}
}
