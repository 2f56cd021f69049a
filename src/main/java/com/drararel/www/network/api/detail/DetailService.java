/*
 * Retrofit calls that load one topic by id and page through its comments, with the app segment
 * fixed and the version supplied.
 */
package com.drararel.www.network.api.detail;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DetailService {

    @GET("/topic/by-id/{pid}/jokeapp-android-{version}.json")
    Flowable<Response<ResponseBody>> getTopicById(@Path("pid") String pid, @Path("version") String version);

    /**
     * action fills its own segment; np picks the page of 20 comments.
     */
    @GET("/v2/0/topic/comment/list/{pid}/{action}/jokeapp-android-{version}/{np}-20.json")
    Flowable<Response<ResponseBody>> getTopicComments(@Path("pid") String pid, @Path("action") String action,@Path("version") String version,@Path("np") String np);
}
