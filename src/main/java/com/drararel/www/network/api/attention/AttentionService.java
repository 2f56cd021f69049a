/*
 * Retrofit declarations for recommended friends and the followed-topic feed; both wrap the body in
 * Response, the shape HttpSubscriber expects.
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
public interface AttentionService {

    /**
     * The last path segment is fixed, so this call takes no page or cursor argument.
     */
    @GET("/user/friend_recommend/{appName}-{osVersion}-{version}/5-last_coord-list/")
    Flowable<Response<ResponseBody>> getRecommendFriends(@Path("appName") String appName,
                                                         @Path("osVersion") String osVersion,
                                                         @Path("version") String version);

    /**
     * np selects the page; each page holds 20 topics, as fixed in the path.
     */
    @GET("/topic/list/jingxuan/attention/{appName}-{osVersion}-{version}/{np}-20.json")
    Flowable<Response<ResponseBody>> getAttentionTopics(@Path("appName") String appName,
                                                        @Path("osVersion") String osVersion,
                                                        @Path("version") String version,
                                                        @Path("np") String np);


}
