/*
 * Holds Android views for index items: a list of IndexView entries, each a layout with top and
 * bottom text and an image, plus one CarView with a layout and a limit-number text.
 */
package com.dradenix.mjweather.data.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexViewContainer {
	/**
	 * Not created here; it stays null until a caller assigns it.
	 */
	public CarView mCarView;
	public List<IndexView> indexViewList = Collections.synchronizedList(new ArrayList<IndexView>());

	/* 生活指数展示项 */
	public class IndexView {
		public View indexLayout;
		public TextView topTextView;
		public TextView bottomTextView;
		public ImageView imageView;
	}

	public class CarView {
		public View carLayout;
		public TextView limitNum;
	}
}
