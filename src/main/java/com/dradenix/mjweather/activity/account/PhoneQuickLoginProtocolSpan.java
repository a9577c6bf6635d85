/*
 * Clickable span on the quick-login protocol text. A tap opens Util.getProtocolUrl in an app that
 * handles VIEW, or shows a no-browser toast. The span is drawn underlined in a gray link color.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class PhoneQuickLoginProtocolSpan extends ClickableSpan{
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginProtocolSpan(PhoneQuickLoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse(Util.getProtocolUrl()));
        // resolveActivity returns null when no installed app can show the URL; checking first
        // avoids the ActivityNotFoundException that startActivity would throw.
        if (i.resolveActivity(this.activity.getPackageManager()) != null)
            activity.startActivity(i);
        else
            ToastUtil.showToastResShort(this.activity.appContext, R.string.about_activity_no_web_tips);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // linkColor must be set before super.updateDrawState, which copies it into the paint
        // color; setting it afterwards would not change this draw.
        textPaint.linkColor = this.activity.getResources().getColor(R.color.account_protocal_text_alpha_gray);
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }
}
