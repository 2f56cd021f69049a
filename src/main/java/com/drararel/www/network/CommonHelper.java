/*
 * Builds one shared OkHttpClient when the class is first loaded and wraps it in Retrofit service
 * proxies with an RxJava2 call adapter, against either a fixed base URL or one the caller gives.
 * The client adds HeaderInterceptor, attaches UserModule's cookies to each request, retries on
 * connection failure and uses 20-second connect, read and write timeouts. Every service created
 * here shares that one client, and with it its connection pool and cookie rule. A nested
 * interceptor rewrites caching headers depending on whether the device has a network connection.
 */
package com.drararel.www.network;

import com.drararel.www.BdjApplication;
import com.drararel.www.common.Constants;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.network.cookie.CommonCookieJar;
import com.drararel.www.network.interceptor.HeaderInterceptor;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ListUtils;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * <p>Description: OkHttpClient客户端配置 </p>
 */

@SuppressWarnings("unused")
public class CommonHelper {

    /**
     * Set by initClient from the static initializer before either createService can run, so both
     * methods read it without locking.
     */
    private static OkHttpClient client;
    static {
        // Runs on first class load and needs BdjApplication.getInstance() to be ready, since the
        // cache directory and the cookie persistor are taken from it.
        initClient();
    }

    /**
     * 生成页面类需要访问接口对象
     */
    public static <T> T createService(Class<T> mClass) {
        // A new Retrofit is built on every call; with no converter factory added, only Retrofit's
        // built-in conversions, such as to ResponseBody, are available to service methods.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.STATIC_BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                ;
        return retrofit.create(mClass);
    }

    /**
     * 动态变更地址
     */
    public static <T> T createService(Class<T> mClass, String url) {
        // Same setup with the caller's base URL; Retrofit rejects a base URL whose path does not
        // end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                ;
        return retrofit.create(mClass);
    }

    /**
     * 初始化OkHttpClient
     */
    private static void initClient() {
        // Double-checked under the class lock so at most one client is built even if this runs
        // from more than one thread.
        if (client == null) {
            synchronized (CommonHelper.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    File cacheFile = new File(BdjApplication.getInstance().getCacheDir(), "HttpCache");
                    // 1024 * 1024 * 10 = 10,485,760 bytes, in the HttpCache folder of the app's
                    // cache directory.
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
                    CommonCookieJar.getInstance().init(new SetCookieCache(), new SharedPrefsCookiePersistor(BdjApplication.getInstance()));
                    builder
                            .addInterceptor(new HeaderInterceptor())
                            .cookieJar(new CookieJar() {
                                // Empty, so Set-Cookie headers from responses are not stored by
                                // this client.
                                @Override
                                public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {

                                }

                                @Override
                                public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                                    // Cookies are not filtered by httpUrl, so the same list goes
                                    // to every host; when ListUtils.size reports none, the empty
                                    // list means OkHttp adds no Cookie header.
                                    List<Cookie> newCookies = new ArrayList<>();
                                    List<Cookie> cookies = UserModule.getInstance().getCookies();
                                    if (ListUtils.size(cookies) > 0) {
                                        return cookies;
                                    }
                                    return newCookies;
                                }
                            })
                            .retryOnConnectionFailure(true)
                            //超时时间均为20秒
                            .connectTimeout(20L, TimeUnit.SECONDS)
                            .writeTimeout(20L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS);
                    client = builder.build();
                }
            }
        }
    }

    private static class CacheInterceptor implements Interceptor{

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response;
            if (CommonUtil.isNetworkConnected(BdjApplication.getInstance())){
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
                response = chain.proceed(request);
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + 60 * 60)
                        .build();
            }else{
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                // With FORCE_CACHE and no usable cached entry, OkHttp returns a 504 response
                // instead of going to the network.
                response = chain.proceed(request);
                int maxStale = 60 * 60 * 24;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return response;
        }
    }
}
