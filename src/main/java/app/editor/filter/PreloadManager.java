/*
 * A single shared object whose preload builds the filter registry ahead of time. Calling it more
 * than once does no more work.
 */
package app.editor.filter;

/**
 * Prepares the editor's filters ahead of their first use.
 */
public class PreloadManager {
    public static final PreloadManager instance = new PreloadManager();

    public void preload() {
        FilterRegistry.initialize();
    }
}
