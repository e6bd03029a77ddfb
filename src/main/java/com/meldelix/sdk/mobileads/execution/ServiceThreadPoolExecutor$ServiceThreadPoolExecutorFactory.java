/*
 * Creates numbered daemon threads one step below normal priority, so they do not keep the process
 * alive.
 */
package com.meldelix.sdk.mobileads.execution;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the service pool's threads and keeps them in the background.
 */
class ServiceThreadPoolExecutor$ServiceThreadPoolExecutorFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at 0 and increments before use, so names start at AdsServiceThread-1.
        Thread thread = new Thread(runnable, "AdsServiceThread-" + mCount.incrementAndGet());
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
