/*
 * Lazily builds and caches two Retrofit implementations of the same API interface that differ only
 * in base URL. Both use the same OkHttp setup: 10-second connect, write and read timeouts, a
 * header interceptor followed by a logging interceptor, and retry on connection failure. Gson
 * parses the JSON responses, and the RxJava2 adapter lets the endpoints return Observables.
 */
package com.drararel.www.utils.net;

import com.drararel.www.network.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {
    /**
     * Cached instances, created on the first request and reused afterwards.
     */
    private static API mainApi;
    private static API dataApi;

    public static API getMainApi() {


        if (mainApi == null) {
            synchronized (RetrofitService.class) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                        .readTimeout(10000L, TimeUnit.MILLISECONDS)
                        .addInterceptor(new HeaderInterceptor())
                        .addInterceptor(new LoggingInterceptor())
                        .retryOnConnectionFailure(true)
                        .build();


                // Callers use the proxy returned here; each endpoint path resolves against this
                // base URL, e.g. getCategoryList goes to the main host.
                mainApi = new Retrofit.Builder()
                        .baseUrl("http://s.example-app.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(client)
                        .build()
                        .create(API.class);
            }

        }
        return mainApi;
    }

    public static API getDataApi() {

        if (dataApi == null) {
            synchronized (RetrofitService.class) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                        .readTimeout(10000L, TimeUnit.MILLISECONDS)
                        .addInterceptor(new HeaderInterceptor())
                        .addInterceptor(new LoggingInterceptor())
                        .retryOnConnectionFailure(true)
                        .build();

                // Built the same way as in getMainApi but pointed at the data host; because the
                // endpoint paths start with '/', they replace any path in the base URL.
                dataApi = new Retrofit.Builder()
                        .baseUrl("http://d.api.example-app.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(client)
                        .build()
                        .create(API.class);
            }

        }
        return dataApi;
    }


}
