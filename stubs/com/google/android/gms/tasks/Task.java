// Stand-in for Play services' Task: a result or an error that arrives later.
package com.google.android.gms.tasks;

/**
 * Settable directly; Play services completes tasks through TaskCompletionSource.
 */
public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized void setResult(T value) {
        result = value;
        complete = true;
    }

    public synchronized void setException(Exception e) {
        exception = e;
        complete = true;
    }
}
