/*
 * Takes the JSON reply for one page of city topics and merges it into CityTopicActivity.
 * topic_list entries go into topics and hot_list entries go into moreTopics, skipping any whose id
 * is already there. The loading footer and pageNo are then updated, and topicAdapter is notified.
 * Success and failure both clear activity.requesting, and for a refresh both call startRefresh on
 * the pull container. Nothing is touched once activity.destroyed is set.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class CityTopicListHandler extends MojiJsonHttpResponseHandler
{

    final CityTopicActivity activity;
    /**
     * True when this reply should replace the current lists instead of extending them.
     */
    final boolean refresh;

    CityTopicListHandler(CityTopicActivity activity, Context context, boolean refresh)
    {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception
    {
        if (!activity.destroyed)
        {
            TopicList topiclist = JsonUtils.fromJson(json.toString(), TopicList.class);
            if (topiclist != null)
            {
                if (topiclist.topic_list != null)
                {
                    // Emptying the lists first leaves the id check below nothing to compare
                    // against, so the whole page is taken.
                    if (refresh)
                    {
                        activity.loaded = false;
                        activity.topics.clear();
                        activity.moreTopics.clear();
                    }
                    // Matches are collected here and appended in one addAll. New entries are never
                    // compared with each other, only with what the activity already holds.
                    // Example: topics holds ids a and b, and the page brings b and c, so only c is
                    // appended.
                    ArrayList newTopics = new ArrayList();
                    // only add topics that are not in the list yet
                    for (int i = 0; i < topiclist.topic_list.size(); i++)
                    {
                        boolean alreadyListed = false;
                        for (int j = 0; j < activity.topics.size(); j++)
                        {
                            if (!topiclist.topic_list.get(i).id.equals(activity.topics.get(j).id))
                            {
                                continue;
                            }
                            alreadyListed = true;
                            break;
                        }

                        if (!alreadyListed)
                        {
                            newTopics.add(topiclist.topic_list.get(i));
                        }
                    }

                    activity.topics.addAll(newTopics);
                    newTopics.clear();
                    // The same id-based merge is applied to hot_list, this time into moreTopics.
                    for (int k = 0; k < topiclist.hot_list.size(); k++)
                    {
                        boolean alreadyListed = false;
                        for (int i1 = 0; i1 < activity.moreTopics.size(); i1++)
                        {
                            if (!topiclist.hot_list.get(k).id.equals(activity.moreTopics.get(i1).id))
                            {
                                continue;
                            }
                            alreadyListed = true;
                            break;
                        }

                        if (!alreadyListed)
                        {
                            newTopics.add(topiclist.hot_list.get(k));
                        }
                    }

                    activity.moreTopics.addAll(newTopics);
                    // An empty page marks the end. loaded becomes true, which stops
                    // CityTopicScrollListener from asking for more. A non-empty page shows the
                    // footer and advances pageNo for the next request.
                    if (topiclist.topic_list.size() == 0)
                    {
                        activity.loadingLayout.setVisibility(View.INVISIBLE);
                        activity.loaded = true;
                    } else
                    {
                        activity.loadingFooter.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.pageNo++;
                    }
                } else
                {
                    // A reply without topic_list is treated like an empty page: loading stops for
                    // good.
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                    activity.loaded = true;
                }
            }
            // Runs on every refresh reply, including one whose body failed to parse.
            if (refresh)
            {
                activity.pullToRefreshContainer.startRefresh();
            }
            // Cleared last, so the scroll listener can request the next page only after the lists
            // are updated.
            activity.requesting = false;
            activity.topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void jsonfailure()
    {
        // On failure, pageNo and the lists stay as they were, so the next scroll to the bottom
        // asks for the same page again.
        super.jsonfailure();
        if (!activity.destroyed)
        {
            if (refresh)
            {
                activity.pullToRefreshContainer.startRefresh();
            }
            activity.requesting = false;
        }
    }
}
