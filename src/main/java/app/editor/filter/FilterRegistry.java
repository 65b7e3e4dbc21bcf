/*
 * Keeps one shared instance of each editor filter, keyed by its runtime class, and builds the
 * whole set once on first use.
 */
package app.editor.filter;

import java.util.HashMap;

import app.filter.ui.CurvesFilter;
import app.gallery.BorderFilter;
import sweet.beauty.activity.tools.ImageFilter;

/**
 * One instance of each editor filter, found by the filter class a representation names.
 */
public class FilterRegistry {
    public static final HashMap<Class<?>, ImageFilter> filters = new HashMap<>();

    public static synchronized void initialize() {
        // An empty map means nothing is built yet, so the set is created exactly once. The methods
        // are synchronized so two threads cannot build it twice.
        if (filters.isEmpty()) {
            BorderFilter borderFilter = new BorderFilter();
            // The border filter gets resources only if the app context is already set. Otherwise
            // its drawable cache stays without them.
            if (AppContext.context != null) {
                borderFilter.drawableCache.resources = AppContext.context.getResources();
            }
            ImageFilter[] all = {new ContrastFilter(), new SaturationFilter(), new CurvesFilter(), borderFilter, new AdjustFilter()};
            for (ImageFilter filter : all) {
                // Keyed by runtime class, so a class that is not in the array gives null from
                // getFilter.
                filters.put(filter.getClass(), filter);
            }
        }
    }

    public static synchronized ImageFilter getFilter(Class<?> filterClass) {
        initialize();
        return filters.get(filterClass);
    }
}
