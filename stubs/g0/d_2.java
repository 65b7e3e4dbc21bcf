// Stand-in for Play services' API feature: a name and a version.
package g0;

public class d_2 {
    public final String name;
    public final long version;

    public d_2(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
