// Stand-in for afinal (net.tsz.afinal): callbacks of one FinalHttp request, all called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Before the request goes out. */
    public void onStart() {
    }

    /** Bytes received so far (current) of the expected total (count). */
    public void onLoading(long count, long current) {
    }

    /** The response body (String) or the downloaded file (File). */
    public void onSuccess(T result) {
    }

    /**
     * The request failed: errorNo is the HTTP status code, or 0 when no status was received
     * (no connection, or stopped through HttpHandler.stop).
     */
    public void onFailure(Throwable error, int errorNo, String strMsg) {
    }
}
