// Stand-in for Play services' call status: a status code, 0 meaning success.
package com.google.android.gms.common.api;

/**
 * Does not implement Result, unlike Play services.
 */
public class Status {
    public static final Status RESULT_SUCCESS = new Status(0);
    public static final Status RESULT_INTERNAL_ERROR = new Status(8);
    public final int code;

    public Status(int code) {
        this.code = code;
    }
}
