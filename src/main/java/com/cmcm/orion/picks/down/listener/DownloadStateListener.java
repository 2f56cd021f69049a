package com.cmcm.orion.picks.down.listener;

/**
 * Marks a download record (DownloadAppBean) whose state changes are followed.
 */
public interface DownloadStateListener {
}
