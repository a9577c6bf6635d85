/*
 * Topic list adapter for the root topic list that changes how rows are bound. The source label
 * shows a coterie or square name, and titles of cream or hot topics start with badge spans. A tap
 * on the source label opens the matching square or coterie screen: bindClickListeners stores each
 * row's topic on the label, and onClick reads it back to build the Intent.
 */
package com.dradenix.mjweather.activity.forum.topiclistadapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.activity.forum.TopicSquareActivity;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.Util;

import java.util.List;

public class RootTopicListAdapter extends TopicListAdapter
{
    public RootTopicListAdapter(List<TopicList.Topic> topics)
    {
        super(topics);
    }

    public RootTopicListAdapter(List<TopicList.Topic> topics, FragmentActivity fragmentactivity, boolean flag)
    {
        super(topics, fragmentactivity, flag);
    }

    /**
     * Adds the coterie name label to the base listeners and stores its topic as the view tag, so
     * onClick knows which topic was tapped.
     */
    @Override
    protected void bindClickListeners(int i, ViewHolder viewholder, TopicList.Topic topic)
    {
        super.bindClickListeners(i, viewholder, topic);
        viewholder.coterieNameText.setTag(topic);
        viewholder.coterieNameText.setOnClickListener(this);
    }

    @Override
    protected void bindTags(ViewHolder viewholder, TopicList.Topic topic)
    {
        // The tag name is never shown in this list; the source label takes its place.
        viewholder.tagNameText.setVisibility(View.GONE);
        // The coterie name wins over the square name, so a topic with both shows only the coterie
        // name. A topic with neither hides both the "from" text and the label.
        if (Util.isEmpty(topic.coterie_name) && Util.isEmpty(topic.square_name))
        {
            viewholder.comeFromText.setVisibility(View.GONE);
            viewholder.coterieNameText.setVisibility(View.GONE);
            return;
        }
        viewholder.comeFromText.setVisibility(View.VISIBLE);
        viewholder.coterieNameText.setVisibility(View.VISIBLE);
        if (Util.isNotEmpty(topic.coterie_name))
        {
            viewholder.coterieNameText.setText(topic.coterie_name);
            return;
        }
        if (Util.isNotEmpty(topic.square_name))
        {
            viewholder.coterieNameText.setText(topic.square_name);
            return;
        } else
        {
            return;
        }
    }

    @Override
    protected void bindTitle(ViewHolder viewholder, TopicList.Topic topic)
    {
        int spanStart = 1;
        // Title and content default to three lines each and drop to two each only when both a name
        // and content are shown.
        viewholder.titleText.setMaxLines(3);
        viewholder.contentText.setMaxLines(3);
        if (!topic.is_cream && !topic.is_hot)
        {
            if (Util.isNotEmpty(topic.name))
            {
                viewholder.titleText.setText(MojiTextUtil.formatText(topic.name));
                if (Util.isNotEmpty(topic.content))
                {
                    viewholder.titleText.setMaxLines(2);
                    viewholder.contentText.setMaxLines(2);
                    viewholder.contentText.setVisibility(View.VISIBLE);
                    viewholder.contentText.setText(MojiTextUtil.formatText(topic.content));
                } else
                {
                    viewholder.contentText.setVisibility(View.GONE);
                }
            } else
            {
                // With no name, the content becomes the title and the separate content row is
                // hidden.
                viewholder.titleText.setText(MojiTextUtil.formatText(topic.content));
                viewholder.contentText.setVisibility(View.GONE);
            }
        } else
        {
            int badgeCount;
            if (topic.is_cream)
                badgeCount = 1;
            else
                badgeCount = 0;
            if (topic.is_hot)
                badgeCount++;
            // one placeholder character per badge span
            String placeholder = "";
            for (int n = 0; n < badgeCount; n++)
                placeholder = placeholder + " ";
            SpannableString badgeText = new SpannableString(placeholder);
            // A topic that is both cream and hot gets two spaces, with the cream span on 0 to 1
            // and the hot span on 1 to 2. A hot-only topic resets spanStart to 0 so its span
            // covers 0 to 1. The flag 33 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            if (topic.is_cream)
                badgeText.setSpan(getTopicSpan(3), 0, 1, 33);
            else
                spanStart = 0;
            if (topic.is_hot)
                badgeText.setSpan(getTopicSpan(2), spanStart, spanStart + 1, 33);
            viewholder.titleText.setText(badgeText);
            // The name or content is appended after the badge text, so the badges stay at the
            // start of the title.
            if (Util.isNotEmpty(topic.name))
            {
                viewholder.titleText.append(MojiTextUtil.formatText(topic.name));
                if (Util.isNotEmpty(topic.content))
                {
                    viewholder.titleText.setMaxLines(2);
                    viewholder.contentText.setMaxLines(2);
                    viewholder.contentText.setVisibility(View.VISIBLE);
                    viewholder.contentText.setText(MojiTextUtil.formatText(topic.content));
                } else
                {
                    viewholder.contentText.setVisibility(View.GONE);
                }
            } else
            {
                viewholder.titleText.append(MojiTextUtil.formatText(topic.content));
                viewholder.contentText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The base click handling runs first for every view; only the coterie name label is
        // handled here.
        super.onClick(view);
        switch (view.getId())
        {
        case R.id.coterie_name:
            // Taps on a label whose tag is not a Topic are ignored.
            if (view.getTag() != null && (view.getTag() instanceof TopicList.Topic))
            {
                TopicList.Topic tag = (TopicList.Topic)view.getTag();
                // A non-zero square_id takes precedence and opens TopicSquareActivity. Otherwise a
                // non-empty coterie_id opens TopicListActivity with the id and name, and with
                // neither, nothing is started.
                if (tag.square_id != 0L)
                {
                    Intent intent = new Intent(context, TopicSquareActivity.class);
                    intent.putExtra("square_id", tag.square_id);
                    context.startActivity(intent);
                    break;
                }
                if (Util.isNotEmpty(tag.coterie_id))
                {
                    Intent intent = new Intent(context, TopicListActivity.class);
                    intent.putExtra("coterie_id", tag.coterie_id);
                    intent.putExtra("coterie_name", tag.coterie_name);
                    context.startActivity(intent);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * temp_list is assigned the image_list reference, so both fields share one list.
     */
    @Override
    protected void prepareTempList(TopicList.Topic topic)
    {
        topic.temp_list = topic.image_list;
    }
}
