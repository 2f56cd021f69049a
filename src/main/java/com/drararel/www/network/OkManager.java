/*
 * Lazily builds and caches two OkHttpClients that differ only in timeout: a short client with
 * 10-second connect, read and write limits and a long one with 60-second limits. Both add
 * HeaderInterceptor and a CookieJar that logs each request and response URL, sends UserModule's
 * cookies on every request and stores none from responses. Each client is created on its first
 * request and reused afterwards.
 */
package com.drararel.www.network;

import com.drararel.www.module.manager.UserModule;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.interceptor.HeaderInterceptor;
import com.drararel.www.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public class OkManager {
    private static OkHttpClient shortClient;
    private static OkHttpClient longClient;

    private static String TAG = "OkManager";

    public static OkHttpClient getShortClient(){
         // The first call builds the client under the class lock; the second null check stops a
         // thread that waited on the lock from building another.
         if(shortClient == null){
             synchronized (OkManager.class){
                 if(shortClient == null){
                     shortClient = buildClient(10000);
                 }
             }
         }
         return shortClient;
    }

    public static OkHttpClient getLongClient(){
        if(longClient == null){
            synchronized (OkManager.class){
                if(longClient == null){
                    longClient = buildClient(60000);
                }
            }
        }
        return longClient;
    }

    /**
     * totalTimeOut is in milliseconds and applies to connect, read and write separately, e.g.
     * 10000 gives each phase 10 seconds, not 10 seconds in total.
     */
    private static OkHttpClient buildClient(int totalTimeOut){
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(totalTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(totalTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(totalTimeOut, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                        LogUtil.info(TAG,"saveFromResponse:"+httpUrl.toString());
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        LogUtil.info(TAG,"loadForRequest:"+httpUrl.toString());
                        List<Cookie> newCookies = new ArrayList<>();
                        List<Cookie> cookies = UserModule.getInstance().getCookies();
                        if(ListUtils.size(cookies)>0){
                            return cookies;
                        }
                        return newCookies;
                    }
                })
                .build();
    }
}
