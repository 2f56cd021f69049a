/*
 * Runs the same decrypt-and-parse steps as BaseSubscriber, but over Retrofit Response items so it
 * can report status and timing. Once the decrypted text parses to a non-null BaseResponse, the
 * HTTP code, the request-to-headers time and the decrypted text go to ReportCallback.onReport; the
 * parsed object itself is not passed on. Empty text, a null parse and any exception reach
 * onFailure through onError.
 */
package com.drararel.www.network.base;

import android.text.TextUtils;

import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Response;

public class HttpSubscriber<T> implements Subscriber {

    private ReportCallback<T> callback;
    private TypeToken typeToken;

    private String tag = "HttpSubscriber";

    public HttpSubscriber(ReportCallback<T> callback, TypeToken typeToken) {
        this.callback = callback;
        this.typeToken = typeToken;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests unbounded demand, so items flow without further request calls.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object o) {
        handleResponse((Response) o);
    }

    @Override
    public void onError(Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }
    }

    @Override
    public void onComplete() {
    }

    public void handleResponse(Response<ResponseBody> response) {
        try {
            // Retrofit gives a null body for non-2xx responses, so those end in the catch and
            // reach onError rather than onReport.
            String responseStr = response.body().string();
            String s = DigestUtils.decryptAes(responseStr);
            if (TextUtils.isEmpty(s)) {
                onError(new NullPointerException());
                return;
            }
            BaseResponse<T> baseResponse = (BaseResponse<T>) parseResponse(s, typeToken.getType());
            if (baseResponse == null) {
                onError(new NullPointerException());
                return;
            }

            if (callback != null) {
                // Worked example for time: a request sent at 1000 ms whose headers arrive at 1250
                // ms gives 250.
                int code = response.code();
                // The milliseconds from sending the request to receiving the response headers.
                long time = response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis();
                LogUtil.info(tag, " code： " + code + " time： " + time + "responseStr：" + s);
                // The long time is boxed to match the Long parameter of onReport.
                callback.onReport(code, time, s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    private Object parseResponse(String jsonString, Type type) {
        Object t = null;
        try {
            t = new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
