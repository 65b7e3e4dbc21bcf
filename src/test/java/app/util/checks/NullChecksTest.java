/*
 * Calls the NullChecks helpers with null arguments and checks that each throws its own exception
 * type and message, with the helper's frames dropped from the stack. It also checks that the
 * hide-ads flag is written to the analytics preferences, and that a FunctionBase subclass
 * describes itself by its generic interface.
 */
package app.util.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import analytics.AnalyticsHelper;
import kotlin.KotlinNothingValueException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class NullChecksTest {
    /**
     * Runs r and returns what it throws, failing when nothing is thrown; the first stack frame
     * must belong to this test class.
     */
    static Throwable thrown(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            // Cutting the name at the first $ lets lambda and nested class frames count as this
            // class, so a NullChecks frame on top fails the check.
            assertEquals(NullChecksTest.class.getName(), t.getStackTrace()[0].getClassName().replaceAll("\\$.*", ""));
            return t;
        }
        fail();
        return null;
    }

    @Test
    public void checksThrowTheirExceptionsWithTrimmedStacks() {
        assertEquals(NullPointerException.class, thrown(() -> NullChecks.checkNotNull(null)).getClass());
        assertEquals("x must not be null", thrown(() -> NullChecks.checkNotNullMessage(null, "x")).getMessage());
        Throwable state = thrown(() -> NullChecks.checkNotNullState(null, "setY"));
        assertTrue(state instanceof IllegalStateException && state.getMessage().equals("setY must not be null"));
        Throwable arg = thrown(() -> NullChecks.checkParamNotNullArg(null, "p"));
        assertTrue(arg instanceof IllegalArgumentException && arg.getMessage().endsWith(", parameter p"));
        assertTrue(thrown(NullChecks::throwNothing) instanceof KotlinNothingValueException);
        // A non-null value must pass without throwing.
        NullChecks.checkParamNotNull("", "q");
    }

    @Test
    public void hideAdsIsStoredInTheAnalyticsPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        NullChecks.getInstance().setHideAds(context, true);
        assertTrue(context.getSharedPreferences(AnalyticsHelper.KEY_PREFS_NAME, 0).getBoolean("hide_my_ad", false));
    }

    static class Lambda extends FunctionBase<String> implements Supplier<String> {
        Lambda() {
            super(0);
        }

        @Override
        public String get() {
            return "";
        }
    }

    @Test
    public void functionToStringNamesTheLambda() {
        // Lambda passes arity 0 and implements only Supplier<String>, which toString reports with
        // its type argument.
        assertEquals("java.util.function.Supplier<java.lang.String>", new Lambda().toString());
    }
}
