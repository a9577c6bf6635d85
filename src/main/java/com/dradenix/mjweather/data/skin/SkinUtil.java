/*
 * Handles widget skins: it lists skin folders on the sd card, picks a shop skin's button state,
 * writes and checks a Gson licence for paid skins, downloads skin files over HTTP and applies a
 * skin. Applying goes reloadSkin, then loadSkin: the sd card folder is copied into the app's files
 * dir over any earlier copy, cached widget settings for that folder are dropped from
 * SkinInfoSqliteManager, SkinLoader parses it for the current screen, and only then is the folder
 * stored as current in Gl. validateLocalSkin is the check to run before applying, and it may call
 * the server and rewrite the licence. loadSkinInformation and readSettingInfo share
 * parseSkinInformation, and both prefer verify.xml over setting.xml. The private file helpers at
 * the end are shared by all of these.
 */
package com.dradenix.mjweather.data.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Xml;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.skinshop.SkinBaseFragment.SkinState;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SkinInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.MJWidgetManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Skin folders, skin files, the paid-skin licence and applying a skin.
 * Downloaded skins are unpacked to getMojiDir() + "skin" + id; applying copies the folder to the
 * app's files dir, where SkinLoader reads setting.xml. "ORG" is the built-in skin, "ORGF..." skins
 * live in getInternalSkinDir().
 */
public class SkinUtil {

    private static final String TAG = "SkinUtil";

    /**
     * Re-exported from Constants; createDirs makes both folders along with the app folder and its
     * temp folder.
     */
    public static final String sUgcImgCacheDir = Constants.sUgcImgCacheDir;
    public static final String sUgcDraftBox = Constants.sUgcDraftBox;

    /** Written by saveLicence beside setting.xml: a Gson SkinLicence. */
    private static final String LICENCE_FILE = "licence.txt";

    /** reloadSkin results. */
    public static final int RELOAD_OK = 900;
    /**
     * Covers any Exception thrown while loading or starting the widget update, including a folder
     * without setting.xml.
     */
    public static final int RELOAD_ERROR = 901;
    public static final int RELOAD_OUT_OF_MEMORY = 902;

    /**
     * Indexed by the digit itself, so entry n is the drawable for digit n; getNumBitmapResID sends
     * out-of-range digits to entry 0.
     */
    private static final int[] NUM_BITMAP_RES = {R.drawable.t0, R.drawable.t1, R.drawable.t2, R.drawable.t3,
            R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9};

    /**
     * Both callbacks run on the thread that called download, first once before the copy loop and
     * then once per buffer. The connection manager passed in is the same one download shuts down
     * in its finally block.
     */
    public interface DownloadProgressListener {
        /** Called once with the total length (0 when unknown). */
        void onProgressStarted(int totalLength, ClientConnectionManager connectionManager);

        /** Called with the bytes read so far. */
        void onProgressChanged(int progress, ClientConnectionManager connectionManager);
    }

    public static String getSdCardDir() {
        return Constants.sSdcardDir;
    }

    /** The app's folder on the sd card, ending with "/". */
    public static String getMojiDir() {
        return Constants.sMojiDir;
    }

    /** The internal ("ORGF") skin folder, ending with "/". */
    public static String getInternalSkinDir(Context context) {
        // Built from getFilesDir on each call; nothing here creates the folder.
        return context.getFilesDir() + "/skin/";
    }

    public static void createDirs() {
        // A failed mkdirs is only logged, and the loop goes on with the next folder.
        String[] dirs = {getMojiDir(), getMojiDir() + "temp", sUgcImgCacheDir, sUgcDraftBox};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                MojiLog.warn(TAG, "mkdirs failed: " + dir);
            }
        }
    }

    /** Names of the skin folders ("skin" + id) on the sd card. */
    public static List<String> getSkinDirList() {
        List<String> list = new ArrayList<String>();
        // listFiles gives null when the folder is missing or is not a directory, which yields an
        // empty list.
        File[] files = new File(getMojiDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                // Any directory whose name starts with "skin" counts, with no check for
                // setting.xml; only names are kept, so the list overload of existsSkin can match
                // them.
                if (file.isDirectory() && file.getName().startsWith("skin")) {
                    list.add(file.getName());
                }
            }
        }
        return list;
    }

    public static boolean existsSkin(String skinId) {
        // Needs setting.xml inside the folder, so a folder without it counts as missing; the list
        // overload only compares folder names.
        return new File(getMojiDir() + "skin" + skinId + "/setting.xml").exists();
    }

    public static boolean existsSkin(String skinId, List<String> skinDirList) {
        // A null list means the skin is absent; for example skinId "123" matches the entry
        // "skin123".
        return skinDirList != null && skinDirList.contains("skin" + skinId);
    }

    public static boolean existsInternalSkin(Context context) {
        // True when the internal folder has any entry; a missing folder makes list() return null,
        // which gives false.
        String[] names = new File(getInternalSkinDir(context)).list();
        return names != null && names.length > 0;
    }

    public static boolean isCurrentSkinDir(String dirName) {
        // A null name never matches the saved current skin dir.
        return dirName != null && dirName.equals(Gl.getCurrentSkinDir());
    }

    public static boolean isDefaultSkin(SkinSDInfo skinInfo) {
        // The built-in skin is recognised by either its folder name or its id being "ORG".
        return skinInfo != null && ("ORG".equals(skinInfo.getDirPathName()) || "ORG".equals(skinInfo.getId()));
    }

    /**
     * The button state of a shop skin: in use, on disk (apply), downloading, paid and not bought
     * (price), paid at 0 (free), else download.
     */
    public static SkinState getSkinState(SkinSDInfo skinInfo, List<String> skinDirList) {
        // Without a dir path the folder name falls back to "skin" + id, the same naming
        // getSkinDirList finds on the sd card.
        String dirName = skinInfo.getDirPathName() != null ? skinInfo.getDirPathName() : "skin" + skinInfo.getId();
        // The in-use check comes first, so a current downloaded skin shows useing rather than
        // apply; the default skin counts as in use only while "ORG" is the current dir.
        if (isCurrentSkinDir(dirName) || (isDefaultSkin(skinInfo) && isCurrentSkinDir("ORG"))) {
            return SkinState.useing;
        }
        // The default skin is always on the device, so when it is not current it shows apply.
        if (isDefaultSkin(skinInfo) || existsSkin(skinInfo.getId(), skinDirList)) {
            return SkinState.apply;
        }
        // Downloading is only reported for skins that are not on the device yet.
        if (skinInfo.getIsDownLoading() == 1) {
            return SkinState.downloading;
        }
        // Pay type "1" without a recorded purchase gives price when the price is positive and free
        // at 0; bought or unpaid skins fall through to download.
        if ("1".equals(skinInfo.getPayType()) && !SkinPayedStateMgr.getInstance().containsPayedSkin(skinInfo.getId())) {
            return skinInfo.getPrice() > 0 ? SkinState.price : SkinState.free;
        }
        return SkinState.download;
    }

    /** "512K" or "512" (kilobytes) as megabytes, e.g. "0.50M". */
    public static String kToM(String size) {
        if (size == null) {
            return "";
        }
        // Keeps only digits and dots, e.g. "512K" becomes "512", 512 / 1024 = 0.5, giving "0.50M".
        // Input with no digits, or something like "1.2.3" that parseFloat rejects, comes back
        // unchanged.
        String number = size.trim().replaceAll("[^0-9.]", "");
        if (number.length() == 0) {
            return size;
        }
        try {
            return new DecimalFormat("0.00").format(Float.parseFloat(number) / 1024f) + "M";
        } catch (NumberFormatException e) {
            return size;
        }
    }

    /** The clock digit drawable for 0..9. */
    public static int getNumBitmapResID(int num) {
        // A value outside 0..9 gets the zero drawable instead of throwing.
        if (num < 0 || num > 9) {
            return NUM_BITMAP_RES[0];
        }
        return NUM_BITMAP_RES[num];
    }

    public static boolean saveBitmapToPrivateDir(Context context, String fileName, Bitmap bitmap) {
        return saveBitmap(context, fileName, bitmap, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveBitmapToPrivateDirForJPG(Context context, String fileName, Bitmap bitmap) {
        return saveBitmap(context, fileName, bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Shared by the PNG and JPEG variants at quality 100; a recycled bitmap is refused up front
     * because compress throws on it.
     */
    private static boolean saveBitmap(Context context, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        OutputStream out = null;
        try {
            // openFileOutput takes a bare name in the app's files dir and throws on a path
            // separator, which the catch turns into false.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // The result is compress's own success flag; the stream is closed in finally either
            // way.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "saveBitmap " + fileName, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Drops the applied copy of a skin (files dir) and its cached widget settings. */
    public static void deleteFastSkinNumberFiles(Context context, String skinDir) {
        // Null, empty and "ORG" are refused before deleting, since new File(filesDir, "") is the
        // files dir itself.
        if (skinDir == null || "ORG".equals(skinDir) || skinDir.length() == 0) {
            return;
        }
        deleteTree(new File(context.getFilesDir(), skinDir));
        // Cache rows are keyed by folder name, the same key loadSkin clears before reparsing.
        SkinInfoSqliteManager.getInstance().deleteByWidgetName(skinDir);
    }

    /** Writes the lines SkinPullParser.parseSkinInfo reads back. */
    public static boolean saveSkinInfo(SkinSDInfo skinInfo, String path) {
        Writer writer = null;
        try {
            File file = new File(path);
            // The result of mkdirs is ignored; if the folder is still missing, opening the stream
            // throws and the method returns false.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            // Seven lines in a fixed order. A null value is written as an empty line so the later
            // values keep their positions for the reader.
            String[] lines = {skinInfo.getId(), skinInfo.getRating(), skinInfo.getPublishTime(), skinInfo.getSkinSize(),
                    skinInfo.getSkinIcon4x1path(), skinInfo.getSkinIcon4x2path(), skinInfo.getShowType()};
            for (String line : lines) {
                writer.write(line == null ? "" : line);
                writer.write("\n");
            }
            return true;
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "saveSkinInfo", e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /** Records who downloaded the skin on which device; validateLocalSkin checks it. */
    public static void saveLicence(String skinDir, SkinSDInfo skinInfo) {
        SkinLicence licence = new SkinLicence();
        licence.skinid = skinInfo.getId();
        licence.snsid = Gl.getSnsID();
        // Milliseconds since the epoch, stored as text.
        licence.time = String.valueOf(System.currentTimeMillis());
        licence.mac = Util.getMacAddress();
        licence.payType = skinInfo.getPayType();
        licence.imei = Util.getImei(Gl.Ct());
        // Write errors are only logged; with no licence file, validateLocalSkin later falls back
        // to the server.
        writeLicence(skinDir, licence);
    }

    private static void writeLicence(String skinDir, SkinLicence licence) {
        Writer writer = null;
        try {
            // skinDir must already exist; the file lands beside the skin's setting.xml.
            writer = new OutputStreamWriter(new FileOutputStream(new File(skinDir, LICENCE_FILE)), "UTF-8");
            writer.write(new Gson().toJson(licence));
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "saveLicence", e);
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Null when the file is missing or its JSON cannot be read; Gson also gives null for empty
     * content.
     */
    private static SkinLicence readLicence(String skinDir) {
        File file = new File(skinDir, LICENCE_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            return new Gson().fromJson(readText(file), SkinLicence.class);
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "readLicence", e);
            return null;
        }
    }

    /**
     * Asks the pay server whether this user may use the paid skin on this device.
     * The server answers a bare code: 0 valid, 2 login needed, 3 not bought, 4 device limit.
     * @return that code, 2 when not logged in, -1 for any other answer, -99 on a network error
     */
    public static int validateSkinFromServer(String skinId) {
        // Not being logged in returns the server's "login needed" code without any network call.
        if (!Gl.isSnsLogin()) {
            return 2;
        }
        String mac = Util.getMacAddress();
        String result;
        try {
            // A null MAC is sent as an empty string.
            result = MjServerApiImpl.getInstance().fetchStringStrStrE(skinId, mac == null ? "" : mac);
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "validateSkinFromServer", e);
            return -99;
        }
        if (result == null) {
            return -99;
        }
        // Trimmed so a trailing newline is accepted, e.g. " 3\n" gives 3 while "5" gives -1.
        // parseInt only sees the four listed strings.
        String code = result.trim();
        if ("0".equals(code) || "2".equals(code) || "3".equals(code) || "4".equals(code)) {
            return Integer.parseInt(code);
        }
        return -1;
    }

    /**
     * Checks the licence of a skin folder before it is applied. Free skins pass. A paid skin
     * (by its licence or by skinInfo) whose licence is missing or was written for another user or
     * device is checked again with the server, and its licence renewed when the server allows it.
     * @return 0 when the skin may be applied, else a validateSkinFromServer code
     */
    public static int validateLocalSkin(String dirName, SkinSDInfo skinInfo) {
        // The built-in skin and the internal ones (ORGF names, also as skinORGF folder names) need
        // no licence.
        if (dirName == null || "ORG".equals(dirName) || dirName.startsWith("ORGF") || dirName.startsWith("skinORGF")) {
            return 0;
        }
        String skinDir = getMojiDir() + dirName;
        SkinLicence licence = readLicence(skinDir);
        // Paid when either the licence or the shop info says "1", so a paid skin whose licence
        // file is gone is still checked.
        boolean paid = (licence != null && "1".equals(licence.payType))
                || (skinInfo != null && "1".equals(skinInfo.getPayType()));
        if (!paid) {
            return 0;
        }
        String mac = Util.getMacAddress();
        // The local licence is enough only when the user is logged in with the same sns id and the
        // MACs match ignoring case. If either MAC is unknown, the MAC test is skipped; the IMEI is
        // not compared.
        if (licence != null && Gl.isSnsLogin() && Util.isNotEmpty(licence.snsid) && licence.snsid.equals(Gl.getSnsID())
                && (mac == null || licence.mac == null || mac.equalsIgnoreCase(licence.mac))) {
            return 0;
        }
        // The id comes from the licence, else from skinInfo, else from the folder name without its
        // "skin" prefix, e.g. "skin1234" gives "1234".
        String skinId = licence != null && Util.isNotEmpty(licence.skinid) ? licence.skinid
                : (skinInfo != null && Util.isNotEmpty(skinInfo.getId()) ? skinInfo.getId() : dirName.substring("skin".length()));
        int result = validateSkinFromServer(skinId);
        // On success a new licence for the current user and device is written, so the next check
        // passes locally; only the id and pay type "1" come from this info.
        if (result == 0) {
            SkinSDInfo info = new SkinSDInfo();
            info.setId(skinId);
            info.setPayType("1");
            saveLicence(skinDir, info);
        }
        // Any code other than 0 (2, 3, 4, -1 or -99) means the skin is not to be applied.
        return result;
    }

    /**
     * Applies a skin: loads it and refreshes the widgets.
     * @return 900 applied, 901 the skin could not be loaded, 902 out of memory
     */
    public static int reloadSkin(Context context, String dirName) {
        try {
            loadSkin(context, dirName);
            // Widgets are only asked to update after loadSkin returned without throwing.
            MJWidgetManager.startUpdateService(context, 4);
            return RELOAD_OK;
        } catch (OutOfMemoryError e) {
            MojiLog.error(TAG, "reloadSkin out of memory");
            return RELOAD_OUT_OF_MEMORY;
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "reloadSkin " + dirName, e);
            return RELOAD_ERROR;
        }
    }

    /**
     * Makes dirName the current skin: a downloaded skin is copied to the files dir, its widget
     * settings are parsed again and it is saved as the current skin dir.
     */
    public static void loadSkin(Context context, String dirName) throws Exception {
        // dirName must not be null. Built-in and ORGF skins are not copied.
        if (!"ORG".equals(dirName) && !dirName.startsWith("ORGF")) {
            File from = new File(getMojiDir() + dirName);
            // Checked before the old copy is deleted, so a folder without setting.xml leaves the
            // applied copy as it was.
            if (!new File(from, "setting.xml").exists()) {
                throw new IllegalStateException("no setting.xml in " + from);
            }
            File to = new File(context.getFilesDir(), dirName);
            // Deleting first keeps files that the new folder no longer has from staying in the
            // copy.
            deleteTree(to);
            copyTree(from, to);
        }
        // Settings cached for this folder are dropped before SkinLoader parses it for the current
        // screen string.
        SkinInfoSqliteManager.getInstance().deleteByWidgetName(dirName);
        new SkinLoader().loadSkinConfiguredFile(context, dirName, Gl.getScreenTypeString());
        // Saved last, so if copying or parsing throws, the current skin dir stays unchanged.
        Gl.saveCurrentSkinDir(dirName);
    }

    /** The SkinInformation of a skin folder (verify.xml first, else setting.xml). */
    public static SkinSDInfo loadSkinInformation(String dirName, boolean fromSdCard) {
        // fromSdCard picks the downloaded folder; otherwise the applied copy in the files dir is
        // read.
        String base = fromSdCard ? getMojiDir() : Gl.Ct().getFilesDir() + "/";
        File file = new File(base + dirName + "/verify.xml");
        if (!file.exists()) {
            file = new File(base + dirName + "/setting.xml");
        }
        SkinSDInfo info = new SkinSDInfo();
        XmlPullParser parser = parseSkinInformation(file);
        if (parser == null) {
            // Null when neither file exists or neither has a SkinInformation tag.
            return null;
        }
        info.setName(parser.getAttributeValue(null, "Name"));
        info.setAuthor(parser.getAttributeValue(null, "Author"));
        info.setDescription(parser.getAttributeValue(null, "Description"));
        info.setId(parser.getAttributeValue(null, "SkinId"));
        String version = parser.getAttributeValue(null, "SkinVersion");
        String engine = parser.getAttributeValue(null, "SkinEngineVersion");
        // Missing versions default to 2 and 5; a non-numeric value throws NumberFormatException to
        // the caller, whereas readSettingInfo falls back to 0 there.
        info.setSkinVerson(version != null ? Float.parseFloat(version) : 2f);
        info.setSkinEnginVersion(engine != null ? Float.parseFloat(engine) : 5f);
        return info;
    }

    /** Skin id, MAC, versions from SkinInformation of getMojiDir() + dirName (verify.xml first). */
    public static SkinSettingInfo readSettingInfo(String dirName) {
        // Only reads folders on the sd card.
        File file = new File(getMojiDir() + dirName + "/verify.xml");
        if (!file.exists()) {
            file = new File(getMojiDir() + dirName + "/setting.xml");
        }
        XmlPullParser parser = parseSkinInformation(file);
        if (parser == null) {
            return null;
        }
        SkinSettingInfo info = new SkinSettingInfo();
        info.Skinid = parser.getAttributeValue(null, "SkinId");
        info.Mac = parser.getAttributeValue(null, "Mac");
        info.SkinVersion = parser.getAttributeValue(null, "SkinVersion");
        String engine = parser.getAttributeValue(null, "SkinEngineVersion");
        try {
            // A missing or non-numeric engine version gives 0.
            info.SkinEngineVersion = engine != null ? Float.parseFloat(engine) : 0f;
        } catch (NumberFormatException e) {
            info.SkinEngineVersion = 0f;
        }
        return info;
    }

    /** A parser standing on the SkinInformation start tag, or null when there is none. */
    private static XmlPullParser parseSkinInformation(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The whole file is read into a string first, so the file is closed before parsing
            // starts.
            parser.setInput(new java.io.StringReader(readText(file)));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Stops at the first SkinInformation start tag, so callers read its attributes
                // through getAttributeValue; any parse error is logged and gives null.
                if (event == XmlPullParser.START_TAG && "SkinInformation".equals(parser.getName())) {
                    return parser;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "parse " + file, e);
        }
        return null;
    }

    /**
     * Downloads http://host + path into file.
     * @return true when the whole body was written
     */
    public static boolean download(Context context, String host, String path, String file,
                                   DownloadProgressListener listener) {
        // Each call builds its own client, and its connection manager is shut down in finally,
        // also on the early return for a non-200 status.
        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager connectionManager = client.getConnectionManager();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Plain http; a status other than 200 returns false before the target file is touched.
            HttpResponse response = client.execute(new HttpGet("http://" + host + path));
            if (response.getStatusLine().getStatusCode() != 200) {
                return false;
            }
            HttpEntity entity = response.getEntity();
            // getContentLength gives -1 when the length is unknown; the listener then gets 0.
            int total = (int) entity.getContentLength();
            if (listener != null) {
                listener.onProgressStarted(total > 0 ? total : 0, connectionManager);
            }
            File target = new File(file);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = entity.getContent();
            // An existing file at this path is overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    // Progress is the running byte count, reported once per buffer read.
                    listener.onProgressChanged(done, connectionManager);
                }
            }
            // With an unknown length, any stream that ends counts as complete; otherwise the
            // counts must match, e.g. total 1000 but 800 read gives false.
            return total <= 0 || done == total;
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "download " + host + path, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            connectionManager.shutdown();
        }
    }

    /**
     * Lines are joined with '\n', so CRLF becomes LF and a final newline is always added; used for
     * the skin XML and the licence JSON.
     */
    private static String readText(File file) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Recursive; existing files are overwritten. A directory that cannot be made throws, which
     * stops loadSkin before the current skin is saved.
     */
    private static void copyTree(File from, File to) throws Exception {
        if (from.isDirectory()) {
            if (!to.exists() && !to.mkdirs()) {
                throw new IllegalStateException("mkdirs failed: " + to);
            }
            String[] names = from.list();
            if (names != null) {
                for (String name : names) {
                    copyTree(new File(from, name), new File(to, name));
                }
            }
        } else {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /**
     * Children go first because File.delete only removes empty directories; listFiles returns null
     * for a plain file, which ends the recursion. Failures are only logged.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (file.exists() && !file.delete()) {
            MojiLog.warn(TAG, "delete failed: " + file);
        }
    }

    /**
     * Close errors are swallowed so that cleanup in finally does not replace the method's own
     * result or exception.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
