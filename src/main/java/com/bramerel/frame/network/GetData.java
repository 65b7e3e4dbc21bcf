/*
 * Retrofit interface for four HTTP endpoints whose base URL comes from the client that creates it,
 * except getFile, whose @Url argument replaces the whole request URL.
 */
package com.bramerel.frame.network;

import com.bramerel.frame.model.AdsResponse;
import com.bramerel.frame.model.CountryResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GetData {
    @GET("/")
    Call<ResponseBody> getIp();

    @POST("json.gp")
    Call<CountryResponse> getCountryCode(@Query("ip") String ip);

    @GET("{link}")
    Call<AdsResponse> getFileAds(@Path("link") String link);

    @GET
    Call<ArrayList<Object>> getFile(@Url String url);
}
