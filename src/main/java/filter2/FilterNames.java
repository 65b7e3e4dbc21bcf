/*
 * Holds a single-entry array of filter names.
 */
package filter2;

public class FilterNames {
    public static String[] FILTER_NAMES = {"jfilter"};
}
