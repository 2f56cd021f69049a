/*
 * Declares one Retrofit call that cancels a user account by id; its absolute URL bypasses the
 * client's base URL.
 */
package com.drararel.www.network.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CancelUserApi {

    /**
     * 账号注销
     */
    @GET("http://api.jokeapp.example/v2/user/cancellation")
    Flowable<ResponseBody> cancelUser(@Query("userid") String userid);
}
