/*
 * Walks a view tree depth-first and pushes each adapter view, view group and image view it meets
 * onto a stack. Later it pops that stack to detach adapters, listeners, children and drawables, so
 * the views drop the references they hold. A walk starts from an activity's content frame or a
 * fragment's root view, either on the caller's thread or on a new thread. recycleReleaseViews must
 * run after collection to do the actual release. Because parents are pushed before their children,
 * popping releases children first.
 */
package com.dradenix.mjweather.data.release;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.VIEW_TYPE;
import com.dradenix.mjweather.fragment.BaseFragment;

import java.util.Stack;

public class ReleaseRecorder {

	/**
	 * Last-in-first-out store of the views found; it is emptied by recycleReleaseViews.
	 */
	private Stack<ReleaseView> mReleaseViewsList = new Stack<ReleaseView>();
	/**
	 * Set while a walk runs; both collect methods return at once when it is true.
	 */
	private boolean isCollecting = false;
	private Thread mCollectThread;

	/**
	 * Skips null and recreates the stack if it is null, so recycleReleaseViews' null check also
	 * holds.
	 */
	private void addToReleaseViewsList(ReleaseView view) {
		if (view != null) {
			if (mReleaseViewsList == null) {
				mReleaseViewsList = new Stack<ReleaseView>();
			}
			mReleaseViewsList.push(view);
		}
	}

	//依次弹出并释放已收集的控件
	public void recycleReleaseViews() {
		// Pops until the stack is empty, so a second call with nothing newly collected does
		// nothing.
		while (mReleaseViewsList != null && !mReleaseViewsList.isEmpty()) {
			recycleReleaseView(mReleaseViewsList.pop());
		}
	}
	//异步从Activity中收集控件
	public void asyncCollectReleaseViews(final BaseFragmentActivity activity)
	{
		// The flag is checked here before a thread is spawned, and again inside
		// collectReleaseViews.
		if(!isCollecting)
		{
			mCollectThread = new Thread()
			{
				@Override
				public void run()
				{
					collectReleaseViews(activity);
				}
			};
			mCollectThread.start();
		}
		
		
	}

	//从Activity中收集控件
	public void collectReleaseViews(BaseFragmentActivity activity) {
		// The window, decor view and content frame must all exist; otherwise it returns without
		// collecting.
		if(activity != null && activity.getWindow() != null 
				&& activity.getWindow().getDecorView() != null 
				&& activity.getWindow().getDecorView().findViewById(android.R.id.content) != null
				&& !isCollecting)
		{
			isCollecting = true;
			// android.R.id.content is the frame that holds the layout given to setContentView.
			ViewGroup contentFrame = (ViewGroup) activity.getWindow().getDecorView().findViewById(
					android.R.id.content);

			// Only child 0 is walked; on an empty frame getChildAt returns null and
			// collectReleaseView ignores it.
			View firstChild = contentFrame.getChildAt(0);
			collectReleaseView(firstChild);
			isCollecting = false;
		}
	}
	//异步从fragment中收集控件
	public void asyncCollectReleaseViews(final BaseFragment fragment)
	{	
		// Starts a thread without checking isCollecting here; the check happens inside
		// collectReleaseViews(fragment).
		Thread	thread = new Thread()
		{
			@Override
			public void run()
			{
				collectReleaseViews(fragment);
			}
		};
		thread.start();

	}
	//从fragment中收集控件
	public void collectReleaseViews(BaseFragment fragment) {
		if(fragment != null && !isCollecting)
		{
			isCollecting = true;
			// getView is null before the fragment's view exists or after it is destroyed, and then
			// nothing is pushed.
			View fragmentView = fragment.getView();
			collectReleaseView(fragmentView);
			isCollecting = false;
		}

	}

	/**
	 * AdapterView is tested before ViewGroup because it is also a ViewGroup, so its children are
	 * not walked. Views of any other kind are skipped. Example: a LinearLayout holding a ListView
	 * and an ImageView pushes LinearLayout, then ListView, then ImageView.
	 */
	private void collectReleaseView(View view) {
		if (view != null) {
			if (view instanceof AdapterView) {
				addToReleaseViewsList(new ReleaseView(VIEW_TYPE.ADAPTER_VIEW, view));
			} else if (view instanceof ViewGroup) {
				addToReleaseViewsList(new ReleaseView(VIEW_TYPE.VIEW_GROUP, view));
				int count = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < count; i++) {
					collectReleaseView(((ViewGroup) view).getChildAt(i));
				}
			} else if (view instanceof ImageView) {
				addToReleaseViewsList(new ReleaseView(VIEW_TYPE.IMAGE_VIEW, view));
			}
		}
	}
	//根据特定的类型，释放控件
	public static void recycleReleaseView(ReleaseView view) {
		// Static, so it can release one ReleaseView without a recorder. A null view, target or
		// type makes it a no-op, and the instanceof checks skip a tag that does not match the
		// view.
		if (view != null) {
			VIEW_TYPE viewType = view.mViewType;
			View target = view.mView;
			if (target != null && viewType != null) {
				switch (viewType) {
				case ADAPTER_VIEW:
					if (target instanceof AdapterView<?>) {
						AdapterView<?> adapterView = (AdapterView<?>) target;
						adapterView.setOnItemClickListener(null);
						adapterView.setAdapter(null);
						// removeAllViewsInLayout removes the children without requesting a new
						// layout pass.
						adapterView.removeAllViewsInLayout();
						if (adapterView.getBackground() != null) {
							// Unhooks the drawable's callback so it no longer points back at this
							// view; here the background itself stays set.
							adapterView.getBackground().setCallback(null);
						}
					}
					break;
				case VIEW_GROUP:
					if (target instanceof ViewGroup) {
						ViewGroup vp = (ViewGroup) target;
						vp.removeAllViewsInLayout();
						if (vp.getBackground() != null) {
							vp.getBackground().setCallback(null);
							// Here the background is both unhooked and removed from the group.
							vp.setBackgroundDrawable(null);
						}
						vp.setOnClickListener(null);
					}
					break;
				case IMAGE_VIEW:
					if (target instanceof ImageView) {
						ImageView imageView = (ImageView) target;
						Drawable drawable = imageView.getDrawable();
						if (drawable != null) {
							// The callback is cleared before the drawable is removed, so the
							// drawable drops its link to this view.
							drawable.setCallback(null);
							imageView.setImageDrawable(null);
						}
						imageView.setOnClickListener(null);
					}
					break;
				default:
					break;
				}

			}
		}
	}
}
