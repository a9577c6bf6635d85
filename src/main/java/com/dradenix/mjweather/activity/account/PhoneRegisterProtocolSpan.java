/*
 * Clickable span on the register screen's protocol text. A tap opens Util.getProtocolUrl in an app
 * handling VIEW, or shows a no-browser toast, and the span is drawn underlined.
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

class PhoneRegisterProtocolSpan extends ClickableSpan{
    final PhoneRegisterFirstActivity activity;

    PhoneRegisterProtocolSpan(PhoneRegisterFirstActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse(Util.getProtocolUrl()));
        // Resolving before starting avoids an ActivityNotFoundException when no app can show the
        // URL.
        if (i.resolveActivity(this.activity.getPackageManager()) != null)
            this.activity.startActivity(i);
        else
            ToastUtil.showToastResShort(this.activity, R.string.about_activity_no_web_tips);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // linkColor is not set here, so super draws in whatever link color the TextView supplies.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }
}
