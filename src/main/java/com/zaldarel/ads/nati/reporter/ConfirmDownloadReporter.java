/*
 * Reporter base that stores a downwarn value, which subclasses read through the protected field.
 */
package com.zaldarel.ads.nati.reporter;

public abstract class ConfirmDownloadReporter implements Reporter {
    public void setDownwarn(int downwarn) {
        this.downwarn = downwarn;
    }

    protected int downwarn;
}
