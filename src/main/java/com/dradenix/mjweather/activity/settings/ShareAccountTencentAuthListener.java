/*
 * Finishes the TencentAuthListener sign-in for the share-account screen. After the base class
 * completes, it marks the ManualShareType.Tencent slot as shared and looks up the stored Blog for
 * CHANNEL_TENCENT. It then fills slot 1 of the activity's label, background and status arrays with
 * the bound or unbound look. Last, it has the activity reload its accounts and refresh its bind
 * buttons.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.Activity;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.TencentAuthListener;

class ShareAccountTencentAuthListener extends TencentAuthListener {
    final ShareAccountActivity accountActivity;

    ShareAccountTencentAuthListener(ShareAccountActivity shareAccountActivity, Activity activity) {
        super(activity);
        this.accountActivity = shareAccountActivity;
    }

    @Override
    protected void onAuthorizeDone() {
        super.onAuthorizeDone();
        Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(), true);
        Blog blog = accountActivity.shareOAuthManager.getAccountByShareType(ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString());
        // Rereads the flag saved just above, so which branch runs depends on what Gl returns for
        // that ordinal.
        if (Gl.isShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal())) {
            // Precondition for this branch: getAccountByShareType must have returned a Blog, as
            // its userName is read without a null check.
            accountActivity.accountTypeViews[1].setText(blog.userName);
            accountActivity.accountLayouts[1].setBackgroundResource(R.drawable.share_account_btn_pressed);
            accountActivity.accountStatusViews[1].setText(ResUtil.getString2(R.string.binded));
        } else {
            accountActivity.accountTypeViews[1].setText("");
            accountActivity.accountLayouts[1].setBackgroundResource(R.drawable.share_account_btn_selector);
            accountActivity.accountStatusViews[1].setText(ResUtil.getString2(R.string.nobind));
        }
        accountActivity.reloadShareAccounts();
        accountActivity.refreshBindButtons();
    }
}
