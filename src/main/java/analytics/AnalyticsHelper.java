/*
 * Shared constant naming the preferences file from which AdsFragment reads its hide_my_ad flag.
 */
package analytics;

public class AnalyticsHelper {
    // Name of the preferences file that holds the ad settings.
    public static final String KEY_PREFS_NAME = "analytics_prefs";
}
