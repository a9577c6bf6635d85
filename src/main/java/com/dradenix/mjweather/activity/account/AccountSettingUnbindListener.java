/*
 * Confirms unbinding one share channel on the account settings screen. On click it turns off the
 * channel's share and auto-share flags and removes its stored token. It then resets the channel's
 * entry in the activity's share info array, deletes its database account, and refreshes the
 * buttons and texts. Last, it clears three persisted SDK keys.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

class AccountSettingUnbindListener implements DialogInterface.OnClickListener {
	final AccountSettingActivity activity;
	final int channelIndex;

	AccountSettingUnbindListener(final AccountSettingActivity activity, int channelIndex) {
		this.activity = activity;
		this.channelIndex = channelIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Gl.saveIsShareToBlog(this.channelIndex, false);
		Gl.setAutoShareBlogType(this.channelIndex, false);
		Gl.removeBlogOauthToken(this.activity.shareInfos[this.channelIndex].getSharePrefKey());
		this.activity.shareInfos[this.channelIndex].reset();
		// channelIndex doubles as the ChannelType ordinal, so the share info array and the enum
		// must keep the same order.
		this.activity.shareDb.deleteAccountByShareType(ShareMicroBlogUtil.ChannelType.values()[this.channelIndex].toString());
		this.activity.shareDb.close();
		this.activity.refreshBlogButtons();
		this.activity.updateBlogTexts();
		Gl.removeAndroidSDKSharePersistent("access_token");
		Gl.removeAndroidSDKSharePersistent("uid");
		Gl.removeAndroidSDKSharePersistent("expires_in");
	}
}
