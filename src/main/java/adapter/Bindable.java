package adapter;

/**
 * A holder that data of type T is bound to.
 */
public interface Bindable<T> {
}
