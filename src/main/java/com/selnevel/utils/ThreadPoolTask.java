/*
 * Runnable base that stores an optional URL for getURL to return; it is null when built with no
 * argument.
 */
package com.selnevel.utils;

/**
 * A unit of work for ThreadPoolManager. Network tasks carry the URL they fetch; tasks that need
 * none use the no-argument constructor.
 */
public abstract class ThreadPoolTask implements Runnable {
    private final String url;

    public ThreadPoolTask() {
        this(null);
    }

    public ThreadPoolTask(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
