// Stand-in for the Kotlin runtime's ContinuationImpl; with no interceptor it is its own intercepted form.
package continuations;

import coroutines.Continuation;

public abstract class ContinuationImpl implements Continuation<Object> {
    public Continuation<Object> intercepted() {
        return this;
    }
}
