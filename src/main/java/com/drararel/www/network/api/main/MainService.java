package com.drararel.www.network.api.main;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 首页信息
 */
public interface MainService {
    /**
     * 首页精选最新、全部、视频、音频、图片、帖子入口
     *
     * @param type    类型
     * @param id      内容id
     * @param newsid  最新id
     * @param lastid  上一次最后的id
     * @param appname appname
     * @param mark    设备标识
     * @param version 版本
     * @param np      分页
     */
    @GET("/v2/topic/{type}/{id}/{newsid}-{lastid}/{appname}-{mark}-{version}/{np}-25.json")
    Flowable<Response<ResponseBody>> getTopicListByType(@Path("type") String type,
                                                        @Path("id") String id,
                                                        @Path("newsid") String newsid,
                                                        @Path("lastid") String lastid,
                                                        @Path("appname") String appname,
                                                        @Path("mark") String mark,
                                                        @Path("version") String version,
                                                        @Path("np") String np);

    /**
     * The whole subscription list comes back in one response; there is no paging parameter.
     */
    @GET("/forum/subscribe/{appname}-{android}-{version}.json")
    Flowable<Response<ResponseBody>> getForumSubscription(@Path("appname") String appname,
                                                          @Path("android") String android,
                                                          @Path("version") String version);


    /**
     * @param appname  应用名
     * @param android  系统标识
     * @param version  版本号
     * @param market   市场渠道
     * @param nextPage 分页
     * @param pageSize 每页个数
     */
    @GET("/op2/promotion/{appname}-{android}-{version}-{market}/{np}-{pagesize}.json")
    Flowable<Response<ResponseBody>> getPromotionList(@Path("appname") String appname,
                                                      @Path("android") String android,
                                                      @Path("version") String version,
                                                      @Path("market") String market,
                                                      @Path("np") Integer nextPage,
                                                      @Path("pagesize") Integer pageSize);
}
