/*
 * init builds an Initializer under the class lock; the constructor only reads the application
 * context. release and reset have empty bodies.
 */
package gallery;

import android.content.Context;

public final class Initializer {

    public Initializer(Context context) {
        context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        synchronized (Initializer.class) {
            new Initializer(context);
        }
    }

    public static synchronized void release() {
    }

    public static synchronized void reset() {
    }
}
