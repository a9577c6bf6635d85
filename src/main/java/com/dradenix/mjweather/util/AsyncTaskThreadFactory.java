/*
 * Creates plain threads named AsyncTask #1, AsyncTask #2 and so on, numbered in creation order.
 */
package com.dradenix.mjweather.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    /**
     * Atomic so that concurrent newThread calls never hand out the same number.
     */
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
    }
}
