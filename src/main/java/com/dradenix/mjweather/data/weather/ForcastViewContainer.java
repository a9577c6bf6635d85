/*
 * Keeps Android views for forecast rows. Each ForcastView groups a row layout with its two wind
 * text views, and a second list holds clickable views.
 */
package com.dradenix.mjweather.data.weather;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForcastViewContainer {
	/**
	 * Both lists are wrapped by Collections.synchronizedList, so single add or get calls lock the
	 * list; iterating over them still needs a synchronized block on the list.
	 */
	public List<ForcastView> forcastViewList = Collections.synchronizedList(new ArrayList<ForcastView>());
	public List<View> clickViewList = Collections.synchronizedList(new ArrayList<View>());

	public class ForcastView {
		public View layout;
		public TextView windLevel;
		public TextView windName;
	}
}
