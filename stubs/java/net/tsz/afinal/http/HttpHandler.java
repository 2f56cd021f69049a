// Stand-in for afinal (net.tsz.afinal): handle of a running FinalHttp download; stop() cancels it.
package net.tsz.afinal.http;

public class HttpHandler {
    private volatile boolean stopped;

    /**
     * Cancels the download. The callback then gets onFailure with errorNo 0 and the message
     * "user stop download thread", and no later onLoading or onSuccess.
     */
    public void stop() {
        // Only sets the flag: this stub runs no download, so no onFailure comes from here.
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
