/*
 * Keeps the last representation it was given, cast to core.BaseFilter, and hands it out through
 * getParameters.
 */
package app.filters;

import core.BaseFilter;
import representation.FilterRepresentation;
import sweet.beauty.activity.tools.ImageFilter;

/**
 * A filter driven by one slider value, held in its BaseFilter parameters.
 */
public class SimpleImageFilter extends ImageFilter {
    public BaseFilter parameters;

    public BaseFilter getParameters() {
        return parameters;
    }

    @Override
    public void useRepresentation(FilterRepresentation representation) {
        // Any representation that is not a core.BaseFilter makes this cast throw
        // ClassCastException.
        parameters = (BaseFilter) representation;
    }

    // Value 0 leaves the image as it is.
    @Override
    public FilterRepresentation getDefaultRepresentation() {
        return new BaseFilter("Default", 0, 0, 100);
    }
}
