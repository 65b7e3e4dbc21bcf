/*
 * Wraps a context for gallery data access and exposes its content resolver.
 */
package core;

import android.content.ContentResolver;
import android.content.Context;

/**
 * The application as the gallery data sees it.
 */
public class AppContext {
    public final Context context;

    public AppContext(Context context) {
        // Keeping the application context instead of the given one means this object never holds
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }
}
