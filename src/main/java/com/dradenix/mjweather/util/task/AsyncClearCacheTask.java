/*
 * The clean runs in a fixed order. doInBackground first kills other apps' background processes,
 * then recursively deletes cacheDir while summing file sizes into the static totalBytes, then
 * publishes a countdown of steps 9 to 0. onProgressUpdate turns each step into an event, and
 * onPostExecute, on the UI thread, runs only after all of that.
 */
package com.dradenix.mjweather.util.task;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.data.event.ClearMemoryEvent;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.view.WaveView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * "Clean memory" on the owner page: ends the background processes of other apps, empties the
 * picture memory cache and deletes the old cache folder, posting the falling progress
 * (ClearMemoryEvent) as it goes; ClearCacheHandler then tells the page it is done.
 */
public class AsyncClearCacheTask extends MojiAsyncTask<Void, Integer, Long> {

    /** Bytes of files deleted by the running clean. */
    static long totalBytes = 0;

    /**
     * Number of progress steps; step s maps to s*10 percent.
     */
    private static final int STEPS = 10;

    private final File cacheDir;
    private final Context context;
    private final long memorySize;
    final OwnerHomePageFragment.LocalClearListener clearListener;
    private final ClearCacheHandler handler;

    public AsyncClearCacheTask(File cacheDir, Context context, TextView memorySizeText, TextView clearPercent,
                               TextView clearTitle, ImageView clearCircle, ImageView clearBackground, long memorySize,
                               OwnerHomePageFragment.LocalClearListener listener, WaveView waveView) {
        this.cacheDir = cacheDir;
        // The application context is kept so the task holds no activity; with a null context, the
        // global one from Gl.Ct() is used.
        this.context = context != null ? context.getApplicationContext() : Gl.Ct();
        // A negative size is clamped to 0, so the posted remaining amounts never go below zero.
        this.memorySize = Math.max(0, memorySize);
        this.clearListener = listener;
        this.handler = new ClearCacheHandler(this);
    }

    @Override
    protected Long doInBackground(Void... params) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // A higher importance value means less important, so only processes ranked below
                // visible are touched, and the app's own package is skipped in each of them.
                if (p.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && p.pkgList != null) {
                    for (String pkg : p.pkgList) {
                        if (!pkg.equals(context.getPackageName())) {
                            am.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        }
        // Reset here because the counter is static and would otherwise carry the previous clean's
        // total into this one.
        totalBytes = 0;
        if (cacheDir != null) {
            delete(cacheDir);
        }
        // The countdown is published only after all deleting is done, so it steps from 90% down to
        // 0% however long the work took.
        for (int i = STEPS - 1; i >= 0; i--) {
            publishProgress(i);
        }
        return totalBytes;
    }

    /**
     * Children are deleted before their folder, since a folder must be empty to be removed. Only
     * plain files add their length, and delete results are not checked.
     */
    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        } else {
            totalBytes += file.length();
        }
        file.delete();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int step = values[0];
        // For example, step 9 with memorySize 500 gives 90% and a remaining 450, while step 0
        // gives 0% and 0.
        int progress = step * 100 / STEPS;
        EventBus.getDefault().post(new ClearMemoryEvent(progress + "%", progress, memorySize * step / STEPS));
    }

    @Override
    protected void onPostExecute(Long freed) {
        // The memory cache is cleared only when the image loader was initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        // Sent last, after the final 0% event has been posted.
        handler.sendEmptyMessage(1);
    }
}
