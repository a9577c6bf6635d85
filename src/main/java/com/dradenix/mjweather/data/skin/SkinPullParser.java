/*
 * Turns XML response strings, and one plain-text skin info file, into skin, comment, author,
 * balance, recharge and consumption objects. Each XML method builds its own pull parser over a
 * StringReader and walks the events in a single loop. It creates an object on a container start
 * tag, fills it from child text or attributes, and collects it into a list or result holder. No
 * parser or result is kept between calls, so the methods can be called in any order; getSkinInfos
 * also writes a count into Gl. Price, balance and money values are integer-divided by 100, so 1999
 * becomes 19.
 */
package com.dradenix.mjweather.data.skin;

import android.util.Xml;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 皮肤数据
 */
public class SkinPullParser {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static SkinPullParser instance = null;

	private SkinPullParser() {

	}

	/**
	 * Synchronized so concurrent first calls create only one instance; every later call returns
	 * that same object.
	 */
	public static synchronized SkinPullParser getInstance() {
		if (null == instance) {
			instance = new SkinPullParser();
		}
		return instance;
	}

	/**
	 * 获取皮肤信息列表
	 * 
	 * @param strData
	 * @return
	 * @throws Exception
	 */
	public List<SkinSDInfo> getSkinInfos(String strData) throws Exception {
		// Builds one SkinSDInfo per Skin or status element and adds it at the matching end tag, so
		// the list keeps document order. With no such element the list is empty.
		MojiLog.debug("myskin", strData);
		List<SkinSDInfo> beans = new ArrayList<SkinSDInfo>();
		SkinSDInfo skin = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(strData));
		int event = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != event) {
			switch (event) {
			case XmlPullParser.START_TAG: {
				// The count attribute of Skins, when present and non-empty, is stored globally
				// through Gl; a non-numeric value makes parseInt throw out of this method.
				if ("Skins".equals(parser.getName())) {
					// 设置数据量
					if (parser.getAttributeValue("", "count") != null
							&& !parser.getAttributeValue("", "count").equals("")) {
						Gl.setSearchResultCount(Integer.parseInt(parser.getAttributeValue("", "count")));
					}
				}
				// A status element opens an item too, so a status-only response still yields one
				// entry carrying its status fields and commentNum.
				boolean isStatus = "status".equals(parser.getName());
				if ("Skin".equals(parser.getName()) || isStatus) {
					skin = new SkinSDInfo();
					// The status number and message are taken by position, as the first and second
					// attribute, not by name.
					if (isStatus && parser.getAttributeCount() != -1) {
						skin.setStatusNum(parser.getAttributeValue(0));
						skin.setStatusMsg(parser.getAttributeValue(1));
					}
					// 回复数
					skin.setCommentsNum(parser.getAttributeValue("", "commentNum"));
				}
				// Child tags are matched only while an item is open. nextText reads the element's
				// text and leaves the parser on its end tag, which the loop's next() then steps
				// past.
				if (null != skin) {
					if ("SkinId".equals(parser.getName())) {
						skin.setId(parser.nextText());
					} else if ("Name".equals(parser.getName())) {
						skin.setName(parser.nextText());
					} else if ("Author".equals(parser.getName())) {
						skin.setAuthor(parser.nextText());
					} else if ("DownNumber".equals(parser.getName())) {
						skin.setDownNumber(parser.nextText());
					} else if ("Rating".equals(parser.getName())) {
						skin.setRating(parser.nextText());
					} else if ("PublishTime".equals(parser.getName())) {
						skin.setPublishTime(parser.nextText());
					} else if ("SkinSize".equals(parser.getName())) {
						skin.setSkinSize(parser.nextText());
					} else if ("SkinIconAddress".equals(parser.getName())) {
						// Icon and image elements carry url, width and height as attributes, so
						// nextText is not called and the parser stays on the start tag.
						skin.setSkinIconAddress(parser.getAttributeValue("", "url"));
						skin.setSkinIconWidth(parser.getAttributeValue("", "width"));
						skin.setSkinIconHeight(parser.getAttributeValue("", "height"));
					} else if ("SkinZipAddress".equals(parser.getName())) {
						skin.setSkinZipAddress(parser.nextText());
					} else if ("SkinImage1".equals(parser.getName())) {
						skin.setSkinImage1(parser.getAttributeValue("", "url"));
						skin.setSkinImage1_Width(parser.getAttributeValue("", "width"));
						skin.setSkinImage1_Height(parser.getAttributeValue("", "height"));
					} else if ("SkinImage2".equals(parser.getName())) {
						skin.setSkinImage2(parser.getAttributeValue("", "url"));
						skin.setSkinImage2_Width(parser.getAttributeValue("", "width"));
						skin.setSkinImage2_Height(parser.getAttributeValue("", "height"));
					} else if ("SkinImage3".equals(parser.getName())) {
						skin.setSkinImage3(parser.getAttributeValue("", "url"));
						skin.setSkinImage3_Width(parser.getAttributeValue("", "width"));
						skin.setSkinImage3_Height(parser.getAttributeValue("", "height"));
					} else if ("SkinDetailInfo".equals(parser.getName())) {
						skin.setSkinDetailInfo(parser.nextText());
					} else if ("PayType".equals(parser.getName())) {
						skin.setPayType(parser.nextText());
					} else if ("SkinEnginVersion".equals(parser.getName())) {
						// A missing or non-numeric version is logged and leaves the engine version
						// unset, instead of aborting the whole list.
						String version = parser.nextText();
						try {
							if (null != version)
								skin.setSkinEnginVersion(Float.parseFloat(version));
						} catch (Exception e) {
							MojiLog.debug("SkinPullParser", "" + e.getMessage());
						}
					} else if ("DownloadURL".equals(parser.getName())) {
						skin.setSkinApkAddress(parser.nextText());
					} else if ("SkinShowType".equals(parser.getName())) {
						String dsf = parser.nextText();
						if (null != dsf)
							skin.setShowType(dsf);
					} else if ("SkinResolution".equals(parser.getName())) {
						String dsf = parser.nextText();
						if (null != dsf)
							skin.setSkinResolution(dsf);
					} else if ("PayType".equals(parser.getName())) {
						skin.setPayType(parser.nextText());
					} else if ("Price".equals(parser.getName())) {
						try {
							skin.setPrice(Integer.parseInt(parser.nextText()) / 100);
						} catch (Exception e) {
							MojiLog.debug("SkinPullParser", "" + e.getMessage());
						}
					} else if ("AuthorId"
							.equals(parser.getName())) {
						// AuthorId and AuthorType are parsed as long; a bad value is logged and
						// skipped, keeping the rest of the item.
						try {
							skin.setAuthorId(Long.parseLong(parser.nextText()));
						} catch (Exception e) {
							MojiLog.debug("SkinPullParser", "" + e.getMessage());
						}
					} else if ("AuthorType".equals(parser.getName())) {
						try {
							skin.setAuthorType(Long.parseLong(parser.nextText()));
						} catch (Exception e) {
							MojiLog.debug("SkinPullParser", "" + e.getMessage());
						}
					}
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				// Ending a Skin or status element commits the current item and clears it, so tags
				// between items are not applied to anything.
				boolean isStatus = "status".equals(parser.getName());
				if ("Skin".equals(parser.getName()) || isStatus) {
					beans.add(skin);
					skin = null;
				}
				break;
			}
			default: {

			}
			}
			event = parser.next();
		}
		return beans;
	}
	
	/**
	 * 获取皮肤评论列表
	 * 
	 * @param strData
	 * @return
	 * @throws Exception
	 */
	public List<PictureData.PicCommentsInfo> getSkinCommentsInfo(String strData)
			throws Exception {
		// Returns null rather than an empty list for empty input or a body that trims to 2, so
		// null and an empty list are distinct outcomes.
		if (Util.isEmpty(strData) || strData.trim().equals("2")) {
			return null;
		}
		List<PictureData.PicCommentsInfo> beans = new ArrayList<PictureData.PicCommentsInfo>();
		PictureData.PicCommentsInfo picCommentsInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(strData));
		int event = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != event) {
			switch (event) {
			case XmlPullParser.START_TAG: {
				boolean isStatus = "status".equals(parser.getName());
				// A status element also opens an entry, but only a comment end tag adds an entry
				// to the list.
				if ("comment".equals(parser.getName()) || isStatus) {
					picCommentsInfo = new PictureData.PicCommentsInfo();
				}
				if (null != picCommentsInfo) {
					if ("UserId".equals(parser.getName())) {
						picCommentsInfo.userId = parser.nextText();
					} else if ("Content".equals(parser.getName())) {
						picCommentsInfo.comment = parser.nextText();
					} else if ("VoteScore".equals(parser.getName())) {
						picCommentsInfo.voteScore = parser.nextText();// 点赞数
					} else if ("SnsID".equals(parser.getName())) {
						picCommentsInfo.snsId = parser.nextText();
					} else if ("NickName".equals(parser.getName())) {
						picCommentsInfo.name = parser.nextText();
					} else if ("FaceURL".equals(parser.getName())) {
						picCommentsInfo.face = parser.nextText();
					} else if ("Timestamp".equals(parser.getName())) {
						picCommentsInfo.timestamp = parser.nextText();
					}  else if ("commentId".equals(parser.getName())) {
						picCommentsInfo.commentId = parser.nextText();
					}
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				// Before adding, the part found by extractRecomment is stored in recommentStr, and
				// removeRecomment strips it from comment.
				if (null != picCommentsInfo && "comment".equals(parser.getName())) {
					if(!Util.isEmpty(picCommentsInfo.comment)){
						picCommentsInfo.recommentStr=MojiTextUtil.extractRecomment(picCommentsInfo.comment);
						picCommentsInfo.comment=MojiTextUtil.removeRecomment(picCommentsInfo.comment);
					}
					
					// An entry with no nickname is named with the skin_moyou string followed by
					// the user id.
					if(Util.isEmpty(picCommentsInfo.name)){
						picCommentsInfo.name=ResUtil.getString2(R.string.skin_moyou)+picCommentsInfo.userId;
					}
					// The display string joins name and comment with a full-width colon, so name A
					// and comment hi give A：hi, before formatComment is applied.
					picCommentsInfo.wholeCommentStr=MojiTextUtil.formatComment(picCommentsInfo.name+"："+picCommentsInfo.comment);
					beans.add(picCommentsInfo);
				}
				break;
			}
			default: {

			}
			}
			event = parser.next();
		}
		return beans;
	}

	/**
	 * 读取皮肤文件夹中的信息文件
	 * 
	 * @param skin皮肤对象
	 * @param skinPaht皮肤安装路径
	 * @param skinFileName皮肤文件名
	 * @return 读取是否成功
	 */
	public boolean parseSkinInfo(SkinSDInfo skin, String skinPaht,
			String skinFileName) {
		// Returns true only when the file exists and all lines are read without an exception. A
		// missing file returns false silently, and an I/O error returns false after logging.
		boolean result = false;
		try {
			// The file is looked up as skinPaht, a slash, then skinFileName.
			File xmlFile = new File(skinPaht + "/" + skinFileName);
			if (xmlFile.exists()) {
				FileInputStream xmlinputstream = new FileInputStream(xmlFile);
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						xmlinputstream, Charset.forName("UTF-8")));
				String s = null;
				int i = 0;
				// One value per line, mapped by line index: 0 id, 1 rating, 2 publish time, 3
				// size, 4 and 5 icon paths, 6 show type. Lines past the seventh are ignored, and a
				// shorter file leaves the later fields unchanged.
				while ((s = buf.readLine()) != null) {
					switch (i) {
					case 0:
						skin.setId(s);
						break;
					case 1:
						skin.setRating(s);
						break;
					case 2:
						skin.setPublishTime(s);
						break;
					case 3:
						skin.setSkinSize(s);
						break;
					case 4:
						skin.setSkinIcon4x1path(s);
						break;
					case 5:
						skin.setSkinIcon4x2path(s);
						break;
					case 6:
						skin.setShowType(s);
						break;
					default:
						break;
					}
					i++;
				}
				if (xmlinputstream != null)
					xmlinputstream.close();
				if (buf != null)
					buf.close();
				result = true;
			}
		} catch (Exception e) {
			MojiLog.errorWithException("SkinPullParser",
					"parseSkinInfo Exception ", e);
		}
		return result;
	}
	
	/**
	 *  皮肤作者信息
	 * @param strData
	 * @return
	 * @throws Exception
	 */
	public List<SkinAuthorInfo> getAuthorInfo(String strData) throws Exception {
		List<SkinAuthorInfo> beans = new ArrayList<SkinAuthorInfo>();
		SkinAuthorInfo author = null;
		// fitNum names the element that holds the per-resolution count; for example, a standard
		// screen height of 800 and width of 480 give r800x480.
		String fitNum="r"+UiUtil.getStandardScreenHeight()+"x"+UiUtil.getStandardScreenWidth();
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(strData));
		int event = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != event) {
			switch (event) {
			case XmlPullParser.START_TAG: {
				if ("author".equals(parser.getName())) {
					// Each author element adds a new SkinAuthorInfo to the list at once. Its id,
					// totalCount and totalDownload attributes go through parseInt, and a missing
					// or non-numeric one throws out of the method.
					author = new SkinAuthorInfo();
					
						author.setAuthorId(Integer.parseInt(parser.getAttributeValue("", "id")));
						author.setAuthorName(parser.getAttributeValue("", "name"));
						author.setAuthorDesc(parser.getAttributeValue("", "desc"));
						author.setAuthorIconUrl(parser.getAttributeValue("","icon"));
						author.setTotalCount(Integer.parseInt((parser.getAttributeValue("", "totalCount"))));
						author.setDownloadCount(Integer.parseInt(parser.getAttributeValue("", "totalDownload")));
						beans.add(author);
				}else if(fitNum.equals(parser.getName())){
					// A resolution element sets the personal count on the most recently opened
					// author, which is already in the list; one seen before any author is ignored.
					if(author!=null){
						author.setPersonalCount(Integer.parseInt(parser.nextText()));
						MojiLog.debug("SkinPullParser", "fitNum+"+author.getPersonalCount());
					}
				}
				
				break;
			}
			default: {

			}
			}
			event = parser.next();
		}
		return beans;
	}
	
	/**
	 * 解析我的皮肤可用余额
	 * 
	 * @param skinZipAddress
	 * @return
	 * @throws Exception
	 */
	public MOBCenterInfo parseMOBCenterBalance(String skinZipAddress)
			throws Exception {
		MOBCenterInfo skinMOBCenterInfo = new MOBCenterInfo();

		// Null input returns null. Input that trims to 1, 30 or 20 returns that code in repCode
		// without parsing, and anything else is parsed as XML for the balance.
		if (skinZipAddress == null) {
			skinMOBCenterInfo = null;
		} else if (skinZipAddress.trim().equals("1")) {
			skinMOBCenterInfo.repCode = "1";
		} else if (skinZipAddress.trim().equals("30")) {
			skinMOBCenterInfo.repCode = "30";
		} else if (skinZipAddress.trim().equals("20")) {
			skinMOBCenterInfo.repCode = "20";
		} else {
			// 开始解析xml文件
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(skinZipAddress));
			int event = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event) {
				switch (event) {
				case XmlPullParser.START_TAG: {
					if ("skinuserbalance".equals(parser.getName())) {
						// The balance is integer-divided by 100, so 1050 gives 10; a missing
						// attribute makes parseInt throw to the caller.
						skinMOBCenterInfo.balance = Integer.parseInt(parser
								.getAttributeValue("", "balance")) / 100;
					}
					break;
				}
				}
				event = parser.next();
			}
		}
		return skinMOBCenterInfo;
	}

	/**
	 * 解析充值记录数据
	 * 
	 * @param skinZipAddress
	 * @return
	 * @throws Exception
	 */
	public SkinRechargeRecords parseRechargeList(String skinZipAddress)
			throws Exception {
		SkinRechargeRecords skinRechargeRecords = null;
		// Empty input returns null. Otherwise a records object is returned, and any parse error is
		// caught and logged, so it may hold only the entries read before the error.
		if (!Util.isEmpty(skinZipAddress)) {
			skinRechargeRecords = new SkinRechargeRecords();
			try {
				// 开始解析xml文件
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				parser.setInput(new StringReader(skinZipAddress));
				int event = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != event) {
					switch (event) {
					case XmlPullParser.START_TAG: {
						if ("pagination".equals(parser.getName())) {
							skinRechargeRecords.pageNum = parser
									.getAttributeValue(null, "pageno");
							skinRechargeRecords.pageSize = parser
									.getAttributeValue(null, "pagesize");
							// Only totalcount is converted to int; the other pagination values
							// stay strings.
							skinRechargeRecords.totalCount = Integer
									.parseInt(parser.getAttributeValue(null,
											"totalcount"));
							skinRechargeRecords.totalPage = parser
									.getAttributeValue(null, "totalpage");
						} else if ("skinuserecharge".equals(parser.getName())) {
							// Each skinuserecharge element becomes one record, appended in
							// document order, with rechargevalue integer-divided by 100.
							SkinRechargeRecord skinRechargeRecord = new SkinRechargeRecord();
							skinRechargeRecord.money = Integer.parseInt(parser
									.getAttributeValue(null, "rechargevalue")) / 100;
							skinRechargeRecord.oddNum = parser
									.getAttributeValue(null, "orderno");
							skinRechargeRecord.time = parser
									.getAttributeValue(null, "createdate");
							skinRechargeRecord.type = parser
									.getAttributeValue(null, "rechargetype");
							skinRechargeRecord.shortTime = parser
									.getAttributeValue(null, "createshorttime");
							skinRechargeRecords.skinRechargeRecords
									.add(skinRechargeRecord);
						}
						break;
					}
					}
					event = parser.next();
				}

			} catch (Exception e) {
				MojiLog.errorWithException("SkinPullParser",
						"parsePictureInfo error", e);
			}
		}
		return skinRechargeRecords;
	}

	/**
	 * 解析消费记录数据
	 * 
	 * @param skinZipAddress
	 * @return
	 * @throws Exception
	 */
	public SkinConsumRecords parseConsumList(String skinZipAddress)
			throws Exception {
		SkinConsumRecords skinConsumRecords = null;
		// Works like parseRechargeList: empty input gives null, and errors are logged, leaving the
		// entries read so far.
		if (!Util.isEmpty(skinZipAddress)) {
			skinConsumRecords = new SkinConsumRecords();
			try {
				// 开始解析xml文件
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				parser.setInput(new StringReader(skinZipAddress));
				int event = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != event) {
					switch (event) {
					case XmlPullParser.START_TAG: {
						if ("pagination".equals(parser.getName())) {
							skinConsumRecords.pageNum = parser
									.getAttributeValue(null, "pageno");
							skinConsumRecords.pageSize = parser
									.getAttributeValue(null, "pagesize");
							skinConsumRecords.totalCount = Integer
									.parseInt(parser.getAttributeValue(null,
											"totalcount"));
							skinConsumRecords.totalPage = parser
									.getAttributeValue(null, "totalpage");
						} else if ("skinuserorder".equals(parser.getName())) {
							SkinConsumRecord skinConsumRecord = new SkinConsumRecord();
							skinConsumRecord.oddNum = parser
									.getAttributeValue(null, "orderno");
							skinConsumRecord.skinName = parser
									.getAttributeValue(null, "skinname");
							// payvalue is integer-divided by 100, so 250 gives 2.
							skinConsumRecord.skinPrice = Integer.parseInt(parser
									.getAttributeValue(null, "payvalue")) / 100;
							skinConsumRecord.createTime = parser
									.getAttributeValue(null, "createdate");
							skinConsumRecord.skinId = parser
									.getAttributeValue(null, "skinid");
							skinConsumRecord.shortTime = parser
									.getAttributeValue(null, "createshorttime");
							skinConsumRecords.skinConsumRecords
									.add(skinConsumRecord);
						}
						break;
					}
					}
					event = parser.next();
				}

			} catch (Exception e) {
				MojiLog.errorWithException("SkinPullParser",
						"parsePictureInfo error", e);
			}
		}
		return skinConsumRecords;
	}
}
