/*
 * Adds two entry points that run a task on one of two shared fixed pools instead of the default
 * executor. AsyncTask's rule still holds: each instance may be executed once.
 */
package com.meldelix.scramble;

import android.os.AsyncTask;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask that runs on the app's shared pools instead of the platform's serial executor.
 * Params go to doInBackground, Result to onPostExecute on the UI thread.
 */
public abstract class PooledAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    /**
     * Four threads at background priority, shared by every task in the process.
     */
    private static final ExecutorService sPool = Executors.newFixedThreadPool(4, new PoolThreadFactory("pooled", Process.THREAD_PRIORITY_BACKGROUND));
    /**
     * Two threads at the lowest priority, for work that can wait.
     */
    private static final ExecutorService sLowPriorityPool = Executors.newFixedThreadPool(2, new PoolThreadFactory("pooled-low", Process.THREAD_PRIORITY_LOWEST));

    @SafeVarargs
    public final PooledAsyncTask<Params, Result> executePooled(Params... params) {
        executeOnExecutor(sPool, params);
        return this;
    }

    @SafeVarargs
    public final PooledAsyncTask<Params, Result> executeLowPriority(Params... params) {
        executeOnExecutor(sLowPriorityPool, params);
        return this;
    }

    private static class PoolThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger();
        private final String mName;
        private final int mPriority;

        PoolThreadFactory(String name, int priority) {
            mName = name;
            mPriority = priority;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            // Process.setThreadPriority acts on the calling thread, so the priority is set inside
            // the new thread before the task runs.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(mPriority);
                    runnable.run();
                }
            }, mName + "-" + mCount.incrementAndGet());
            // Daemon threads do not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    }
}
