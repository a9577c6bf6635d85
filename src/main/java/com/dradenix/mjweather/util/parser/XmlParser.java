/*
 * Turns XML response strings into simple results: an attribute map, a link, a timestamp, a
 * follower count, a short URL, a list of users, a list of skin ids and a skin banner with its skin
 * details. Each public method builds its own pull parser over a StringReader of the input and
 * walks the events until END_DOCUMENT, acting mostly on START_TAG and, in two methods, on END_TAG.
 * No parse state is shared between calls, so methods may be called in any order. The one outside
 * effect is parseSkinBanner, which stores a skin count through Gl. Failure handling differs by
 * method: some return null, others return a default or whatever they had read before the error.
 */
package com.dradenix.mjweather.util.parser;

import android.util.Xml;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.PersonalAttention;
import com.dradenix.mjweather.data.skin.SkinBanner;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields, so every method depends only on its arguments.
 */
public class XmlParser {

    private XmlParser() {

    }

    /**
     * Declared final and null, so it never holds a parser and getInstance never returns it.
     */
    private final static XmlParser instance = null;

    /**
     * Since instance stays null, the first branch is always taken and each call returns a new
     * XmlParser; the class keeps no state, so callers see the same behaviour from any instance.
     */
    public synchronized static XmlParser getInstance() {

        if (instance == null) {
            return new XmlParser();
        } else {
            return instance;
        }
    }

    /**
     * 解析带有属性的xml，以key-value的形势存放到map中
     */
    public Map<String, String> parseAttributes(String xml) {
        Map<String, String> map = new HashMap<String, String>();
        // A null input gives an empty map rather than null, so callers can tell "no input" apart
        // from a parse error, which returns null.
        if (xml == null) {
            return map;
        }
        // A bare "0" body, ignoring surrounding whitespace, is not parsed as XML but reported as
        // {info=0}; for example " 0\n" yields a one-entry map with key info.
        if (xml.trim().equals("0")) {
            map.put("info", "0");
            return map;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Only supd elements contribute; if several supd tags repeat an attribute
                    // name, the later value overwrites the earlier one in the map.
                    if ("supd".equals(xmlPullParser.getName())) {
                        for (int index = 0; index < xmlPullParser.getAttributeCount(); index++) {
                            if (xmlPullParser.getAttributeValue(index) != null) {
                                map.put(xmlPullParser.getAttributeName(index), xmlPullParser.getAttributeValue(index));
                            }
                        }
                    }
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any failure, including malformed XML, drops the partly filled map and returns null.
            map = null;
            MojiLog.errorWithException("XmlParser", "", e);
        }
        return map;
    }

    /**
     * @description :解析出go节点的href地址
     */
    public String parseGoUrl(String xml) {
        // Stays empty when no go tag is found or parsing fails; a null xml makes StringReader
        // throw inside the try, so it also yields "".
        String res = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = xmlPullParser.getName();
                    if ("go".equals(nodeName)) {
                        // Returns at the first go element, ignoring any later ones; if that tag
                        // has no href attribute, the pull parser returns null, which is passed on.
                        return xmlPullParser.getAttributeValue(null, "href");
                    }
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MojiLog.errorWithException("XmlParser", e.getMessage(), e);
        }

        return res;
    }

    /**
     * Each user element becomes one PersonalAttention, built from the start tag's attributes and
     * added to the list when the matching end tag is reached. A self-closing user tag still
     * produces both events, so it is added too.
     */
    public List<PersonalAttention> parseUserList(String xmlString) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        List<PersonalAttention> list = new ArrayList<PersonalAttention>();
        PersonalAttention personalAttention = null; // 要封装的对象

        try {
            xmlPullParser.setInput(new StringReader(xmlString));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = xmlPullParser.getName();
                    if ("user".equals(nodeName)) {
                        personalAttention = new PersonalAttention();
                        personalAttention.userId = xmlPullParser.getAttributeValue(null, "userid");
                        personalAttention.snsId = xmlPullParser.getAttributeValue(null, "snsid");
                        personalAttention.nickname = xmlPullParser.getAttributeValue(null, "nickname");
                        personalAttention.faceurl = xmlPullParser.getAttributeValue(null, "faceurl");
                        personalAttention.usertype = xmlPullParser.getAttributeValue(null, "usertype");
                        String isAttention = xmlPullParser.getAttributeValue(null, "isattention");
                        // Missing or empty flags leave the field at its default.
                        // Boolean.parseBoolean gives true only for "true" in any letter case, so
                        // "1" or "yes" give false.
                        if (!Util.isEmpty(isAttention)) {
                            personalAttention.isAttention = Boolean.parseBoolean(isAttention);
                        }
                        String isfans = xmlPullParser.getAttributeValue(null, "isfans");
                        if (!Util.isEmpty(isfans)) {
                            personalAttention.isfans = Boolean.parseBoolean(isfans);
                        }
                    }
                    break;
                // This case has no break, but it is the last case, so control simply leaves the
                // switch.
                case XmlPullParser.END_TAG:
                    // 如果遇到的标签为<user>,则表示一个人的信息遍历完了
                    if ("user".equals(xmlPullParser.getName())) {
                        // Uses the object made at the most recent user start tag; user elements
                        // are expected not to nest, or an inner end tag would add the inner object
                        // twice.
                        list.add(personalAttention);
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {

            e.printStackTrace();
            MojiLog.errorWithException("XmlParser", e.getMessage(), e);
            // On a parse or read error the users gathered so far are discarded and null is
            // returned; other runtime exceptions, such as from a null input string, are not caught
            // here and reach the caller.
            return null;
        } catch (IOException e) {

            e.printStackTrace();
            MojiLog.errorWithException("XmlParser", e.getMessage(), e);
            return null;
        }
        return list; // 返回集合
    }

    /**
     * Returns the lastdt attribute of the last element named tagName, because each match
     * overwrites the earlier value. The result is "" when no element matches, null when the
     * matching tag lacks the attribute, and null on any error, including a null tagName.
     */
    public String parseLastDt(String tagName, String xml) {
        String lastdt = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = xmlPullParser.getName();
                    if (tagName.equals(nodeName)) {
                        lastdt = xmlPullParser.getAttributeValue(null, "lastdt");
                    }
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MojiLog.errorWithException("XmlParser", e.getMessage(), e);
            lastdt = null;
        }

        return lastdt;
    }

    /**
     * 解析粉丝总数
     */
    public int parseFansCount(String xmlString) {
        // Returns the parsed text of the last fanscount element, or 0 when there is none. If
        // parsing fails partway, the value read before the failure is kept rather than reset.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        int count = 0;
        try {
            xmlPullParser.setInput(new StringReader(xmlString));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = xmlPullParser.getName();
                    if ("fanscount".equals(nodeName)) {
                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // so the following next() moves past the element. Text that is not a plain
                        // integer, such as " 12", makes parseInt throw and ends the loop through
                        // the catch.
                        count = Integer.parseInt(xmlPullParser.nextText());
                    }
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MojiLog.errorWithException("XmlParser", e.getMessage(), e);
        }
        return count;
    }

    /**
     * Returns the text of the last url_short element, "" when none exists, and on error whatever
     * had been read before the failure.
     */
    public String parseShortUrl(String xmlString) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        String shortUrl = "";
        try {
            xmlPullParser.setInput(new StringReader(xmlString));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = xmlPullParser.getName();
                    if ("url_short".equals(nodeName)) {
                        shortUrl = xmlPullParser.nextText();
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            MojiLog.errorWithException("XmlParser", e.getMessage(), e);

        }
        return shortUrl;
    }

    /**
     * Builds one SkinBanner from a skin listing. It reads banner attributes from left and right,
     * author attributes from author, and one SkinSDInfo from the child elements that follow each
     * Skin tag. Any uncaught exception, such as a missing left or right width, turns the whole
     * result into null.
     */
    public SkinBanner parseSkinBanner(String xmlString) {
        SkinBanner skinBanner = new SkinBanner();
        try {
            // Uses XmlPullParserFactory rather than android.util.Xml. Attributes below are looked
            // up with the empty string as namespace.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlString));
            int eventCode = xmlPullParser.getEventType();
            SkinSDInfo skinSDInfo = null;
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("left".equals(xmlPullParser.getName())) {
                        skinBanner.type = xmlPullParser.getAttributeValue("", "type");
                        skinBanner.topUrl = xmlPullParser.getAttributeValue("", "backurl");
                        skinBanner.topDes = xmlPullParser.getAttributeValue("", "desc");
                        skinBanner.recommendID = xmlPullParser.getAttributeValue("", "recommendid");
                        // Width and height must be present and numeric. A missing attribute gives
                        // parseInt a null, which throws and, through the outer catch, makes the
                        // method return null.
                        skinBanner.topWidth = Integer.parseInt(xmlPullParser.getAttributeValue("", "width"));
                        skinBanner.topHeight = Integer.parseInt(xmlPullParser.getAttributeValue("", "height"));
                        skinBanner.wapUrl = xmlPullParser.getAttributeValue("", "wapUrl");
                        skinBanner.skinTitle = xmlPullParser.getAttributeValue("", "title");
                        skinBanner.skinContent = xmlPullParser.getAttributeValue("", "content");
                    }
                    // A non-empty count on Skins is written to the global Gl search-result count
                    // as a side effect, even if the banner later fails to parse.
                    if ("Skins".equals(xmlPullParser.getName())
                           && xmlPullParser.getAttributeValue("", "count")!=null
                           && !xmlPullParser.getAttributeValue("", "count").equals("")) {
                        Gl.setSearchResultCount(Integer.parseInt(xmlPullParser.getAttributeValue("", "count")));
                    }
                    if ("author".equals(xmlPullParser.getName())) {
                        skinBanner.authorId = xmlPullParser.getAttributeValue("", "authorId");
                        skinBanner.suitSkinNum = xmlPullParser.getAttributeValue("", "suitSkinNum");
                        skinBanner.authorIcon = xmlPullParser.getAttributeValue("", "authorIcon");
                        skinBanner.authorName = xmlPullParser.getAttributeValue("", "authorName");
                        skinBanner.authorDesc = xmlPullParser.getAttributeValue("", "authorDesc");
                        skinBanner.authorDownCount = xmlPullParser.getAttributeValue("", "authorDownCount");
                    }
                    // Each Skin start tag replaces the current SkinSDInfo, so the fields read
                    // afterwards belong to the newest skin, and the ones before it are dropped.
                    if ("Skin".equals(xmlPullParser.getName())) {
                        skinSDInfo = new SkinSDInfo();
                    }
                    // Child tags are only recorded after the first Skin start tag; before that
                    // they are ignored.
                    if (skinSDInfo != null) {
                        if ("SkinId".equals(xmlPullParser.getName())) {
                            skinSDInfo.setId(xmlPullParser.nextText());
                        } else if ("Name".equals(xmlPullParser.getName())) {
                            skinSDInfo.setName(xmlPullParser.nextText());
                        } else if ("Author".equals(xmlPullParser.getName())) {
                            skinSDInfo.setAuthor(xmlPullParser.nextText());
                        } else if ("DownNumber".equals(xmlPullParser.getName())) {
                            skinSDInfo.setDownNumber(xmlPullParser.nextText());
                        } else if ("Rating".equals(xmlPullParser.getName())) {
                            skinSDInfo.setRating(xmlPullParser.nextText());
                        } else if ("PublishTime".equals(xmlPullParser.getName())) {
                            skinSDInfo.setPublishTime(xmlPullParser.nextText());
                        } else if ("SkinSize".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinSize(xmlPullParser.nextText());
                        } else if ("SkinIconAddress".equals(xmlPullParser.getName())) {
                            // Icon and preview-image tags carry their data as url, width and
                            // height attributes, kept as strings, while the other fields use the
                            // element text through nextText.
                            skinSDInfo.setSkinIconAddress(xmlPullParser.getAttributeValue("", "url"));
                            skinSDInfo.setSkinIconWidth(xmlPullParser.getAttributeValue("", "width"));
                            skinSDInfo.setSkinIconHeight(xmlPullParser.getAttributeValue("", "height"));
                        } else if ("SkinZipAddress".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinZipAddress(xmlPullParser.nextText());
                        } else if ("SkinImage1".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinImage1(xmlPullParser.getAttributeValue("", "url"));
                            skinSDInfo.setSkinImage1_Width(xmlPullParser.getAttributeValue("", "width"));
                            skinSDInfo.setSkinImage1_Height(xmlPullParser.getAttributeValue("", "height"));
                        } else if ("SkinImage2".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinImage2(xmlPullParser.getAttributeValue("", "url"));
                            skinSDInfo.setSkinImage2_Width(xmlPullParser.getAttributeValue("", "width"));
                            skinSDInfo.setSkinImage2_Height(xmlPullParser.getAttributeValue("", "height"));
                        } else if ("SkinImage3".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinImage3(xmlPullParser.getAttributeValue("", "url"));
                            skinSDInfo.setSkinImage3_Width(xmlPullParser.getAttributeValue("", "width"));
                            skinSDInfo.setSkinImage3_Height(xmlPullParser.getAttributeValue("", "height"));
                        } else if ("SkinDetailInfo".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinDetailInfo(xmlPullParser.nextText());
                        } else if ("PayType".equals(xmlPullParser.getName())) {
                            skinSDInfo.setPayType(xmlPullParser.nextText());
                        } else if ("SkinEnginVersion".equals(xmlPullParser.getName())) {
                            // A version that is not a valid float is logged and skipped, leaving
                            // the field unset while parsing goes on.
                            String str = xmlPullParser.nextText();
                            if (str != null) {
                                try {
                                    skinSDInfo.setSkinEnginVersion(Float.parseFloat(str));
                                } catch (Exception e) {
                                    MojiLog.warnThrowable("XmlParser", e);
                                }
                            }

                        } else if ("DownloadURL".equals(xmlPullParser.getName())) {
                            skinSDInfo.setSkinApkAddress(xmlPullParser.nextText());
                        } else if ("SkinShowType".equals(xmlPullParser.getName())) {
                            String str = xmlPullParser.nextText();
                            if (str != null) {
                                skinSDInfo.setShowType(str);
                            }

                        } else if ("SkinResolution".equals(xmlPullParser.getName())) {
                            String str = xmlPullParser.nextText();
                            if (str != null) {
                                skinSDInfo.setSkinResolution(str);
                            }

                        } else if ("AuthorId".equals(xmlPullParser.getName())) {
                            try {
                                // A non-numeric AuthorId is logged and ignored. For AuthorType
                                // below, the error is dropped silently.
                                skinSDInfo.setAuthorId(Long.parseLong(xmlPullParser.nextText()));
                            } catch (Exception e) {
                                MojiLog.warnThrowable("XmlParser", e);
                            }
                        } else if ("AuthorType".equals(xmlPullParser.getName())) {
                            try {
                                skinSDInfo.setAuthorType(Long.parseLong(xmlPullParser.nextText()));
                            } catch (Exception e) {
                            }

                        }
                    }
                    // Checked separately from the Skin branch, so a right tag is still read
                    // whether or not a skin is in progress.
                    if ("right".equals(xmlPullParser.getName())) {
                        skinBanner.rightUrl = xmlPullParser.getAttributeValue("", "backurl");
                        skinBanner.rightDes = xmlPullParser.getAttributeValue("", "desc");
                        skinBanner.rightWidth = Integer.parseInt(xmlPullParser.getAttributeValue("", "width"));
                        skinBanner.rightHeight = Integer.parseInt(xmlPullParser.getAttributeValue("", "height"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Runs on each end tag. The banner therefore ends up holding the SkinSDInfo
                    // built from the last Skin seen, or null if none appeared. Tags read with
                    // nextText move past their own end tag without coming through here.
                    skinBanner.sdInfo = skinSDInfo;
                    break;
                }
                eventCode = xmlPullParser.next();
            }
        } catch (Exception e) {
            skinBanner = null;
            MojiLog.errorWithException("XmlParser", "", e);

        }
        return skinBanner;
    }

    /**
     * Gathers the id attribute of every lowercase skin element in document order. A skin tag
     * without an id adds a null entry, and duplicates are kept. Any error returns null instead of
     * the partial list.
     */
    public ArrayList<String> parseSkinIds(String xmlString) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ArrayList<String> list = new ArrayList<String>();
        try {
            xmlPullParser.setInput(new StringReader(xmlString));
            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("skin".equals(xmlPullParser.getName())) {
                        list.add(xmlPullParser.getAttributeValue("", "id"));
                    }
                    break;
                }
                eventCode = xmlPullParser.next();
            }
        } catch (Exception e) {
            MojiLog.errorWithException("XmlParser", "", e);
            list = null;
        }
        return list;
    }

}
