/*
 * Wraps one OkHttpClient. The builders it hands out send their requests through that client and
 * tag them, so cancelByTag can later find them in the client's dispatcher.
 */
package com.drararel.www.net;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.net.builder.FromBuilder;
import com.drararel.www.net.builder.GetBuilder;
import com.drararel.www.net.builder.PostBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point of the net layer: wraps one OkHttpClient, hands out request builders bound to it,
 * and cancels the calls made through it by tag. Results meant for the UI are posted through
 * mainHandler.
 */
public class OkHttp {

    /** Handler of the main looper; every callback that must reach the UI thread is posted here. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every builder made here; cancelByTag only sees calls made on this client.
     */
    private final OkHttpClient client;

    /**
     * Uses a client with OkHttp's default settings.
     */
    public OkHttp() {
        // Each call makes a separate client with its own dispatcher and connection pool.
        this(new OkHttpClient());
    }

    public OkHttp(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * GET request; params are appended to the url as query parameters.
     */
    public GetBuilder newGetBuilder() {
        return new GetBuilder(this);
    }

    /**
     * POST request; params are sent as an application/x-www-form-urlencoded body.
     */
    public PostBuilder newPostBuilder() {
        return new PostBuilder(this);
    }

    /**
     * POST request with a multipart/form-data body (params and files).
     */
    public FromBuilder newFormBuilder() {
        return new FromBuilder(this);
    }

    /**
     * Cancels every queued or running call of this client whose request carries the given tag.
     * A null tag cancels nothing.
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        // A call sits either in the queue or among the running calls, so both lists are scanned,
        // and cancelling a queued call keeps it from ever starting. Tags are matched with equals,
        // so an equal string or object passed later still matches.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
