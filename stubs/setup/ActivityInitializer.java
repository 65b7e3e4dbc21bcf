// Stand-in for the per-screen setup of the ad/consent SDK, which this build does not have;
// with no SDK there is nothing to set up.
package setup;

import android.app.Activity;

public final class ActivityInitializer {

    public static void initialize(Activity activity) {
    }
}
