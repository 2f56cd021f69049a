/*
 * Holds the string names of the in-app download broadcasts and their extras as constants, so that
 * the sender and the receiver of each broadcast use the same name. The class only holds constants
 * and is never instantiated.
 */
package com.cmcm.orion.picks.down.logic.action;

/**
 * Broadcast actions and extras of the app downloads. All of them are sent inside the app only.
 */
public final class DownloadActions {

    /** An app was installed; EXTRA_INSTALLED_PKG names it. */
    public static final String ACTION_APP_INSTALLED = "com.cmcm.orion.picks.APP_INSTALLED";
    public static final String EXTRA_INSTALLED_PKG = "installed_pkg";

    /** Extra of the "download_resume" broadcast: the app whose download continues. */
    public static final String EXTRA_RESUME_PKG = "resume_pkg";

    /** Extra of the "download_delete" broadcast: the app whose download is deleted. */
    public static final String EXTRA_DELETE_PKG = "delete_pkg";

    /**
     * Progress of a download, with the extras "id", "pkname", "progress" (0 to 100) and
     * "download_status" (a PicksDownloader state).
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "download.app.SDK.DOWNLOAD_APP";

    /** A download changed state; the progress receiver ignores it. */
    public static final String ACTION_DOWNLOAD_STATE = "com.cmcm.orion.picks.DOWNLOAD_STATE";

    /**
     * Private so that no instance can be made; every member is static.
     */
    private DownloadActions() {
    }
}
