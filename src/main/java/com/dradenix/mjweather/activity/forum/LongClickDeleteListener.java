/*
 * Reacts to a topic being deleted from the long-click dialog by dropping it from both of the
 * activity's topic lists and refreshing the adapter. The reply callback does nothing.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.data.forum.TopicSquareList;

class LongClickDeleteListener implements CommonLongClickDialog.OnLongClickResultListener
{
	private final TopicSquareActivity activity;

	LongClickDeleteListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReply()
	{
	}

	@Override
	public void onDeleteSuccessListener(String deleteTopicIdString)
	{
		// The id comes in as text; a non-numeric string makes parseLong throw
		// NumberFormatException before any list is touched.
		long deleteTopicId = Long.parseLong(deleteTopicIdString);
		for(int i = 0; i < activity.hotTopics.size(); i++)
		{
			if(activity.hotTopics.get(i).id == deleteTopicId)
			{
				activity.hotTopics.remove(i);
				// Steps back so the element that shifted into slot i is checked too; with ids [5,
				// 5, 7] and 5 deleted, both 5s go.
				i--;
			}
		}

		for(int i = 0; i < activity.topicList.size(); i++)
		{
			if(activity.topicList.get(i).id == deleteTopicId)
			{
				activity.topicList.remove(i);
				i--;
			}

		}
		activity.adapter.notifyDataSetChanged();
	}
}
