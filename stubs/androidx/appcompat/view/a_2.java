// Stand-in for an R8-outlined string helper of the shrunk build (not part of the real appcompat).
package androidx.appcompat.view;

public final class a_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}
