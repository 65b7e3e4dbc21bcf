/*
 * Receives the completion of a FutureResult. onFutureDone forwards to onLoaded, so implementers
 * usually override onLoaded only.
 */
package app.editor.filter;

/**
 * Told when a FutureResult is done; onFutureDone and onLoaded are the same call.
 */
public interface LoaderCallback<T> {
    default void onFutureDone(FutureResult<T> future) {
        onLoaded(future);
    }

    default void onLoaded(FutureResult<T> future) {
    }
}
