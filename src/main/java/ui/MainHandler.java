/*
 * Only hands the looper to Handler, so its messages run on that looper's thread.
 */
package ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the host's looper.
 */
public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }
}
