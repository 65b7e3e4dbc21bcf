// Stand-in for Play services' telemetry logging options: the API name, or null.
package j0;

public class r_2 {
    public final String b;

    public r_2(String b) {
        this.b = b;
    }
}
