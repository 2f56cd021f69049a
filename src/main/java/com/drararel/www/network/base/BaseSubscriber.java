/*
 * Turns each ResponseBody from a Flowable into a decrypted, Gson-parsed BaseResponse for a
 * NetworkCallback. onNext hands the body to handleResponse, which decrypts it and parses it with
 * the TypeToken given at construction. An empty decrypt result, a null parse or any exception goes
 * to onError, which forwards it to onFailure.
 */
package com.drararel.www.network.base;

import android.text.TextUtils;

import com.drararel.www.encrypt.DigestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class BaseSubscriber<T> implements Subscriber {

    private NetworkCallback<T> callback;
    private TypeToken typeToken;

    public BaseSubscriber(NetworkCallback<T> callback, TypeToken typeToken) {
        this.callback = callback;
        this.typeToken = typeToken;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Unbounded demand, so the publisher never waits for more request calls.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object o) {
        handleResponse((ResponseBody) o);
    }

    public void handleResponse(ResponseBody response) {
        try {
            // string() reads the whole body and consumes it, so it can be read only once.
            String responseStr = response.string();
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
                callback.onSuccess(baseResponse, s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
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

    /**
     * Returns null instead of throwing when Gson fails; handleResponse then reports a
     * NullPointerException.
     */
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
