/*
 * Serializable base for function objects that records their argument count and prints each object
 * as its first generic interface type.
 */
package app.util.checks;

import java.io.Serializable;

public abstract class FunctionBase<R> implements Serializable {
    private final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // The class needs at least one generic interface, or index 0 throws; the 21 characters
        // removed are exactly the kotlin.jvm.functions. prefix, so
        // kotlin.jvm.functions.Function1<...> prints as Function1<...>.
        String stringValue = getClass().getGenericInterfaces()[0].toString();
        if (stringValue.startsWith("kotlin.jvm.functions.")) {
            stringValue = stringValue.substring(21);
        }
        NullChecks.checkNotNullMessage(stringValue, "Reflection.renderLambdaToString(this)");
        return stringValue;
    }
}
