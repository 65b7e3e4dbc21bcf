/*
 * A result computed elsewhere, which can be waited for, fetched or cancelled.
 */
package app.editor.filter;

public interface FutureResult<T> {
    T get();

    void cancel();

    boolean isCancelled();

    void await();
}
