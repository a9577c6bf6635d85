/*
 * Builds the list of widget skin layouts for one skin and one resolution. The layouts come either
 * from JSON rows cached in SkinInfoSqliteManager or from walking the skin's XML with a pull
 * parser, and each freshly parsed layout is then cached as JSON. loadSkinConfiguredFile picks the
 * XML source and drives the event loop. The source is an asset, an internal skin folder, or a
 * folder under the app files dir, decrypted to a temporary file when the skin is verified and its
 * engine version is at least 6.1. Each start tag inside a matched layout goes to xmlPull, which
 * fills a pending text or picture item, and end tags then attach those items to the current layout
 * and the layout to the list. getCurrentSkin reads that list afterwards, so it needs a completed
 * load first.
 */
package com.dradenix.mjweather.data.skin;

import android.content.Context;
import android.graphics.Paint.Align;
import android.util.Xml;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.skin.SkinInfo.BitmapContentType;
import com.dradenix.mjweather.data.skin.SkinInfo.ScreenResolution;
import com.dradenix.mjweather.data.skin.SkinInfo.SkinType;
import com.dradenix.mjweather.data.skin.SkinInfo.TextContentType;
import com.dradenix.mjweather.util.CipherUtil;
import com.dradenix.mjweather.util.db.SkinInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.UserLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads a skin's setting.xml into a list of SkinInfo, one per SingleScreenSetting that matches the
 * requested resolution (for 240*400, the 240*320 ones too). Parse state lives in the fields below
 * and is shared with xmlPull(), so one instance must run only one load at a time.
 */
public class SkinLoader
{
    /**
     * Filled by the most recent loadSkinConfiguredFile call and read by getCurrentSkin. It is null
     * until a load reaches START_DOCUMENT or the cache path, so getCurrentSkin must not run before
     * that.
     */
    private ArrayList<SkinInfo> mCurrentSkinList = null;
    /**
     * Layout being built between a matching SingleScreenSetting start tag and its end tag. While
     * it is non-null, the event loop passes start tags to xmlPull. It is reset to null at every
     * SingleScreenSetting end tag.
     */
    private SkinInfo mSingleWidgetSkin = null;
    /**
     * Pending DrawText item made by xmlPull, moved into needDrawTextList at its DrawText end tag
     * and then cleared.
     */
    private SkinDrawTextInfo mOneTextInfo = null;
    /**
     * Pending DrawPicture item made by xmlPull, moved into needDrawIconList at its DrawPicture end
     * tag and then cleared.
     */
    private SkinDrawIconInfo mOneDrawInfo = null;
    /**
     * Created anew by each loadSkinConfiguredFile call and read by xmlPull, which takes its
     * attributes from whatever tag the parser is currently on.
     */
    private XmlPullParser mParser;

    /**
     * Returns the first loaded layout whose resolution string equals Gl.getScreenTypeString() and
     * whose skinType matches, or null when none does. Example: with a 240*320 4x2 and a 240*400
     * 4x2 layout loaded, screen string 240*400 and type ST_4x2, the second one is returned.
     */
    public SkinInfo getCurrentSkin(ScreenResolution res, SkinType skinType) throws Exception
    {
        SkinInfo retSkinInfo = null;
        MojiLog.debug("SkinLoader",  "GetCurrentSkin()" );
        // Iteration follows insertion order, so when two layouts share a resolution and type, the
        // earlier one added wins.
        Iterator<SkinInfo> it = mCurrentSkinList.iterator();
        while (it.hasNext())
        {
            SkinInfo info = it.next();

            if (info.resolution.equals( Gl.getScreenTypeString() )
                    && info.skinType == skinType)
            {
                retSkinInfo = info;
                break;
            }
        }
        return retSkinInfo;
    }

    /**
     * @param skinName
     *            皮肤文件目录名字*
     * @return true if the "setting.xml" file was loaded; otherwise an exception is thrown
     */
    public boolean loadSkinConfiguredFile(Context context, String skinName, String resolution) throws Exception
    {
        // Stream for the file-based sources; after decryption it points at the temporary decrypted
        // copy.
        FileInputStream is = null;
        // Asset stream, used only for the ORG skin.
        InputStream isOrg = null;
        mParser = Xml.newPullParser();
        // Fixed path of the decrypted copy. The finally block tries to delete it after every call,
        // whether or not decryption ran, and a failed delete is only logged.
        String output = context.getFilesDir() + "/setting.xml";

        try
        {
            // Exactly ORG reads the bundled asset. A null skinName fails at startsWith below with
            // a NullPointerException, which the catch logs and rethrows.
            if ("ORG".equals(skinName))
            {
                // 调用assets
                isOrg = context.getAssets().open("org.txt");
                // 初始化xml文件
                mParser.setInput(isOrg, "utf-8");
            }
            else
            {
                // Names starting with ORGF read from SkinUtil.getInternalSkinDir; any other name
                // reads from its own folder under getFilesDir.
                if (skinName.startsWith("ORGF"))
                {
                    // 用绝对路径
                    File file = new File(SkinUtil.getInternalSkinDir(context) + skinName + "/setting.xml");

                    is = new FileInputStream(file);
                    // 初始化xml文件
                    mParser.setInput(is, "utf-8");
                }
                else
                {
                    // 用绝对路径
                    File file = new File(context.getFilesDir() + "/" + skinName + "/setting.xml");

                    is = new FileInputStream(file);
                    // 检查皮肤是否验证过
                    File verfile = new File(context.getFilesDir() + "/" + skinName + "/verify.xml");
                    MojiLog.verbose("SkinLoader", "1准备解密");
                    // Decryption is considered only when verify.xml sits next to setting.xml;
                    // otherwise the file is parsed as plain XML.
                    if (verfile.exists() == true)
                    {
                        // 如果验证过 判断皮肤引擎版本 6.1及以上皮肤的配置文件需要解密
                        SkinSDInfo skinInfo = SkinUtil.loadSkinInformation(skinName, false);
                        // Example: engine version 6.0 gives a plain parse, while 6.1 or 7.0
                        // decrypts. A null SkinSDInfo also gives a plain parse.
                        if (skinInfo != null && skinInfo.getSkinEnginVersion() >= 6.1f)
                        {
                            // 解密配置文件
                            CipherUtil clu = CipherUtil.newInstance();
                            // Writes the decrypted XML to output, and the parser is then fed from
                            // that copy instead of the original file.
                            clu.decryptFile(is, output);
                            is = new FileInputStream(output);
                        }
                    }
                    // 初始化xml文件
                    mParser.setInput(is, "utf-8");
                }

            }

            // The cache is consulted only after the parser input is set. A missing setting.xml or
            // asset therefore throws even when cached rows exist for this skin.
            SkinInfoSqliteManager sqliteManager = SkinInfoSqliteManager.getInstance();

            // One Gson instance serves cache reads, caching of freshly parsed layouts and the
            // 240*400 relabel below.
            Gson gson = new Gson();

            // Any cached row for this skin name selects the cache path, and the XML is then not
            // walked at all.
            if (sqliteManager.existsByWidgetName(skinName))
            {
                // Replaces any list left from an earlier load on this instance.
                mCurrentSkinList = new ArrayList<SkinInfo>();

                // Rows are requested by skin name and the requested resolution; each is one
                // SingleScreenSetting serialized as JSON.
                for (String skinSetting : sqliteManager.getSingleScreenSettingList(skinName, resolution))
                {
                    // Rebuilds the whole SkinInfo from the stored JSON, including its text and
                    // icon item lists.
                    SkinInfo skinInfo = gson.fromJson(skinSetting, SkinInfo.class);
                    mCurrentSkinList.add(skinInfo);
                }
            }
            else
            {
                // 获取当前事件类型

                int eventType = mParser.getEventType();

                // These defaults stay when no SkinInformation tag comes first or it lacks
                // SkinEngineVersion. They are copied into each layout at its start tag, so
                // SkinInformation must precede the SingleScreenSetting tags to take effect.
                float skinEnginVer = 5.0f;
                String parsedSkinName = "";
                String authorName = "";

                // Single pass over the parser events; each case reads the tag the parser is on,
                // and next() advances at the end of the loop body.
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            // A fresh parser starts on START_DOCUMENT, so the list exists before
                            // any end tag can add to it.
                            mCurrentSkinList = new ArrayList<SkinInfo>();
                            break;

                        case XmlPullParser.START_TAG:
                            // 读取皮肤信息
                            if ("SkinInformation".equals(mParser.getName()))
                            {
                                // A missing Name or Author attribute gives null here, and that
                                // null is carried into every later layout.
                                parsedSkinName = mParser.getAttributeValue(null, "Name");
                                authorName = mParser.getAttributeValue(null, "Author");
                                String verString = mParser.getAttributeValue(null, "SkinEngineVersion");
                                if (verString != null)
                                {
                                    // A non-numeric version throws NumberFormatException and
                                    // aborts the whole load.
                                    skinEnginVer = Float.parseFloat(verString);
                                }
                            }
                            // 当前分辨率的单屏设置
                            else if ("SingleScreenSetting".equals(mParser.getName())
                                    && (resolution.equals(mParser.getAttributeValue(null, "Resolution"))
                                    || resolution.equals("240*400") && "240*320".equals(mParser.getAttributeValue(null, "Resolution"))))
                            {
                                MojiLog.debug("SkinLoader",  "SingleScreenSetting found"  );

                                // Settings match their own resolution exactly, and 240*320
                                // settings also match when 240*400 is requested. Example: asking
                                // for 240*400 with settings for 240*320, 240*400 and 320*480 makes
                                // layouts of the first two; the last is skipped and its children
                                // ignored.
                                mSingleWidgetSkin = new SkinInfo();

                                // set Skin Name and Author
                                mSingleWidgetSkin.skinName = parsedSkinName;
                                mSingleWidgetSkin.author = authorName;
                                mSingleWidgetSkin.skinEnginVer = skinEnginVer;

                                // get DefaultMaskAlpha and DefaultMaskColor
                                int defaultMaskAlpha = Integer.parseInt(
                                        mParser.getAttributeValue(null, "DefaultMaskAlpha"), 16);
                                mSingleWidgetSkin.defaultMaskAlpha = defaultMaskAlpha;
                                // Both mask values are parsed as hex: DefaultMaskAlpha FF gives
                                // 255 and DefaultMaskColor 000000 gives 0. A missing attribute, or
                                // a value above 7FFFFFFF, throws NumberFormatException.
                                int defaultMaskColor = Integer.parseInt(
                                        mParser.getAttributeValue(null, "DefaultMaskColor"), 16);
                                mSingleWidgetSkin.defaultMaskColor = defaultMaskColor;

                                // get Resolution
                                mSingleWidgetSkin.resolution = mParser.getAttributeValue(null, "Resolution");

                                // get Use Original Number Icon
                                mSingleWidgetSkin.useOrgNumberIcon = mParser.getAttributeValue(null, "useOrgNumberIcon").toLowerCase().equals("true");

                                // get Use Original Background
                                mSingleWidgetSkin.useOrgBackground = mParser.getAttributeValue(null, "useOrgBackground").toLowerCase().equals("true");

                                // get Use Original Weather Icon
                                mSingleWidgetSkin.useOrgWeatherIcon = mParser.getAttributeValue(null, "useOrgWeahterIcon").toLowerCase().equals("true");

                                // get UseColorMask
                                mSingleWidgetSkin.useColorMask = mParser.getAttributeValue(null, "UseColorMask").toLowerCase().equals("true");

                                // WidgetType picks the layout type; any other value, such as 2x2,
                                // becomes ST_UNKNOWN. A missing WidgetType throws
                                // NullPointerException at equals. The four flags above likewise
                                // need their attributes present and compare case-insensitively, so
                                // True and TRUE count as true.
                                if (mParser.getAttributeValue(null, "WidgetType").equals("4x2"))
                                {
                                    mSingleWidgetSkin.skinType = SkinType.ST_4x2;
                                }
                                else if (mParser.getAttributeValue(null, "WidgetType").equals("4x1"))
                                {
                                    mSingleWidgetSkin.skinType = SkinType.ST_4x1;
                                }
                                else if (mParser.getAttributeValue(null, "WidgetType").equals("5x2"))
                                {
                                    mSingleWidgetSkin.skinType = SkinType.ST_5x2;
                                }
                                else if (mParser.getAttributeValue(null, "WidgetType").equals("5x1"))
                                {
                                    mSingleWidgetSkin.skinType = SkinType.ST_5x1;
                                }
                                else
                                {
                                    mSingleWidgetSkin.skinType = SkinType.ST_UNKNOWN;
                                }

                                // set Canvas Size
                                if ( !(mParser.getAttributeValue(null, "CanvasSize")==null)
                                        && !mParser.getAttributeValue(null, "CanvasSize").equals(""))
                                {
                                    // CanvasSize is width*height, so 320*160 gives canvasWidth 320
                                    // and canvasHeight 160. A missing or empty value leaves
                                    // SkinInfo's own canvas size. A value without a star splits
                                    // into one part and throws ArrayIndexOutOfBoundsException.
                                    String canvasSizeString[] = mParser.getAttributeValue(null, "CanvasSize")
                                            .split("\\*");
                                    mSingleWidgetSkin.canvasWidth = Integer.parseInt(canvasSizeString[0]);
                                    mSingleWidgetSkin.canvasHeight = Integer.parseInt(canvasSizeString[1]);
                                }
                            }
                            // Runs for every start tag inside a matched setting, the setting's own
                            // tag included; xmlPull ignores tags other than DrawText and
                            // DrawPicture. Items outside a matched setting are never read, so
                            // their end tags find nothing pending.
                            if (mSingleWidgetSkin != null)
                            {
                                xmlPull();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // A DrawText opened outside a matched setting left mOneTextInfo null,
                            // so nothing is added. Clearing it afterwards keeps a finished item
                            // from attaching again.
                            if ("DrawText".equals(mParser.getName()))
                            {
                                if (mOneTextInfo != null && mSingleWidgetSkin != null)
                                {
                                    mSingleWidgetSkin.needDrawTextList.add(mOneTextInfo);
                                }
                                mOneTextInfo = null;
                            }
                            if ("DrawPicture".equals(mParser.getName()))
                            {
                                if (mOneDrawInfo != null && mSingleWidgetSkin != null)
                                {
                                    mSingleWidgetSkin.needDrawIconList.add(mOneDrawInfo);
                                }
                                mOneDrawInfo = null;
                            }
                            if ("SingleScreenSetting".equals(mParser.getName()))
                            {
                                // Add Skin Info to list
                                if (mSingleWidgetSkin != null)
                                {
                                    // The JSON is taken from the finished setting, with all text
                                    // and icon items included, and stored keyed by its own
                                    // resolution, type and skin name. Because of this, later loads
                                    // of the same skinName take the cache path above.
                                    String skinJson = gson.toJson(mSingleWidgetSkin);
                                    mCurrentSkinList.add(mSingleWidgetSkin);
                                    sqliteManager.insertSkinInfo(mSingleWidgetSkin.resolution, mSingleWidgetSkin.skinType, skinJson, skinName);
                                }
                                // Cleared at every SingleScreenSetting end tag, matched or not, so
                                // later start tags stop reaching xmlPull until the next match.
                                mSingleWidgetSkin = null;
                            }
                            break;
                    }
                    // A malformed document makes next() throw, which aborts the load through the
                    // catch below.
                    eventType = mParser.next();
                }
            }

            // 如果当前分辨率是240x400，但找不到当前屏幕的4x1或4x2皮肤，
            // 则把240x320的4x1和4x2皮肤改作240x400使用
            if (resolution.equals("240*400"))
            {
                // Both lookups go through getCurrentSkin, so they compare layouts against
                // Gl.getScreenTypeString().
                SkinInfo current4x1 = getCurrentSkin(ScreenResolution.SR_240_400, SkinType.ST_4x1);
                SkinInfo current4x2 = getCurrentSkin(ScreenResolution.SR_240_400, SkinType.ST_4x2);
                // The relabel runs when either the 4x1 or the 4x2 skin is missing. It then changes
                // every 240*320 entry of both types and stores it under 240*400 as well.
                if (current4x1 == null || current4x2 == null)
                {
                    Iterator it = mCurrentSkinList.iterator();
                    while (it.hasNext())
                    {
                        SkinInfo info = (SkinInfo) it.next();
                        // These are the same objects held in mCurrentSkinList, so changing
                        // resolution here also changes what getCurrentSkin later finds for
                        // 240*400. Other types, such as 5x2, keep 240*320.
                        if (info.resolution.equals("240*320")
                                && info.skinType == SkinType.ST_4x1)
                        {
                            info.resolution = "240*400";
                            // Adds a cache row keyed by the requested resolution, holding the
                            // relabelled JSON.
                            sqliteManager.insertSkinInfo(resolution, info.skinType, gson.toJson(info), skinName);
                        }
                        if (info.resolution.equals("240*320")
                                && info.skinType == SkinType.ST_4x2)
                        {
                            info.resolution = "240*400";
                            sqliteManager.insertSkinInfo(resolution, info.skinType, gson.toJson(info), skinName);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every failure, from a missing file to a bad attribute, is logged twice and rethrown
            // unchanged, so callers get an exception and never a false result.
            MojiLog.errorWithException( "SkinLoader",  "LoadSkinConfingFile Exception", e );
            UserLog.error("SkinLoader",  e );
            throw e;
        }
        finally
        {
            if (null != isOrg)
            {
                isOrg.close();
            }

            // Close errors on the file stream are only logged, so they do not replace the
            // exception from the try block or the true result.
            if (null != is)
            {
                try
                {
                    is.close();
                }
                catch (Exception e)
                {
                  MojiLog.debug( "SkinLoader",  "" + e.getMessage()  );
                }
            }
            File outfile = new File(output);
            if (!outfile.delete())
            {
                MojiLog.warn("SkinLoader", "File delete failed");
            }
        }

        // Reached only without an exception, so the result is always true.
        return true;
    }

    /**
     * Reads the attributes of the parser's current tag into a new pending item; tags other than
     * DrawText and DrawPicture change nothing. It is called from the event loop only while a
     * matched setting is open, and any parse failure here propagates to loadSkinConfiguredFile's
     * catch.
     */
    public void xmlPull()
    {

        // 读取DrawText或DrawPicture标签的属性
        if ("DrawText".equals(mParser.getName()))
        {
            // Each DrawText start tag begins a new item, which the event loop attaches at the
            // matching end tag.
            mOneTextInfo = new SkinDrawTextInfo();

            mOneTextInfo.userSettingText = mParser.getAttributeValue(null, "TextKey");

            // Color is hex, so FFFFFF gives 16777215; eight-digit values from 80000000 up exceed
            // int and throw NumberFormatException.
            int color = Integer.parseInt(mParser.getAttributeValue(null, "Color"), 16);
            mOneTextInfo.color = color;

            mOneTextInfo.foneName = mParser.getAttributeValue(null, "Font");



            try{
                // Direction and Rotate are kept as raw strings, null when the attribute is absent.
                mOneTextInfo.direction = mParser.getAttributeValue(null, "Direction");
            }catch (Exception e)
            {
                MojiLog.warnWithException( "SkinLoader",  "", e  );
            }

            // Any Align value other than left or center gives RIGHT, including a missing one or
            // Left with a capital letter, since equals is case-sensitive.
            if ("left".equals(mParser.getAttributeValue(null, "Align")))
            {
                mOneTextInfo.align = Align.LEFT;
            }
            else if ("center".equals(mParser.getAttributeValue(null, "Align")))
            {
                mOneTextInfo.align = Align.CENTER;
            }
            else
            {
                mOneTextInfo.align = Align.RIGHT;
            }

            // These integer fields are decimal, unlike the hex Color and ShadowColor; each one
            // missing or non-numeric throws NumberFormatException.
            mOneTextInfo.shadowBlurSize = Integer.parseInt( mParser.getAttributeValue(null, "ShadowBlurSize") );

            mOneTextInfo.shadowColor = Integer.parseInt(  mParser.getAttributeValue(null, "ShadowColor"), 16 );

            mOneTextInfo.shadowOffsetX = Integer.parseInt( mParser.getAttributeValue(null, "ShadowOffsetX") );

            mOneTextInfo.shadowOffsetY = Integer.parseInt( mParser.getAttributeValue(null, "ShadowOffsetY") );

            try{
                mOneTextInfo.rotate = mParser.getAttributeValue(null, "Rotate");
            }catch (Exception e)
            {
                MojiLog.warnWithException( "SkinLoader",  "", e  );
            }

            mOneTextInfo.size = Integer.parseInt( mParser.getAttributeValue(null, "Size") );

            // UseShadow must be present and is compared case-insensitively.
            mOneTextInfo.useShadow = mParser.getAttributeValue(null, "UseShadow").toLowerCase().equals("true");

            mOneTextInfo.x = Integer.parseInt( mParser.getAttributeValue(null, "X") );

            mOneTextInfo.y = Integer.parseInt( mParser.getAttributeValue(null, "Y") );

            mOneTextInfo.shadowSize = Integer.parseInt( mParser.getAttributeValue(null, "ShadowSize") );

            // Only CT_TIME is singled out; every other Type, unknown ones included, becomes
            // CT_CUSTOM, while a missing Type throws NullPointerException.
            if (mParser.getAttributeValue(null, "Type").equals("CT_TIME"))
            {
                mOneTextInfo.contentType = TextContentType.CT_TIME;
            }
            else
            {
                mOneTextInfo.contentType = TextContentType.CT_CUSTOM;
            }

            // Bold, Italic and Underline are optional. Absent or empty leaves the value
            // SkinDrawTextInfo was built with, and any value other than true, in any case, gives
            // false.
            if (  mParser.getAttributeValue(null, "Bold") != null 
                    && !mParser.getAttributeValue(null, "Bold").equals("") )
            {
                mOneTextInfo.bold = Boolean.parseBoolean( mParser.getAttributeValue(null, "Bold").toLowerCase() );
            }
            if (  mParser.getAttributeValue(null, "Italic") != null 
                    && !mParser.getAttributeValue(null, "Italic").equals("") )
            {
                mOneTextInfo.italic = Boolean.parseBoolean( mParser.getAttributeValue(null, "Italic").toLowerCase() );
            }
            if (  mParser.getAttributeValue(null, "Underline") != null 
                    && !mParser.getAttributeValue(null, "Underline").equals("") )
            {
                mOneTextInfo.underline = Boolean.parseBoolean( mParser.getAttributeValue(null, "Underline").toLowerCase() );
            }

        }
        if ("DrawPicture".equals(mParser.getName()))
        {
            // Each DrawPicture start tag begins a new item, which the event loop attaches at the
            // matching end tag.
            mOneDrawInfo = new SkinDrawIconInfo();

            // FileName is null when the attribute is absent.
            mOneDrawInfo.customBitmapName = mParser.getAttributeValue(null, "FileName");

            // Type must be present and is matched exactly and case-sensitively. A value not in
            // this chain leaves contentType as SkinDrawIconInfo was built with.
            if (mParser.getAttributeValue(null, "Type").equals("CT_CUSTOM"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_CUSTOM;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_HOUR_TENS"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_HOUR_TENS;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_HOUR_UNITS"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_HOUR_UNITS;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_MINUTE_TENS"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_MINUTE_TENS;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_MINUTE_UNITS"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_MINUTE_UNITS;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_COLON"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_COLON;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_COLON_AUTO"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_COLON_AUTO;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_TIME_AMPM"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_TIME_AMPM;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_BACKGROUND"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_BACKGROUND;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_BACKGROUND_MASK"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_BACKGROUND_MASK;
            }

            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_CURRENT"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_CURRENT;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_00_12"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_12_24"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_12_24;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_DAY_1"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_1;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_DAY_2"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_2;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_DAY_3"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_3;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_DAY_4"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_4;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_DAY_5"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_5;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_NIGHT_1"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_1;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_NIGHT_2"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_2;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_NIGHT_3"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_3;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_NIGHT_4"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_4;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON_FORECAST_NIGHT_5"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_5;
            }

            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_CURRENT"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_CURRENT;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_00_12"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_00_12;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_12_24"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_12_24;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_DAY_1"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_1;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_DAY_2"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_2;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_DAY_3"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_3;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_DAY_4"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_4;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_DAY_5"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_5;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_NIGHT_1"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_1;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_NIGHT_2"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_2;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_NIGHT_3"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_3;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_NIGHT_4"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_4;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON1_FORECAST_NIGHT_5"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_5;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_CURRENT"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_CURRENT;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_00_12"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_00_12;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_12_24"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_12_24;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_DAY_1"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_1;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_DAY_2"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_2;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_DAY_3"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_3;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_DAY_4"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_4;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_DAY_5"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_5;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_NIGHT_1"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_1;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_NIGHT_2"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_2;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_NIGHT_3"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_3;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_NIGHT_4"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_4;
            }
            else if (mParser.getAttributeValue(null, "Type").equals("CT_WEATHER_ICON2_FORECAST_NIGHT_5"))
            {
                mOneDrawInfo.contentType = BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5;
            }

            // Size and position are decimal and required; a missing or non-numeric value throws
            // NumberFormatException.
            mOneDrawInfo.height = Integer.parseInt(  mParser.getAttributeValue(null, "Height") );

            mOneDrawInfo.width = Integer.parseInt(  mParser.getAttributeValue(null, "Width") );

            mOneDrawInfo.x = Integer.parseInt(  mParser.getAttributeValue(null, "X") );

            mOneDrawInfo.y = Integer.parseInt(  mParser.getAttributeValue(null, "Y") );

            // NeedScale is required and compared case-insensitively.
            mOneDrawInfo.needScale = mParser.getAttributeValue(null, "NeedScale").toLowerCase().equals( "true" );

        }

    }

}
