/*
 * Reacts to taps on the weather page's avatar view, working through state held by the owning
 * WeatherFragment. A tap on the default avatar triggers a refresh unless one is already running. A
 * tap on a normal avatar shows a popup anchored to the first list row and schedules handler
 * message 114 three seconds later. A tap on an assist link opens the URL either in an external app
 * or in BrowserActivity.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class AvatarClickListener implements AvatarView.OnAvatarClickListener {
    final WeatherFragment fragment;

    AvatarClickListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDefaultAvatarClick() {
        // The isRefreshing check stops repeated taps from starting overlapping refreshes.
        if (!this.fragment.isRefreshing) {
            this.fragment.refreshByAvatarClick();
        }
    }

    @Override
    public void onNormalAvatarClick() {
        if (null != this.fragment.popupView && null != this.fragment.avatarView) {
            this.fragment.avatarPlanPending = false;
            // Any queued 114 is removed first, so rapid taps restart the 3000 ms delay instead of
            // stacking several messages.
            this.fragment.handler.removeMessages(114);
            this.fragment.handler.sendEmptyMessageDelayed(114, 3000);
            this.fragment.popupView.show2(this.fragment.listView.getChildAt(0), this.fragment.avatarView,
                    50, -20, true);
        }
    }

    @Override
    public void onAssistUrlClick(String url, int targetType) {
        // A null or empty URL is ignored entirely.
        if (!TextUtils.isEmpty(url)) {
            // Target type 1 goes to whatever app handles an ACTION_VIEW of the trimmed URL; every
            // other value loads the URL in BrowserActivity.
            if (targetType == 1) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url.trim());
                intent.setData(uri);

                // resolveActivity returns null when no installed app can handle the URI. In that
                // case a toast is shown instead of starting an activity that would throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null) {
                    this.fragment.startActivity(intent);
                } else {
                    Toast.makeText(this.fragment.getActivity().getApplicationContext(),
                            R.string.about_activity_no_web_tips, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(this.fragment.getActivity(), BrowserActivity.class);
                intent.putExtra("target_url", url);
                this.fragment.startActivity(intent);
            }
        }
    }
}
