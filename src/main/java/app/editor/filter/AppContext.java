/*
 * Static holder; while context is null, AdjustFilter returns bitmaps unchanged.
 */
package app.editor.filter;

import android.content.Context;

/**
 * The application context of the editor, set when the editor starts.
 */
public class AppContext {
    public static Context context;
}
