/*
 * Holds the account state of one share type and mirrors the logged-in state onto the screen.
 * setTypeExist updates the flag and then writes either to a Preference or, when there is none, to
 * a TextView. Account name and password stay fixed once set, until reset clears them. Other fields
 * (share result, database key, blog id, preference key, share text and picture path) are plain
 * values that callers set and read.
 */
package com.dradenix.mjweather.util.blogs;

import android.preference.Preference;
import android.widget.TextView;

import com.dradenix.mjweather.util.Util;

/**
 * 关于本应用各种微博账号的信息
 */
public class ShareInfo {

	/**
	 * Its ordinal picks the string resources shown in the UI, so it is fixed at construction.
	 */
	private final ShareMicroBlogUtil.ManualShareType shareType;

	private boolean typeExist = false;
	private String accountName = "";
	private String accountPassword = "";

	// 发送分享的结果
	private String blogShareResult = "";

	private TextView textView;

	private Preference preference;
	// 在sqlite中的记录主键
	private int sqlIdOfAccount;
	// 微博反馈的id
	private String weiboIdOfAccount = "";
	// SharedPrefrence里面的key
	private String sharePrefKey;
	// 分享中的内容text
	private String shareContent;
	// 分享中图片的路径
	private String picSharePath;


	/**
	 * With no view attached, setTypeExist changes only the flag.
	 */
	public ShareInfo(ShareMicroBlogUtil.ManualShareType shareType) {
		this.shareType = shareType;
	}

	public ShareInfo(ShareMicroBlogUtil.ManualShareType shareType, TextView mTextView) {
		this.shareType = shareType;
		this.textView = mTextView;
	}

	public void setTypeExist(boolean typeExist) {
		this.typeExist = typeExist;
		// The Preference wins over the TextView; only one of them is updated.
		if (this.preference != null) {
			if (typeExist) {
				// The resource name is a prefix plus the type's ordinal; for example, ordinal 2
				// looks up "share_unbind_blogType2".
				this.preference.setTitle(Util.getStringByName("share_unbind_blogType" + shareType.ordinal()));
				this.preference.setSummary(accountName);
			} else {
				preference.setTitle(Util.getStringByName("share_login_blogType" + shareType.ordinal()));
				this.preference.setSummary("");
			}
		} else if (this.textView != null) {
			if (typeExist) {
				// Shows the current accountName, so setAccountName must be called before this to
				// show a real name.
				this.textView.setText(accountName);
			} else {
				this.textView.setText(Util.getStringByName("string_not_login"));
			}
		}
	}

	public boolean isTypeExist() {
		return typeExist;
	}

	public void setAccountName(String accountName) {
		// Only the first non-empty name is kept; later calls are ignored until reset sets the
		// field back to "".
		if (this.accountName == null || this.accountName.equals("")) {
			this.accountName = accountName;
		}
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountPassword(String accountPassword) {
		// Same first-value-wins rule as the account name.
		if (this.accountPassword == null || this.accountPassword.equals("")) {
			this.accountPassword = accountPassword;
		}
	}

	/**
	 * @see #blogShareResult
	 */
	public void setBolgShareResult(String result) {
		this.blogShareResult = result;
	}

	/**
	 * @see #blogShareResult
	 */
	public String getBlogShareResult() {
		return blogShareResult;
	}

	/**
	 * @see #sqlIdOfAccount
	 */
	public void setSqlIdOfAccount(int sqlIdOfAccount) {
		this.sqlIdOfAccount = sqlIdOfAccount;
	}

	/**
	 * @see #weiboIdOfAccount
	 */
	public void setWeiboIdOfAccount(String idString) {
		this.weiboIdOfAccount = idString;
	}

	/** The id the blog gave the account (weiboIdOfAccount). */
	public String getUserId() {
		return weiboIdOfAccount;
	}

	/*
	 * 重置所有成员变量，恢复默认初始化状态
	 */
	public void reset() {
		// Runs before the name is cleared, but the false branch shows a fixed text and never reads
		// accountName, so the order does not matter here.
		setTypeExist(false);
		this.accountName = "";
		this.accountPassword = "";
		this.blogShareResult = "";
		this.weiboIdOfAccount = "";
		// sqlIdOfAccount, shareContent and picSharePath are not cleared by reset.
		this.sharePrefKey = "";
	}

	/**
	 * @see #sharePrefKey
	 */
	public String getSharePrefKey() {
		return sharePrefKey;
	}

	/**
	 * @see #sharePrefKey
	 */
	public void setSharePrefKey(String sharePrefKey) {
		this.sharePrefKey = sharePrefKey;
	}

	/**
	 * @see #shareContent;
	 */
	public String getShareContent() {
		return shareContent;
	}

	/**
	 * @see #shareContent;
	 */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * @see #picSharePath;
	 */
	public String getPicSharePath() {
		return picSharePath;
	}

	/**
	 * @see #picSharePath;
	 */
	public void setPicSharePath(String picSharePath) {
		this.picSharePath = picSharePath;
	}

}
