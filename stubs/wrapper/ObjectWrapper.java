// Stand-in for the Play-services object wrapper that hands a local object across a binder.
package wrapper;

public interface ObjectWrapper {
}
