/*
 * Reacts to the square comment panel resizing. Expanding logs two input events and shows the
 * emoticon icon on the toggle button. Opening the emoticon panel switches that button to the text
 * icon, but only when the emoticon child view is the one selected and the panel is actually
 * showing. Collapsing copies the typed comment into the fake edit field, or shows a fixed
 * placeholder text when the input is blank.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;

class SquareCommentResizeListener implements AutoHeightLayout.OnAutoResizeListener
{
	private final TopicSquareActivity activity;

	SquareCommentResizeListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLayoutExpanded()
	{
		StatUtil.eventBoth(STAT_TAG.forum_theme_cmt_input_post);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_CMT_INPUT_POST_CLICK, SnsMgr.getCityId());
		// Expanding for typing shows the emoticon icon, so the button offers a switch to
		// emoticons.
		activity.emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
	}

	@Override
	public void onEmoticonPanelOpened()
	{
		// Both checks must pass; the icon is not changed if another child view is selected or the
		// panel is hidden.
		if(activity.mChildViewPosition == TopicSquareActivity.FUNC_CHILD_VIEW_EMOTICON)
		{
			if(activity.resizeLayout.isPanelShowing())
			{
				activity.emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
			}
		}
	}

	@Override
	public void onLayoutCollapsed()
	{
		// trim() makes an all-space comment count as empty, so the placeholder is shown.
		if(Util.isNotEmpty(activity.commentEdit.getText().toString().trim()))
		{
			activity.fakeCommentEdit.setText(activity.commentEdit.getEditableText());
		}
		else
		{
			activity.fakeCommentEdit.setText("此刻想法");
		}
	}
}
