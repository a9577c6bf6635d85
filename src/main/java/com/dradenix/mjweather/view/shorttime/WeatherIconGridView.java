/*
 * Grid of labelled icons: callers append models with addIcon or addIconModel, and bindAdapter
 * wraps the models list in an ArrayAdapter whose getView fills a WeatherIconView from each model.
 * Column count and vertical spacing come from styled attributes. Each cell's click goes through
 * IconClickHandler to the listener stored in its model.
 */
package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherIconGridView extends GridView {
	
	private List<WeatherIconModel> models;
	private WeatherIconAdapter adapter;
	
	
	public class WeatherIconModel {
		public String label;
		public int iconRes;
		public boolean checked;
		public int index;
		
		/**
		 * Called by IconClickHandler with the cell's position; when null, taps do nothing.
		 */
		WeatherIconGridViewItemClickListener clickListener;
	}


	public WeatherIconGridView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on; this delegates to the two-argument constructor.
		this(context, attrs);
	}


	public WeatherIconGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttributes(context, attrs);
	}


	public WeatherIconGridView(Context context) {
		super(context);
		this.initAttributes(context, null);
	}
	
	
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.WeatherIconGridView);

		// Reads by index, so index 0 must be the column attribute and 1 the spacing, in the
		// styleable's order; absent attributes give 3 columns and 30 dp.
		int column = a.getInt(0, 3);
		int vertical = a.getDimensionPixelSize(1,
				UiUtil.dpToPx(30.0f));

		// The TypedArray is returned to the pool here and must not be read afterwards.
		a.recycle();

		this.setNumColumns(column);
		this.setStretchMode(STRETCH_COLUMN_WIDTH);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setVerticalSpacing(vertical);
		
		this.models = new ArrayList<WeatherIconModel>();
	}
	
	
	public void bindAdapter() {
		this.adapter = new WeatherIconAdapter(this.getContext(), models);
		this.setAdapter(adapter);
	}
	
	
	public void addIcon(int labelText, int iconRes, int index, WeatherIconGridViewItemClickListener listener) {
		this.addIconModel(ResUtil.getString2(labelText), iconRes, index, listener);
	}
	
	
	public void addIconModel(String label, int iconRes, int index, WeatherIconGridViewItemClickListener listener) {
		WeatherIconModel model = new WeatherIconModel();
		model.clickListener = listener;
		model.label = label;
		model.iconRes = iconRes;
		model.index = index;
		// New icons start unchecked.
		model.checked = false;
		models.add(model);
	}
	
	
	class WeatherIconAdapter extends ArrayAdapter<WeatherIconModel> {

		public WeatherIconAdapter(Context context, List<WeatherIconModel> models) {
			// The resource id given to the base class is not used for grid cells, since getView is
			// overridden.
			super(context, 1, models);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled cell when the grid passes one, otherwise builds a new
			// WeatherIconView.
			if (v == null) {
				v = new WeatherIconView(getContext());
			}
			
			WeatherIconView view = (WeatherIconView) v;
			view.setImageResource(this.getItem(position).iconRes);
			view.setText(this.getItem(position).label);
			view.setChecked(this.getItem(position).checked);
			// A fresh handler is set on each bind because a recycled cell may now show a different
			// position.
			view.setOnClickListener(new IconClickHandler(this, position));
			
			return view;
		}		
	}
}
