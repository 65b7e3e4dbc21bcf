// Stand-in for an R8-outlined interpolation helper of the shrunk build (not part of the real appcompat).
package androidx.appcompat.graphics.drawable;

public final class a_2 {
    /** (end - start) * fraction + base: a linear step from start towards end. */
    public static float a(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
