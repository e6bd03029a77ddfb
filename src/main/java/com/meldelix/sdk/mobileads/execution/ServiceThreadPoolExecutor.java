package com.meldelix.sdk.mobileads.execution;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool executor specifically for running service jobs.
 *
 */
public class ServiceThreadPoolExecutor extends ThreadPoolExecutor {
    private static final TimeUnit DEFAULT_THREAD_KEEP_ALIVE_UNITS = TimeUnit.SECONDS;

    private static final int DEFAULT_MAX_THREADS             = 5;
    private static final int DEFAULT_CORE_THREADS            = 0;
    private static final int DEFAULT_THREAD_KEEP_ALIVE       = 1;

    private static ServiceThreadPoolExecutor SHARED_THREAD_POOL;

    /**
     * Handle for the shared thread pool.
     *
     * @return The thread pool object.
     */
    public static synchronized ServiceThreadPoolExecutor getSharedThreadPool() {
        // The pool is created on first call. The method is synchronized, so concurrent first calls
        // all get one instance.
        if (SHARED_THREAD_POOL == null) {
            SHARED_THREAD_POOL = new ServiceThreadPoolExecutor();
        }

        return SHARED_THREAD_POOL;
    }

    /**
     * Creates an executor that uses the service thread factory.
     */
    public ServiceThreadPoolExecutor() {
        // With zero core threads and an unbounded queue, ThreadPoolExecutor starts a worker only
        // when none is running. Tasks queue and run on one thread, which exits after 1 second
        // idle.
        super(DEFAULT_CORE_THREADS, DEFAULT_MAX_THREADS, DEFAULT_THREAD_KEEP_ALIVE,
                DEFAULT_THREAD_KEEP_ALIVE_UNITS, new LinkedBlockingQueue<Runnable>());

        // No thread exists before this line because the core size is 0, so every worker comes from
        // this factory.
        setThreadFactory(new ServiceThreadPoolExecutor$ServiceThreadPoolExecutorFactory());
    }
}
