// Stand-in for an R8-outlined string helper of the shrunk build (not part of the real appcompat).
package androidx.appcompat.app;

public final class a_2 {
    public static StringBuilder a(String first) {
        StringBuilder sb = new StringBuilder();
        if (first != null) {
            sb.append(first);
        }
        return sb;
    }
}
