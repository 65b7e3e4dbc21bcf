// Stand-in for the SafeDK SDK's call logger (com.safedk.android.utils.Logger), which is not served.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    /** Writes the SafeDK call trace to the debug log. */
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
