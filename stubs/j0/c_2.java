// Stand-in for Play services' client settings.
package j0;

public class c_2 {
}
