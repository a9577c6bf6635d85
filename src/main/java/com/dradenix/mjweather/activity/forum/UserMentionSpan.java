/*
 * Renders a mention inside text in light blue without an underline. When tapped, it opens the
 * signed-in user's own homepage if the mentioned snsId matches theirs; otherwise it opens the
 * mentioned user's page, passing their nick and no face image. An empty snsId makes the tap do
 * nothing.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.forum.SidItem;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

final class UserMentionSpan extends ClickableSpan {
    final SidItem item;
    final Context                context;

    UserMentionSpan(SidItem item, Context context) {
        super();
        this.item = item;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#7ebbfd")); // 设置文字颜色
        ds.setUnderlineText(false); // 去除下划线
    }

    @Override
    public void onClick(View widget) {
        // 点击事件处理
        SnsUserInfo userInfo = Gl.getUserInfo();
        // The own-page check needs a signed-in user with a non-empty snsId equal to the item's;
        // only the other-user branch logs C_AT_HOMEPAGE_CLICK.
        if (Gl.isSnsLogin() && userInfo != null && Util.isNotEmpty(userInfo.snsId)
                && Util.isNotEmpty(item.snsId) && item.snsId.equals(userInfo.snsId)) {
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            context.startActivity(intent);
        } else if (!Util.isEmpty(item.snsId)) {
            EventManager.getInstance().logEvent(EVENT_TAG.C_AT_HOMEPAGE_CLICK);
            Map<String, String> info = HomePageActivity.getIntentUserInfo(item.snsId,
                    Gl.getRegCode(), null, item.nick);
            HomePageActivity.redirectForIntent(context, info);
        }

    }
}
