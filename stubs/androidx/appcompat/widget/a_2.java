// Stand-in for an R8-outlined string helper of the shrunk build (not part of the real appcompat).
package androidx.appcompat.widget;

public final class a_2 {
    public static StringBuilder a(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
