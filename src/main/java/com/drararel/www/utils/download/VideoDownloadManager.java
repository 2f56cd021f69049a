/*
 * Keeps download tasks keyed by file name in one static HashMap and runs each enqueued task on the
 * pool returned by ThreadPollManager.getProxy(). Each task receives the map through setTaskMap,
 * and MediaDownloadUtil reads the map to skip a name already queued.
 */
package com.drararel.www.utils.download;

import com.drararel.www.utils.ThreadPollManager;

import java.util.HashMap;
import java.util.Map;

public class VideoDownloadManager {
    public static Map<String, FileDownTask> tasks = new HashMap<>();

    public static Map<String, FileDownTask> getTasks() {
        return tasks;
    }

    private static VideoDownloadManager instance;

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    public void enqueue(FileDownTask task) {
        task.setTaskMap(tasks);
        ThreadPollManager.getProxy().execute(task);
    }
}
