/*
 * Wraps one ThreadPoolExecutor, which start or the first addAsyncTask creates and which is created
 * again after a shutdown. Both methods synchronize on the manager, so racing callers never build
 * two executors. Tasks wait in an unbounded queue, so execute never rejects them.
 */
package com.selnevel.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs ThreadPoolTasks in first-in, first-out order on at most maxThreads worker threads; idle
 * workers end after a while, down to minThreads (HttpUtils uses 0 and 5).
 */
public class ThreadPoolManager {
    private static final long IDLE_SECONDS = 30L;

    private final int minThreads;
    private final int maxThreads;
    private ThreadPoolExecutor executor;

    public ThreadPoolManager(int minThreads, int maxThreads) {
        // Clamps the limits: maxThreads is at least 1, and minThreads lies between 0 and
        // maxThreads. For example, (0, 5) stays 0 and 5, while (8, 5) gives 5 and 5.
        this.maxThreads = Math.max(1, maxThreads);
        this.minThreads = Math.max(0, Math.min(minThreads, this.maxThreads));
    }

    /**
     * Creates the workers' pool on the first call; later calls do nothing.
     */
    public synchronized void start() {
        if (executor != null && !executor.isShutdown()) {
            return;
        }
        final AtomicInteger threadNumber = new AtomicInteger(1);
        // Core and maximum sizes are both maxThreads. With an unbounded queue the pool never grows
        // past its core size, so it starts a new thread per task until maxThreads exist.
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, IDLE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "ThreadPoolManager-" + threadNumber.getAndIncrement());
                        // Daemon workers do not keep the JVM from exiting.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // With minThreads 0 even the core workers end after 30 idle seconds; otherwise they stay
        // once created.
        executor.allowCoreThreadTimeOut(minThreads == 0);
    }

    /**
     * Queues the task; the pool is started first when it is not running yet.
     */
    public synchronized void addAsyncTask(ThreadPoolTask task) {
        if (task == null) {
            return;
        }
        if (executor == null || executor.isShutdown()) {
            start();
        }
        executor.execute(task);
    }
}
