/*
 * Runs PreloadManager.instance.preload() on an AsyncTask worker thread; the constructor's activity
 * argument is not stored.
 */
package app.editor.filter;

import android.os.AsyncTask;

import sweet.beauty.beaut.inter.model.FilterShowActivity;

public class BackgroundLoader extends AsyncTask<Void, Void, Void> {

    public BackgroundLoader (FilterShowActivity activity) {
    }

    @Override
    public Void doInBackground(Void ... params) {
        PreloadManager.instance.preload();
        return null;
    }
}
