// Stand-in for the Kotlin runtime's Continuation.
package coroutines;

public interface Continuation<T> {
}
