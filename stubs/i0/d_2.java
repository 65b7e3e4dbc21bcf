// Stand-in for Play services' connection callbacks.
package i0;

public interface d_2 {
}
