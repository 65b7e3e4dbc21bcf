/*
 * Returns a new Retrofit client on the shared base URL for the IP request, built on every call.
 */
package com.bramerel.frame.network;

import retrofit2.Retrofit;

/**
 * The client that asks the server for this device's IP.
 */
public class APIIp {
    public static Retrofit getIp() {
        return APIClient.build(APIClient.baseUrl());
    }
}
