package com.bramerel.frame.network;

import com.bramerel.frame.model.AdsResponse;
import com.bramerel.frame.model.CountryResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class Download {
    public static void downloadFile(String url,Callback<ArrayList<Object>>callback){
        APIDowloadFile.getFile().create(GetData.class).getFile(url).enqueue(callback);
    }

    /**
     * If APIClient returns no client, nothing is enqueued and the callback is never called.
     */
    public static void downAdsFile(Callback<AdsResponse> callback,String link) {
        Retrofit retrofit = APIClient.getClient();
        if(retrofit!=null) {
            GetData getData = retrofit.create(GetData.class);
            Call<AdsResponse> call = getData.getFileAds(link);
            call.enqueue(callback);
        }

    }


    /**
     * Results arrive asynchronously on the given callback.
     */
    public static  void getCountry( Callback<CountryResponse> callback,String ip){
        GetData getData=APICountry.getCountryCode().create(GetData.class);
        Call<CountryResponse> call=getData.getCountryCode(ip);
        call.enqueue(callback);
    }
    public static  void getIp(Callback<ResponseBody> callback){
        GetData getData=APIIp.getIp().create(GetData.class);
        Call<ResponseBody> call=getData.getIp();
        call.enqueue(callback);
    }

}
