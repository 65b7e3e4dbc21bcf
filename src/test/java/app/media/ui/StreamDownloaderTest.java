/*
 * Tests StreamDownloader.download against a local HTTP server that serves a 20000-byte file from a
 * temporary folder. Job is a cancel signal that counts down isCancelled checks and fires its
 * listener when the count runs out, which lets one test copy the whole file and another cancel it
 * partway.
 */
package app.media.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramerel.frame.network.LocalServer;
import com.sun.net.httpserver.HttpServer;

import jobs.JobRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamDownloaderTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    URL url;
    byte[] bytes = new byte[20000];

    /** A job that is cancelled once the given number of checks have passed. */
    static class Job implements JobRunner.CancelSignal {
        /**
         * Number of isCancelled calls that still answer false; it keeps decreasing past zero.
         */
        int checksLeft;
        JobRunner.CancelListener listener;

        Job(int checks) {
            checksLeft = checks;
        }

        @Override
        public boolean isCancelled() {
            // The listener fires once, on the call that takes the count from 0 to -1, and that
            // call and every later one return true; with Job(1) the first check passes and the
            // second cancels.
            if (checksLeft-- == 0 && listener != null) {
                listener.onCancel();
            }
            return checksLeft < 0;
        }

        @Override
        public void setCancelListener(JobRunner.CancelListener listener) {
            this.listener = listener;
        }
    }

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < bytes.length; i++) {
            // A repeating byte pattern, so a truncated, shifted or reordered copy fails the array
            // comparison.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(new File(folder.getRoot(), "photo.bin").toPath(), bytes);
        // Port 0 asks for any free port; the port actually bound is read back from the server
        // address to build the URL.
        server = LocalServer.start(0, folder.getRoot());
        url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/photo.bin");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void copiesTheUrlsBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Integer.MAX_VALUE checks never run out during a 20000-byte copy, so the download runs to
        // the end.
        assertTrue(StreamDownloader.download(new Job(Integer.MAX_VALUE), url, out));
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void cancelledJobStopsWithFalseAndInterruptsTheThread() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertFalse(StreamDownloader.download(new Job(1), url, out));
        // Cancelling on the second check stops the copy before all bytes are written.
        assertTrue(out.size() < bytes.length);
        // Thread.interrupted both tests and clears the flag, so the test thread is not left
        // interrupted for the tests that follow.
        assertTrue(Thread.interrupted());
    }
}
