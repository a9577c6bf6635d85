/*
 * Shows and removes a floating "+1" label over a FlowRemoteImageView, chosen by the message code.
 * The PopupWindow is created on first use and stored on the view, so later messages reuse it.
 */
package com.dradenix.mjweather.view.liveview;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Praise feedback of a waterfall picture: message 0 shows a "+1" above the picture's lower
 * right corner, message 1 takes it away again.
 */
class PraiseMessageHandler extends Handler {

	final FlowRemoteImageView view;

	PraiseMessageHandler(FlowRemoteImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Showing a popup needs the view's window token, so the message is dropped while
				// the view is not attached.
				if (view.getWindowToken() == null) {
					return;
				}
				if (view.popupWindow == null) {
					TextView plusOne = new TextView(view.getContext());
					plusOne.setText("+1");
					plusOne.setTextColor(Color.RED);
					plusOne.setTextSize(16);
					view.popupWindow = new PopupWindow(plusOne, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				if (!view.popupWindow.isShowing()) {
					int[] location = new int[2];
					view.getLocationInWindow(location);
					float density = view.getResources().getDisplayMetrics().density;
					// The label's position is in window pixels. For a 200x150 view at (10, 50)
					// with density 2, its top-left corner lands at (10+200-60, 50+150-80) = (150,
					// 120).
					view.popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
							location[0] + view.getWidth() - Math.round(30 * density),
							location[1] + view.getHeight() - Math.round(40 * density));
				}
				break;
			case 1:
				if (view.popupWindow != null && view.popupWindow.isShowing()) {
					view.popupWindow.dismiss();
				}
				break;
		}
	}
}
