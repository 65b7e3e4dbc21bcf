/*
 * Returns a new Retrofit client on the shared base URL for the country lookup, built afresh on
 * every call.
 */
package com.bramerel.frame.network;

import retrofit2.Retrofit;

/**
 * The country lookup's client.
 */
public class APICountry {
    public static Retrofit getCountryCode() {
        return APIClient.build(APIClient.baseUrl());
    }
}
