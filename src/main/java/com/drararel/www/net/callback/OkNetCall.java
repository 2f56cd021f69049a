/*
 * Adapts an OkHttp call to a NetCallBack for text responses: a successful body is read in full as
 * a String on OkHttp's callback thread and delivered through OkHttp.mainHandler, while transport
 * failures and non-2xx statuses become onError calls. Each listener call is posted rather than
 * made directly.
 */
package com.drararel.www.net.callback;

import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 记录适配OKHTTP的callback
 */

public class OkNetCall implements Callback {

    private NetCallBack callBack;

    public OkNetCall(NetCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        LogUtil.error("onFailure", e);
        OkHttp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Transport failures use Code.REQUEST_FAILURE as the code, with the exception
                // message as text.
                callBack.onError(Code.REQUEST_FAILURE, e.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body into memory before anything is posted, so the
                // finally below can close the body while onSuccess still gets the full text.
                final String content = response.body().string();
                OkHttp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null string skips onSuccess, and no error is posted in its place.
                        if(content != null){
                            callBack.onSuccess(content);
                        }
                    }
                });

            } catch (final IOException e1) {
                // On a read failure a log is written and the listener receives an error.
                LogUtil.error("onResponse fail read response body");
                OkHttp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(Code.REQUEST_FAILURE, e1.getMessage());
                    }
                });
            }finally {
                response.body().close();
            }
        } else {
            // The body of a failed response is closed after the error is posted.
            OkHttp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The HTTP status itself is the error code, e.g. 500 with its reason phrase.
                    callBack.onError(response.code(), response.message());
                }
            });
            response.body().close();
        }
    }

}
