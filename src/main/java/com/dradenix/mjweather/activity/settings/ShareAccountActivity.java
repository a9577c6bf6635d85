/*
 * Settings screen that shows the Sina and Tencent share account rows and binds or unbinds them.
 * Row views are found by building resource id names from a prefix and the row index.
 * reloadShareAccounts fills shareInfos, the per-type binding state, from the OAuth SQLite store,
 * and the row texts and backgrounds are then repainted from it. A tap on a bound row opens an
 * unbind confirmation; a tap on an unbound row starts Sina SSO or Tencent login when the network
 * is available. Sina results return through SinaAuthListener and Tencent results through
 * onActivityResult, and both save the share flag, reload and repaint.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.ChannelType;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.ManualShareType;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.TencentQQ;
import com.dradenix.mjweather.util.blogs.TencentWeiboUtil;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.List;

/**
 * 分享帐号Activity
 */
public class ShareAccountActivity extends BaseFragmentActivity implements OnClickListener {
	private static final String TAG = "ShareAccountActivity";

	/**
	 * Joined with a row index to form a resource id name, e.g. "rlType" + 0 gives "rlType0", the
	 * id that onClick matches as R.id.rlType0.
	 */
	private final String layoutIdPrefix = "rlType";
	private final String statusIdPrefix = "tvType";
	private final String accountTypeIdPrefix = "blogAccountType";

	/**
	 * Indexed by ManualShareType ordinal. All three shareInfos slots are filled, but initView
	 * finds views only for indices 0 and 1, so slot 2 of each view array stays null.
	 */
	final ShareInfo[] shareInfos = new ShareInfo[3];
	final RelativeLayout[] accountLayouts = new RelativeLayout[3];
	final TextView[] accountTypeViews = new TextView[3];
	final TextView[] accountStatusViews = new TextView[3];
	private List<Blog> blogs;
	/**
	 * Opened in initShareViews and closed in onDestroy; reloadShareAccounts reads every stored
	 * account through it.
	 */
	ShareOAuthShareSqliteManager shareOAuthManager;

	private SnsUserInfoSqliteManager snsUserInfoManager;
	private SsoHandler ssoHandler;
	private SinaBlog sinaBlog;

	/* 根据字符串拿到RelativeLayout */
	private RelativeLayout findRelativeLayout(String relativeLayoutString) {
		// getIdentifier resolves the name at run time and returns 0 when this package has no id of
		// that name.
		return (RelativeLayout) this.findViewById(this.getResources().getIdentifier(relativeLayoutString, "id", this.getPackageName()));
	}

	/* 根据字符串拿到TextView */
	private TextView findTextView(String textViewString) {
		return (TextView) this.findViewById(this.getResources().getIdentifier(textViewString, "id", this.getPackageName()));
	}

	/**
	 * 初始化shareview
	 */
	public void initShareViews() {
		shareOAuthManager = new ShareOAuthShareSqliteManager(this);

		for (int i = 0; i < 3; i++) {
			// Slot i gets the type whose ordinal is i, which replaces the two entries initView
			// created. This needs ManualShareType to have at least three values.
			ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
			shareInfos[i] = shareInfo;
		}

		reloadShareAccounts();
	}

	/**
	 * 从数据库重新读入
	 */
	final void reloadShareAccounts() {
		// Each stored account is passed, together with the whole array, to fillShareInfoArray; an
		// empty result leaves shareInfos as it was. Only the names are repainted here, so callers
		// that change a binding also call refreshBindButtons.
		blogs = shareOAuthManager.queryAllAccounts();
		if (blogs.size() != 0) {
			for (Blog blog : blogs) {
				ShareMicroBlogUtil.fillShareInfoArray(blog, shareInfos);
			}
		}
		refreshAccountTexts();
	}

	/**
	 * 刷新账号文字，如果不存在则不显示
	 */
	final void refreshAccountTexts() {
		// Only rows 0 and 1 have views; a type that isn't bound shows an empty name.
		for (int i = 0; i < 2; i++) {
			if (shareInfos[i].isTypeExist()) {// 判断当前的BlogType是否存在
				accountTypeViews[i].setText(shareInfos[i].getAccountName());
			} else {
				accountTypeViews[i].setText("");
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the store opened in initShareViews. snsUserInfoManager comes from initData, so
		// both init steps must have run before the screen is destroyed.
		shareOAuthManager.close();
		snsUserInfoManager.checkOpen();
	}

	public void auth() {
		TencentQQ.getInstance(this).login(this, new ShareAccountTencentAuthListener(this, this));
	}

	/**
	 * Handles the outcome of the Sina SSO started in onClick. A cancel or an error shows a long
	 * toast. A success passes the returned bundle to sinaBlog.fillShareBundle in
	 * processAuthInBackground, and onCompletePostExecute then refreshes the rows.
	 */
	private class SinaAuthListener extends WeiboAuthAsyncListener {
		@Override
		public void onAuthCancel() {
			Toast.makeText(getApplicationContext(), R.string.sina_authorization_cancled, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
			Toast.makeText(getApplicationContext(), arg0.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean processAuthInBackground(Bundle values) {
			sinaBlog.fillShareBundle(values, ShareAccountActivity.this, false);
			// Returns true unconditionally, and onCompletePostExecute does not read its result
			// either.
			return true;
		}

		@Override
		public void onCompletePostExecute(Boolean result) {
			// Turns Sina sharing on, then rereads the store so the row reflects the accounts now
			// stored.
			Gl.saveIsShareToBlog(ManualShareType.Sina.ordinal(), true);
			reloadShareAccounts();
			refreshBindButtons();
		}
	}

	/**
	 * unbind to blog
	 * 
	 * @param type
	 *            type
	 */
	public static void unbindBlog(ManualShareType type) {
		// Static, so it can run without this screen; it uses the application context from Gl.Ct().
		// It returns without any change when type is null, when no accounts are stored, when
		// Tencent is not authorized, or when the type is neither Tencent nor Sina.
		if (type == null) {
			return;
		}
		ShareOAuthShareSqliteManager shareOAuthManager;
		shareOAuthManager = new ShareOAuthShareSqliteManager(Gl.Ct());
		List<Blog> blogs = shareOAuthManager.queryAllAccounts();
		if (blogs == null || blogs.size() == 0) {
			return;
		}
		int shareType = type.ordinal();
		Blog blog = null;
		boolean isExist = false;
		// The ChannelType at the same ordinal names the stored account type, and the match against
		// it ignores case.
		String shareAccountType = ChannelType.values()[shareType].toString();
		switch (type) {
		case Tencent:
			if (!TencentWeiboUtil.isAuthorized()) {
				return;
			}
			break;
		case Sina:
			break;
		default:
			return;
		}
		// When several rows match, the last one wins, and its userName selects the OAuth token
		// removed below.
		for (Blog oneblog : blogs) {
			if (oneblog != null && oneblog.shareAccountType.equalsIgnoreCase(shareAccountType)) {
				isExist = true;
				blog = oneblog;
			}
		}
		// Clears the share and auto-share flags and the token, and deletes the stored rows of this
		// channel type. It then removes the SDK keys persisted for that platform: the upper-case
		// Tencent keys plus the authorize time, or the lower-case Sina keys.
		if (isExist) {
			Gl.saveIsShareToBlog(shareType, false);
			Gl.setAutoShareBlogType(shareType, false);
			Gl.removeBlogOauthToken(blog.userName);
			/* 清除微博存储信息 */
			shareOAuthManager.deleteAccountByShareType(ChannelType.values()[shareType].toString());
			shareOAuthManager.close();
			if (shareType == ManualShareType.Tencent.ordinal()) {
				TencentQQ.getInstance(Gl.Ct()).resetTencent(Gl.Ct());
				Gl.removeAndroidSDKSharePersistent("ACCESS_TOKEN");
				Gl.removeAndroidSDKSharePersistent("EXPIRES_IN");
				Gl.removeAndroidSDKSharePersistent("OPEN_ID");
				Gl.removeAndroidSDKSharePersistentLong("TENCENT_AUTHORIZE_TIME");
			} else {
				Gl.removeAndroidSDKSharePersistent("access_token");
				Gl.removeAndroidSDKSharePersistent("uid");
				Gl.removeAndroidSDKSharePersistent("expires_in");
			}
		}
	}

	/**
	 * 弹出解除绑定微博的确认dialog
	 */
	private void showUnbindDialog(final int shareType) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// The confirm button hands shareType to ShareAccountUnbindListener.
		builder.setTitle(ResUtil.getString2(R.string.unbind)).setMessage(ResUtil.getString2(R.string.dueto_delete_blog)).setPositiveButton(R.string.ok, new ShareAccountUnbindListener(this, shareType))
				.setNegativeButton(R.string.cancel, new ShareAccountEmptyClickListener(this)).setCancelable(true).create().show();
	}

	/**
	 * 刷新绑定按钮
	 */
	final void refreshBindButtons() {
		// A bound row gets the pressed background and the bound label; an unbound row gets the
		// selector background and the not-bound label.
		for (int i = 0; i < 2; i++) {
			if (shareInfos[i].isTypeExist()) {
				accountLayouts[i].setBackgroundResource(R.drawable.share_account_btn_pressed);
				accountStatusViews[i].setText(ResUtil.getString2(R.string.binded));
			} else {
				accountLayouts[i].setBackgroundResource(R.drawable.share_account_btn_selector);
				accountStatusViews[i].setText(ResUtil.getString2(R.string.nobind));
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Taps are ignored whenever Util.canClick() returns false.
		if (!Util.canClick())
			return;
		switch (arg0.getId()) {
		case R.id.rlType0://新浪
			int shareType0 = ManualShareType.Sina.ordinal();
			// The Sina row reads its bound state from shareInfos, while the Tencent row below asks
			// TencentWeiboUtil directly.
			if (shareInfos[shareType0].isTypeExist()) {
				showUnbindDialog(shareType0);
			} else {
				if (Util.isNetworkAvailable()) {
					StatUtil.eventBoth(STAT_TAG.share_account_sina);
					// Kept so that onActivityResult can forward the SSO result to it.
					ssoHandler = sinaBlog.createSsoHandler(this, new SinaAuthListener());
				} else {
					Toast.makeText(this, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.rlType1:
			int shareType1 = ManualShareType.Tencent.ordinal();
			//如果腾讯微博已授权，就解除授权，否则授权
			if (TencentWeiboUtil.isAuthorized()) {
				showUnbindDialog(shareType1);
			} else {
				if (Util.isNetworkAvailable()) {
					StatUtil.eventBoth(STAT_TAG.share_account_qq);
					auth();// 授权
				} else {
					Toast.makeText(this, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MojiLog.debug(TAG, "onActivityResult");
		// Once a Sina login has started, every result is passed to the Sina handler, before the
		// Tencent request code is checked.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case 689:// Tencent auth passed
			MojiLog.debug(TAG, "TENCENT_AUTH_PASSED");
			// Tencent login counts as done only when an access token has been persisted; otherwise
			// the screen stays unchanged.
			if (!Util.isEmpty(Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN"))) {
				MojiLog.debug(TAG, "accessToken is not null");
				TencentWeiboUtil.saveOauthInfo(this);
				Gl.saveIsShareToBlog(ManualShareType.Tencent.ordinal(), true);
				reloadShareAccounts();
				refreshBindButtons();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.owner_share_account);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the store each time the screen returns to the front, so binding changes made
		// while it was hidden show up.
		reloadShareAccounts();
		refreshBindButtons();

	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_share_account);

	}

	@Override
	protected void initView() {
		sinaBlog = new SinaBlog();
		// Builds rows 0 and 1 from id names such as "tvType1" and "blogAccountType1", and sends
		// each row's clicks to onClick.
		for (int i = 0; i < 2; i++) {
			accountLayouts[i] = findRelativeLayout(layoutIdPrefix + i);
			accountLayouts[i].setOnClickListener(this);
			accountTypeViews[i] = findTextView(accountTypeIdPrefix + i);
			accountStatusViews[i] = findTextView(statusIdPrefix + i);
			ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
			shareInfos[i] = shareInfo;
		}
		// Must follow the lookups above, because it ends in refreshAccountTexts, which writes into
		// accountTypeViews.
		this.initShareViews();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		snsUserInfoManager = SnsUserInfoSqliteManager.getInstance();
	}

}
