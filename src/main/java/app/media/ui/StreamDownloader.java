/*
 * Copies a URL's content to an output stream in 4096-byte chunks. It returns true after a full
 * copy and false on any failure, which is logged. While copying, a cancel request interrupts the
 * calling thread and is also checked before each write.
 */
package app.media.ui;

import android.util.Log;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;

import jobs.JobRunner;
import util.IoUtils;

public class StreamDownloader {
    
    public static boolean download(JobRunner.CancelSignal cancelSignal, URL url, OutputStream os) {
        int bufSize = 4096;
        InputStream is = null;
        try {
            is = url.openStream();
            byte[] buffer = new byte[bufSize];
            int bytesRead = is.read(buffer, 0, bufSize);
            Thread currentThread = Thread.currentThread();
            InterruptCancelListener cancelListener = new InterruptCancelListener(currentThread);
            cancelSignal.setCancelListener(cancelListener);
            // Copying stops when read returns 0 or -1. A cancel seen here raises
            // InterruptedIOException, which the catch turns into false.
            while (bytesRead > 0) {
                if (cancelSignal.isCancelled()) {
                    throw new InterruptedIOException();
                }
                os.write(buffer, 0, bytesRead);
                bytesRead = is.read(buffer, 0, bufSize);
            }
            cancelSignal.setCancelListener(null);
            // Clears the thread's interrupt flag so an interrupt from a late cancel does not carry
            // over into the caller.
            Thread.interrupted();
            return true;
        } catch (Throwable e) {
            Log.w("DownloadService", "fail to download", e);
            return false;
        } finally {
            // Runs on every path, detaching the listener and closing the input stream; the output
            // stream is left open for the caller.
            cancelSignal.setCancelListener(null);
            IoUtils.closeSilently(is);
        }
    }
    
}
