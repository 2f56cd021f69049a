/*
 * Retrofit calls for switching the bound phone number and for requesting a verification code used
 * when binding or changing a phone or email.
 */
package com.drararel.www.network.api.bind_change;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * changePhoneAccount carries phone, code and key as path segments with the app segment fixed,
 * while getVerifyCode sends every entry of the caller's map as a query parameter.
 */
public interface BindPhoneApi {

    /**
     * 换绑手机
     */
    @GET("/v2/user/changeaccount/{phone}-{verification_code}-{encryption_value}/jokeapp-android-{version}.json")
    Flowable<Response<ResponseBody>> changePhoneAccount(@Path("phone") String phone,
                                                        @Path("verification_code") String code,
                                                        @Path("encryption_value") String skey,
                                                        @Path("version") String version);


    /**
     * 获取【绑定、更换】手机号|邮箱验证码
     */
    @GET("/user/api/get_verify")
    Flowable<Response<ResponseBody>> getVerifyCode(@QueryMap HashMap<String, String> map);
}
