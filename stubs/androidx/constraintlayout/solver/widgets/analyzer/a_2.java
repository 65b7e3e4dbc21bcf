// Stand-in for an R8-outlined string helper of the shrunk build (not part of the real constraintlayout).
package androidx.constraintlayout.solver.widgets.analyzer;

public final class a_2 {
    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
