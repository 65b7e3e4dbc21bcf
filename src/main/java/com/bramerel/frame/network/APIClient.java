/*
 * Builds Retrofit clients that parse JSON with Gson and deliver callbacks on the main thread. All
 * clients point at one base URL read from a system property. build is shared with the other client
 * classes, and only getClient guards against an empty setting.
 */
package com.bramerel.frame.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ads server's client. All four clients take their base URL from the one setting here, the
 * system property "frame.api.url" (default: a server on this machine); it must end in "/".
 */
public class APIClient {
    public static final String BASE_URL_PROPERTY = "frame.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

    /**
     * An unset property falls back to the default. A property set to an empty string comes back
     * empty.
     */
    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    /**
     * Callbacks run on the main thread, where they may touch views.
     */
    public static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the command on the main looper instead of running it inline, so it runs
            // after the current main-thread work.
            handler.post(command);
        }
    }

    /**
     * Null when the setting is empty, so no ads are fetched.
     */
    public static Retrofit getClient() {
        String baseUrl = baseUrl();
        // Only this client checks for an empty setting. APICountry, APIDowloadFile and APIIp pass
        // the same setting to build directly.
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        return build(baseUrl);
    }
}
