/*
 * Holds one process-wide map of running downloads, shared with AdVideoCacheUtil, and submits each
 * FileDownTask to the thread pool from ThreadPollManager.getProxy.
 */
package com.drararel.www.utils.download;

import com.drararel.www.utils.ThreadPollManager;

import java.util.HashMap;
import java.util.Map;

public class FileDownloadManager {

    private static FileDownloadManager instance;
    public static Map<String, FileDownTask> tasks = new HashMap<>();

    public static Map<String, FileDownTask> getTasks() {
        return tasks;
    }

    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    public void submit(FileDownTask task) {
        // The map must be injected first, since the task reads it in run.
        task.setTaskMap(tasks);
        ThreadPollManager.getProxy().execute(task);
    }

}
