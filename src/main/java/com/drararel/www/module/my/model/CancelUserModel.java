/*
 * Requests account cancellation for a device id, builds the service anew on every call, runs the
 * request on the io scheduler, and hands the raw ResponseBody to the caller's Subscriber on the
 * Android main thread.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.CancelUserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;

public class CancelUserModel {
    private CancelUserApi api;
    
    public void cancelUser(String device_id,Subscriber<ResponseBody> subscriber) {
        api = CommonHelper.createService(CancelUserApi.class, "http://d.api.app.example");
        api.cancelUser(device_id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(subscriber);
    }
}
