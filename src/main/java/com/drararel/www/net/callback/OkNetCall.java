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

    /**
     * Receives every result on the main thread through OkHttp.mainHandler.
     */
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
                // Unlike the download callback, this dereferences e without a null check.
                callBack.onError(Code.REQUEST_FAILURE, e.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (response.isSuccessful()) {
            try {
                // The body is read fully into a string on the worker thread before posting,
                // because it cannot be read after it is closed in finally.
                final String content = response.body().string();
                OkHttp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(content != null){
                            callBack.onSuccess(content);
                        }
                    }
                });

            } catch (IOException e1) {
                // On a read failure only a log is written; the listener gets neither success nor
                // error.
                LogUtil.error("onResponse fail read response body");
            }finally {
                response.body().close();
            }
        } else {
            // The body of a failed response is not closed on this path.
            OkHttp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(response.code(), response.message());
                }
            });
        }
    }

}
