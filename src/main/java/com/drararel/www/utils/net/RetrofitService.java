package com.drararel.www.utils.net;

import com.drararel.www.network.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {
    private static API mainApi;
    private static API dataApi;

    public static API getMainApi() {


        if (mainApi == null) {
            synchronized (RetrofitService.class) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .a(10000L, TimeUnit.SECONDS)
                        .c(10000L, TimeUnit.SECONDS)
                        .b(10000L, TimeUnit.SECONDS)
                        .a(new HeaderInterceptor())
                        .a(new LoggingInterceptor())
                        .b(true)
                        .build();


                mainApi = new Retrofit.Builder()
                        .baseUrl("http://s.example-app.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                        .a(client)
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
                        .a(10000L, TimeUnit.SECONDS)
                        .c(10000L, TimeUnit.SECONDS)
                        .b(10000L, TimeUnit.SECONDS)
                        .a(new HeaderInterceptor())
                        .a(new LoggingInterceptor())
                        .b(true)
                        .build();

                dataApi = new Retrofit.Builder()
                        .baseUrl("http://d.api.example-app.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                        .a(client)
                        .build()
                        .create(API.class);
            }

        }
        return dataApi;
    }


}
