/*
 * Runs UI actions for the skin detail screen that arrive as messages, switching on msg.what and
 * changing the activity's views directly, so messages must be handled on the main thread.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

class SkinDetailMessageHandler extends Handler {

	final SkinDetailBaseActivity activity;

	SkinDetailMessageHandler(SkinDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Code 1 opens the reply input only when commentDisabled or hasLoaded is set. It shows
			// "reply" plus the target's name, sets the comment type to Recomment and swaps the
			// rating bar for the reply bar; otherwise it shows a not-allowed toast.
			case 1:
				// 显示输入视图
				if (activity.commentDisabled || activity.hasLoaded) {
					activity.setEmotionVisibility(false);
					activity.showInputViews();
					activity.commentEdit.requestFocus();
					activity.inputMethodManager.showSoftInput(
							activity.commentEdit, 0);
					activity.replyTextView
							.setText(ResUtil.getString(R.string.reply)
									+ activity.replyTarget.name + "：");
					activity.commentType = SkinDetailBaseActivity.CmtType.Recomment
							.ordinal();
					activity.ratingBarLayout.setVisibility(View.GONE);
					activity.replyBar.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.skin_prompt_not_reply),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 3 acts only when arg1 is 2 and the emotion panel is hidden. It closes the input
			// and asks to confirm leaving only if unsent text exists and no confirm dialog is
			// already showing, so a second dialog is never stacked.
			case 3:
				if (msg.arg1 == 2
						&& activity.emotionHidden) {
					activity.hideInputViews();
					if (!Util.isEmpty(activity.commentEdit.getText()
							.toString())) {
						if (activity.confirmDialog == null
								|| !activity.confirmDialog.isShowing()) {
							activity.confirmExit();
						}
					}
				}
				break;
			// Code 4 hides the emotion panel and opens the comment input; any other code only
			// reaches super.
			case 4:
				activity.setEmotionVisibility(false);
				activity.showCommentInput();
				break;
		}
		super.handleMessage(msg);
	}

}
