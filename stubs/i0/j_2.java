// Stand-in for Play services' connection-failed listener.
package i0;

public interface j_2 {
}
