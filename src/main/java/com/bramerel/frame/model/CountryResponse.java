/*
 * Gson maps the lookup's geoplugin_countryCode JSON key onto the countryCode field.
 */
package com.bramerel.frame.model;

import com.google.gson.annotations.SerializedName;

/**
 * The country lookup's answer for an IP.
 */
public class CountryResponse {
    @SerializedName("geoplugin_countryCode")
    public String countryCode;
}
