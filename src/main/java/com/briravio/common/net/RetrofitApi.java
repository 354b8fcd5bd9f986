/*
 * Holds one Retrofit instance, built once with a fixed base URL and a fastjson converter, and
 * makes service interfaces such as NewMediaApi from it.
 */
package com.briravio.common.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;

public class RetrofitApi {

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://203.0.113.1:80/")
            .addConverterFactory(new Retrofit2ConverterFactory())
            .build();

    public static <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
