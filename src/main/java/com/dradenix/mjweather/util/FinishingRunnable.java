/*
 * Wraps a task so that the completion's scheduleNext runs right after it, which lets queued tasks
 * start one after another.
 */
package com.dradenix.mjweather.util;

class FinishingRunnable implements Runnable {
    final MojiAsyncTask.TaskCompletion completion;
    final Runnable runnable;

    FinishingRunnable(MojiAsyncTask.TaskCompletion completion, Runnable runnable) {
        this.completion = completion;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            this.completion.scheduleNext();
        }
    }
}
