/*
 * Turns SNS XML responses into data objects with pull parsers. Each static method walks events
 * until END_DOCUMENT, reacting to START_TAG for the elements it knows and ignoring the rest. The
 * methods share no state, so they can be called in any order. On a parse error, parsePictureFlow
 * and parsePersonalMsgCount return null, the two count methods return the last count read (0 if
 * none), and parseNewFriends returns the users gathered before the error.
 */
package com.dradenix.mjweather.util.parser;

import android.util.Xml;

import com.dradenix.mjweather.data.liveview.NewFriend;
import com.dradenix.mjweather.data.liveview.NewFriends;
import com.dradenix.mjweather.data.liveview.PersonalMsgCount;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.data.liveview.PictureFlow;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SnsXmlParser {
	
	/**
	 * Returns null for null input or malformed XML. A picture element yields a Picture that is
	 * added to the flow only when its end tag is reached, so message text inside it lands on that
	 * picture.
	 */
	public static PictureFlow parsePictureFlow(String result) {
		PictureFlow pictureFlow = new PictureFlow();
		if (result != null) {
			String s = result.trim();
			// A trimmed body of exactly 22 is treated as a response code: the method returns a
			// flow with only respCode set and parses no XML.
			if(s.equals("22")){
				pictureFlow.respCode = "22";
				return pictureFlow;
			}
			XmlPullParser parser = Xml.newPullParser();
			Picture picture = null;
			try {
				// The parser reads the untrimmed text; trimming above serves only the code check.
				parser.setInput(new StringReader(result));
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("pictures".equals(parser.getName())) {
								String count = parser.getAttributeValue("", "count");
								if (count != null && !"".equals(count)) {
									// Each pictures attribute is kept only when present and
									// non-empty; otherwise the flow keeps its defaults.
									pictureFlow.count = Integer.parseInt(parser.getAttributeValue("", "count"));
								}
								String beginPos = parser.getAttributeValue("", "beginPos");
								if (beginPos != null && !"".equals(beginPos)) {
									pictureFlow.beginPos = parser.getAttributeValue("", "beginPos");
								}
								String endPos = parser.getAttributeValue("", "endPos");
								if (endPos != null && !"".equals(endPos)) {
									pictureFlow.endPos = parser.getAttributeValue("", "endPos");
								}
							} else if ("picture".equals(parser.getName())) {
								picture = new Picture();
								picture.dt = parser.getAttributeValue("", "dt");
								picture.id = parser.getAttributeValue("", "id");
								picture.location = parser.getAttributeValue("", "location");
								picture.url = parser.getAttributeValue("", "url");
								picture.nick = parser.getAttributeValue("", "nick");
								// width and height are required: a missing or non-numeric value
								// throws here and the whole method returns null.
								picture.width = Integer.parseInt(parser.getAttributeValue("", "width"));
								picture.height = Integer.parseInt(parser.getAttributeValue("", "height"));
								picture.userID = Util.safeString(parser.getAttributeValue("", "userid"));
								picture.face = Util.safeString(parser.getAttributeValue("", "face"));
								picture.snsID = Util.safeString(parser.getAttributeValue("", "snsid"));
                                picture.cityid = Util.safeString(parser
                                        .getAttributeValue("", "cityid"));
								picture.clickCount = Util.safeString(parser.getAttributeValue("", "clickcount"));
								picture.commentcount = Util.safeString(parser.getAttributeValue("", "commentcount"));
								// praisecount is optional; a bad value is only logged and
								// praiseCount keeps its default.
								try {
									picture.praiseCount = Integer.parseInt(parser.getAttributeValue("", "praisecount"));
								} catch(Exception e) {
									MojiLog.warnThrowable("SnsXmlParser", e);
								}
								picture.cityName = Util.safeString(parser.getAttributeValue("", "location"));
								picture.picturePointID = Util.safeString(parser.getAttributeValue("", "picturePointID"));
								String isPraised = Util.safeString(parser.getAttributeValue("", "isPraised"));
								picture.isPraised = "true".equals(isPraised);
							} else if("message".equals(parser.getName())){
								// Steps onto the text event inside message and stores it on the
								// current picture, so message is expected inside a picture
								// element.
								parser.next();
								picture.message = Util.safeString(parser.getText());
							}
							break;
						case XmlPullParser.END_TAG:
							if ("picture".equals(parser.getName())) {
								pictureFlow.addPicture(picture);
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				MojiLog.debugWithException("SnsXmlParser", "", e);
				// Any exception discards everything parsed so far.
				return null;
			}
			return pictureFlow;
		}
		return null;
	}
	
	/**
	 * Returns null for empty input or any parse error. notice, comment, praise and letter are read
	 * from element text as integers.
	 */
	public static PersonalMsgCount parsePersonalMsgCount(String result) {
		if (!Util.isEmpty(result)) {
			PersonalMsgCount personalMsgCount = new PersonalMsgCount();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(result));
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("notice".equals(parser.getName())) {
								// After nextText the parser sits on this element's end tag, so the
								// later name checks in this case cannot match the same element
								// again.
								personalMsgCount.notice = Integer.parseInt(parser.nextText());
							}
							if ("comment".equals(parser.getName())) {
								personalMsgCount.comment = Integer.parseInt(parser.nextText());
							}
							if ("praise".equals(parser.getName())) {
								personalMsgCount.praise = Integer.parseInt(parser.nextText());
							}
							if ("letter".equals(parser.getName())) {
								personalMsgCount.personalmsg = Integer.parseInt(parser.nextText());
							}
							if ("fans".equals(parser.getName())) {
								personalMsgCount.fanCount = Integer.parseInt(parser.getAttributeValue("", "count"));
								// Reads exactly two child elements after fans, accepting name and
								// face in either order. Fewer than two start tags make require
								// throw and the method return null.
								for (int i = 0; i < 2; i++) {
									parser.nextTag();
									parser.require(XmlPullParser.START_TAG, "", parser.getName());
									String text = parser.nextText();
									if ("name".equals(parser.getName())) {
										personalMsgCount.firstFanName = text;
									} else if ("face".equals(parser.getName())) {
										personalMsgCount.firstFanUrl = text;
									}
									parser.require(XmlPullParser.END_TAG, "", parser.getName());
								}
							}
							if ("friend".equals(parser.getName())) {
								personalMsgCount.friendCount = Integer.parseInt(parser.getAttributeValue("", "count"));
								// Uses the same two-child read as fans, filling the first friend's
								// name and face.
								for (int i = 0; i < 2; i++) {
									parser.nextTag();
									parser.require(XmlPullParser.START_TAG, "", parser.getName());
									String text = parser.nextText();
									if ("name".equals(parser.getName())) {
										personalMsgCount.firstFriendName = text;
									} else if ("face".equals(parser.getName())) {
										personalMsgCount.firstFriendUrl = text;
									}
									parser.require(XmlPullParser.END_TAG, "", parser.getName());
								}
							}
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					event = parser.next();
				}
				// SUM counts only the four message kinds, not fans or friends: notice 2, comment
				// 3, praise 0 and letter 1 give 6.
				personalMsgCount.SUM = personalMsgCount.notice + personalMsgCount.comment + personalMsgCount.praise
						+ personalMsgCount.personalmsg;
			} catch (Exception e) {
				MojiLog.debugWithException("SnsXmlParser", "parsePictureInfo error", e);
				return null;
			}
			return personalMsgCount;
		}
		return null;
	}

	/**
	 * Returns the count attribute of the last trends element, or 0 for empty input. A missing or
	 * non-numeric count is logged and leaves the value already held.
	 */
	public static int parseTrendsCount(String result) {
		int count = 0;
		if (!Util.isEmpty(result)) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(result));
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("trends".equals(parser.getName())) {
								count = Integer.parseInt(parser.getAttributeValue(null, "count"));
							}
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				MojiLog.debugWithException("SnsXmlParser", "parsePictureInfo error", e);
			}
		}
		return count;
	}

	/**
	 * Follows the same walk as parseTrendsCount, reading count from friendcrawlernotice elements.
	 */
	public static int parseFriendCrawlerCount(String result) {
		int count = 0;
		if (!Util.isEmpty(result)) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(result));
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("friendcrawlernotice".equals(parser.getName())) {
								count = Integer.parseInt(parser.getAttributeValue(null, "count"));
							}
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				MojiLog.debugWithException("SnsXmlParser", "parsePictureInfo error", e);
			}
		}
		return count;
	}

	/**
	 * Each user element becomes one NewFriend, appended in document order; empty input returns
	 * null.
	 */
	public static NewFriends parseNewFriends(String result) {
		if (!Util.isEmpty(result)) {
			NewFriends newFriends = new NewFriends();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(result));
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("user".equals(parser.getName())) {
								NewFriend newFriend = new NewFriend();
								newFriend.userId = parser.getAttributeValue(null, "userid");
								newFriend.snsId = parser.getAttributeValue(null, "snsid");
								newFriend.nickName = parser.getAttributeValue(null, "nickname");
								newFriend.faceUrl = parser.getAttributeValue(null, "faceurl");
								// isfans and isattention must be present, since trim on a missing
								// value throws. That user is then dropped and parsing stops, but
								// earlier users are kept. parseBoolean gives true only for "true",
								// in any letter case.
								newFriend.isFans = Boolean.parseBoolean(parser.getAttributeValue(null, "isfans").trim());
								newFriend.isAttention = Boolean.parseBoolean(parser.getAttributeValue(null, "isattention").trim());
							    newFriends.newFriends.add(newFriend);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				MojiLog.debugWithException("SnsXmlParser", "parsePictureInfo error", e);
			}
			return newFriends;
		}
		return null;
	}
}
