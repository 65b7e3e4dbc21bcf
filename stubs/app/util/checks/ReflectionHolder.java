// Stand-in for the Kotlin runtime's Reflection factory holder.
package app.util.checks;

public class ReflectionHolder {
    public static final Object instance = new Object();
}
