/*
 * Pushes newly built RemoteViews to home-screen widgets in four fixed sizes, with one entry point
 * for each kind of refresh. The list-driven methods read the active size names from
 * MJAppWidgetProvider.getUsingWidgetArr() and handle each name in turn. The ForSize methods handle
 * a single EWidgetSize chosen by the caller. Every branch runs the same three steps: create a new
 * ViewRemoteViews object for that size, apply layer or click-action calls to it, then pass it to
 * the inherited updateWidget with the matching CMojiWidget provider class. No fields are kept, so
 * calls can arrive in any order and each rebuilds its views from the Context alone.
 */
package com.dradenix.mjweather.widget.viewwidget;

import android.content.Context;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;
import com.dradenix.mjweather.widget.WidgetUpdateStrategy;

/**
 * Each size maps to one pair of a ViewRemoteViews class and a CMojiWidget provider class. Adding a
 * size means adding a branch to every method below, both the name-comparison chains and the switch
 * statements; otherwise that size quietly gets no updates from the methods that lack it.
 */
public class ViewUpdateStrategy extends WidgetUpdateStrategy {

	/**
	 * Sets up each widget currently in use by drawing the background and weather layers on new
	 * views and pushing them, so the provider receives drawn content as soon as init runs.
	 */
	@Override
	public void init(Context context) {
		// The list is read again on every call rather than held in a field, so widgets added or
		// removed since the last call are reflected. An empty list makes the whole method do
		// nothing.
		Iterable<String> name = MJAppWidgetProvider.getUsingWidgetArr();
		for (String nameStr : name) {
			// Comparing from the constant side means a null entry in the list yields false instead
			// of throwing. A name that matches none of the four constants falls through every
			// branch and is ignored. A name listed twice is built and pushed twice.
			if (EWidgetSize.ST_4x1.name().equals(nameStr)) {
				// Each pass creates a new instance, so it starts from whatever state create gives
				// rather than reusing views from an earlier call.
				ViewRemoteViews4X1 remoteViews = ViewRemoteViews4X1
						.create(context);
				// Background is applied before weather, and both before updateWidget, so the views
				// passed on already hold every change for this pass.
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				// The provider class passed here must match the size of the views. Pairing 4x1
				// views with another provider would send a layout meant for one size to widgets of
				// a different size.
				updateWidget(context, CMojiWidget4x1.class, remoteViews);
			} else if (EWidgetSize.ST_4x2.name().equals(nameStr)) {
				ViewRemoteViews4X2 remoteViews = ViewRemoteViews4X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x2.class, remoteViews);
			} else if (EWidgetSize.ST_5x1.name().equals(nameStr)) {
				ViewRemoteViews5X1 remoteViews = ViewRemoteViews5X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x1.class, remoteViews);
			} else if (EWidgetSize.ST_5x2.name().equals(nameStr)) {
				ViewRemoteViews5X2 remoteViews = ViewRemoteViews5X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x2.class, remoteViews);
			}
		}

	}
	
	// View-based widgets keep no state that needs resetting
	@Override
	public void reset(){
	}  

	/**
	 * Runs the same background-then-weather sequence as init for each widget in use, building and
	 * pushing one new view per matching name.
	 */
	@Override
	public void updateTimeLayer(Context context) {
		Iterable<String> name = MJAppWidgetProvider.getUsingWidgetArr();
		for (String nameStr : name) {
			if (EWidgetSize.ST_4x1.name().equals(nameStr)) {
				ViewRemoteViews4X1 remoteViews = ViewRemoteViews4X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x1.class, remoteViews);
			} else if (EWidgetSize.ST_4x2.name().equals(nameStr)) {
				ViewRemoteViews4X2 remoteViews = ViewRemoteViews4X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x2.class, remoteViews);
			} else if (EWidgetSize.ST_5x1.name().equals(nameStr)) {
				ViewRemoteViews5X1 remoteViews = ViewRemoteViews5X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x1.class, remoteViews);
			} else if (EWidgetSize.ST_5x2.name().equals(nameStr)) {
				ViewRemoteViews5X2 remoteViews = ViewRemoteViews5X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x2.class, remoteViews);
			}
		}
	}

	/**
	 * Calls only updateBackgraoundLayer on each new view before pushing it. The weather layer call
	 * is left out here.
	 */
	@Override
	public void updateBackgroundLayer(Context context) {
		Iterable<String> name = MJAppWidgetProvider.getUsingWidgetArr();
		for (String nameStr : name) {
			if (EWidgetSize.ST_4x1.name().equals(nameStr)) {
				ViewRemoteViews4X1 remoteViews = ViewRemoteViews4X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				updateWidget(context, CMojiWidget4x1.class, remoteViews);
			} else if (EWidgetSize.ST_4x2.name().equals(nameStr)) {
				ViewRemoteViews4X2 remoteViews = ViewRemoteViews4X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				updateWidget(context, CMojiWidget4x2.class, remoteViews);
			} else if (EWidgetSize.ST_5x1.name().equals(nameStr)) {
				ViewRemoteViews5X1 remoteViews = ViewRemoteViews5X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				updateWidget(context, CMojiWidget5x1.class, remoteViews);
			} else if (EWidgetSize.ST_5x2.name().equals(nameStr)) {
				ViewRemoteViews5X2 remoteViews = ViewRemoteViews5X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				updateWidget(context, CMojiWidget5x2.class, remoteViews);
			}
		}
	}

	/**
	 * Counterpart of updateBackgroundLayer: each new view gets only updateWeatherLayer before it
	 * is pushed.
	 */
	@Override
	public void updateWeatherLayer(Context context) {
		Iterable<String> name = MJAppWidgetProvider.getUsingWidgetArr();
		for (String nameStr : name) {
			if (EWidgetSize.ST_4x1.name().equals(nameStr)) {
				ViewRemoteViews4X1 remoteViews = ViewRemoteViews4X1
						.create(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x1.class, remoteViews);
			} else if (EWidgetSize.ST_4x2.name().equals(nameStr)) {
				ViewRemoteViews4X2 remoteViews = ViewRemoteViews4X2
						.create(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x2.class, remoteViews);
			} else if (EWidgetSize.ST_5x1.name().equals(nameStr)) {
				ViewRemoteViews5X1 remoteViews = ViewRemoteViews5X1
						.create(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x1.class, remoteViews);
			} else if (EWidgetSize.ST_5x2.name().equals(nameStr)) {
				ViewRemoteViews5X2 remoteViews = ViewRemoteViews5X2
						.create(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x2.class, remoteViews);
			}
		}

	}

	/**
	 * Redraws every widget in use with both layers. Its steps match init branch for branch, so a
	 * change to one usually needs the same change in the other.
	 */
	@Override
	public void updateAllFrame(Context context) {
		Iterable<String> name = MJAppWidgetProvider.getUsingWidgetArr();
		for (String nameStr : name) {
			if (EWidgetSize.ST_4x1.name().equals(nameStr)) {
				ViewRemoteViews4X1 remoteViews = ViewRemoteViews4X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x1.class, remoteViews);
			} else if (EWidgetSize.ST_4x2.name().equals(nameStr)) {
				ViewRemoteViews4X2 remoteViews = ViewRemoteViews4X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget4x2.class, remoteViews);
			} else if (EWidgetSize.ST_5x1.name().equals(nameStr)) {
				ViewRemoteViews5X1 remoteViews = ViewRemoteViews5X1
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x1.class, remoteViews);
			} else if (EWidgetSize.ST_5x2.name().equals(nameStr)) {
				ViewRemoteViews5X2 remoteViews = ViewRemoteViews5X2
						.create(context);
				remoteViews.updateBackgraoundLayer(context);
				remoteViews.updateWeatherLayer(context);
				updateWidget(context, CMojiWidget5x2.class, remoteViews);
			}
		}
	}

	@Override
	public void setHotAreAction(Context context) {
		Iterable<String> name = MJAppWidgetProvider.getUsingWidgetArr();
		for (String nameStr : name) {
			if (EWidgetSize.ST_4x1.name().equals(nameStr)) {
				ViewRemoteViews4X1 remoteViews = ViewRemoteViews4X1
						.create(context);
				remoteViews.setHotAreaAction(context);
				updateWidget(context, CMojiWidget4x1.class, remoteViews);
			} else if (EWidgetSize.ST_4x2.name().equals(nameStr)) {
				ViewRemoteViews4X2 remoteViews = ViewRemoteViews4X2
						.create(context);
				remoteViews.setHotAreaAction(context);
				updateWidget(context, CMojiWidget4x2.class, remoteViews);
			} else if (EWidgetSize.ST_5x1.name().equals(nameStr)) {
				ViewRemoteViews5X1 remoteViews = ViewRemoteViews5X1
						.create(context);
				remoteViews.setHotAreaAction(context);
				updateWidget(context, CMojiWidget5x1.class, remoteViews);
			} else if (EWidgetSize.ST_5x2.name().equals(nameStr)) {
				ViewRemoteViews5X2 remoteViews = ViewRemoteViews5X2
						.create(context);
				remoteViews.setHotAreaAction(context);
				updateWidget(context, CMojiWidget5x2.class, remoteViews);
			}
		}
	}

	/**
	 * Refreshes one widget size chosen by the caller instead of walking the in-use list, drawing
	 * background then weather before pushing. It does not check whether that size appears in
	 * getUsingWidgetArr().
	 */
	@Override
	public void updateForSize(Context context, EWidgetSize size) {
		// Switching on a null enum throws NullPointerException before any case is reached, so
		// callers must pass a real size. A constant with no case here leaves the method without
		// doing anything.
		switch (size) {
		case ST_4x1:
			// Each case declares its own variable name because all cases share one switch scope in
			// Java; reusing a name across cases would not compile.
			ViewRemoteViews4X1 remoteViews4x1 = ViewRemoteViews4X1
					.create(context);
			remoteViews4x1.updateBackgraoundLayer(context);
			remoteViews4x1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x1.class, remoteViews4x1);
			// Without this break, control would fall into the next case and also rebuild and push
			// the 4x2 widgets.
			break;
		case ST_4x2:
			ViewRemoteViews4X2 remoteViews4x2 = ViewRemoteViews4X2
					.create(context);
			remoteViews4x2.updateBackgraoundLayer(context);
			remoteViews4x2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x2.class, remoteViews4x2);
			break;
		case ST_5x1:
			ViewRemoteViews5X1 remoteViews5x1 = ViewRemoteViews5X1
					.create(context);
			remoteViews5x1.updateBackgraoundLayer(context);
			remoteViews5x1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x1.class, remoteViews5x1);
			break;
		case ST_5x2:
			ViewRemoteViews5X2 remoteViews5x2 = ViewRemoteViews5X2
					.create(context);
			remoteViews5x2.updateBackgraoundLayer(context);
			remoteViews5x2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x2.class, remoteViews5x2);
			// The last case also ends with break, so a case added below it would not run as well.
			break;
		}
	}

	/**
	 * Single-size refresh that draws background and weather on the new view, following the same
	 * case layout as updateForSize.
	 */
	@Override
	public void updateBackgroundForSize(Context context, EWidgetSize size) {
		switch (size) {
		case ST_4x1:
			ViewRemoteViews4X1 remoteViews4X1 = ViewRemoteViews4X1
					.create(context);
			remoteViews4X1.updateBackgraoundLayer(context);
			remoteViews4X1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x1.class, remoteViews4X1);
			break;
		case ST_4x2:
			ViewRemoteViews4X2 remoteViews4X2 = ViewRemoteViews4X2
					.create(context);
			remoteViews4X2.updateBackgraoundLayer(context);
			remoteViews4X2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x2.class, remoteViews4X2);
			break;
		case ST_5x1:
			ViewRemoteViews5X1 remoteViews5X1 = ViewRemoteViews5X1
					.create(context);
			remoteViews5X1.updateBackgraoundLayer(context);
			remoteViews5X1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x1.class, remoteViews5X1);
			break;
		case ST_5x2:
			ViewRemoteViews5X2 remoteViews5X2 = ViewRemoteViews5X2
					.create(context);
			remoteViews5X2.updateBackgraoundLayer(context);
			remoteViews5X2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x2.class, remoteViews5X2);
			break;
		}
	}

	/**
	 * Single-size refresh with one layer call per case before the push. Like the other ForSize
	 * methods, it ignores the in-use list and relies on the caller to pick a size.
	 */
	@Override
	public void updateWeatherForSize(Context context, EWidgetSize size) {
		switch (size) {
		case ST_4x1:
			ViewRemoteViews4X1 remoteViews4X1 = ViewRemoteViews4X1
					.create(context);
			remoteViews4X1.updateBackgraoundLayer(context);
			updateWidget(context, CMojiWidget4x1.class, remoteViews4X1);
			break;
		case ST_4x2:
			ViewRemoteViews4X2 remoteViews4X2 = ViewRemoteViews4X2
					.create(context);
			remoteViews4X2.updateBackgraoundLayer(context);
			updateWidget(context, CMojiWidget4x2.class, remoteViews4X2);
			break;
		case ST_5x1:
			ViewRemoteViews5X1 remoteViews5X1 = ViewRemoteViews5X1
					.create(context);
			remoteViews5X1.updateBackgraoundLayer(context);
			updateWidget(context, CMojiWidget5x1.class, remoteViews5X1);
			break;
		case ST_5x2:
			ViewRemoteViews5X2 remoteViews5X2 = ViewRemoteViews5X2
					.create(context);
			remoteViews5X2.updateBackgraoundLayer(context);
			updateWidget(context, CMojiWidget5x2.class, remoteViews5X2);
			break;
		}
	}

	/**
	 * Single-size refresh that applies updateWeatherLayer alone to the new view before pushing it
	 * to the provider for that size.
	 */
	@Override
	public void updateTimeForSize(Context context, EWidgetSize size) {
		switch (size) {
		case ST_4x1:
			ViewRemoteViews4X1 remoteViews4X1 = ViewRemoteViews4X1
					.create(context);
			remoteViews4X1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x1.class, remoteViews4X1);
			break;
		case ST_4x2:
			ViewRemoteViews4X2 remoteViews4X2 = ViewRemoteViews4X2
					.create(context);
			remoteViews4X2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x2.class, remoteViews4X2);
			break;
		case ST_5x1:
			ViewRemoteViews5X1 remoteViews5X1 = ViewRemoteViews5X1
					.create(context);
			remoteViews5X1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x1.class, remoteViews5X1);
			break;
		case ST_5x2:
			ViewRemoteViews5X2 remoteViews5X2 = ViewRemoteViews5X2
					.create(context);
			remoteViews5X2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x2.class, remoteViews5X2);
			break;
		}
	}

	/**
	 * Single-size redraw with both layers, matching updateForSize case for case, including the
	 * break after every branch.
	 */
	@Override
	public void updateFrameForSize(Context context, EWidgetSize size) {
		switch (size) {
		case ST_4x1:
			ViewRemoteViews4X1 remoteViews4X1 = ViewRemoteViews4X1
					.create(context);
			remoteViews4X1.updateBackgraoundLayer(context);
			remoteViews4X1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x1.class, remoteViews4X1);
			break;
		case ST_4x2:
			ViewRemoteViews4X2 remoteViews4X2 = ViewRemoteViews4X2
					.create(context);
			remoteViews4X2.updateBackgraoundLayer(context);
			remoteViews4X2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget4x2.class, remoteViews4X2);
			break;
		case ST_5x1:
			ViewRemoteViews5X1 remoteViews5X1 = ViewRemoteViews5X1
					.create(context);
			remoteViews5X1.updateBackgraoundLayer(context);
			remoteViews5X1.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x1.class, remoteViews5X1);
			break;
		case ST_5x2:
			ViewRemoteViews5X2 remoteViews5X2 = ViewRemoteViews5X2
					.create(context);
			remoteViews5X2.updateBackgraoundLayer(context);
			remoteViews5X2.updateWeatherLayer(context);
			updateWidget(context, CMojiWidget5x2.class, remoteViews5X2);
			break;
		}

	}

	/**
	 * Single-size counterpart of setHotAreAction: only the click actions are set on the new view
	 * before it is pushed to the provider for that size.
	 */
	@Override
	public void updateHotAreaForSize(Context context, EWidgetSize size) {
		switch (size) {
		case ST_4x1:
			ViewRemoteViews4X1 remoteViews4X1 = ViewRemoteViews4X1
					.create(context);
			remoteViews4X1.setHotAreaAction(context);
			updateWidget(context, CMojiWidget4x1.class, remoteViews4X1);
			break;
		case ST_4x2:
			ViewRemoteViews4X2 remoteViews4X2 = ViewRemoteViews4X2
					.create(context);
			remoteViews4X2.setHotAreaAction(context);
			updateWidget(context, CMojiWidget4x2.class, remoteViews4X2);
			break;
		case ST_5x1:
			ViewRemoteViews5X1 remoteViews5X1 = ViewRemoteViews5X1
					.create(context);
			remoteViews5X1.setHotAreaAction(context);
			updateWidget(context, CMojiWidget5x1.class, remoteViews5X1);
			break;
		case ST_5x2:
			ViewRemoteViews5X2 remoteViews5X2 = ViewRemoteViews5X2
					.create(context);
			remoteViews5X2.setHotAreaAction(context);
			updateWidget(context, CMojiWidget5x2.class, remoteViews5X2);
			break;
		}
	}

}
