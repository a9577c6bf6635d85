/*
 * Builds request paths and query strings for the app's server endpoints and passes each one to
 * HttpUtil, returning either the response body (`.content`) or the whole RequestResult. The object
 * is a lazily created singleton that keeps no request state of its own. Each call reads shared
 * values from Gl at call time, such as version, registration code, partner id and the logged-in
 * user, so Gl must be set up before any request is made. Most methods join their arguments with a
 * parameter block from UrlUtil, some add the user's SNS id through two private helpers, and the
 * short methods at the end delegate to earlier ones. The interface methods declare `throws
 * Exception` and let HttpUtil's failures reach the caller.
 */
package com.dradenix.mjweather.network;

import android.os.Build;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class MjServerApiImpl implements IMjServerApi {

	/**
	 * Public and non-final, so other code can replace or clear it; getInstance builds a new object
	 * whenever it is null.
	 */
	public static MjServerApiImpl instance = null;

	private MjServerApiImpl() {
	}

	/**
	 * Synchronized so that threads racing on the first call all receive the same object.
	 */
	public static synchronized IMjServerApi getInstance() {
		if (null == instance) {
			instance = new MjServerApiImpl();
		}

		return instance;
	}

	@Override
	public String fetchStringByKeyB(String path) throws Exception {
		// Only the body is returned; the other fields of the RequestResult are dropped.
		return HttpUtil.request("skinstore.weather1.example", path).content;
	}

	@Override
	public String fetchStringWithParams(String path, Map<String, String> params) throws Exception {
		// Writes into the caller's map, so these three entries overwrite any same keys the caller
		// set and stay in the map afterwards; for example {Page=2} leaves as {Page=2, Platform=1,
		// Version=…, UserID=…}.
		params.put("Platform", "1");
		params.put("Version", Gl.getVersion());
		params.put("UserID", Gl.getRegCode());
		return HttpUtil.requestWithParams(path, params).content;
	}

	@Override
	public String fetchStringWithParamsB(String path, Map<String, String> params) throws Exception {
		// Same steps as fetchStringWithParams: the caller's map gains the three common entries.
		params.put("Platform", "1");
		params.put("Version", Gl.getVersion());
		params.put("UserID", Gl.getRegCode());
		return HttpUtil.requestWithParams(path, params).content;
	}

	@Override
	public String fetchStringWithParamsC(String path, Map<String, String> params) throws Exception {
		// Same steps as fetchStringWithParams, including the change to the caller's map.
		params.put("Platform", "1");
		params.put("Version", Gl.getVersion());
		params.put("UserID", Gl.getRegCode());
		return HttpUtil.requestWithParams(path, params).content;
	}

	@Override
	public String fetchStringWithParamsD(String path, Map<String, String> params) throws Exception {
		// Unlike the three variants above, UserID is not added, so a UserID the caller put in the
		// map is sent unchanged.
		params.put("Platform", "1");
		params.put("Version", Gl.getVersion());
		return HttpUtil.requestWithParams(path, params).content;
	}

	@Override
	public void updateDownloadCount(String path) throws Exception {
		// The response is discarded, so a thrown exception is the only sign of failure.
		HttpUtil.request("cdn.weather2.example", path);
	}

	@Override
	public String fetchStringByKeyC(String path) throws Exception {
		return HttpUtil.request("skinstore.weather1.example", path).content;
	}

	@Override
	public String fetchStringByKeyD(String path) throws Exception {
		final String tag = "doRegister";
		// The logged URL comes from UrlUtil.getRegisterUrl(null), not from the path argument, so
		// it may differ from what is actually requested.
		MojiLog.info(tag, "------website=register.weather1.example; url = " + UrlUtil.getRegisterUrl(null));
		String result = HttpUtil.request("register.weather1.example", path).content;

		// The full response body is written to the log.
		MojiLog.info(tag, "------result = " + result);
		return result;
	}

	@Override
	public String fetchStringByKeyF(String path) throws Exception {
		// The path first passes through appendStatParams; fetchStringByKeyE sends to the same host
		// with the path as given.
		return HttpUtil.request("rt.stat.weather1.example", UrlUtil.appendStatParams(path)).content;
	}

	@Override
	public HttpUtil.RequestResult requestWithTimestamp(String host, String path, long timeout) throws Exception {
		// Both trailing flags are passed as true, and the full RequestResult is returned instead
		// of just the body.
		return HttpUtil.requestWithTimeout(host, path, timeout, true, true);
	}

	@Override
	public String fetchStringByKeyE(String path) throws Exception {
		return HttpUtil.request("rt.stat.weather1.example", path).content;
	}

	@Override
	public String fetchStringC() throws Exception {
		// The update query joins UrlUtil's update parameters with the partner id from Gl.
		return HttpUtil
				.request("update.weather1.example", "/weather/CheckUpdate.action?" + UrlUtil.getUpdateParams() + "&PartnerKey=" + Gl.getPartnerID()).content;
	}

	@Override
	public String fetchStringIntsStrings(int from, int to, String keyword, String type) throws Exception {
		// Keyword and type are inserted as given, without encoding, next to the screen size from
		// UiUtil; from=0 and to=19 give "&From=0&To=19".
		return HttpUtil.request("skinstore.weather1.example", "/skin/SearchSkin?Platform=1&Version=" + Gl.getVersion() + "&UserID=" + Gl.getRegCode() + "&From=" + from + "&To=" + to + "&Width=" + UiUtil.getScreenWidth() + "&Height=" + UiUtil.getScreenHeight() + "&Keyword=" + keyword + "&Type=" + type + "&Order=1").content;
	}

	@Override
	public HttpUtil.RequestResult requestByInts(int first, int second) throws Exception {
		// The file name comes from the two ints, so first=3 and second=10 request
		// authorNew3-10.xml.
		return HttpUtil.request("cdn.weather2.example", "/data/xml/skin/skinstore/authorNew" + first + "-" + second + ".xml?Platform=1&Version=" + Gl.getVersion() + "&UserID=" + Gl.getRegCode());
	}

	@Override
	public HttpUtil.RequestResult requestByThreeInts(int first, int second, int third) throws Exception {
		// The three ints are joined with dashes, so 1, 2, 3 request
		// authorNewPaySkinList-1-2-3.xml.
		return HttpUtil.request("cdn.weather2.example", "/data/xml/skin/skinstore/authorNewPaySkinList-" + first + "-" + second + "-" + third + ".xml?Platform=1&Version=" + Gl.getVersion() + "&UserID=" + Gl.getRegCode());
	}

	@Override
	public HttpUtil.RequestResult requestByStringInt(String authorName, int authorId) throws Exception {
		// authorName is encoded with the one-argument URLEncoder.encode, which uses the platform
		// default charset.
		return HttpUtil.request("skinstore.weather1.example", "/skin/authorLove?Platform=1&Version=" + Gl.getVersion() + "&UserID=" + Gl.getRegCode() + "&AuthorName=" + URLEncoder.encode(authorName) + "&AuthorID=" + authorId);
	}

	@Override
	public HttpUtil.RequestResult uploadEntityFile(CustomMultiPartEntity entity, File file) throws Exception {
		// The upload target is one string holding host and path, while the request calls take them
		// as separate arguments.
		return HttpUtil.upload("ugcup.weather1.example/sns/UploadImage", entity, file);
	}

	@Override
	public HttpUtil.RequestResult uploadMultipartToPath(String url, CustomMultiPartEntity entity, File file) throws Exception {
		// The caller supplies the whole upload target.
		return HttpUtil.upload(url, entity, file);
	}

	@Override
	public String fetchStringByKeyG(String account) throws Exception {
		// The account value is appended without encoding.
		return HttpUtil.request("ugc.weather1.example", "/sns/VerificationAccount?" + UrlUtil.getSnsParams() + "&Account=" + account).content;
	}

	@Override
	public String fetchStringByKeyH(String nickName) throws Exception {
		String base = "/sns/VerificationNick?" + UrlUtil.getSnsParams();
		// A null nickName leaves out the NickName parameter entirely instead of sending it empty.
		if (nickName != null) {
			base = base + "&NickName=" + URLEncoder.encode(nickName);
		}
		return HttpUtil.request("ugc.weather1.example", base).content;
	}

	@Override
	public String fetchStringByKeyI(String account) throws Exception {
		// Uses getSnsBaseParams, not the getSnsParams used by the neighbouring verification calls.
		return HttpUtil.request("ugc.weather1.example", "/sns/RetrievePassword?" + UrlUtil.getSnsBaseParams() + "&Account=" + account).content;
	}

	// Appends the logged-in user's SNS id as "SnsID" when one is known.
	private String appendSnsId(String base) {
		SnsUserInfo userInfo = Gl.getUserInfo();
		// A null user or an empty id returns base unchanged; base must already hold a query, since
		// the id is joined with '&', so "/sns/X?a=1" with id "42" becomes "/sns/X?a=1&SnsID=42".
		if (userInfo != null && !Util.isEmpty(userInfo.getSnsUserSnsId())) {
			return base + "&SnsID=" + userInfo.getSnsUserSnsId();
		}
		return base;
	}

	// Same as appendSnsId, but with the parameter spelled "SnsId".
	private String appendSnsIdLower(String base) {
		SnsUserInfo userInfo = Gl.getUserInfo();
		// The app-store endpoints below use this spelling.
		if (userInfo != null && !Util.isEmpty(userInfo.getSnsUserSnsId())) {
			return base + "&SnsId=" + userInfo.getSnsUserSnsId();
		}
		return base;
	}

	@Override
	public HttpUtil.RequestResult uploadEntityFileAlt(CustomMultiPartEntity entity, File file) throws Exception {
		// Same call as uploadEntityFile, with a different upload path.
		return HttpUtil.upload("ugcup.weather1.example/sns/UploadbackgroundPicture", entity, file);
	}

	@Override
	public HttpUtil.RequestResult requestByStrings(String backgroundUrl, String snsId) throws Exception {
		// Builds its own parameter block instead of using UrlUtil's, takes the SNS id from the
		// argument rather than from Gl, and sends Platform as "Android"; only Model is encoded.
		return HttpUtil.request("ugc.weather1.example", "/sns/UploadBackgroundPictureInfo?UserID=" + Gl.getRegCode() + "&SnsID=" + snsId + "&BackgroundURL=" + backgroundUrl + "&Platform=Android" + "&Version=" + Gl.getVersion() + "&BaseOSVer=" + Build.VERSION.SDK_INT + "&PartnerKey=" + Gl.getPartnerID() + "&Model=" + URLEncoder.encode(Build.MODEL) + "&Device=phone&VersionType=" + Gl.getVersionType());
	}

	@Override
	public String fetchStringThreeStrings(String picId, String replyId, String msgId) throws Exception {
		// The Security value is the MD5 of the current SNS id, the reply id, the pic id and a
		// fixed suffix, concatenated in that order; ids "7", "12", "34" hash "71234" followed by
		// the suffix, so changing the order changes the hash.
		String input = Gl.getSnsID() + replyId + picId + "_SECURITY_SALT";
		String base = "/sns/DeleteSelfPictureComment?" + UrlUtil.getSnsBaseParams() + "&ReplyID=" + replyId + "&PicID=" + picId + "&CityID=" + Gl.getCurrentCityIndex() + "&Security=" + MD5Util.md5(input) + "&MsgID=" + msgId;
		// SnsID is added last, after MsgID.
		return HttpUtil.request("ugc.weather1.example", appendSnsId(base)).content;
	}

	@Override
	public String fetchStringFourStrings(String picId, String replyId, String replySnsId, String replyUserId) throws Exception {
		String base = "/sns/UserReportComment?" + UrlUtil.getSnsBaseParams() + "&PicID=" + picId + "&ReplyID=" + replyId + "&ReplySnsID=" + replySnsId + "&ReplyUserID=" + replyUserId + "&CityID=" + Gl.getCurrentCityIndex();
		// The caller-supplied reply user's ids go in as given; the current user's SnsID is added
		// last.
		return HttpUtil.request("ugc.weather1.example", appendSnsId(base)).content;
	}

	@Override
	public String fetchStringFiveStrings(String msgId, String sourceId, String msgType, String content, String contact) throws Exception {
		// Here appendSnsId runs before the message parameters are added, so SnsID sits in the
		// middle of the query; content is encoded, but msgId, sourceId and msgType are not.
		String base = appendSnsId("/sns/UserAppeal?" + UrlUtil.getSnsParams()) + "&MsgID=" + msgId + "&SourceID=" + sourceId + "&MsgType=" + msgType + "&Content=" + URLEncoder.encode(content);
		// TextUtils.isEmpty is true for both null and "", so Contact is sent only when it has
		// text.
		if (!TextUtils.isEmpty(contact)) {
			base = base + "&Contact=" + URLEncoder.encode(contact);
		}
		return HttpUtil.request("ugc.weather1.example", base).content;
	}

	@Override
	public String fetchStringD() throws Exception {
		return HttpUtil.request("ugc.weather1.example", "/sns/GetNewPersonalMsgCount?" + UrlUtil.getSnsParams()).content;
	}

	@Override
	public String fetchStringStrIntB(String position, int step) throws Exception {
		String base = "/sns/GetTrendsOfFriend?" + UrlUtil.getSnsParams();
		// Position is sent as given; Step is the int count.
		base = base + "&Position=" + position + "&Step=" + step;
		return HttpUtil.request("ugc.weather1.example", base).content;
	}

	@Override
	public String fetchStringStrStrB(String attentionSnsId, String attentionUserId) throws Exception {
		// The shared SnsMgr flag is set before the request, so it stays set even if the request
		// throws; nothing here resets it.
		SnsMgr.getInstance().sharing = true;
		return HttpUtil.request("ugc.weather1.example", "/sns_attention/Attention?" + UrlUtil.getSnsParams() + "&AttentionUserID=" + attentionUserId + "&AttentionSnsID=" + attentionSnsId).content;
	}

	@Override
	public String fetchStringStrStrC(String attentionSnsId, String attentionUserId) throws Exception {
		// Sets the same SnsMgr flag as fetchStringStrStrB before sending.
		SnsMgr.getInstance().sharing = true;
		return HttpUtil.request("ugc.weather1.example", "/sns_attention/CancelTheAttention?" + UrlUtil.getSnsParams() + "&AttentionUserID=" + attentionUserId + "&AttentionSnsID=" + attentionSnsId).content;
	}

	@Override
	public String fetchStringE() throws Exception {
		// Both getNewFansCount and fetchNewFans call this, so they return the same response.
		return HttpUtil.request("ugc.weather1.example", "sns_attention/AddedFansCount?" + UrlUtil.getSnsParams()).content;
	}

	@Override
	public String fetchStringStrIntIntStr(String key, int start, int limit, String lastDt) throws Exception {
		// Key is encoded with explicit UTF-8; LastDT is added only when Util.isEmpty reports it
		// non-empty.
		String base = "/sns/searchUser?" + UrlUtil.getSnsParams() + "&Key=" + URLEncoder.encode(key, "UTF-8") + "&Start=" + start + "&Limit=" + limit;
		if (!Util.isEmpty(lastDt)) {
			base = base + "&LastDT=" + lastDt;
		}
		return HttpUtil.request("ugc.weather1.example", base).content;
	}

	@Override
	public String fetchStringByIdB(int position) throws Exception {
		return HttpUtil.request("ugc.weather1.example", "/sns/GetLatestTrendsCount?" + UrlUtil.getSnsParams() + "&Position=" + position).content;
	}

	@Override
	public String fetchStringByKeyJ(String url) throws Exception {
		// The short-URL request is made with a fixed key constant, and the response is expected to
		// contain a url_long element.
		String result = HttpUtil.requestShortUrl("YOUR_WEIBO_APP_KEY", url).content;
		// Strip the <url_long> element before parsing the rest of the response.
		String sub = result.subSequence(result.indexOf("<url_long>"), result.indexOf("</url_long>")).toString();
		// Removes the opening tag and the long URL; "<a><url_long>L</url_long><s/></a>" gives sub
		// "<url_long>L" and becomes "<a></url_long><s/></a>". If either tag is missing, indexOf
		// returns -1 and subSequence throws.
		result = result.replace(sub, "");
		// Then drops the orphaned closing tag, leaving "<a><s/></a>" for parseShortUrl.
		result = result.replace("</url_long>", "");
		return XmlParser.getInstance().parseShortUrl(result);
	}

	@Override
	public String fetchStringMixedB(int userType, String weiboUserId, String weiboToken, String weiboLoginName) throws Exception {
		// All three account values are encoded, so none can add a literal "&WeiboToken=" to the
		// query; the log cut below always finds that marker.
		String base = "/sns/UploadWeiboUserInfo?" + UrlUtil.getSnsParams() + "&UserType=" + userType + "&WeiboUserId=" + URLEncoder.encode(weiboUserId) + "&WeiboToken=" + URLEncoder.encode(weiboToken) + "&WeiboLoginName=" + URLEncoder.encode(weiboLoginName);
		// The token is left out of the log.
		MojiLog.debug("MjServerApiImpl", "uploadWeiboToken url== " + base.substring(0, base.indexOf("&WeiboToken=")));
		return HttpUtil.request("ugc.weather1.example", base).content;
	}

	@Override
	public String fetchStringB() throws Exception {
		return HttpUtil.request("ugc.weather1.example", "/sns/FriendCrawlerNoticeCountServlet?" + UrlUtil.getSnsParams()).content;
	}

	@Override
	public String fetchStringById(int start) throws Exception {
		// The page size is fixed at 20; Start is the only paging value the caller controls.
		return HttpUtil.request("ugc.weather1.example", "/sns/FriendCrawlerNoticeListServlet?" + UrlUtil.getSnsParams() + "&Limit=20&Start=" + start).content;
	}

	@Override
	public String fetchString() throws Exception {
		return HttpUtil.request("skinstore.weather1.example", "/skin/skinBanner?" + UrlUtil.getSnsParams()).content;
	}

	@Override
	public String fetchStringF() throws Exception {
		return HttpUtil.request("cdn.weather2.example", "/data/xml/skin/skinstore/skinKind.xml?" + UrlUtil.getSkinParams()).content;
	}

	@Override
	public String fetchStringByKeyK(String skinId) throws Exception {
		return HttpUtil.request("skinstore.weather1.example", "/skin/GetSkinXml?SkinID=" + skinId).content;
	}

	@Override
	public String fetchStringByKey(String skinId) throws Exception {
		// Gl.getUserInfo() is dereferenced directly, so a user must be logged in; the nickname is
		// not encoded.
		return HttpUtil.request("skinstore.weather1.example", "/skin/UserAndSkinRelationship?SkinID=" + skinId + "&" + UrlUtil.getSkinParams() + "&NickName=" + Gl.getUserInfo()
				.getSnsUserNickName()).content;
	}

	@Override
	public String fetchStringByKeyL(String skinId) throws Exception {
		// The host argument includes a path prefix that the request path is appended to; the
		// parameters from getAddOrderParams(skinId) are spliced in after skinId.
		return HttpUtil.request("skinstore.weather1.example/skin/pay", "/add_order?snsId=" + Gl.getUserInfo().getSnsUserSnsId() + "&skinId=" + skinId + UrlUtil.getAddOrderParams(skinId) + "&version=" + Gl
				.getVersion() + "&userId=" + Gl.getRegCode() + "&platform=android&language=CN").content;
	}

	@Override
	public String fetchStringThreeStringsB(String skinId, String orderNo, String resultCode) throws Exception {
		// Requires a logged-in user; getOrderStatusParams receives both skinId and orderNo, and
		// resultCode goes last.
		return HttpUtil.request("skinstore.weather1.example/skin/pay", "/get_order_status?snsId=" + Gl.getUserInfo().getSnsUserSnsId() + "&skinId=" + skinId + "&orderNo=" + orderNo + UrlUtil.getOrderStatusParams(skinId, orderNo) + "&platform=android&language=CN&version=" + Gl.getVersion() + "&userId=" + Gl
				.getRegCode() + "&resultCode=" + resultCode).content;
	}

	@Override
	public String fetchStringStrStrD(String skinId, String orderNo) throws Exception {
		// Requires a logged-in user; the cancel parameters from UrlUtil come before orderNo in
		// this query.
		return HttpUtil.request("skinstore.weather1.example/skin/pay", "/cancel_order?&skinId=" + skinId + "&snsId=" + Gl.getUserInfo().getSnsUserSnsId() + UrlUtil.getCancelOrderParams(skinId, orderNo) + "&orderNo=" + orderNo + "&platform=android&language=CN&version=" + Gl.getVersion() + "&userId=" + Gl.getRegCode()).content;
	}

	@Override
	public String fetchStringStrStrE(String skinId, String macAddress) throws Exception {
		// The MAC address is sent as given, after the SNS parameter block.
		return HttpUtil.request("payload.weather2.example/skinpay", "/skinuserapply/applyValid.action?" + UrlUtil.getSnsParams() + "&SkinID=" + skinId + "&MacAddress=" + macAddress).content;
	}

	@Override
	public String fetchStringByKeyM(String snsId) throws Exception {
		// Takes the SNS id from the argument rather than from Gl.
		return HttpUtil.request("payload.weather2.example/skinpay", "/skinuserorder/getAllHasPaySkinList.action?SnsID=" + snsId).content;
	}

	@Override
	public String fetchStringByIntsB(int pageNo, int pageSize) throws Exception {
		// Pages are chosen by PageNo and PageSize, both passed as given.
		return HttpUtil.request("payload.weather2.example/skinpay", "/skinusercenter/rechargeList.action?" + UrlUtil.getSkinParams() + "&PageNo=" + pageNo + "&PageSize=" + pageSize).content;
	}

	@Override
	public String fetchStringByIntsC(int pageNo, int pageSize) throws Exception {
		// Same paging as fetchStringByIntsB, on a different endpoint.
		return HttpUtil.request("payload.weather2.example/skinpay", "/skinusercenter/payList.action?" + UrlUtil.getSkinParams() + "&PageNo=" + pageNo + "&PageSize=" + pageSize)
				.content;
	}

	@Override
	public String fetchStringByKeyN(String snsId) throws Exception {
		// Takes the SNS id from the argument rather than from Gl.
		return HttpUtil.request("payload.weather2.example/skinpay", "/skinusercenter/individual.action?SnsID=" + snsId).content;
	}

	/**
	 * Sends Platform as "Android" and adds Device, Model and PartnerKey, unlike the "1" sent by
	 * the fetchStringWithParams family.
	 */
	private void addCommonParams(Map<String, String> params) {
		// Only the UTF-8 encode can throw here; if it did, Platform, Version, UserID and Device
		// would already be set and Model and PartnerKey would be missing.
		try {
			params.put("Platform", "Android");
			params.put("Version", Gl.getVersion());
			params.put("UserID", Gl.getRegCode());
			params.put("Device", "Phone");
			params.put("Model", URLEncoder.encode(Build.MODEL, "UTF-8"));
			params.put("PartnerKey", Gl.getPartnerID());
		} catch (UnsupportedEncodingException e) {
			MojiLog.errorWithException("MjServerApiImpl", e.getMessage(), e);
		}
	}

	@Override
	public String submitAqiApply(Map<String, String> params, AqiActivity.AqiApplyType type) throws Exception {
		// Adds the common entries to the caller's map, which keeps them after the call.
		addCommonParams(params);
		StringBuilder builder = new StringBuilder();
		// Any type other than the two listed adds no endpoint, leaving the path as the parameter
		// list alone.
		switch (type) {
		case DeleteComment:
			builder.append("/sns/AqiPageDelComment?");
			break;
		case ReportComment:
			builder.append("/sns/AqiPageReportComment?");
			break;
		default:
			break;
		}
		// Every entry, the first included, is prefixed with '&', in the map's iteration order, and
		// values go in as stored; DeleteComment with {CommentID=5} gives
		// "/sns/AqiPageDelComment?&CommentID=5&…".
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			builder.append("&").append(entry.getKey()).append("=");
			builder.append(entry.getValue());
		}
		// SnsID is appended after all map entries.
		String path = appendSnsId(builder.toString());
		return HttpUtil.request("ugc.weather1.example", path).content;
	}

	@Override
	public String fetchStringByKeyO(String url) throws Exception {
		// The full URL is passed straight to HttpUtil.getString; two wrapper methods below call
		// this.
		return HttpUtil.getString(url);
	}

	@Override
	public String fetchStringByKeyP(String channelNumber) throws Exception {
		// The app-store parameters are appended directly after the channel number; no separator is
		// added here.
		return HttpUtil.request("app.weather1.example", "/appbind/application/getApplication.do?ChannelNumber=" + channelNumber + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringByKeyQ(String visitPosition) throws Exception {
		// Uses the "SnsId" spelling, as do the app detail, related apps and comment calls.
		return HttpUtil.request("app.weather1.example", appendSnsIdLower("/appstore/gettabs?VisitPosition=" + visitPosition + UrlUtil.getAppStoreParams())).content;
	}

	@Override
	public String fetchStringStrIntInt(String token, int pageSize, int category) throws Exception {
		// Token, PageSize and Category are sent as given, before the app-store parameters.
		return HttpUtil.request("app.weather1.example", "/appstore/getapps?Token=" + token + "&PageSize=" + pageSize + "&Category=" + category + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringByIdC(int tab) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/getbannerads?Tab=" + tab + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringByIdD(int tab) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/getpictureads?Tab=" + tab + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringByIdE(int categoryType) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/getcategory?CategoryType=" + categoryType + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringByKeyR(String appId) throws Exception {
		return HttpUtil.request("app.weather1.example", appendSnsIdLower("/appstore/getappdetail?AppId=" + appId + UrlUtil.getAppStoreParams())).content;
	}

	@Override
	public String fetchStringByKeyS(String appId) throws Exception {
		return HttpUtil.request("app.weather1.example", appendSnsIdLower("/appstore/getrevapps?AppId=" + appId + UrlUtil.getAppStoreParams())).content;
	}

	@Override
	public String fetchStringThreeStringsC(String appId, String pageSize, String token) throws Exception {
		// pageSize is a String here, unlike the int page sizes elsewhere.
		return HttpUtil.request("app.weather1.example", "/appstore/getcomments?AppId=" + appId + "&PageSize=" + pageSize + "&Token=" + token + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrStrIntStr(String appId, String content, int stars, String version) throws Exception {
		// Content and version are inserted without encoding, and the SNS id goes last.
		return HttpUtil.request("app.weather1.example", appendSnsIdLower("/appstore/comment?AppId=" + appId + "&Content=" + content + "&Stars=" + stars + "&Version=" + version + UrlUtil.getAppStoreParams())).content;
	}

	@Override
	public String fetchStringG() throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/randomvisit?AppId=" + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrStrThreeInts(String fromAppId, String appId, int category, int versionCode, int mode) throws Exception {
		// Same parameters as fetchStringStrStrThreeIntsB; only the endpoint differs.
		return HttpUtil.request("app.weather1.example", "/appstore/download?AppId=" + appId + "&Category=" + category + "&VersionCode=" + versionCode + "&Mode=" + mode + "&FromAppId=" + fromAppId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrStrThreeIntsB(String fromAppId, String appId, int category, int versionCode, int mode) throws Exception {
		// Mirrors fetchStringStrStrThreeInts on the completion endpoint.
		return HttpUtil.request("app.weather1.example", "/appstore/downloadSuccess?AppId=" + appId + "&Category=" + category + "&VersionCode=" + versionCode + "&Mode=" + mode + "&FromAppId=" + fromAppId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringMixedA(int categoryId, String bannerId, String adName, int tabId) throws Exception {
		// Banner id and ad name are sent as given.
		return HttpUtil.request("app.weather1.example", "/appstore/bannerhits?BannerId=" + bannerId + "&AdName=" + adName + "&TabId=" + tabId + "&CategoryId=" + categoryId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrStrIntInt(String adName, String order, int tabId, int categoryId) throws Exception {
		// Sends the same kind of tab and category pair as fetchStringMixedA, plus an order string.
		return HttpUtil.request("app.weather1.example", "/appstore/picturehits?Order=" + order + "&TabId=" + tabId + "&CategoryId=" + categoryId + "&AdName=" + adName + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrStrF(String appId, String packageName) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/install?AppId=" + appId + "&PackageName=" + packageName + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringH() throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/message?AppId=" + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrIntC(String id, int channelId) throws Exception {
		// This and the next three methods send id and channelId to different appbind endpoints;
		// only fetchStringStrStrG takes channelId as a String.
		return HttpUtil.request("app.weather1.example", "/appbind/application/downLoadApplication.do?id=" + id + "&channelId=" + channelId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrStrG(String id, String channelId) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appbind/application/installApplication.do?id=" + id + "&channelId=" + channelId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrIntE(String id, int channelId) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appbind/application/showApplication.do?id=" + id + "&channelId=" + channelId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringStrIntD(String id, int channelId) throws Exception {
		return HttpUtil.request("app.weather1.example", "/appbind/application/downLoadCompleteApplication.do?id=" + id + "&channelId=" + channelId + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public String fetchStringThreeStringsD(String from, String to, String snsId) throws Exception {
		// The SNS id comes from the argument, and the app-store parameter block is reused on the
		// skin-pay host.
		return HttpUtil.request("payload.weather2.example/skinpay", "/skin/getPaySkinList.action?snsId=" + snsId + "&from=" + from + "&To=" + to + UrlUtil.getAppStoreParams()).content;
	}

	@Override
	public HttpUtil.RequestResult uploadFormWithParams(String url, Map<String, String> params, CustomMultiPartEntity entity, File file) throws Exception {
		// The caller supplies the full target, the extra form fields, the entity and the file.
		return HttpUtil.uploadWithParams(url, params, entity, file);
	}

	@Override
	public String addAttention(String attentionSnsId, String attentionUserId) throws Exception {
		// Delegates, so it also sets SnsMgr's sharing flag.
		return fetchStringStrStrB(attentionSnsId, attentionUserId);
	}

	@Override
	public String cancelAttention(String attentionSnsId, String attentionUserId) throws Exception {
		// Delegates, so it also sets SnsMgr's sharing flag.
		return fetchStringStrStrC(attentionSnsId, attentionUserId);
	}

	@Override
	public String getPersonalMsgCount() throws Exception {
		return fetchStringD();
	}

	@Override
	public String getNewFansCount() throws Exception {
		return fetchStringE();
	}

	@Override
	public String fetchNewFans() throws Exception {
		// Same call as getNewFansCount.
		return fetchStringE();
	}

	@Override
	public String searchFriends(String key, int start, int limit, String lastDt) throws Exception {
		return fetchStringStrIntIntStr(key, start, limit, lastDt);
	}

	@Override
	public String getShortUrl(String longUrl) throws Exception {
		// Delegates, so the url_long tags must be present in the response.
		return fetchStringByKeyJ(longUrl);
	}

	@Override
	public String fetchVersionInfo() throws Exception {
		return fetchStringC();
	}

	@Override
	public String requestString(String url) throws Exception {
		return fetchStringByKeyO(url);
	}

	@Override
	public String requestGeTuiContent(String url) throws Exception {
		// Same call as requestString.
		return fetchStringByKeyO(url);
	}

	@Override
	public String getAppStoreConfig() throws Exception {
		return HttpUtil.request("app.weather1.example", "/appstore/json/config?" + UrlUtil.getSnsParams()).content;
	}

	@Override
	public String getAppStoreNewInfo() throws Exception {
		// The Timestamp value is read from Gl at each call.
		return HttpUtil.request("app.weather1.example", "/appstore/json/newinfo?" + UrlUtil.getSnsParams()
				+ "&Timestamp=" + Gl.getAppStoreNewTimeStamp()).content;
	}
}
