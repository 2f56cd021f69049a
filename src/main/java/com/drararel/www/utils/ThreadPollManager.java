/*
 * Hands out one shared ThreadPollProxy, which lazily builds a thread pool and runs submitted
 * Runnables on it.
 */
package com.drararel.www.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPollManager {

    private static ThreadPollProxy proxy;

    public static ThreadPollProxy getProxy() {
        synchronized (ThreadPollProxy.class) {
            if (proxy == null) {
                // Three core threads, a maximum of six, and a keep-alive of 1000 milliseconds for
                // idle threads above the core.
                proxy = new ThreadPollProxy(3, 6, 1000L);
            }
        }
        return proxy;
    }

    public static class ThreadPollProxy {
        private ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;

        public ThreadPollProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void execute(Runnable r) {
            // The executor is built on first use and rebuilt if it has been shut down, so execute
            // keeps working after a shutdown.
            if (executor == null || executor.isShutdown()) {
                // The LinkedBlockingQueue is unbounded, so tasks beyond three running ones wait in
                // it; threads above the core are added only when the queue is full.
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory());
            }
            executor.execute(r);
        }
    }
}
