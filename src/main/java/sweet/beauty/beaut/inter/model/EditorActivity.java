/*
 * Activity that owns, from construction, the state its media-set screens share: the main looper
 * for their handlers, one MediaLibrary, and a session whose reentrant lock lets the thread that
 * holds it acquire it again.
 */
package sweet.beauty.beaut.inter.model;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Host of the media-set screens: its media library, the looper their handlers run on and the
 * session lock guarding their state.
 */
public class EditorActivity extends Activity {
    public final Looper root = Looper.getMainLooper();
    public final MediaLibrary mediaLibrary = new MediaLibrary();
    public final Session session = new Session();

    public static class Session {
        public final ReentrantLock stateLock = new ReentrantLock();
    }

    public MediaLibrary getMediaLibrary() {
        return mediaLibrary;
    }
}
