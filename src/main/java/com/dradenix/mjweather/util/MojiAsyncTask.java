/*
 * Runs doInBackground on an executor and delivers progress and the result on the main thread.
 * executeOnExecutor checks and sets mStatus, calls onPreExecute on the calling thread, stores the
 * parameters in mWorker and submits mFuture. When the future completes, its done() posts the
 * result unless mTaskInvoked is set. Results and progress travel as AsyncTaskResult messages to
 * InternalHandler, which calls finish or onProgressUpdate on the main looper. finish picks
 * onCancelled or onPostExecute from mCancelled and then marks the task FINISHED, and each instance
 * can be run only once.
 */
package com.dradenix.mjweather.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's AsyncTask: work in the background, result on the main thread. Tasks run one after
 * another by default (execute), or side by side on THREAD_POOL_EXECUTOR (executeOnExecutor).
 * The worker is AsyncTaskWorker, the serial queue TaskCompletion with FinishingRunnable.
 */
public abstract class MojiAsyncTask<Params, Progress, Result> {

    /**
     * Example: with 4 processors the pool keeps 5 core threads and grows to at most 9, and idle
     * extra threads end after 1 second.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    /**
     * Holds at most 128 waiting tasks. Once the queue is full and all threads up to the maximum
     * are busy, ThreadPoolExecutor's default policy rejects new tasks with
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

    /** Runs tasks side by side. */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, new AsyncTaskThreadFactory());

    /** Runs tasks one at a time, in order. */
    private static final Executor SERIAL_EXECUTOR = new TaskCompletion();

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * execute uses this executor; volatile so that a change made on one thread is seen by the
     * others.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
    private static InternalHandler sHandler;

    private final AsyncTaskCallable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    private volatile Status mStatus = Status.PENDING;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Package-visible so the worker can set it; done() posts a result only while it is false.
     */
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    /** The work of a task, with the parameters given to execute. */
    abstract static class AsyncTaskCallable<P, R> implements Callable<R> {
        P[] params;
    }

    /** The serial executor: each task starts when the one before it has finished. */
    static class TaskCompletion implements Executor {
        /**
         * Guarded by the executor's monitor, because both methods are synchronized; a non-null
         * mActive means a task is on the pool.
         */
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped in FinishingRunnable with a reference back to this executor;
            // while another task is active, a new one only waits in the queue.
            mTasks.offer(new FinishingRunnable(this, r));
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // When the queue is empty mActive becomes null, so the next execute starts its task at
            // once.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * Created lazily under the class lock; binding it to the main looper lets it be created from
     * any thread.
     */
    private static Handler getHandler() {
        synchronized (MojiAsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    @SuppressWarnings("unchecked")
    public MojiAsyncTask() {
        mWorker = new AsyncTaskWorker(this);
        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    // done runs on the thread that completes the future, whether by a normal
                    // result, an exception or a cancel.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    android.util.Log.w("MojiAsyncTask", e);
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown on the pool thread, and nothing
                    // here catches it.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // A cancel before the worker ran still posts null, so finish and
                    // onCancelled(null) run on the main thread.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    Result postResult(Result result) {
        // The result is wrapped as a one-element array; the handler passes mData[0] to finish.
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return mStatus;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when the future has already completed, so a result still waiting in
        // the message queue then goes to onCancelled instead of onPostExecute.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final MojiAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final MojiAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // PENDING passes; RUNNING and FINISHED throw, so a task object can never be started twice.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        // Set before onPreExecute, which runs synchronously on the calling thread before the work
        // is submitted.
        mStatus = Status.RUNNING;
        onPreExecute();
        // A task declared without type arguments and run with no parameters gets an Object[0] here;
        // its doInBackground reads them as Void[], as it would for a MojiAsyncTask<Void, ...>.
        if (params != null && params.length == 0 && params.getClass() == Object[].class) {
            params = (Params[]) new Void[0];
        }
        mWorker.params = params;
        exec.execute(mFuture);
        return this;
    }

    public final void publishProgress(Progress... values) {
        // Progress is dropped once the task is cancelled.
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set only after the callback, so getStatus still reports RUNNING during onPostExecute or
        // onCancelled.
        mStatus = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            // Unknown message codes are ignored.
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings({"rawtypes"})
    private static class AsyncTaskResult<Data> {
        final MojiAsyncTask mTask;
        final Data[] mData;

        AsyncTaskResult(MojiAsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }
}
