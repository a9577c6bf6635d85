/*
 * Message codes switch the air-quality comment input between replying to activity.replyComment and
 * sending a new comment.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class AqiReplyHandler extends Handler{

	final AqiActivity activity;
	AqiReplyHandler(AqiActivity activity) {
		super();
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 closes the emotion panel and shows the reply bar, prefixed with the nick of the
		// comment being replied to.
		case 1:
			activity.toggleEmotion(false);
			activity.mRlReplyBar.setVisibility(View.VISIBLE);
			activity.replyText.setText(ResUtil.getString2(R.string.reply)
					+ activity.replyComment.nick + "：");
			activity.applyType = AqiActivity.AqiApplyType.ReComment;
			break;
		// Code 2 shares first, then falls through to code 3's reset.
		case 2:
			activity.shareAqi();
			// 不中断，继续隐藏回复栏
		case 3:
			activity.mRlReplyBar.setVisibility(View.GONE);
			activity.applyType = AqiActivity.AqiApplyType.SendComment;
			break;
		default:
			break;

		}
		super.handleMessage(msg);
	}

	
}
