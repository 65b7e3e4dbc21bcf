/*
 * Stamps media objects with data versions drawn from one shared atomic counter, so stamps taken on
 * any thread rise by one per call and the first is 1; now and nextVersion draw from the same
 * source.
 */
package sweet.beauty.beaut.inter.model;

import java.util.concurrent.atomic.AtomicLong;

import app.editor.filter.DataManager;

/**
 * A media object with a path and a data version. Versions come from one counter, so each call of
 * now or nextVersion gives a newer one.
 */
public class Clock {
    public static final AtomicLong versions = new AtomicLong();

    public final DataManager path;
    /**
     * Unlike path, it can be changed after construction, so an object can be restamped with a
     * newer version.
     */
    public long dataVersion;

    public interface EditCallback {
        void onResult(Clock clock, Object first, Object second);
    }

    public Clock(DataManager path, long dataVersion) {
        this.path = path;
        this.dataVersion = dataVersion;
    }

    public static long now() {
        return nextVersion();
    }

    public static long nextVersion() {
        return versions.incrementAndGet();
    }

    public DataManager getPath() {
        return path;
    }

    public long getDataVersion() {
        return dataVersion;
    }
}
