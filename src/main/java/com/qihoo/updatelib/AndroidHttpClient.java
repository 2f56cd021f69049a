/*
 * Wraps one DefaultHttpClient built from fresh parameters, setting only the user agent and only
 * when one is given. getParams exposes the live parameters, so timeouts can be set before execute.
 * close shuts down the connection manager, after which the client should run no more requests.
 */
package com.qihoo.updatelib;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

/**
 * A small Apache HttpClient for one download: its parameters can be set before the request runs,
 * and close() releases its connections.
 */
public final class AndroidHttpClient {

    private final DefaultHttpClient client;

    private AndroidHttpClient(String userAgent) {
        HttpParams params = new BasicHttpParams();
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        client = new DefaultHttpClient(params);
    }

    /** A new client; a null user agent keeps the library's default. */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        // Shutting down releases every pooled connection, so read the response body before
        // closing.
        client.getConnectionManager().shutdown();
    }
}
