/*
 * Draws a topic link inside text in light blue without an underline, and on click opens
 * TopicActivity for the link's id; an empty id does nothing.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.util.Util;

final class TopicLinkSpan extends ClickableSpan {
    final Topic.TopicLink link;
    final Context   context;

    TopicLinkSpan(Topic.TopicLink link, Context context) {
        super();
        this.link = link;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline first, and the next two lines then
        // override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#7ebbfd")); // 设置文字颜色
        ds.setUnderlineText(false); // 去除下划线
    }

    @Override
    public void onClick(View widget) {
        if (Util.isNotEmpty(link.id)) {
            Intent intent = new Intent(context, TopicActivity.class);
            intent.putExtra("topic_id", link.id);
            context.startActivity(intent);
        }
    }
}
