/*
 * Click handler for one shop banner; the action depends on jumpUrl and jumpType. With no URL, it
 * opens the avatar dialog for the banner's avatar. Type 0 opens the URL in the in-app browser.
 * Type 1 hands the URL to any app that handles a VIEW intent. Every click is logged first.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsBanner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class BannerClickListener implements View.OnClickListener {
	final BannerLoadHandler owner;
	final AvsBanner banner;
	BannerClickListener(BannerLoadHandler owner,AvsBanner banner) {
		this.owner = owner;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_BANNER_CLICK);
		// A non-empty URL with a jumpType other than 0 or 1 leads to no action.
		if (TextUtils.isEmpty(banner.jumpUrl)) {
			try {
				// The dialog is skipped when the avatar's state code is 12. Exceptions, such as a
				// missing state machine, are caught and printed.
				if (banner.avatarData != null && banner.avatarData.getStateMachine().getCurrentState().getStateCode() != 12) {
					Intent intent = new Intent(owner.activity,
							AvatarDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("avatar_dialog_data",
							banner.avatarData);
					intent.putExtra("avatar_dialog_data", bundle);
					owner.activity.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (banner.jumpType == 0) {
			Intent intent = new Intent(owner.activity, BrowserActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("target_url",
					banner.jumpUrl);
			owner.activity.startActivity(intent);
		} else if (banner.jumpType == 1) {
			Intent i = new Intent();
			i.setAction("android.intent.action.VIEW");
			// The URL is trimmed before parsing, because spaces at either end would end up in the
			// Uri.
			i.setData(Uri.parse(banner.jumpUrl.trim()));

			// Checking resolveActivity first means a URI that no app can open shows a toast
			// instead of throwing from startActivity.
			if (i.resolveActivity(owner.activity.getPackageManager()) != null) {
				owner.activity.startActivity(i);
			} else {
				ToastUtil.showToastRes(v.getContext(),
						R.string.about_activity_no_web_tips,
						Toast.LENGTH_SHORT);
			}
		}
	}
}
