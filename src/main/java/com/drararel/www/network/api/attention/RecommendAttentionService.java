/*
 * Retrofit declarations for subscription categories and for the users listed under one category
 * id, both returning Response-wrapped bodies.
 */
package com.drararel.www.network.api.attention;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 推荐关注列表
 */
public interface RecommendAttentionService {

    /**
     * The trailing 0-30 segment is fixed, so categories cannot be paged through this call.
     */
    @GET("/subscribe/category/{appName}-{osVersion}-{version}/0-30.json")
    Flowable<Response<ResponseBody>> getSubscribeCategories(@Path("appName") String appName,
                                                            @Path("osVersion") String osVersion,
                                                            @Path("version") String version);


    /**
     * id and page are ints that Retrofit turns into text, e.g. id 7 and page 2 give
     * /subscribe/user/7/0/.../2-10.json, with ten users per page.
     */
    @GET("/subscribe/user/{id}/0/{appName}-{osVersion}-{version}/{page}-10.json")
    Flowable<Response<ResponseBody>> getSubscribedUsers(@Path("id") int id,
                                                        @Path("appName") String appName,
                                                        @Path("osVersion") String osVersion,
                                                        @Path("version") String version,
                                                        @Path("page") int page);

}
