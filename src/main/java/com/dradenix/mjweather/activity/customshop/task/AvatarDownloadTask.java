/*
 * Downloads an avatar package over HTTP, unpacks or copies it into that avatar's folder, splits
 * its images when needed, and records the avatar in the database. All avatar details (id, prefix,
 * download URL, type) come from the state machine, which gets a start change in onPreExecute and
 * the result in onPostExecute. Progress runs on one scale: the download fills 0 to 800, then later
 * steps publish offsets added to 800 (850 after unpacking, 849 to 999 while splitting, 1000 at the
 * end). The fields zipPath, downloading and cancelled are shared between the download attempt, the
 * later steps and the progress callback. The static running flag spans all instances, from start
 * until finish or cancel.
 */
package com.dradenix.mjweather.activity.customshop.task;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.AvatarShopStateMachine;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 头像下载类，负责下载并覆盖之前的数据。
 **/
public class AvatarDownloadTask extends MojiAsyncTask<Void, Integer, Boolean>{
    private static final String TAG = AvatarDownloadTask.class.getSimpleName();
    private final AvatarShopStateMachine stateMachine;
    /**
     * Set by each downloadZip call, then read by the unpack step and the delete after splitting.
     */
    private String zipPath; //压缩包存放的位置
    /**
     * Package size in KB, used as the denominator for download progress.
     */
    private int totalSize;
    /**
     * Selects the progress formula; it turns false once the download has succeeded.
     */
    private boolean downloading = true;
    /**
     * Set by onCancelled; downloadZip checks it before the request, after the headers and on every
     * buffer.
     */
    public boolean cancelled = false;
    private OnDownLoadListener listener;
    /**
     * Volatile and static, so every thread sees whether any download is in progress.
     */
    public static volatile boolean running = false;

    public AvatarDownloadTask(AvatarShopStateMachine stateMachine, OnDownLoadListener listener) {
        this.stateMachine = stateMachine;
        this.listener = listener;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (!cancelled) {
            float value;
            if (downloading) {//下载进度在0到800之间
                // Example: totalSize 2000 KB and 1000 KB saved gives 1000 / 2000 * 800 = 400.
                value = ((float) progress[1] / (float) totalSize) * 800.0f;
            } else {//解压&加载进度从800开始
                // Here progress[0] is an offset: 50 after unpacking gives 850, and 200 after
                // splitting gives 1000.
                value = 800 + progress[0];
            }
            stateMachine.getAvatarInfo().setProgress((int) value);
            if (listener != null) {
                listener.onProgressUpdate(value);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        running = true;
        super.onPreExecute();
        // Tells the state machine the download has started before any background work runs.
        stateMachine.handleStateChange(true, null);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return downloadAndSplit(params);
    }

    /**
     * 下载、解压、加载
     */
    protected Boolean downloadAndSplit(Void... params) {
        /**
         * 如果头像状态机为空则直接返回false.
         */
        if (stateMachine == null || stateMachine.getAvatarInfo() == null) {
            return false;
        }        

        int id = stateMachine.getAvatarInfo().id;
        String prefix = stateMachine.getAvatarInfo().prefix;

        boolean ok = false;
        /**
         * 下载头像包
         */
        int downloadCount = 0;
        // The post-increment allows at most two attempts: counts 0 and 1 pass, and 2 stops the
        // loop.
        while (!ok && downloadCount++ < 2) {
            //下载压缩包或者下载图片  成功下载 ok设置为true
            ok = downloadZip();
        }
        if (!ok) {
            MojiLog.warn(TAG, "Avatar download failed!");
            return false;
        }
        // From here on, published values are offsets from 800 rather than byte counts.
        downloading = false;

        /**
         * 解压头像包 (到单独的头像包文件夹下)
         */
        int unzipCount = 0;
        ok = false;
        while (!ok && unzipCount++ < 2) {
            // An official avatar with a zip package is extracted into the folder avatar+prefix.
            // Anything else is copied there as the single image avatarDefault_<prefix>.png. The
            // extension test matches downloadZip, which uses the same condition to name the file.
            if (stateMachine.getAvatarInfo().getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC && zipPath.endsWith("zip")) {
                ok = FileUtil.unZipFile2(zipPath, AvatarImageUtil.avatarRootDir + "avatar" + prefix);
            } else {
                ok = FileUtil.copyFile(zipPath, AvatarImageUtil.avatarRootDir + "avatar" + prefix + "/avatarDefault_" + stateMachine.getAvatarInfo().prefix + ".png");
            }
        }
        if(!ok){
            MojiLog.warn(TAG, "Avatar unzip failed!");
            return false;
        }
        // Shown as 850.
        publishProgress(50);


        /**
         * 切图图片
         */
        if (AvatarImageUtil.isAvatarMissing(Gl.getUsingAvatarID(), prefix)) {
            AvatarSpliteProgressListener avatarSpliteProgressListener =new AvatarSpliteProgressListener(this);
            int spliteCount = 0;
            ok = false;
            while (!ok && spliteCount++ < 2) {
                // Holding AvatarImageUtil.lock keeps the split from overlapping any other code
                // synchronized on the same lock.
                synchronized (AvatarImageUtil.lock) {
                    ok = AvatarImageUtil.splitAvatarImages(AvatarImageUtil.getAvatarConfigPath(prefix), prefix, id, avatarSpliteProgressListener);
                }
            }
            if (!ok) {
                MojiLog.warn(TAG, "Avatar splite failed!");
                return false;
            }
            //删除压缩包
            FileUtil.deleteFile(zipPath);
            publishProgress(200);
        }

        // Each failed step has already returned false, so ok is true here whether or not splitting
        // ran.
        if (ok) {//ok表示 下载->解压->切图成功 
            new AvatarDBManager().ReInsertNewAvatar(stateMachine.getAvatarInfo()); //数据库更新操作
        }

        return ok;
    }

    @Override
    protected void onCancelled(Boolean result) {
        super.onCancelled(result);
        if (stateMachine != null && stateMachine.getAvatarInfo() != null) {
            //CANCEL = 3
            EventManager.getInstance().logEventWithDuration(EVENT_TAG.AVATAR_DOWNLOAD, String.valueOf(stateMachine.getAvatarInfo().id), 3);
            stateMachine.getAvatarInfo().setProgress(0);
        }
        cancelled = true;
        totalSize = 0;
        if (listener != null) {
            listener.onDownloadCancelled();
        }
        // Cleared last, after the listener has been told.
        running = false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        AvsData data = null;
        if (stateMachine != null) {
            data = stateMachine.getAvatarInfo();
        }
        if (data != null) {
            EventManager.getInstance().logEventWithDuration(EVENT_TAG.AVATAR_DOWNLOAD, String.valueOf(data.id), result ? 1 : 2);
            stateMachine.handleStateChange(result, null);
        }
        if (!result) {
            Toast.makeText(Gl.Ct(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        totalSize = 0;
        if (listener != null) {
            listener.onDownFinished(result);
        }
        running = false;
    }

    /**
     * One download attempt with a fresh client and 10-second connect and socket timeouts. It
     * returns true only on HTTP 200 with the body fully read; exceptions are logged and give
     * false.
     */
    private boolean downloadZip() {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.connection.timeout", 10000);
        client.getParams().setParameter("http.socket.timeout", 10000);
        // An empty URL is used when none is stored, so the request fails and the attempt returns
        // false.
        String durl = "";
        if (!TextUtils.isEmpty(stateMachine.getAvatarInfo().durl)) {
            durl = stateMachine.getAvatarInfo().durl;
        }
        Log.d("jdoe", "downloadZip: " + durl);

        //avatar resource path
        File dir = new File(AvatarImageUtil.avatarRootDir + "avatar" + stateMachine.getAvatarInfo().prefix + "/");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                MojiLog.warn(TAG, "File mkdirs failed");
            }
        }
        //压缩包
        if (stateMachine.getAvatarInfo().getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC
                && durl.endsWith("zip")) {
            // Named by id, with the extension chosen by the same rule the unpack step uses.
            zipPath = AvatarImageUtil.avatarRootDir + "avatar" + stateMachine.getAvatarInfo().id + ".zip";
        } else {
            zipPath = AvatarImageUtil.avatarRootDir + "avatar" + stateMachine.getAvatarInfo().id + ".png";
        }

        /**
         * 删除头像文件
         */
        File file = new File(zipPath);
        // Any earlier file is deleted, so a new download never appends to old data.
        if (FileUtil.fileExists(zipPath)) {
            FileUtil.deleteFile(zipPath);
        }

        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    MojiLog.warn(TAG, "File create failed");
                }
            }
            if (cancelled) {
                return false;
            }
            HttpResponse response = client.execute(new HttpGet(durl));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // A missing or non-numeric Content-Length header throws, and the catch turns that
                // into false.
                int total = Integer.parseInt(response.getFirstHeader("Content-Length").getValue());
                downloading = true;
                // Integer division in KB; for example, 2,048,000 bytes gives 2000.
                totalSize = total / 1024;

                if (cancelled) {
                    return false;
                }

                // progress[1] is 0 here, so the reported value starts at 0.
                publishProgress(totalSize, 0);
                InputStream in = response.getEntity().getContent();
                fos = new FileOutputStream(file);
                int size = 0;
                int saved = 0;
                byte[] buffer = new byte[8192];
                while ((size = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return false;
                    }
                    fos.write(buffer, 0, size);
                    saved = saved + size;
                    // Reports whole KB saved so far, read as progress[1] by onProgressUpdate.
                    publishProgress(0, saved / 1024);
                }

                if(AvatarImageUtil.isAvatarReady(stateMachine.getAvatarInfo().id, stateMachine.getAvatarInfo().prefix)){
                    // If the avatar already counts as ready, its folder is emptied before the
                    // unpack step writes the new contents into it.
                    FileUtil.clearFolder(AvatarImageUtil.avatarRootDir + "avatar" + stateMachine.getAvatarInfo().prefix + "/");
                }

                return true;
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, e.getMessage(), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    MojiLog.errorWithException(TAG, e.getMessage(), e);
                }
            }
            // Runs on every path, so each attempt releases its own connections.
            client.getConnectionManager().shutdown();
        }
        return false;
    }

    /**
     * Receives callbacks from the main-thread methods above: the final result, a cancel notice and
     * the scaled progress value.
     */
    public interface OnDownLoadListener {
        void onDownFinished(boolean finished);

        void onDownloadCancelled();

        void onProgressUpdate(float progress);
    }
}
