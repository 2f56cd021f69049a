/*
 * Declares two Retrofit GET endpoints that return RxJava Observables. Both put the app name and
 * version into the path. The first fetches the category list. The second fetches an article list
 * and also sends every entry of the given map as a query parameter.
 */
package com.drararel.www.utils.net;

import com.drararel.www.bean.FunsBean;
import com.drararel.www.bean.FunsTabBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface API {


    /**
     * 资讯tab
     */
    @GET("/partner/baidu/news/get_category_list/{appname}-android-{version}.json")
    Observable<FunsTabBean> getCategoryList(@Path("appname") String appname, @Path("version") String version);


    /**
     * 文章列表
     */
    @GET("/partner/baidu/news/get_article_list/{appname}-android-{version}.json")
    Observable<FunsBean> getArticleList(@Path("appname") String appname, @Path("version") String version, @QueryMap HashMap<String, String> hashMap);


}
