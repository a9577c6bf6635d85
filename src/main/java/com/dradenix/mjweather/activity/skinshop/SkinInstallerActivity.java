/*
 * Lists the .mja skin archives in the mojitencent folder on external storage and lets the user
 * install or delete each one. The list adapter validates every archive as its row is drawn: it
 * copies out the archive's setting.xml, reads it through SkinUtil, checks the engine version and
 * the address it names, and colours the row's name by the result. Install shows a progress dialog
 * and runs UnzipTask, which validates again and, on success, extracts every entry into a new
 * timestamped folder beside the archives. onPostExecute then maps the result code to a message and
 * either hands over to the skin selector or removes that folder. Delete removes the archive and
 * rebuilds the shared file-name list that the adapter reads.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.event.SkinshopEvent;
import com.dradenix.mjweather.data.skin.SkinSettingInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SkinInstallerActivity extends BaseFragmentActivity
{
    private static final String TAG = "SkinInstallerActivity";

    /**
     * Result codes of validateSkinFile. onPostExecute switches on the literal values 1, -1, -2 and
     * -3 and sends 0 to its default branch, so changing a value here means changing that switch as
     * well.
     */
    public static final Integer VALIDATE_ERROR = 0;
    public static final Integer VALIDATE_SUCESS = 1;
    public static final Integer VALIDATE_ERROR_VERSION = -1;
    public static final Integer VALIDATE_ERROR_MAC = -2;
    public static final Integer VALIDATE_ERROR_MAC_NULL = -3;

    /**
     * Both paths point at the same folder: this one has no trailing slash and is used for listing,
     * while skinPathPrefix ends in a slash so that a bare file name can be appended to it
     * directly.
     */
    private String skinDirectory;
    private String skinPathPrefix;
    /**
     * Holds bare file names, not paths. The adapter, both click listeners and UnzipTask read it by
     * list position, and a delete replaces the whole list.
     */
    private List<String> skinFileNames;
    /**
     * Static, so one handler is shared by every instance of this activity; UnzipTask posts one
     * message with what 0 to it for each archive entry.
     */
    private static Handler messageHandler;
    /**
     * Assigned in onCreateDialog and dismissed by every branch of onPostExecute.
     */
    ProgressDialog progressDialog;

    private void checkSdCard()
    {
        // The literal is the value of Environment.MEDIA_MOUNTED; when storage is not mounted the
        // user only gets a toast and setup carries on.
        if (!Environment.getExternalStorageState().equals("mounted"))
        {
            Toast.makeText(this, getResources().getString(R.string.dialog_failed_to_load_sdcard), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void initWindow()
    {
        setContentView(R.layout.skin_from_local_layout);
        checkSdCard();
        initSkinDirectories();
    }

    @Override
    protected void initActionBar()
    {
        initTitleBar();
        mTitleName.setText(R.string.Setting_desktop_InstallSkin_sdcard);
    }

    private void initSkinDirectories()
    {
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        skinPathPrefix = sdcardPath + "/mojitencent/";
        skinDirectory = sdcardPath + "/mojitencent";
        // 获取sd卡指定文件夹中的皮肤文件列表
        skinFileNames = listSkinFiles(skinDirectory);
        // The listing above runs before this block creates the folder. On a first run, dir.list()
        // therefore returns null, listSkinFiles catches the resulting exception, and the list
        // starts empty.
        try
        {
            File pathFile = new File(skinDirectory);
            if (pathFile != null && !pathFile.exists())
            {
                if (!pathFile.mkdirs())
                {
                    MojiLog.warn(TAG, "File mkdirs failed");
                }
            }
            // A .nomedia file makes the Android media scanner skip this folder, so images inside
            // extracted skins stay out of the gallery.
            File file = new File(skinPathPrefix + ".nomedia");
            if (!file.exists() && !file.createNewFile())
            {
                MojiLog.warn(TAG, "File create failed");
            }
        }
        catch (Exception e)
        {
            MojiLog.errorWithException(TAG, "onCreate Exception ", e);
        }

    }

    private void initMessageHandler()
    {
        // The handler is built only while the static field is null, so it is constructed with
        // whichever activity instance first reaches this point.
        if (messageHandler == null)
        {
            messageHandler = new SkinInstallerHandler(this);
        }
    }

    @Override
    protected void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ListView listView = (ListView) findViewById(R.id.skin_listview);

        View footer = inflater.inflate(R.layout.footer_list_skininstaller, null);
        // The footer is added before setAdapter, which is the order older ListView versions
        // require.
        listView.addFooterView(footer);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(0xffeceef4);
        listView.setSelector(R.color.transparent);
        // The adapter reads skinFileNames, so initSkinDirectories must already have filled that
        // list before the ListView first asks for its count.
        listView.setAdapter(new SkinListAdapter());
        initMessageHandler();
    }

    @Override
    protected void initEvent()
    {
    }

    @Override
    protected void initData()
    {

    }

    // 检查皮肤文件的合法性
    private int validateSkinFile(String fileName)
    {
        // The result stays VALIDATE_ERROR when the archive has no root-level setting.xml or when
        // any step throws before a verdict is reached.
        int result = VALIDATE_ERROR;
        OutputStream out = null;
        InputStream in = null;
        ZipFile zipFile = null;
        boolean isFind = false;
        int ret = 0;
        try
        {
            File skinFile = new File(skinPathPrefix + fileName);
            zipFile = new ZipFile(skinFile);
            String name;
            for (Enumeration<? extends ZipEntry> enumeration = zipFile.entries(); enumeration.hasMoreElements();)
            {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                name = entry.getName();
                // Only an entry named exactly setting.xml at the archive root matches, so a file
                // such as "x/setting.xml" is ignored. Only the first match is used.
                if (!isFind && "setting.xml".equals(name))
                {
                    isFind = true;
                    in = zipFile.getInputStream(entry);
                    // The entry is copied to a fixed temp path under the app directory, and an
                    // existing file there is truncated and overwritten.
                    String fileNameStr = SkinUtil.getMojiDir() + "temp" + File.separator + "setting.xml";
                    // The path's ISO-8859-1 bytes are decoded again as GB2312; an ASCII-only path
                    // comes through unchanged.
                    name = new String(fileNameStr.getBytes("8859_1"), "GB2312");
                    File file = new File(name);
                    if (!file.exists()) // 首先看看文件是否已经存在
                    {
                        File dir = file.getParentFile();
                        if (!dir.exists())
                        {
                            if (!dir.mkdirs())
                            {
                                MojiLog.warn(TAG, "File mkdirs failed");
                            }
                        }
                        if (!file.createNewFile())
                        {
                            MojiLog.warn(TAG, "File create failed");
                        }
                    }
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    while ((ret = in.read(buffer)) > 0)
                    {
                        out.write(buffer, 0, ret);
                    }
                    // readSettingInfo is given the same "temp" folder name that the copy was
                    // written under.
                    SkinSettingInfo skinSettingInfo = SkinUtil.readSettingInfo("temp");
                    // The temp copy is deleted before the verdict is worked out, so no setting.xml
                    // is left behind whatever the outcome.
                    if (!file.delete())
                    {
                        MojiLog.warn(TAG, "File delete failed");
                    }
                    // The checks run in order. For example, an engine version of 6.1 gives -1,
                    // version 6.2 with an empty Mac gives -3, and a Mac of "aa:bb" against a
                    // device address of "AA:BB" passes, because both sides are upper-cased.
                    if (skinSettingInfo == null)
                    {
                        result = VALIDATE_ERROR_VERSION;
                    }
                    else
                    {
                        if (skinSettingInfo.SkinEngineVersion < 6.2F)
                        {
                            result = VALIDATE_ERROR_VERSION;
                        }
                        else
                        {
                            if (Util.isEmpty(skinSettingInfo.Mac))
                            {
                                result = VALIDATE_ERROR_MAC_NULL;
                            }
                            else
                            {
                                // When Util.getMacAddress() returns null, the comparison is
                                // skipped and the archive is accepted.
                                if (Util.getMacAddress() != null && skinSettingInfo.Mac != null
                                        && !Util.getMacAddress().toUpperCase().equals(skinSettingInfo.Mac.toUpperCase()))
                                {
                                    result = VALIDATE_ERROR_MAC;
                                }
                                else
                                {
                                    result = VALIDATE_SUCESS;
                                }
                            }
                        }
                    }
                    // The break ends the scan once the first setting.xml has been judged.
                    break;
                }
            }

        }
        catch (Exception e)
        {
            MojiLog.errorWithException(TAG, "", e);
        }
        finally
        {
            // The streams and the archive are closed here whether validation finished, broke off
            // early or threw.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    MojiLog.debug(TAG, e.getMessage());
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    MojiLog.debug(TAG, e.getMessage());
                }
            }
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException e)
                {
                    MojiLog.debug(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    private static boolean isInsideDirectory(File baseDir, File file) throws IOException
    {
        // Canonical paths resolve ".." segments and symbolic links, so the comparison runs on the
        // location that will really be written.
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling from matching. With a base of
        // /sd/mojitencent/skin1, the path /sd/mojitencent/skin10/a passes startsWith(base) but
        // fails startsWith(base + "/").
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    private List<String> listSkinFiles(String dirPath)
    {
        List<String> fullFileNames = new ArrayList<String>();

        // A name must be longer than four characters and end in ".mja", so "a.mja" (length 5) is
        // listed while a bare ".mja" (length 4) is not.
        int minNameLength = "skin".length();
        try
        {
            File dir = new File(dirPath);
            // When the folder is missing or unreadable this returns null; the loop then throws,
            // the catch logs it, and an empty list comes back.
            String[] nameList = dir.list();
            for (String filename : nameList)
            {
                File file = new File(dirPath + "/" + filename);
                // Subfolders are skipped even when their names end in .mja.
                if (file.isFile())
                {// 只显示.mja文件
                    int length = filename.length();
                    if ((length > minNameLength) && filename.endsWith(".mja"))
                    {
                        fullFileNames.add(filename);
                    }
                }
            }

        }
        catch (Exception e)
        {
            MojiLog.errorWithException(TAG, "getAllFiles Exception ", e);
        }
        return fullFileNames;
    }

    /**
     * Caches the three child views of a row so that recycled rows skip findViewById.
     */
    private static class SkinItemViewHolder
    {
        public TextView nameView;
        public Button installButton;
        public Button deleteButton;
    }

    private class SkinListAdapter extends BaseAdapter
    {
        public SkinListAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return skinFileNames.size();
        }

        @Override
        public Object getItem(int i)
        {
            return skinFileNames.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            SkinItemViewHolder holder;
            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(SkinInstallerActivity.this);
                view = inflater.inflate(R.layout.skin_install_from_sd_item, viewGroup, false);

                holder = new SkinItemViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.skin_install_name);
                holder.deleteButton = (Button) view.findViewById(R.id.skin_btn_delete);
                holder.installButton = (Button) view.findViewById(R.id.skin_btn_install);

                view.setTag(holder);
            }
            else
            {
                holder = (SkinItemViewHolder) view.getTag();
            }

            // 设置皮肤的名称
            String skinName = skinFileNames.get(position);
            // Validation runs on every bind, so each scroll or refresh reopens the archive and
            // writes and deletes the temp setting.xml again.
            int result = validateSkinFile(skinName);
            if (result == VALIDATE_SUCESS)
            {
                // Valid archives use the normal title colour; every failure code, including 0,
                // shows the name in red.
                holder.nameView.setTextColor(ResUtil.getColor2(R.color.rc_detailtitle));
            }
            else
            {
                holder.nameView.setTextColor(ResUtil.getColor2(R.color.warning_red));
            }
            holder.nameView.setText(skinName);

            // Fresh listeners are attached on every bind, so the position each one captures
            // matches the current list after notifyDataSetChanged.
            View.OnClickListener listener = new InstallClickListener(position);
            holder.installButton.setOnClickListener(listener);

            listener = new DeleteClickListener(position);
            holder.deleteButton.setOnClickListener(listener);

            return view;
        }

        private class InstallClickListener implements View.OnClickListener
        {
            private final int position;

            public InstallClickListener(int position)
            {
                this.position = position;
            }

            @Override
            public void onClick(View v)
            {
                // 重复点击处理
                if (Util.canClick())
                {
                    // showDialog calls onCreateDialog synchronously, so progressDialog is assigned
                    // before the task can finish and dismiss it.
                    showDialog(0);
                    new UnzipTask(position).execute();
                }
            }
        }

        private class DeleteClickListener implements View.OnClickListener
        {
            private String skinFilePath;
            private final int position;

            public DeleteClickListener(int position)
            {
                this.position = position;
            }

            @Override
            public void onClick(View v)
            {
                // 重复点击处理
                if (Util.canClick())
                {
                    // The path is built at click time from the current list, and the list is then
                    // rebuilt from disk instead of having one entry removed.
                    skinFilePath = skinPathPrefix + skinFileNames.get(position);
                    MojiLog.debug(TAG, "delete, m_skinFile = " + skinFilePath);
                    FileUtil.deleteFile(skinFilePath);
                    skinFileNames = listSkinFiles(skinDirectory);
                    // Notifying the adapter rebinds the visible rows, which also re-runs
                    // validation for each of them.
                    SkinListAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    private class UnzipTask extends MojiAsyncTask<Void, Void, Integer>
    {
        /**
         * The constructor sets all four fields on the calling thread from skinFileNames, so a
         * later delete does not change which archive this task installs.
         */
        private String skinFilePath = "";
        private String extractDir = "";
        private final String skinFileName;
        private final String tempDirName;

        public UnzipTask(int position)
        {
            skinFileName = skinFileNames.get(position);
            skinFilePath = skinPathPrefix + skinFileName;

            // The folder name is "skin" followed by a ten-digit month-day-hour-minute-second
            // stamp. It is unique only to the second, and it still passes the listing filter,
            // which only lists files.
            tempDirName = "skin"
                    + MojiDateUtil.formatDate(new Date(), "MMddHHmmss");
            extractDir = skinPathPrefix + tempDirName;
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            OutputStream out = null;
            InputStream in = null;
            ZipFile zipFile = null;
            int result = VALIDATE_ERROR;
            try
            {
                File skinFile = new File(skinFilePath);

                // This handle is used for extraction; validateSkinFile opens the same archive
                // separately by name.
                zipFile = new ZipFile(skinFile);
                File extractDirFile = new File(extractDir);
                // The extract folder is created before validation, so it exists even when
                // validation fails; every failure branch of onPostExecute deletes it.
                if (extractDirFile != null && !extractDirFile.exists())
                {
                    if (!extractDirFile.mkdirs())
                    {
                        MojiLog.warn(TAG, "File mkdirs failed");
                    }
                }
                // Any code other than success is returned as is, without extracting anything, and
                // is reported by onPostExecute.
                result = validateSkinFile(skinFileName);
                if (result == VALIDATE_SUCESS)
                {

                    for (Enumeration<? extends ZipEntry> enumeration = zipFile.entries(); enumeration.hasMoreElements();)
                    {
                        ZipEntry entry = enumeration.nextElement();
                        in = zipFile.getInputStream(entry);
                        String fileNameStr = extractDir + File.separator + entry.getName();
                        // A message is posted before each entry is written. It carries the path
                        // written to.
                        Message msg = messageHandler.obtainMessage(0);
                        msg.obj = fileNameStr;
                        messageHandler.sendMessage(msg);

                        // Entry names come decoded by ZipFile (UTF-8) and are used as read. The
                        // containment check runs on this name, which is the one actually written
                        // to.
                        String name = fileNameStr;
                        File file = new File(name);
                        // An entry named "../x.png" would resolve to the mojitencent folder itself
                        // rather than the extract folder, so it throws and aborts the whole
                        // install with VALIDATE_ERROR.
                        if (!isInsideDirectory(extractDirFile, file))
                        {
                            throw new IOException("Zip entry outside extract directory: " + entry.getName());
                        }
                        // Directory entries only create the folder; their input stream is closed
                        // before moving on, because out is not opened for them.
                        if (entry.isDirectory())
                        {
                            if (!file.exists() && !file.mkdirs())
                            {
                                MojiLog.warn(TAG, "File mkdirs failed");
                            }
                            in.close();
                            continue;
                        }
                        // FileOutputStream truncates an existing file, so an entry that repeats a
                        // path overwrites the earlier copy.
                        if (!file.exists()) // 首先看看文件是否已经存在
                        {
                            File dir = file.getParentFile();
                            if (!dir.exists())
                            {
                                if (!dir.mkdirs())
                                {
                                    MojiLog.warn(TAG, "File mkdirs failed");
                                }
                            }
                            file.createNewFile();
                        }
                        out = new FileOutputStream(file);
                        int ret;
                        byte[] buffer = new byte[8192];
                        while ((ret = in.read(buffer)) > 0)
                        {
                            out.write(buffer, 0, ret);
                        }
                        // Both streams are closed on every pass so that only the last pair can
                        // still be open when the finally block runs.
                        in.close();
                        out.close();
                    }
                }
            }
            catch (Exception e)
            {
                MojiLog.errorWithException(TAG, "CUnzipThread Exception ", e);
                // Any failure, including a rejected entry path, turns into 0, which the default
                // branch reports while deleting the partly filled folder.
                result = VALIDATE_ERROR;
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception e)
                    {
                        MojiLog.debug(TAG, e.getMessage());
                    }
                }
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (Exception e)
                    {
                        MojiLog.debug(TAG, e.getMessage());
                    }
                }
                if (zipFile != null)
                {
                    try
                    {
                        zipFile.close();
                    }
                    catch (Exception e)
                    {
                        MojiLog.debug(TAG, e.getMessage());
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // The cases use the literal values of the VALIDATE_ constants; 0 falls to the default
            // branch.
            switch (result)
            {
            case 1:
                progressDialog.dismiss();
                Toast.makeText(SkinInstallerActivity.this, R.string.install_skin_package_ok, Toast.LENGTH_SHORT).show();
                // The extracted folder is kept on success. The download list is flagged invalid
                // before this activity and any open SkinSettingActivity are finished.
                Gl.setDownloadListInvalid(true);

                finish();
                if (SkinSettingActivity.sInstance != null)
                {
                    SkinSettingActivity.sInstance.finish();
                }
                // The DOWNLOAD event is posted before the selector is told to switch, so
                // subscribers hear about the new skin first.
                EventBus.getDefault().post(new SkinshopEvent(SkinshopEvent.stateEnum.DOWNLOAD));
                if (SkinSelectorActivity.sInstance != null)
                {
                    MojiLog.debug(TAG, "SkinSelectorActivity.instance != null");
                    // 自动切换到已下载栏目
                    SkinSelectorActivity.sInstance.goInstanllFragment();
                }
                else
                {
                    MojiLog.debug(TAG, "SkinSelectorActivity.instance 为 null");
                    Intent intent = new Intent(SkinInstallerActivity.this, SkinSelectorActivity.class);
                    intent.putExtra("isFromWeatherSettingDirect", true);
                    startActivity(intent);
                }
                break;

            // Each failure branch dismisses the dialog, shows its own message and deletes the
            // extract folder, logging any error from the delete instead of passing it on.
            case -1:
                progressDialog.dismiss();
                Toast.makeText(SkinInstallerActivity.this, R.string.skin_tool_62_up, Toast.LENGTH_LONG).show();
                try
                {
                    FileUtil.deleteFolder(extractDir);
                }
                catch (Exception e)
                {
                    MojiLog.errorWithException(TAG, "onCreate handlemessage Exception ", e);
                }
                break;
            case -2:
                progressDialog.dismiss();
                Toast.makeText(SkinInstallerActivity.this, R.string.skin_tool_validate_error_mac, Toast.LENGTH_LONG)
                        .show();
                try
                {
                    FileUtil.deleteFolder(extractDir);
                }
                catch (Exception e)
                {
                    MojiLog.errorWithException(TAG, "onCreate handlemessage Exception ", e);
                }
                break;
            case -3:
                progressDialog.dismiss();
                Toast.makeText(SkinInstallerActivity.this, R.string.skin_tool_validate_error_mac_null,
                        Toast.LENGTH_LONG).show();
                try
                {
                    FileUtil.deleteFolder(extractDir);
                }
                catch (Exception e)
                {
                    MojiLog.errorWithException(TAG, "onCreate handlemessage Exception ", e);
                }
                break;
            default:
                progressDialog.dismiss();
                Toast.makeText(SkinInstallerActivity.this, R.string.install_skin_fail, Toast.LENGTH_SHORT).show();
                try
                {
                    FileUtil.deleteFolder(extractDir);
                }
                catch (Exception e)
                {
                    MojiLog.errorWithException(TAG, "onCreate handlemessage Exception ", e);
                }
                break;
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity calls onCreateDialog only the first time an id is shown and reuses the cached
        // dialog after that, so this field is assigned once per activity instance. setCancelable
        // lets the user dismiss it while the task keeps running.
        progressDialog = new ProgressDialog(this, R.style.myDialogTheme);
        progressDialog.setMessage(getResources().getString(R.string.skin_loading));
        progressDialog.setTitle(getResources().getString(R.string.install_skin));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
