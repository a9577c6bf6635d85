/*
 * Underlined, clickable text span for MailRegisterActivity that opens the protocol URL from Util
 * in an external viewer. Util.isClickAllowed throttles clicks. When no installed app can handle
 * the VIEW intent, it shows a short toast instead of starting anything.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

class WebUrlClickableSpan extends ClickableSpan {
    final MailRegisterActivity activity;

    WebUrlClickableSpan(MailRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Util.isClickAllowed()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(Util.getProtocolUrl()));
            // resolveActivity returns null when no app can handle the intent; without this check,
            // startActivity would throw ActivityNotFoundException.
            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.activity.startActivity(intent);
            } else {
                Toast.makeText(this.activity, R.string.about_activity_no_web_tips, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(true);
    }
}
