/*
 * Parcelable bag of share settings: a top title, general content, fields prefixed qq_, wx_,
 * wx_timeline_, blog_ and mms_, and share type codes. All 28 fields travel through writeToParcel
 * and the Parcel constructor, which list them in the same order. actionBarTitle starts from a
 * string resource and isNeedSms starts at 1; every other field starts as null or 0.
 */
package com.dradenix.mjweather.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

public class ShareData implements Parcelable {

	/**
	 * The field initializers run here, so a new instance gets the share string resource as its
	 * title and isNeedSms set to 1.
	 */
	public ShareData() {
	}

	/**
	 * Field initializers still run first, including the resource lookup for actionBarTitle; each
	 * field is then overwritten with the sender's value.
	 */
	protected ShareData(Parcel in) {
		actionBarTitle = in.readString();
		content = in.readString();
		qq_title = in.readString();
		qq_imageUrl = in.readString();
		qq_targetUrl = in.readString();
		qq_summary = in.readString();
		wx_timeline_title = in.readString();
		wx_timeline_content = in.readString();
		wx_timeline_only_pic = in.readInt();
		wx_title = in.readString();
		wx_content = in.readString();
		wx_image_url = in.readString();
		wx_link_url = in.readString();
		wx_only_pic = in.readInt();
		wx_face_url = in.readString();
		wx_nick = in.readString();
		wx_time = in.readString();
		wx_drawing_content = in.readString();
		blog_content = in.readString();
		blog_pic_url = in.readString();
		blog_link_url = in.readString();
		blog_sina_link = in.readString();
		mms_content = in.readString();
		blog_is_remote_url = in.readInt();
		blog_is_url_to_short = in.readInt();
		share_type = in.readInt();
		share_act_type = in.readInt();
		// Read last to match writeToParcel. A field added to one method must go in the same
		// position in the other, or every later value is misread.
		isNeedSms = in.readInt();
	}
	
	/**
	 * These flags are plain ints; the setters store any value as given, with no check against 0 or
	 * 1.
	 */
	private int wx_only_pic;
	private int wx_timeline_only_pic;

	/**
	 * 微信分享 好友 pic_face 头像url
	 * 
	 * @param wx_face_url
	 */
	public void setWx_face_url(String wx_face_url)
	{
		this.wx_face_url = wx_face_url;
	}

	/**
	 * 微信分享 好友 pic_face 用户名
	 * 
	 * @param wx_nick
	 */
	public void setWx_nick(String wx_nick)
	{
		this.wx_nick = wx_nick;
	}

	/**
	 * 微信分享 好友 pic_face 时分
	 * 
	 * @param wx_time
	 */
	public void setWx_time(String wx_time)
	{
		this.wx_time = wx_time;
	}

	/**
	 * 微信分享 好友 pic_face 内容
	 * 
	 * @param wx_drawing_content
	 */
	public void setWx_drawing_content(String wx_drawing_content)
	{
		this.wx_drawing_content = wx_drawing_content;
	}

	/**
	 * 微信朋友圈是否为纯图，1为纯图，0为默认
	 */
	public int getWx_timeline_only_pic()
	{
		return wx_timeline_only_pic;
	}

	/**
	 * 微信朋友圈是否为纯图，1为纯图，0为默认
	 * 
	 * @param wx_timeline_only_pic
	 */
	public void setWx_timeline_only_pic(int wx_timeline_only_pic)
	{
		this.wx_timeline_only_pic = wx_timeline_only_pic;
	}

	/**
	 * 微信分享是否为纯图，1为纯图，0为默认
	 */
	public int getWx_only_pic()
	{
		return wx_only_pic;
	}

	/**
	 * 微信分享是否为纯图，1为纯图，0为默认
	 * 
	 * @param wx_only_pic
	 */
	public void setWx_only_pic(int wx_only_pic)
	{
		this.wx_only_pic = wx_only_pic;
	}

	/**
	 * 微信好友 pic_face
	 */
	private String wx_face_url;
	private String wx_nick;
	private String wx_time;
	private String wx_drawing_content;

	/** 分享顶部标题 */
	public String getActionBarTitle() {
		return actionBarTitle;
	}

	/** 分享顶部标题 */
	public void setActionBarTitle(String actionBarTitle) {
		this.actionBarTitle = actionBarTitle;
	}

	/**
	 * Resolved from resources each time an instance is created, so building a ShareData needs
	 * ResUtil to be able to read string resources.
	 */
	private String actionBarTitle = ResUtil.getString2(R.string.share) ;

	/**
	 * URL是否转短链，0:不转短,1:转短
	 */
	private int blog_is_url_to_short;
	/**
	 * There is a setter but no getter; inside this class the value is read only by writeToParcel.
	 */
	private int blog_is_remote_url;

	private String blog_pic_url;
	private String blog_link_url;

	public String getBlog_link_url() {
		return blog_link_url;
	}

	public void setBlog_link_url(String blog_link_url) {
		this.blog_link_url = blog_link_url;
	}

	/**
	 * URL是否转短链，0:不转短,1:转短
	 */
	public void setBlog_is_url_to_short(int blog_is_url_to_short) {
		// Stored as given; values other than 0 and 1 are not rejected.
		this.blog_is_url_to_short = blog_is_url_to_short;
	}

	public void setBlog_is_remote_url(int blog_is_remote_url) {
		this.blog_is_remote_url = blog_is_remote_url;
	}

	public String getBlog_pic_url() {
		return blog_pic_url;
	}

	public void setBlog_pic_url(String blog_pic_url) {
		this.blog_pic_url = blog_pic_url;
	}

	private String wx_image_url;
	private String wx_link_url;

	public String getWx_image_url() {
		return wx_image_url;
	}

	public void setWx_image_url(String wx_image_url) {
		this.wx_image_url = wx_image_url;
	}

	public String getWx_link_url() {
		return wx_link_url;
	}

	public void setWx_link_url(String wx_link_url) {
		this.wx_link_url = wx_link_url;
	}

	public String getWx_title() {
		return wx_title;
	}

	public void setWx_title(String wx_title) {
		this.wx_title = wx_title;
	}

	public String getWx_content() {
		return wx_content;
	}

	public void setWx_content(String wx_content) {
		this.wx_content = wx_content;
	}

	/** 微信标题 */
	private String wx_title;
	/** 微信内容 */
	private String wx_content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String content;

	/** qq分享，标题 */
	private String qq_title;
	/** qq分享，缩略图Url */
	private String qq_imageUrl;
	/** qq分享，目标网址url */
	private String qq_targetUrl;
	/** qq分享，摘要 */
	private String qq_summary;
	public String getQq_title() {
		return qq_title;
	}

	public void setQq_title(String qq_title) {
		this.qq_title = qq_title;
	}

	public String getQq_imageUrl() {
		return qq_imageUrl;
	}

	public void setQq_imageUrl(String qq_imageUrl) {
		this.qq_imageUrl = qq_imageUrl;
	}

	/**
	 * qq_targetUrl has a setter but no getter, and in this class it is read only by writeToParcel.
	 */
	public void setQq_targetUrl(String qq_targetUrl) {
		this.qq_targetUrl = qq_targetUrl;
	}

	public String getQq_summary() {
		return qq_summary;
	}

	public void setQq_summary(String qq_summary) {
		this.qq_summary = qq_summary;
	}

	public int getShare_type() {
		return share_type;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	public int getShare_act_type() {
		return share_act_type;
	}

	public void setShare_act_type(int share_act_type) {
		this.share_act_type = share_act_type;
	}

	/** 分享类型 */
	private int share_type;

	private int share_act_type;

	/**
	 * 是否展示短信分享，默认为1
	 */
	public int isNeedSms = 1;

	private String blog_content;

	public String getBlog_content() {
		return blog_content;
	}

	public void setBlog_content(String blog_content) {
		this.blog_content = blog_content;
	}

	private String wx_timeline_title;
	private String wx_timeline_content;

	public String getWx_timeline_title() {
		return wx_timeline_title;
	}

	public void setWx_timeline_title(String wx_timeline_title) {
		this.wx_timeline_title = wx_timeline_title;
	}

	public String getWx_timeline_content() {
		return wx_timeline_content;
	}

	public void setWx_timeline_content(String wx_timeline_content) {
		this.wx_timeline_content = wx_timeline_content;
	}

	/** 新浪微博分享链接 */
	public String blog_sina_link;

	private String mms_content;

	public String getMms_content() {
		return mms_content;
	}

	public void setMms_content(String mms_content) {
		this.mms_content = mms_content;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes 21 strings and 7 ints in a fixed order that the Parcel constructor mirrors. Null
		// strings survive the round trip, because Parcel.writeString accepts null and readString
		// returns it.
		dest.writeString(actionBarTitle);
		dest.writeString(content);
		dest.writeString(qq_title);
		dest.writeString(qq_imageUrl);
		dest.writeString(qq_targetUrl);
		dest.writeString(qq_summary);
		dest.writeString(wx_timeline_title);
		dest.writeString(wx_timeline_content);
		dest.writeInt(wx_timeline_only_pic);
		dest.writeString(wx_title);
		dest.writeString(wx_content);
		dest.writeString(wx_image_url);
		dest.writeString(wx_link_url);
		dest.writeInt(wx_only_pic);
		dest.writeString(wx_face_url);
		dest.writeString(wx_nick);
		dest.writeString(wx_time);
		dest.writeString(wx_drawing_content);
		dest.writeString(blog_content);
		dest.writeString(blog_pic_url);
		dest.writeString(blog_link_url);
		dest.writeString(blog_sina_link);
		dest.writeString(mms_content);
		dest.writeInt(blog_is_remote_url);
		dest.writeInt(blog_is_url_to_short);
		dest.writeInt(share_type);
		dest.writeInt(share_act_type);
		dest.writeInt(isNeedSms);
	}

	/**
	 * Android uses CREATOR to rebuild a ShareData from a Parcel, and newArray supplies arrays for
	 * typed array reads.
	 */
	public static final Parcelable.Creator<ShareData> CREATOR = new Creator<ShareData>() {
		@Override
		public ShareData createFromParcel(Parcel in) {
			return new ShareData(in);
		}

		@Override
		public ShareData[] newArray(int size) {
			return new ShareData[size];
		}
	};
}
