/*
 * Retrofit declarations for paging through the user's own topics and bookmarked topics. Each path
 * joins app name, OS tag and version with hyphens, and np fills the page slot before a fixed page
 * size of 20.
 */
package com.drararel.www.network.api.My;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 我的贴子
 *
 */
public interface MyPostService {

    /**
     * 我的帖子
     */
    @GET("/topic/my-topic/{appName}-{androidS}-{version_name}/{np}-20.json")
    Flowable<Response<ResponseBody>> getMyTopicList(@Path("appName") String appName,
                                                    @Path("androidS") String androidS,
                                                    @Path("version_name") String version_name,
                                                    @Path("np") String np);
    /**
     * Returns the bare body, matching BaseSubscriber, which casts each item to ResponseBody.
     */
    @GET("/topic/bookmark/{userid}/{appname}-{android}-{version}/{np}-20.json")
    Flowable<ResponseBody> getBookmarkedTopics(@Path("userid") String userid,
                                               @Path("appname") String appname,
                                               @Path("android") String android,
                                               @Path("version") String version,
                                               @Path("np") String np);

    /**
     * Same URL as the call above, but wrapped in Response so HttpSubscriber can read the status
     * code and timing.
     */
    @GET("/topic/bookmark/{userid}/{appname}-{android}-{version}/{np}-20.json")
    Flowable<Response<ResponseBody>> getBookmarkedTopicsResponse(@Path("userid") String userid,
                                               @Path("appname") String appname,
                                               @Path("android") String android,
                                               @Path("version") String version,
                                               @Path("np") String np);

}
