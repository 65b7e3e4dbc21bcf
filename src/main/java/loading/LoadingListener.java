/*
 * Told when a load begins, then when it ends and whether it failed.
 */
package loading;

public interface LoadingListener {
    void onLoadingStarted();

    void onLoadingFinished(boolean failed);
}
