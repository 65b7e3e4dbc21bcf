/*
 * Static helpers that start asynchronous Retrofit calls declared in GetData and pass the given
 * callback to enqueue, so every result arrives through that callback instead of a return value.
 * Each helper gets its Retrofit client from a different factory.
 */
package com.bramerel.frame.network;

import com.bramerel.frame.model.AdsResponse;
import com.bramerel.frame.model.CountryResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class Download {
    public static void downloadFile(String url,Callback<ArrayList<Object>>callback){
        APIDowloadFile.getFile().create(GetData.class).getFile(url).enqueue(callback);
    }

    public static void downAdsFile(Callback<AdsResponse> callback,String link) {
        Retrofit retrofit = APIClient.getClient();
        // When the client is null the request is never made and the callback is never called.
        if(retrofit!=null) {
            retrofit.create(GetData.class).getFileAds(link).enqueue(callback);
        }

    }


    public static  void getCountry( Callback<CountryResponse> callback,String ip){
        APICountry.getCountryCode().create(GetData.class).getCountryCode(ip).enqueue(callback);
    }
    public static  void getIp(Callback<ResponseBody> callback){
        APIIp.getIp().create(GetData.class).getIp().enqueue(callback);
    }

}
