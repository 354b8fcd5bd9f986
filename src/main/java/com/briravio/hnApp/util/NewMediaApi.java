/*
 * Retrofit requests with JSON answers: a POST of a JSON body to a URL given per call, and a GET of
 * api/app with query parameters, both resolved against the base URL.
 */
package com.briravio.hnApp.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NewMediaApi {

    @POST
    Call<JSONObject> baseQuest(@Url String url, @Body JSONObject param);

    @GET("api/app")
    Call<JSONObject> baseQuest(@QueryMap Map<String, Object> params);
}
