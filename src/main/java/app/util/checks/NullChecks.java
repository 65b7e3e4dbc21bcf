/*
 * Collects static null checks that throw NullPointerException, IllegalStateException or
 * IllegalArgumentException with the frames of this class cut from the stack trace, so the trace
 * begins at the caller. The class also holds an equality test that accepts nulls, a Kotlin
 * coroutine interception helper and a thrower for KotlinNothingValueException. It also keeps a
 * lazily created shared instance whose one instance method stores a boolean preference.
 */
package app.util.checks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import analytics.AnalyticsHelper;
import kotlin.KotlinNothingValueException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class NullChecks {
    public static NullChecks _instance;

    /**
     * Two nulls are equal; otherwise a non-null a decides through its own equals.
     */
    public static boolean equalsNullable(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    public static void checkNotNullState(Object value, String setterName) {
        if (value == null) {
            IllegalStateException exception = new IllegalStateException(setterName + " must not be null");
            trimStackTrace(exception);
            throw exception;
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException exception = new NullPointerException();
            trimStackTrace(exception);
            throw exception;
        }
    }

    public static void checkNotNullMessage(Object value, String message) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(message + " must not be null");
            trimStackTrace(exception);
            throw exception;
        }
    }

    public static void checkParamNotNull(Object object, String paramName) {
        if (object == null) {
            NullPointerException exception = new NullPointerException(buildNullParamMessage(paramName));
            trimStackTrace(exception);
            throw exception;
        }
    }

    public static void checkParamNotNullArg(Object value, String paramName) {
        if (value == null) {
            IllegalArgumentException exception = new IllegalArgumentException(buildNullParamMessage(paramName));
            trimStackTrace(exception);
            throw exception;
        }
    }

    public static String buildNullParamMessage(String message) {
        // The fixed depth 4 lands on the method whose parameter was null only when this is reached
        // through checkParamNotNull or checkParamNotNullArg; reached at any other depth, it names
        // a different frame.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + message;
    }

    public static NullChecks getInstance() {
        // Created on the first call and returned again on every later one.
        if (NullChecks._instance == null) {
            NullChecks._instance = new NullChecks();
        }
        return NullChecks._instance;
    }

    public static final Continuation intercepted(Continuation $this$intercepted) {
        checkParamNotNull($this$intercepted, "$this$intercepted");
        // Only a ContinuationImpl can be intercepted here; any other continuation, or a null from
        // intercepted(), returns the argument unchanged.
        ContinuationImpl continuationImpl = (ContinuationImpl) (!($this$intercepted instanceof ContinuationImpl) ? null : $this$intercepted);
        if (continuationImpl != null) {
            Continuation<Object> continuation = continuationImpl.intercepted();
            if (continuation != null) {
                return continuation;
            }
        }
        return $this$intercepted;
    }

    // Removes the frames of this class from the top of the stack trace
    public static Throwable trimStackTrace(Throwable exception) {
        String name = NullChecks.class.getName();
        StackTraceElement[] stack = exception.getStackTrace();
        int i = stack.length;
        int lastIntrinsic = -1;
        // Keeps the last match, so every frame up to the deepest frame of this class is dropped;
        // e.g. frames [checkNotNull, caller, ...] leave a trace that starts at caller, and with no
        // match lastIntrinsic stays -1 and the whole trace is kept.
        for (int index = 0; index < i; ++index) {
            if (name.equals(stack[index].getClassName())) {
                lastIntrinsic = index;
            }
        }
        exception.setStackTrace(Arrays.copyOfRange(stack, lastIntrinsic + 1, i));
        return exception;
    }

    public static void throwNothing() {
        KotlinNothingValueException exception = new KotlinNothingValueException();
        trimStackTrace(exception);
        throw exception;
    }

    public void setHideAds(Context context, boolean value) {
        // Mode 0 is MODE_PRIVATE; apply updates the in-memory preferences at once and writes them
        // to disk in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences(AnalyticsHelper.KEY_PREFS_NAME, 0).edit();
        editor.putBoolean("hide_my_ad", value);
        editor.apply();
    }
}
