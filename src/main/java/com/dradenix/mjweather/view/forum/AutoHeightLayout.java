package com.dradenix.mjweather.view.forum;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.view.ResizeRelativeLayout;

/**
 * Root of the reply screens: it watches its own height to tell when the soft keyboard opens or
 * closes, and shows the function panel (emoticons, pictures: the "auto view") in the keyboard's
 * place, at the keyboard's height.
 * States: KEYBOARD_STATE_NONE (nothing open), KEYBOARD_STATE_FUNC (panel open, no keyboard),
 * KEYBOARD_STATE_BOTH (keyboard open).
 */
public class AutoHeightLayout extends ResizeRelativeLayout implements ResizeRelativeLayout.OnResizeListener {

	public static final int KEYBOARD_STATE_NONE = 100;
	public static final int KEYBOARD_STATE_FUNC = 102;
	public static final int KEYBOARD_STATE_BOTH = 103;

	/** Height changes smaller than this are not taken for the keyboard. */
	private final int keyboardThreshold;
	private int autoViewHeight;
	private int keyBoardState = KEYBOARD_STATE_NONE;
	private boolean listening = true;
	private View autoView;
	private OnAutoResizeListener resizeListener;
	private OnAutoViewStateChangedListener stateListener;

	public AutoHeightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		keyboardThreshold = dp(100);
		autoViewHeight = dp(240);
		setOnResizeListener(this);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** The panel view that takes the keyboard's place. */
	public void setAutoHeightLayoutView(View view) {
		autoView = view;
	}

	/** Turns the keyboard watching on or off. */
	public void setListener(boolean listen) {
		listening = listen;
	}

	public void setOnAutoResizeListener(OnAutoResizeListener listener) {
		resizeListener = listener;
	}

	public void setOnAutoViewStateChangedListener(OnAutoViewStateChangedListener listener) {
		stateListener = listener;
	}

	public int getKeyBoardState() {
		return keyBoardState;
	}

	public boolean isAutoViewShown() {
		return autoView != null && autoView.getVisibility() == View.VISIBLE;
	}

	/** Shows the panel at the keyboard's height. */
	public void showAutoView() {
		if (autoView == null) {
			return;
		}
		ViewGroup.LayoutParams params = autoView.getLayoutParams();
		if (params != null) {
			params.height = autoViewHeight;
			autoView.setLayoutParams(params);
		}
		autoView.setVisibility(View.VISIBLE);
		if (keyBoardState != KEYBOARD_STATE_BOTH) {
			keyBoardState = KEYBOARD_STATE_FUNC;
		}
		if (resizeListener != null) {
			resizeListener.onEmoticonPanelOpened();
		}
		if (stateListener != null) {
			stateListener.OnStateChange(true);
		}
	}

	public void hideAutoView() {
		if (autoView != null) {
			autoView.setVisibility(View.GONE);
		}
		if (keyBoardState == KEYBOARD_STATE_FUNC) {
			keyBoardState = KEYBOARD_STATE_NONE;
			if (resizeListener != null) {
				resizeListener.onLayoutCollapsed();
			}
		}
		if (stateListener != null) {
			stateListener.OnStateChange(false);
		}
	}

	public void showPanel() {
		showAutoView();
	}

	public void hidePanel() {
		hideAutoView();
	}

	public boolean isPanelShowing() {
		return isAutoViewShown();
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if (!listening || oldh == 0 || oldw != w) {
			return;
		}
		int delta = oldh - h;
		if (delta > keyboardThreshold) {
			// keyboard opened: the panel makes room for it and takes its height from now on
			autoViewHeight = delta;
			keyBoardState = KEYBOARD_STATE_BOTH;
			if (isAutoViewShown()) {
				post(new Runnable() {
					@Override
					public void run() {
						autoView.setVisibility(View.GONE);
					}
				});
			}
			if (resizeListener != null) {
				resizeListener.onLayoutExpanded();
			}
		} else if (-delta > keyboardThreshold && keyBoardState == KEYBOARD_STATE_BOTH) {
			// keyboard closed: the panel stays if it was asked for meanwhile
			if (isAutoViewShown()) {
				keyBoardState = KEYBOARD_STATE_FUNC;
			} else {
				keyBoardState = KEYBOARD_STATE_NONE;
				if (resizeListener != null) {
					resizeListener.onLayoutCollapsed();
				}
			}
		}
	}

	public interface OnAutoResizeListener {
		/** The keyboard opened. */
		void onLayoutExpanded();

		/** The panel was shown. */
		void onEmoticonPanelOpened();

		/** Neither keyboard nor panel is open any more. */
		void onLayoutCollapsed();
	}

	public interface OnAutoViewStateChangedListener {
		void OnStateChange(boolean shown);
	}
}
