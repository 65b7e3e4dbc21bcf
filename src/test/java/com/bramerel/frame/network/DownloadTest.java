/*
 * Serves a temporary folder through LocalServer on a free local port and points APIClient at it
 * through a system property. Each Download call must then hand its parsed answer to a Retrofit
 * callback. Results pass through AtomicReferences and are collected by idling the main looper,
 * where the callbacks run. The last test blanks the base URL and expects downAdsFile to make no
 * call at all.
 */
package com.bramerel.frame.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerel.frame.model.AdsResponse;
import com.bramerel.frame.model.CountryResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        // Maps the address prefix 203.0.113. to country code ZZ, which getCountry looks up below.
        Files.writeString(new File(folder.getRoot(), "geo.txt").toPath(), "203.0.113. ZZ\n");
        Files.writeString(new File(folder.getRoot(), "ads.json").toPath(), "{\"ads\":[{\"name\":\"Frame Pro\",\"link\":\"http://example.invalid/pro\"}]}");
        Files.writeString(new File(folder.getRoot(), "list.json").toPath(), "[{\"id\":1},{\"id\":2},{\"id\":3}]");
        // Port 0 lets the system pick a free port, which is then read back from the server
        // address.
        server = LocalServer.start(0, folder.getRoot());
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(APIClient.BASE_URL_PROPERTY, base);
    }

    @After
    public void stopServer() {
        // Clearing the property first keeps later tests from reaching this stopped server.
        System.clearProperty(APIClient.BASE_URL_PROPERTY);
        server.stop(0);
    }

    /** Runs the main looper until the callback got its answer. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds, and returns null if no answer came.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            // Retrofit delivers callbacks on the main thread on Android, so the looper must be run
            // for onResponse to fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    static <T> Callback<T> into(final AtomicReference<T> result) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A failed call ends the test with its cause instead of leaving the result null.
                throw new AssertionError(t);
            }
        };
    }

    @Test
    public void callsDeliverTheServersAnswers() throws Exception {
        AtomicReference<ResponseBody> ip = new AtomicReference<>();
        Download.getIp(into(ip));
        // The server answers with the caller's address, here the loopback one.
        assertEquals("127.0.0.1", await(ip).string());

        AtomicReference<CountryResponse> country = new AtomicReference<>();
        Download.getCountry(into(country), "203.0.113.7");
        assertEquals("ZZ", await(country).countryCode);

        AtomicReference<AdsResponse> ads = new AtomicReference<>();
        Download.downAdsFile(into(ads), "ads.json");
        assertEquals("Frame Pro", await(ads).ads.get(0).name);

        AtomicReference<ArrayList<Object>> list = new AtomicReference<>();
        // downloadFile takes a full URL rather than a path under the base.
        Download.downloadFile(base + "list.json", into(list));
        assertEquals(3, await(list).size());
    }

    @Test
    public void noAdsClientMeansNoCall() throws Exception {
        System.setProperty(APIClient.BASE_URL_PROPERTY, "");
        final AtomicReference<Object> called = new AtomicReference<>();
        Download.downAdsFile(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                called.set(response);
            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
                called.set(t);
            }
        }, "ads.json");
        // Waits, then runs the looper, so any callback that was going to come gets its chance; a
        // null result afterwards means none came.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(called.get());
    }
}
