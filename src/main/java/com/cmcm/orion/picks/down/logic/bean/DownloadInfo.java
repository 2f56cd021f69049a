/*
 * Carries one package name, app id and percentage, which are filled in by setters from a progress
 * broadcast and then read back. It does no checks of its own.
 */
package com.cmcm.orion.picks.down.logic.bean;

/**
 * Progress of one app download as a progress broadcast tells it.
 */
public class DownloadInfo {

    /**
     * The package name that the progress belongs to, as taken from the "pkname" extra.
     */
    private String pkname;
    private int appid;
    private int progress;

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    /** 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
