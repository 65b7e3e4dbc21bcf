/*
 * Returns a new Retrofit client on the shared base URL for fetching JSON files, built on every
 * call.
 */
package com.bramerel.frame.network;

import retrofit2.Retrofit;

/**
 * The client for JSON files fetched by URL.
 */
public class APIDowloadFile {
    public static Retrofit getFile() {
        return APIClient.build(APIClient.baseUrl());
    }
}
