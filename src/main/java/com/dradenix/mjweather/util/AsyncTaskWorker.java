/*
 * Runs the background work of a MojiAsyncTask on a pool thread and returns whatever postResult
 * returns for that result.
 */
package com.dradenix.mjweather.util;

import android.os.Binder;
import android.os.Process;

class AsyncTaskWorker extends MojiAsyncTask.AsyncTaskCallable {
    final MojiAsyncTask task;

    AsyncTaskWorker(MojiAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // Set before the work starts, so the task counts as invoked even if doInBackground throws.
        task.mTaskInvoked.set(true);

        // Lowers this pool thread to background priority before the work runs.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        //noinspection unchecked
        Object result = task.doInBackground(params);
        // Flushes binder commands queued by this thread before the result is handed on.
        Binder.flushPendingCommands();
        return task.postResult(result);
    }
}
